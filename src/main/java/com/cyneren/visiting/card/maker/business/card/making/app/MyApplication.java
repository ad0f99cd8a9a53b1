/*
 * Runs once when the app process starts, before any activity's onCreate, and initialises the ads
 * manager and then the analytics manager with the application as their context.
 */
package com.cyneren.visiting.card.maker.business.card.making.app;

import android.app.Application;

import com.cyneren.visiting.card.maker.business.card.making.app.managers.AdsManager;
import com.cyneren.visiting.card.maker.business.card.making.app.managers.AnalyticsManager;

/**
 * Hands the application context to the ads and analytics managers.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AdsManager.getInstance().init(this);
        AnalyticsManager.getInstance().init(this);
    }
}
