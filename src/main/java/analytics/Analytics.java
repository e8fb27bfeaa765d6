package analytics;

import android.app.Activity;
import android.content.Intent;

import com.app.ai.summary.R;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.HashMap;

import ads.AdManager;
import app.ads.AppOpenAdManager;
import app.ads.InterstitialAdManager;
import app.ads.InterstitialListenerAdapter;

/**
 * Logs app events and starts screens, optionally after an ad. Every start runs the same tail:
 * start the intent when there is one (for a result with request code 1001 when asked), then
 * finish the current screen when asked.
 */
public class Analytics {

    /**
     * Passed to startActivityForResult when a start asks for a result, so the result comes back to
     * the current screen with this code.
     */
    public static final int REQUEST_CODE = 1001;

    /**
     * The value is sent as a decimal string. A null detail or error stays in the map as a null
     * value.
     */
    public static void logEvent(long value, String detail, String error, String eventName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("value", String.valueOf(value));
        params.put("detail", detail);
        params.put("error", error);
        AnalyticsTracker.getInstance().trackEvent(eventName, params);
    }

    /**
     * Shows the Facebook interstitial through AdManager and starts the screen once it is dismissed
     * or fails; AdManager reports a failure at once when no ad is ready.
     */
    public static void startWithFacebookAd(final Activity activity, final Intent intent, final boolean forResult, final boolean finish) {
        AdManager.getInstance().showInterstitial(activity, new AdManager.InterstitialCallback() {
            // A late error from an earlier load can reach this callback too; start only once.
            public boolean done = false;

            @Override
            public void onAdError(AdError adError) {
                proceed();
            }

            @Override
            public void onDismissed() {
                proceed();
            }

            @Override
            public void onDisplayed() {
            }

            @Override
            public void onClicked() {
            }

            @Override
            public void onImpression() {
            }

            // Both the error and the dismiss paths end here, and done makes the start and the
            // finish happen once even if both fire.
            public void proceed() {
                if (!done) {
                    done = true;
                    open(activity, intent, forResult, finish);
                }
            }
        });
    }

    /**
     * Shows the AdMob interstitial held by InterstitialAdManager, when ads are on and one has
     * loaded, and starts the screen once it is dismissed or fails to show; otherwise starts it
     * at once.
     */
    public static void startWithAd(final Activity activity, final Intent intent, final boolean forResult, final boolean finish) {
        final InterstitialAdManager manager = InterstitialAdManager.getInstance();
        // With no loaded ad or with ads off in resources, the screen starts at once and the user
        // never waits on an ad.
        if (manager.interstitialAd == null || !activity.getResources().getBoolean(R.bool.enable_ads)) {
            open(activity, intent, forResult, finish);
            return;
        }
        // Set before show, so a dismissal or a failed show always reaches open.
        manager.interstitialAd.setFullScreenContentCallback(new InterstitialListenerAdapter(manager, new InterstitialAdManager.InterstitialAdCallback() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdDismissed() {
                // A shown interstitial is spent: load the next one.
                manager.loadInterstitial(activity);
                open(activity, intent, forResult, finish);
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdShowFailed(com.google.android.gms.ads.AdError error) {
                // Handled like a dismissal: load the next ad, then go on, so a failed show does
                // not leave the user on this screen.
                manager.loadInterstitial(activity);
                open(activity, intent, forResult, finish);
            }

            @Override
            public void onAdShown() {
            }
        }));
        manager.interstitialAd.show(activity);
    }

    /**
     * Shows the app-open ad held by AppOpenAdManager, when ads are on and one is available, then
     * starts the screen and finishes the current one if there is a screen to start. Without an ad
     * it requests one for next time and goes on at once.
     */
    public static void showAd(final Activity activity, final Intent intent) {
        final AppOpenAdManager manager = AppOpenAdManager.getInstance();
        if (activity.getResources().getBoolean(R.bool.enable_ads)) {
            // isShowingAd turns away a second call while an ad is on screen.
            if (!manager.isShowingAd && manager.isAdAvailable(activity)) {
                manager.appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The ad is spent. It is dropped and the flag cleared before moving on.
                        manager.appOpenAd = null;
                        manager.isShowingAd = false;
                        // Finish only when there is a screen to start, so a null intent leaves the
                        // current screen open.
                        open(activity, intent, false, intent != null);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        manager.appOpenAd = null;
                        manager.isShowingAd = false;
                        open(activity, intent, false, intent != null);
                    }
                });
                // Set before show, so a call made while the ad is showing is turned away.
                manager.isShowingAd = true;
                manager.appOpenAd.show(activity);
                return;
            }
            // The request is for a later call; this one goes on without waiting.
            manager.loadAd(activity);
        }
        open(activity, intent, false, intent != null);
    }

    /**
     * A null intent starts nothing and only finishes when asked. Finish comes after the start, so
     * the new screen is launched from a live activity.
     */
    public static void open(Activity activity, Intent intent, boolean forResult, boolean finish) {
        if (intent != null) {
            if (forResult) {
                activity.startActivityForResult(intent, REQUEST_CODE);
            } else {
                activity.startActivity(intent);
            }
        }
        if (finish) {
            activity.finish();
        }
    }
}
