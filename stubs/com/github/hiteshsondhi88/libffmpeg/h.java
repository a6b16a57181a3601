// Stand-in for FFmpeg for Android's load-binary callbacks, under the short names the app's code uses.
package com.github.hiteshsondhi88.libffmpeg;

public interface h {
    /** Started. */
    void a();

    /** Finished. */
    void b();

    /** Failed. */
    void c();

    /** Succeeded. */
    void d();
}
