// Stand-in for the Facebook Audience Network SDK interface com.facebook.ads.AdListener (not served; ads are not rebuilt).
package com.facebook.ads;

/**
 * Events of one ad load.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
