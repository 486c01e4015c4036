package com.google.android.gms.ads.reward;

/** Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the reward of a video. */
public class RewardItem {
}
