// Stand-in for the Facebook Audience Network SDK class com.facebook.ads.InterstitialAd (not served; ads are not rebuilt).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * An interstitial that never loads. A load with a listener reports NO_FILL to it once on the main
 * thread; the load without arguments has no listener to tell and stays silent.
 */
public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(final InterstitialLoadAdConfig config) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (config.adListener != null) {
                    config.adListener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Always false, as nothing loads; the SDK shows a loaded ad and returns true.
     */
    public boolean show() {
        return false;
    }

    public void destroy() {
    }

    public static class InterstitialAdLoadConfigBuilder {
        public AdListener adListener;

        public InterstitialAdLoadConfigBuilder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(adListener);
        }
    }

    public static class InterstitialLoadAdConfig {
        public final AdListener adListener;

        public InterstitialLoadAdConfig(AdListener adListener) {
            this.adListener = adListener;
        }
    }
}
