// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): no reward is ever given.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
