// Stand-in for FFmpeg for Android's execute callbacks, under the short names the app's code uses.
package com.github.hiteshsondhi88.libffmpeg;

public class d {
    /** Started. */
    public void a() {
    }

    /** Succeeded, with the program's output. */
    public void a(String output) {
    }

    /** Finished. */
    public void b() {
    }

    /** Progress. */
    public void b(String output) {
    }

    /** Failed, with the program's output. */
    public void c(String output) {
    }
}
