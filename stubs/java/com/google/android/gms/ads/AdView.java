/*
 * The constructor passes attributes only to View, so ad settings given in the layout go unread,
 * unlike the real AdView.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the banner's place in a
 * layout. Loading a banner shows nothing.
 */
public class AdView extends View {
    private String adUnitId;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
    }
}
