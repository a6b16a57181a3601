// Stand-in for FFmpeg for Android's "not supported" exception, under the short name the app's code uses.
package com.github.hiteshsondhi88.libffmpeg.a;

public class b extends Exception {
    public b(String message) {
        super(message);
    }
}
