/*
 * Forwards named events, each with one string under the key "value", to Firebase Analytics, using
 * the context that init stores.
 */
package com.cyneren.visiting.card.maker.business.card.making.app.managers;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends the app's screen and action events to analytics.
 */
public class AnalyticsManager {

    private static AnalyticsManager instance;

    private Context context;

    private AnalyticsManager() {
    }

    public static synchronized AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    /**
     * Called by MyApplication.onCreate.
     */
    public void init(Context context) {
        // This must run before sendAnalytics, which passes the stored context to
        // FirebaseAnalytics.
        this.context = context;
    }

    public void sendAnalytics(String eventName, String value) {
        Bundle params = new Bundle();
        params.putString("value", value);
        // The Firebase instance is looked up on every call instead of being kept in a field.
        FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
    }
}
