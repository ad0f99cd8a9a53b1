/*
 * Lists card templates in a one-column list that includes native ads loaded for it, and shows a
 * banner and an interstitial. onCreate gives the adapter the shared adList. onResume loads the
 * banner, asks for two native ads while none are held, and shows the interstitial once per
 * creation through the static isShowAd flag. Each loaded ad is appended to adList, and the adapter
 * is told to refresh once two are present. onDestroy releases every loaded ad before unbinding the
 * views.
 */
package com.cyneren.visiting.card.maker.business.card.making.app.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.cyneren.visiting.card.maker.business.card.making.app.R;
import com.cyneren.visiting.card.maker.business.card.making.app.adapters.TemplatesAdapter;
import com.cyneren.visiting.card.maker.business.card.making.app.helpers.SharedPrefHelper;
import com.cyneren.visiting.card.maker.business.card.making.app.helpers.Utils;
import com.cyneren.visiting.card.maker.business.card.making.app.managers.AdsManager;

import java.util.ArrayList;

public class SetectTemplateActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance of this screen; onCreate resets it to true and
     * showing the first interstitial clears it.
     */
    public static boolean isShowAd = true;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    Unbinder unbinder;
    @BindView(R.id.templates_recycler_view)
    RecyclerView recyclerViewTemplates;
    @BindView(R.id.baner_Admob)
    AdView adView;
    /**
     * Shared by reference with TemplatesAdapter; native ads are appended here as they load.
     */
    ArrayList<UnifiedNativeAd> adList;
    TemplatesAdapter templatesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setect_template);
        unbinder = ButterKnife.bind(this);
        adList = new ArrayList<>();
        isShowAd = true;
        templatesAdapter = new TemplatesAdapter(this, adList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);

        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });


        recyclerViewTemplates.setLayoutManager(gridLayoutManager);
        recyclerViewTemplates.setAdapter(templatesAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The banner is loaded only with a network connection and ads enabled; in both other cases
        // its view is hidden.
        if (Utils.isNetworkAvailable(this)) {
            if (!SharedPrefHelper.readBoolean(this, "IS_ADS_DISABLED", false)) {
                AdsManager.getInstance().showBanner(adView,null);
                // Requests two native ads, once: a later resume keeps those already loaded. The
                // list is refreshed only after at least two have loaded.
                if (adList.isEmpty()) {
                    this.getBigNativeAd(getString(R.string.Business_Card_Nat_Select_Template));
                    this.getBigNativeAd(getString(R.string.Business_Card_Nat_Select_Template));
                }
            } else {
                adView.setVisibility(View.GONE);
            }
        } else {
            adView.setVisibility(View.GONE);
        }

        // The interstitial is shown only once per visit to this screen
        if (SetectTemplateActivity.isShowAd) {
            if (Utils.isNetworkAvailable(SetectTemplateActivity.this)) {
                if (!SharedPrefHelper.readBoolean(SetectTemplateActivity.this, "IS_ADS_DISABLED", false)) {
                    // The flag is cleared only when the ad is actually requested. Offline or with
                    // ads disabled it stays true, so a later resume can still show the
                    // interstitial.
                    SetectTemplateActivity.isShowAd = false;
                    AdsManager.getInstance().showInterstitialAd(getString(R.string.Business_Card_Int_Main_Menu));
                }
            }
        }
    }

    /**
     * Loads one native ad for the given unit, and the listener runs for the ad once it has loaded.
     */
    private void getBigNativeAd(String adUnitId) {
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onUnifiedNativeAdLoadedListener = unifiedNativeAd -> {
            Log.d("AdsManager", "onUnifiedNativeAdLoaded: ");
            adList.add(unifiedNativeAd);
            // A single loaded ad triggers no refresh; the second makes the adapter redraw with
            // both, and any further ad refreshes it again.
            if (adList.size() >= 2) {
                templatesAdapter.notifyDataSetChanged();
            }
        };
        AdsManager.getInstance().fetchAd(adUnitId, onUnifiedNativeAdLoadedListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each native ad is destroyed here, before the view bindings are released.
        for (UnifiedNativeAd ad : adList) {
            ad.destroy();
        }
        unbinder.unbind();
    }

}
