// Stand-in for Google's MobileAds (no network).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    /** Initialize. */
    public static void a(Context context) {
    }

    /** The rewarded video ad. */
    public static RewardedVideoAd b(Context context) {
        return new RewardedVideoAd();
    }
}
