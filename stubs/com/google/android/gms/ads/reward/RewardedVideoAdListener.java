// Stand-in for Google's rewarded video listener (no network), under the short names the app's code uses.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewarded(RewardItem reward);

    void onRewardedVideoAdFailedToLoad(int errorCode);

    /** Loaded. */
    void e();

    /** Closed. */
    void i_();

    /** Opened. */
    void j_();

    /** Started. */
    void k_();

    /** Left the application. */
    void l_();

    /** Completed. */
    void m_();
}
