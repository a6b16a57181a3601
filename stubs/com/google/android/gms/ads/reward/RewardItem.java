// Stand-in for Google's reward item (no network).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
