package app.ads;

import android.app.Activity;
import android.util.Log;

import com.app.ai.summary.R;

import config.AdConfig2;
import app.prefs.AdHelperBuilder;
import analytics.AnalyticsTracker;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.HashMap;

/**
 * Loads interstitial ads for an activity and holds the most recent one in a lazily created
 * singleton. loadInterstitial clears the held ad, requests a new one, and lets the SDK callback
 * store it on success or leave it null on failure. Each step is sent to analytics.
 * InterstitialAdCallback is the app-side set of show events that callers implement, which
 * InterstitialListenerAdapter feeds from the SDK.
 */
public class InterstitialAdManager {
    public static String TAG;
    public long lastLoadTime;
    public static InterstitialAdManager instance;
    public AdConfig2 adTracker;
    public AdHelperBuilder adRequestConfig;
    public InterstitialAd interstitialAd = null;

    static {
            TAG = "c";
        instance = null;
    }

    public InterstitialAdManager(){
        this.lastLoadTime = 0L;
    }


    /**
     * Drops any held ad before asking for a new one, so an older ad is not shown while the next
     * request is pending. Unlike the app-open flow, it does not check for a load already in
     * flight, so each call starts a new request and whichever response arrives last sets the
     * field.
     */
    public void loadInterstitial(Activity activity) {
        AnalyticsTracker.getInstance().trackEvent("event_ad_interstitial_load_start", null);
        if (this.interstitialAd != null) {
            this.interstitialAd = null;
        }
        String adUnitIdAdmob = activity.getResources().getString(R.string.interstitial_ad_unit_id);
        
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, adUnitIdAdmob,adRequest, new InterstitialAdLoadCallback(){

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                HashMap<String, String> eventValue = new HashMap<>();
                eventValue.put("error", loadAdError.getMessage());
                AnalyticsTracker.getInstance().trackEvent("event_ad_interstitial_load_failed", eventValue);
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                AnalyticsTracker.getInstance().trackEvent("event_ad_interstitial_load_success", null);
                InterstitialAdManager.this.interstitialAd = interstitialAd;
                
            }

        });
    }



    /**
     * Writes a debug log line on every call, not only on first creation.
     */
    public static InterstitialAdManager getInstance() {
        Log.d(TAG, "getInstance");
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    /**
     * Show-time events that callers receive through InterstitialListenerAdapter, one method for
     * each SDK full-screen callback.
     */
    public static interface InterstitialAdCallback {
        public void onAdClicked();

        public void onAdDismissed();

        public void onAdImpression();

        public void onAdShowFailed(AdError error);

        public void onAdShown();
    }

}
