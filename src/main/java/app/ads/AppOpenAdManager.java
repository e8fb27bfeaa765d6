/*
 * Keeps at most one app-open ad in memory and decides whether it is still fresh enough to use. A
 * caller asks loadAd to fetch one, and the shared loadCallback stores the ad and its load time or
 * clears the loading flag on failure. isAdAvailable compares the current time with that stored
 * load time. isLoading and loadTime tie the load request to its callback, and every load start,
 * skip, success and failure is reported to analytics.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import com.app.ai.summary.R;

import config.AdConfig2;
import app.prefs.AdHelperBuilder;
import analytics.AnalyticsTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import strings.StringUtils;

import java.util.Date;
import java.util.HashMap;

public class AppOpenAdManager {

    public static String TAG;
    public AdConfig2 userStatus;
    public AdHelperBuilder preferenceHelper;
    public static AppOpenAdManager instance;
    public AppOpenAd appOpenAd = null;
    public boolean isShowingAd = false;

    public interface AppOpenAdListener {

    }
    public boolean isLoading = false;
    public long loadTime = 0L;


    static {
        TAG = InterstitialAdManager.class.getSimpleName();
        instance = null;
    }

    /**
     * Lazy singleton with no locking, like InterstitialAdManager.
     */
    public static AppOpenAdManager getInstance() {
        if (instance == null) {
            instance = new AppOpenAdManager();
        }
        return instance;
    }

    /**
     * True only if an ad is held and it loaded no more than the interval ago. The interval is read
     * in seconds from resources and turned into milliseconds; for example, a value of 30 gives
     * 30000 ms, so an ad loaded 31 s ago counts as stale. With a null context the limit is 5000
     * ms.
     */
    public boolean isAdAvailable(Context context) {
        if(this.appOpenAd != null) {
            // Time is measured from when the ad loaded; an ad held past the interval is stale.
            long timeSinceLoad = System.currentTimeMillis() - loadTime;
            boolean intervalExpired = context!=null ? timeSinceLoad > (context.getResources().getInteger(R.integer.appopen_interval) * 1000) : timeSinceLoad > 5000L;

            return !intervalExpired;
        }
        return false;
    }

    /**
     * Starts a request only when none is in flight and no fresh ad is held; otherwise the same
     * skip event is logged for both cases. The context must be non-null whenever a load actually
     * starts, because its resources supply the ad unit id.
     */
    public void loadAd(Context context) {
        if(!this.isLoading && !this.isAdAvailable(context)) {
            AnalyticsTracker.getInstance().trackEvent("event_ad_app_open_load_start", null);
            this.isLoading = true;
            String adsId =  context.getResources().getString(R.string.app_open_ad_unit_id);
            AdRequest request = new AdRequest.Builder().build();
            // 1 = portrait orientation
            AppOpenAd.load(context, adsId, request, 1, loadCallback);
        } else {
            AnalyticsTracker.getInstance().trackEvent("event_ad_app_open_already_loading", null);
        }

    }

    /**
     * Created when the manager is constructed, so it is ready before any loadAd call. Both
     * outcomes clear isLoading, so a later loadAd can try again.
     */
    public AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdLoaded(AppOpenAd ad) {
            AppOpenAdManager.this.appOpenAd = ad;
            AppOpenAdManager.this.isLoading = false;
            // Uses the same epoch-millisecond clock that isAdAvailable compares against.
            AppOpenAdManager.this.loadTime = new Date().getTime();
            Log.d("AdmobAppOpenAdHelper", "onAdLoaded.");

            AnalyticsTracker.getInstance().trackEvent("event_ad_app_open_load_success", null);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // A failure leaves any previously held ad in place.
            AppOpenAdManager.this.isLoading = false;
            Log.d("AdmobAppOpenAdHelper", StringUtils.newBuilder("onAdFailedToLoad: ").append(loadAdError.getMessage()).toString());

            HashMap<String, String> eventValue = new HashMap<>();
            eventValue.put("error", loadAdError.getMessage());
            AnalyticsTracker.getInstance().trackEvent("event_ad_app_open_load_failed", eventValue);

        }
    };


}
