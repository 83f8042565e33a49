// Stand-in for Facebook Audience Network (an ad service, not rebuilt here): no ad is ever loaded.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    /**
     * Does nothing here, so no listener callback ever comes, unlike the real ad.
     */
    public void loadAd() {
    }
}
