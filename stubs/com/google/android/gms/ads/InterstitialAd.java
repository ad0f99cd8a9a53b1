// Stand-in for play-services-ads' InterstitialAd: a full-screen ad that never fills.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /**
     * No ad is ever served here, so onAdLoaded is never called.
     */
    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Shows nothing, as no ad was ever loaded.
     */
    public void show() {
    }
}
