/*
 * Holder for a native ad row. The root view is cast to UnifiedNativeAdView, so the inflated
 * layout's root must be one, or the constructor throws ClassCastException. The headline, body and
 * call-to-action children are registered with the ad view, so the ad SDK can fill and track them
 * once an ad is set.
 */
package com.cyneren.visiting.card.maker.business.card.making.app.adapters.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.cyneren.visiting.card.maker.business.card.making.app.R;

/**
 * A native ad row of the template list, made from R.layout.ad_unified.
 */
public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {

    public UnifiedNativeAdView adView;

    public UnifiedNativeAdViewHolder(View view) {
        super(view);
        adView = (UnifiedNativeAdView) view;
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
    }
}
