// Stand-in for Google's interstitial ad (no network), under the short name the app's code uses:
// it loads at once, and shown it reports opened and closed.
package com.google.android.gms.ads;

import android.content.Context;

public final class g {
    private b_2 listener = new b_2() {
    };

    public g(Context context) {
    }

    /** Ad unit id. */
    public void a(String id) {
    }

    /** Listener. */
    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** Load. */
    public void a(AdRequest request) {
        listener.a();
    }

    /** Show. */
    public void a() {
        listener.b();
        listener.c();
    }
}
