/*
 * Loads banner, interstitial and native ads through the Mobile Ads SDK, as one shared instance.
 * MyApplication calls init with a context before any other method is used. Each entry point reads
 * the IS_ADS_DISABLED preference at call time, so a purchase recorded by MyBilling stops ads from
 * the next call on without a restart. Views that are already showing an ad are left as they are.
 */
package com.cyneren.visiting.card.maker.business.card.making.app.managers;

import android.content.Context;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.cyneren.visiting.card.maker.business.card.making.app.helpers.SharedPrefHelper;

/**
 * Loads banner, interstitial and native ads. Every entry point does nothing once the remove-ads
 * purchase has set IS_ADS_DISABLED.
 */
public class AdsManager {

    private static AdsManager instance;

    /**
     * Used for the preference check, for interstitials and for the native ad loader. It is null
     * until init runs, so every other method needs init first.
     */
    private Context context;

    private AdsManager() {
    }

    /**
     * Synchronized so that two threads calling this at once cannot each create an instance.
     */
    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    /**
     * Called by MyApplication.onCreate.
     */
    public void init(Context context) {
        this.context = context;
    }

    private boolean isAdsDisabled() {
        // A missing key reads as false, so ads show until a purchase has been recorded.
        return SharedPrefHelper.readBoolean(context, "IS_ADS_DISABLED", false);
    }

    public void showBanner(AdView adView, AdListener adListener) {
        if (isAdsDisabled()) {
            return;
        }
        // The caller's listener is attached before the load starts, so it also receives the events
        // of this load.
        adView.setAdListener(adListener);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The interstitial is shown as soon as it has loaded.
     */
    public void showInterstitialAd(String adUnitId) {
        if (isAdsDisabled()) {
            return;
        }
        // Each call builds and loads a new interstitial, so calling twice can show two ads.
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The listener is the only place that calls show(), so an ad that fails to load is
                // never shown.
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void fetchAd(String adUnitId, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        if (isAdsDisabled()) {
            return;
        }
        // The listener receives the native ad once it loads; the caller then passes it to
        // populateUnifiedNativeAdView.
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId).forUnifiedNativeAd(listener).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Puts the ad's texts into the views the ad view names, then hands it the ad.
     */
    public void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        if (isAdsDisabled()) {
            return;
        }
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // The ad is handed over after the texts are set, so the view is complete when it is bound.
        adView.setNativeAd(nativeAd);
    }
}
