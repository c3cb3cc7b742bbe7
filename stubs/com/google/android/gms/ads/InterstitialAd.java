/*
 * Stand-in for the ad service's interstitial, which is not served by any registry here: only the
 * members the app calls. It serves no ad: loadAd loads nothing, so the listener is never told of a
 * loaded ad, and show shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public void show() {
    }
}
