// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.FullScreenContentCallback (not served; ads are not rebuilt).
package com.google.android.gms.ads;

/**
 * Events of a full-screen ad being shown, all empty by default.
 */
public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
