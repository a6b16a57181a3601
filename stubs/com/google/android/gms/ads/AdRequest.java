// Stand-in for Google's ad request (no network).
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        /** Build. */
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
