/*
 * Shows Facebook Audience Network banner and interstitial ads through one shared instance, and
 * skips them when ads are disabled by resource or a stored premium flag is set. Both loadBanner
 * and showInterstitial re-read the user settings from the JSON that AdHelperBuilder stores.
 * loadInterstitial creates an interstitial and forwards its listener events to the stored callback
 * field. showInterstitial may replace that field, so events go to whichever callback was set last.
 * When showInterstitial does not show an ad, it reports onAdError(null).
 */
package ads;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.app.ai.summary.R;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import app.ads.InterstitialAdManager;
import app.util.AppUtils;
import app.prefs.AdHelperBuilder;
import config.AdConfig2;
import analytics.AnalyticsTracker;

public class AdManager {

    public static String TAG = InterstitialAdManager.class.getSimpleName();

    /**
     * Parsed from the stored user details on each loadBanner and showInterstitial call; null means
     * no stored status.
     */
    public AdConfig2 settings;
    /**
     * Shared by the interstitial listener. loadInterstitial sets it only when given a non-null
     * callback, and showInterstitial always overwrites it.
     */
    public InterstitialCallback callback;
    public static AdManager instance = null;
    public com.facebook.ads.InterstitialAd interstitialAd = null;

    public AdView bannerView;

    public AdHelperBuilder helper;

    /**
     * Creates the shared instance lazily on the first call; every later call returns that same
     * object.
     */
    public static AdManager getInstance() {
        Log.d(TAG, "getInstance");
        if (AdManager.instance == null) {
            AdManager.instance = new AdManager();
        }

        return AdManager.instance;
    }

    public AdManager() {

    }
    /**
     * An existing banner is destroyed before the enable_ads check, so it is released even when ads
     * are now disabled. A premium user still gets the view added to the layout, but no ad request
     * is made.
     */
    public void loadBanner(final Activity activity, LinearLayout linearLayout, com.facebook.ads.AdSize adSize) {
        AnalyticsTracker.getInstance().trackEvent("event_ad_banner_load_start", null);
        helper = new AdHelperBuilder(activity);
        settings = (AdConfig2) AppUtils.fromJson(helper.getUserDetails(), AdConfig2.class);
        if (this.bannerView != null) {
            this.bannerView.destroy();
            this.bannerView = null;
        }
        boolean enableAds = activity.getResources().getBoolean(R.bool.enable_ads);
        if(!enableAds){
            return;
        }
        this.bannerView = new com.facebook.ads.AdView(activity, activity.getResources().getString(R.string.fb_banner_ad_unit_id), adSize);
        linearLayout.addView(bannerView);
        // Every banner event is ignored; no result reaches the caller.
        AdListener adListener = new AdListener() {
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
        };
        // Without a stored user status the banner is requested, as for a non-premium user.
        if(settings == null || (!settings.isPremium)){
            // Request an ad
            bannerView.loadAd(bannerView.buildLoadAdConfig().withAdListener(adListener).build());
        }
    }
    /**
     * A null callback keeps the previous one; the listener below calls that stored callback only
     * while one is set.
     */
    public void loadInterstitial(Activity activity, InterstitialCallback callback) {
        AnalyticsTracker.getInstance().trackEvent("event_ad_interstitial_load_start", null);
        // The previous interstitial is destroyed before it is dropped.
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
            this.interstitialAd = null;
        }
        if(callback!=null){
            this.callback = callback;
        }

        // Each call builds a fresh interstitial for the interstitial unit id from resources.
        this.interstitialAd = new InterstitialAd(activity, activity.getResources().getString(R.string.fb_interstitial_ad_unit_id));
        AbstractAdListener adListener =  new AbstractAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                if (AdManager.this.callback != null)
                    AdManager.this.callback.onAdError(adError);
            }

            // Load completion is not forwarded to the callback; showInterstitial checks isAdLoaded
            // instead.
            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
            }

            @Override
            public void onAdClicked(Ad ad) {
                super.onAdClicked(ad);
                if (AdManager.this.callback != null)
                    AdManager.this.callback.onClicked();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                super.onInterstitialDisplayed(ad);
                if (AdManager.this.callback != null)
                    AdManager.this.callback.onDisplayed();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
                if (AdManager.this.callback != null)
                    AdManager.this.callback.onDismissed();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                super.onLoggingImpression(ad);
                if (AdManager.this.callback != null)
                    AdManager.this.callback.onImpression();
            }
        };
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig().withAdListener(adListener).build();
        interstitialAd.loadAd(loadAdConfig);

    }
    /**
     * The callback must be non-null, because each refusal path calls it directly.
     */
    public void showInterstitial(Activity activity, InterstitialCallback callback) {
        this.callback = callback;
        helper = new AdHelperBuilder(activity);
        settings = (AdConfig2) AppUtils.fromJson(helper.getUserDetails(), AdConfig2.class);
        if (this.interstitialAd == null) {
            // Nothing has been loaded yet, so there is nothing to show.
            callback.onAdError(null);
            return;
        }
        boolean enableAds = activity.getResources().getBoolean(R.bool.enable_ads);
        if(!enableAds){
            callback.onAdError(null);
            return;
        }
        // The outcome comes in three cases. A non-premium user with a loaded ad sees it shown, and
        // the method returns. A non-premium user with an unloaded ad starts a reload and falls
        // through to onAdError(null). A premium user goes straight to onAdError(null).
        if(settings == null || !settings.isPremium){
            if (!this.interstitialAd.isAdLoaded()) {
                this.interstitialAd.loadAd();
            } else {
                this.interstitialAd.show();
                return;
            }
        }
        callback.onAdError(null);
    }
    /**
     * onAdError receives null when this class declines to show an ad, and the SDK's AdError when
     * loading fails.
     */
    public interface InterstitialCallback {
        void onAdError(AdError adError);
        void onDisplayed();
        void onDismissed();
        void onClicked();
        void onImpression();
    }
}
