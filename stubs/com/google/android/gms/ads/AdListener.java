/*
 * Stand-in for the ad service's listener, which is not served by any registry here: only the member
 * the app calls. The stand-in InterstitialAd never loads an ad, so this is never called.
 */
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }
}
