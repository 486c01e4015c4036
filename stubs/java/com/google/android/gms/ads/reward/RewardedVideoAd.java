/*
 * loadAd ignores the ad unit id and the request, whereas the real RewardedVideoAd uses them to
 * fetch a video.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): with no ad network, every load
 * succeeds at once, and showing the video stands for a user who watches it to the end: the
 * listener hears the reward, then the close. A shown video must be loaded again.
 */
public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void destroy(Context context) {
        listener = null;
    }

    public void show() {
        loaded = false;
        listener.onRewarded(new RewardItem());
        listener.onRewardedVideoAdClosed();
    }
}
