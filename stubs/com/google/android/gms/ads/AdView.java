package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AdRequestInfo;

/**
 * Stand-in for the ad SDK's banner view, which can't be had here. It takes the request that
 * FE_Home hands it and keeps it; no ad is fetched or shown.
 */
public class AdView extends View {

    private AdRequestInfo request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad for the request: here it only keeps the request. */
    public void a(AdRequestInfo request) {
        this.request = request;
    }

    public AdRequestInfo getRequest() {
        return request;
    }
}
