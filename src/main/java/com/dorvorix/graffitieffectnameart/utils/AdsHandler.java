/*
 * One instance, kept in a static field, requests an interstitial at construction and again after
 * each showInterstitial call, so one may be ready for the next call; banners are loaded on
 * whatever AdView each screen passes in.
 */
package com.dorvorix.graffitieffectnameart.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorvorix.graffitieffectnameart.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the banners and the interstitial for every screen, and tells whether the device is online.
 * GraffitiApplication creates the one instance.
 */
public class AdsHandler {
    public static AdsHandler instance;

    private final Context context;
    private final InterstitialAd interstitialAd;

    public AdsHandler(Context context) {
        this.context = context;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void loadBanner(AdView adView) {
        // The unit id is set from resources before the request is made.
        adView.setAdUnitId(context.getString(R.string.banner));
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Shows the interstitial if one is loaded, and loads the next. */
    public void showInterstitial() {
        // When nothing has loaded yet, the call shows nothing but still requests again below.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return network != null && network.isConnected();
    }
}
