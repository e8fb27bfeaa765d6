/*
 * Reports each banner ad lifecycle callback from the ads SDK to analytics as its own named event.
 * A load failure adds the SDK error message under the key "error". Impressions are received but
 * not recorded.
 */
package app.ads;

import analytics.AnalyticsTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import java.util.HashMap;

public class BannerAdListener extends AdListener {
   public BannerAdListener(InterstitialAdManager interstitialAdManager) {
   }
   /**
    * Each callback sends a fixed event name with no extra values, except on load failure.
    */
   @Override
   public void onAdClosed() {
      AnalyticsTracker.getInstance().trackEvent("event_ad_banner_closed", null);
   }

   @Override
   public void onAdImpression() {

   }

   @Override
   public void onAdLoaded() {
      AnalyticsTracker.getInstance().trackEvent("event_ad_banner_load_success", null);
   }

   @Override
   public void onAdOpened() {
      AnalyticsTracker.getInstance().trackEvent("event_ad_banner_opened", null);
   }

   @Override
   public void onAdClicked() {
      AnalyticsTracker.getInstance().trackEvent("event_ad_banner_clicked", null);
   }

   @Override
   public void onAdFailedToLoad(LoadAdError loadAdError) {
      HashMap<String, String> eventValue = new HashMap<>();
      eventValue.put("error", loadAdError.getMessage());
      AnalyticsTracker.getInstance().trackEvent("event_ad_banner_load_failed", eventValue);
   }
}
