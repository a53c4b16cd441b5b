package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view, whose ad service can't be had here. It takes the request
 * that FE_Home hands it; no ad is fetched or shown.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad for the request: the ad service is not here, so nothing is loaded. */
    public void loadAd(AdRequest request) {
    }
}
