// Stand-in for Google's ads listener (no network), under the short name the app's code uses.
package com.google.android.gms.ads;

public abstract class b_2 {
    /** Loaded. */
    public void a() {
    }

    /** Failed to load. */
    public void a(int errorCode) {
    }

    /** Opened. */
    public void b() {
    }

    /** Closed. */
    public void c() {
    }
}
