/*
 * At process start, hands the application itself to AdsHandler as its context, which also starts
 * the first interstitial request.
 */
package com.dorvorix.graffitieffectnameart;

import android.app.Application;

import com.dorvorix.graffitieffectnameart.utils.AdsHandler;

/**
 * Creates the app-wide AdsHandler before any screen asks it for ads.
 */
public class GraffitiApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AdsHandler.instance = new AdsHandler(this);
    }
}
