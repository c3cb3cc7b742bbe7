/*
 * Stand-in for the ad service's request, which is not served by any registry here: only the members
 * the app calls. It carries nothing, since the stand-in InterstitialAd serves no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
