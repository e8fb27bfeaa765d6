// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdListener (not served; ads are not rebuilt).
package com.google.android.gms.ads;

/**
 * Banner events, all empty by default.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }
}
