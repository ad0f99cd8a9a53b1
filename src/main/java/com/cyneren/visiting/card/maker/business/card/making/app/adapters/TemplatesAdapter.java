package com.cyneren.visiting.card.maker.business.card.making.app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.cyneren.visiting.card.maker.business.card.making.app.R;
import com.cyneren.visiting.card.maker.business.card.making.app.activities.CardEditorActivity;
import com.cyneren.visiting.card.maker.business.card.making.app.activities.SetectTemplateActivity;
import com.cyneren.visiting.card.maker.business.card.making.app.adapters.viewHolders.UnifiedNativeAdViewHolder;
import com.cyneren.visiting.card.maker.business.card.making.app.helpers.SharedPrefHelper;
import com.cyneren.visiting.card.maker.business.card.making.app.helpers.Utils;
import com.cyneren.visiting.card.maker.business.card.making.app.managers.AdsManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of 20 asset templates with native ad rows mixed in.
 */
public class TemplatesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // A template item view type.
    private static final int THEME_ITEM_VIEW_TYPE = 0;

    // The unified native ad view type.
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;

    private Activity activity;

    private List<UnifiedNativeAd> adList;

    /**
     * The ad list is held by reference, so ads added later change the row count and ad binding.
     */
    public TemplatesAdapter(Activity activity, ArrayList<UnifiedNativeAd> adList) {
        this.activity = activity;
        this.adList = adList;

    }


    @Override
    public int getItemViewType(int position) {
        // Shifts to 1-based counting so the check hits positions 6, 13, 20 and so on. Position 6
        // becomes 7, and 7 % 7 == 0.
        position = position + 1;
        // Every seventh item is an ad when at least two ads are loaded and enabled, as far as the
        // loaded ads go: slot n (position 7n) needs n ads.
        if (position % 7 == 0 && adList.size() >= Math.max(2, position / 7) && Utils.isNetworkAvailable(activity) && !SharedPrefHelper.readBoolean(activity, "IS_ADS_DISABLED", false)) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        }
        return THEME_ITEM_VIEW_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != UNIFIED_NATIVE_AD_VIEW_TYPE) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template, parent, false);

            return new MyHolder(view);
        } else {
            return new UnifiedNativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false));
        }

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        if (getItemViewType(position) != UNIFIED_NATIVE_AD_VIEW_TYPE) {
            MyHolder myHolder = (MyHolder) holder;
            // Worked example: position 8 maps to 8 - 9/7 = 7, and position 14 maps to 14 - 15/7 =
            // 12. This shift is applied only while ad rows are shown, and counts no more slots
            // than there are ads: with two ads, position 20 is a template and maps to 18.
            int pos = position;
            // Skip the ad slots preceding this position
            if (getItemCount() > 20)
                pos = pos - Math.min((pos + 1) / 7, adList.size());
            try {
                // The front image is read from template/c<pos>.webp and the back from
                // templateBack/c<pos>.webp. Both are in one try, so a missing front file also
                // skips the back.
                InputStream inputStream = activity.getAssets().open("template/c" + pos + ".webp");
                Drawable d = Drawable.createFromStream(inputStream, null);
                myHolder.templateImage.setImageDrawable(d);
                inputStream.close();


                InputStream inputStream1 = activity.getAssets().open("templateBack/c" + pos + ".webp");
                Drawable d1 = Drawable.createFromStream(inputStream1, null);
                myHolder.templateImageBack.setImageDrawable(d1);
                inputStream1.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            // This copy is needed because pos is reassigned, and a lambda may capture only
            // effectively final locals.
            int index = pos;
            myHolder.itemView.setOnClickListener(view -> {
                SetectTemplateActivity.isShowAd = true;
                Intent intent = new Intent(activity, CardEditorActivity.class);
                // backgroundId is the asset index, not the adapter position.
                intent.putExtra("backgroundId", index);
                activity.startActivity(intent);
            });
        } else {
            // Ad slot position p uses adList entry p/7, so 6 uses entry 0 and 13 uses entry 1. A
            // missing or null entry leaves the ad view unpopulated.
            if (adList.size() > position / 7)
                if (adList.get(position / 7) != null) {
                    AdsManager.getInstance().populateUnifiedNativeAdView(adList.get(position / 7), ((UnifiedNativeAdViewHolder) holder).adView);
                }
        }

    }


    @Override
    public int getItemCount() {
        // Re-checks the network and the IS_ADS_DISABLED preference on every call. With 2 or 3
        // ads loaded and ads enabled this gives 22 or 23 rows; otherwise it gives 20. Slots 6, 13
        // and 20 are the only ones before the last template, so more ads add no rows.
        if (adList.size() >= 2 && Utils.isNetworkAvailable(activity) && !SharedPrefHelper.readBoolean(activity, "IS_ADS_DISABLED", false))
            return 20 + Math.min(adList.size(), 3);
        else
            return 20;
    }


    class MyHolder extends RecyclerView.ViewHolder {

        ImageView templateImage;
        ImageView templateImageBack;

        MyHolder(View itemView) {
            super(itemView);
            templateImage = itemView.findViewById(R.id.template_image);
            templateImageBack = itemView.findViewById(R.id.template_image_back);
        }
    }

}
