// Stand-in for the Facebook Audience Network SDK class com.facebook.ads.AbstractAdListener (not served; ads are not rebuilt).
package com.facebook.ads;

/**
 * Listener with empty handlers, including the interstitial display events.
 */
public abstract class AbstractAdListener implements AdListener {
    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    public void onInterstitialDisplayed(Ad ad) {
    }

    public void onInterstitialDismissed(Ad ad) {
    }
}
