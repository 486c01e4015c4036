package com.google.android.gms.ads.reward;

/**
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): what the rewarded video tells
 * its listener. d() is the close of the video; a(), b(), c(), e() and f() are the other events,
 * which this stand-in never sends.
 */
public interface RewardedVideoAdListener {
    void a();

    void b();

    void c();

    void d();

    void e();

    void f();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
