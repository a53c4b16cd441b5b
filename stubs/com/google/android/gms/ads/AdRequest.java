package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad request, whose ad service can't be had here. It carries nothing;
 * FE_Home builds one and hands it to the banner view.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
