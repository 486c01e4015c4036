package com.google.android.gms.ads.reward;

/**
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): what the rewarded video tells
 * its listener. This stand-in sends only the reward and the close.
 */
public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoCompleted();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
