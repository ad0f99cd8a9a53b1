/*
 * Lists the card templates saved in the local database in a two-column grid, and shows a
 * placeholder text when there are none. onCreate binds views, logs an analytics event, and
 * attaches an adapter to a list that stays the same object for the activity's life. Each onResume
 * may show one interstitial ad and then starts a background task that reads all templates and
 * refreshes that list on the main thread, so the grid is reloaded every time the screen returns.
 */
package com.cyneren.visiting.card.maker.business.card.making.app.activities;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyneren.visiting.card.maker.business.card.making.app.R;
import com.cyneren.visiting.card.maker.business.card.making.app.adapters.MyTemplatesAdapter;
import com.cyneren.visiting.card.maker.business.card.making.app.database.LocalDatabase;
import com.cyneren.visiting.card.maker.business.card.making.app.dto.CardTemplate;
import com.cyneren.visiting.card.maker.business.card.making.app.helpers.SharedPrefHelper;
import com.cyneren.visiting.card.maker.business.card.making.app.helpers.Utils;
import com.cyneren.visiting.card.maker.business.card.making.app.managers.AdsManager;
import com.cyneren.visiting.card.maker.business.card.making.app.managers.AnalyticsManager;

import java.util.ArrayList;
import java.util.List;

public class MyTemplateActivity extends AppCompatActivity {

    @BindView(R.id.my_templates_recycler_view)
    RecyclerView recyclerViewTemplates;

    @BindView(R.id.no_template_saved)
    TextView noTemplateSaved;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    MyTemplatesAdapter templatesAdapter;
    List<CardTemplate> cardTemplateList;
    /**
     * Static, so its value is shared by every instance; onCreate resets it to true and the first
     * resume that shows an ad sets it to false, which limits each opened screen to one
     * interstitial.
     */
    public static boolean isShowAd = true;

    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_templated);
        // Must run after setContentView so the bound views exist; the Unbinder is released in
        // onDestroy.
        unbinder = ButterKnife.bind(this);
        isShowAd = true;

        AnalyticsManager.getInstance().sendAnalytics("Saved_Templates", "Saved_Templates");

        cardTemplateList = new ArrayList<>();
        // The adapter holds this same list instance. GetTemplate refills it in place on the main
        // thread, so cardTemplateList must not be reassigned.
        templatesAdapter = new MyTemplatesAdapter(this, cardTemplateList);
        // Span count 2 gives two templates per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);

        // The toolbar's navigation icon behaves like the system back button.
        toolbar.setNavigationOnClickListener(e -> onBackPressed());

        recyclerViewTemplates.setLayoutManager(gridLayoutManager);
        recyclerViewTemplates.setAdapter(templatesAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Three conditions must all hold: the flag is still set, a network is available, and the
        // stored IS_ADS_DISABLED preference is false (it defaults to false when unset). Without a
        // network the flag stays true, so a later resume can still show the ad.
        if(isShowAd
                && Utils.isNetworkAvailable(this)
                && !SharedPrefHelper.readBoolean(this, "IS_ADS_DISABLED", false)) {
            isShowAd = false;
            AdsManager.getInstance().showInterstitialAd(getString(R.string.Business_Card_Int_Main_Menu));
        }
        // A new task is created every time because an AsyncTask instance can be executed only
        // once.
        new GetTemplate().execute();
    }

    @SuppressLint("StaticFieldLeak")
    private class GetTemplate extends AsyncTask<Void, Void, List<CardTemplate>> {
        @Override
        protected List<CardTemplate> doInBackground(Void... voids) {
            // Runs on a background thread, and the query result is handed to onPostExecute on the
            // main thread.
            LocalDatabase database = LocalDatabase.getInstance(MyTemplateActivity.this);
            return database.cardTemplateDAO().getAllTemplates();
        }

        @Override
        protected void onPostExecute(List<CardTemplate> list) {
            super.onPostExecute(list);
            // The adapter's list changes only here, on the main thread. Clearing before addAll
            // keeps repeated resumes from duplicating entries.
            cardTemplateList.clear();
            cardTemplateList.addAll(list);
            templatesAdapter.notifyDataSetChanged();
            // An empty result shows the placeholder, and templates hide it. The null checks cover
            // the task finishing after onDestroy has unbound the views.
            if(cardTemplateList != null && cardTemplateList.size()>0) {
                Log.d("size templates", cardTemplateList.size() + "");
                if(noTemplateSaved!=null)
                    noTemplateSaved.setVisibility(View.GONE);
            } else {
                if(noTemplateSaved!=null)
                    noTemplateSaved.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
