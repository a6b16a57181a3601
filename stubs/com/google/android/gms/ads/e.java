// Stand-in for Google's ad sizes (no network), under the short name the app's code uses.
package com.google.android.gms.ads;

public final class e {
    /** Banner. */
    public static final e a = new e();
    /** Smart banner. */
    public static final e e = new e();
}
