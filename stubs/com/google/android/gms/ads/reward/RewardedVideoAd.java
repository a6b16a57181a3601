// Stand-in for Google's rewarded video ad (no network): it loads at once, and shown it reports
// the reward and then closed.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String id, AdRequest request) {
        loaded = true;
        listener.e();
    }

    /** Loaded. */
    public boolean a() {
        return loaded;
    }

    /** Show. */
    public void b() {
        loaded = false;
        listener.j_();
        listener.onRewarded(new RewardItem() {
        });
        listener.i_();
    }
}
