// Stand-in for play-services-ads' banner AdView: an empty frame that never fills an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * No ad ever loads here, so the listener is never told anything.
     */
    public void setAdListener(AdListener adListener) {
    }

    /**
     * No ad is ever served here, so the frame stays empty and the listener is not told of a load.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
