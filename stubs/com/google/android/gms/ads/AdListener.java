// Stand-in for play-services-ads' AdListener: told when an ad has loaded (never, here).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
