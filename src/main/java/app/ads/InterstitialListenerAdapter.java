/*
 * Connects the SDK's full-screen callbacks for an interstitial to the app's
 * InterstitialAdCallback. For each callback it first logs an analytics event and then calls the
 * matching listener method. Impressions are passed on without an analytics event. The listener
 * must be non-null, because every override calls it directly.
 */
package app.ads;

import analytics.AnalyticsTracker;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialListenerAdapter extends FullScreenContentCallback {

    public final InterstitialAdManager.InterstitialAdCallback listener;
    public InterstitialListenerAdapter(InterstitialAdManager interstitialAdManager, InterstitialAdManager.InterstitialAdCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClicked() {
        AnalyticsTracker.getInstance().trackEvent("event_ad_interstitial_clicked", null);
        listener.onAdClicked();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AnalyticsTracker.getInstance().trackEvent("event_ad_interstitial_dismissed", null);
        listener.onAdDismissed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        // The analytics event carries no error details; only the listener receives the AdError.
        AnalyticsTracker.getInstance().trackEvent("event_ad_interstitial_show_failed", null);
        listener.onAdShowFailed(error);
    }

    @Override
    public void onAdImpression() {
        listener.onAdImpression();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AnalyticsTracker.getInstance().trackEvent("event_ad_interstitial_show_success", null);
        listener.onAdShown();
    }
}
