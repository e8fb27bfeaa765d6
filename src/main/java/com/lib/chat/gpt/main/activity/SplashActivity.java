/*
 * Runs the splash screen: it starts interstitial loading, user registration, bundled and remote
 * config, and billing checks, then picks the next screen after a 3-second delay. When billing is
 * ready, onStart asks for "inapp" products and purchases, and the "inapp" results chain on to a
 * "subs" query and sync. The "subs" product result calls navigateNext, and so does onUserLoaded
 * once "subs" products are in. The fields handler, nextIntent, subscriptionState and
 * fetchedProductType are shared by these callbacks and the delayed runnable, and they decide
 * whether navigation is posted and where it leads. Without premium, onCreate schedules navigation
 * at once, whatever billing does.
 */
package com.lib.chat.gpt.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import remote.ConfigSuccessListener;

import com.android.billingclient.api.Purchase;
import com.app.ai.summary.R;
import com.billing.activity.SubscriptionActivity;
import com.facebook.ads.AdError;

import ads.AdManager;
import app.ads.InterstitialAdManager;
import app.billing.BillingManager;
import app.billing.PurchaseCallback;
import app.billing.ui.PurchaseActivity;
import app.billing2.PurchaseHandler;
import app.billing2.UserDetailsLoader;
import app.util.AppUtils;

import analytics.Analytics;
import app.prefs.AdHelperBuilder;
import config.AdConfig;
import config.AdConfig2;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import y2.ProductDetails;

import strings.StringUtils;

public class SplashActivity extends PurchaseActivity implements PurchaseCallback, UserDetailsLoader.UserDetailsListener, PurchaseHandler.PurchaseCallback, AdManager.InterstitialCallback {
    public Handler handler;
    public AdHelperBuilder preferenceStore;
    public UserDetailsLoader userDetailsLoader;
    public PurchaseHandler purchaseSyncer;
    public Activity activity;
    public String fetchedProductType = "";
    public Intent nextIntent = null;
    public AdConfig2 subscriptionState;
    public AppCompatTextView versionText;
    public AppCompatTextView splashText;
    public String pendingText = "";

    /**
     * super.onBackPressed is not called, so the default finish on back does not run here.
     */
    @Override
    public void onBackPressed() {
        // Prevents back navigation
        BackPressHandler.handle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        activity = this;
        // Starts with no pending mark so that the first navigateNext call can post its runnable.
        nextIntent = null;
        InterstitialAdManager.getInstance().loadInterstitial(activity);
        AdManager.getInstance().loadInterstitial(activity, this);

        Analytics.logEvent(0, "Premium Available :- " + getResources().getBoolean(R.bool.premium_available), "", "event_app_splash_shown");

        handler = new Handler();
        preferenceStore = new AdHelperBuilder(activity);
        userDetailsLoader = new UserDetailsLoader(activity, this);
        purchaseSyncer = new PurchaseHandler(activity, this);
        splashText = findViewById(R.id.txtSplashText);
        versionText = findViewById(R.id.txtVersion);

        versionText.setText(StringUtils.newBuilder("Version :- ").append(AppUtils.getVersionName(activity)).toString());

        // This activity is the loader's listener, and its onUserLoaded stores the resulting
        // subscription state.
        userDetailsLoader.new RegisterUserTask(false, false).execute();
        // The asset name is the string resource plus ".json", and the result is null if the read
        // fails; the same JSON is stored in prefs and used below as the remote-config default
        // under that key.
        String commonConfigJson = readAssetJson(getResources().getString(R.string.common_key_of_firebase_remote_config));
        preferenceStore.setRcCommonData(commonConfigJson);

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settings = new FirebaseRemoteConfigSettings.Builder();
        // A zero minimum interval makes every launch fetch fresh values instead of reusing a
        // cached fetch.
        settings.setMinimumFetchIntervalInSeconds(0L);
        final FirebaseRemoteConfigSettings configSettings = settings.build();

        remoteConfig.setConfigSettingsAsync(configSettings);

        HashMap<String, Object> defaultConfigs = new HashMap<>();
        defaultConfigs.put(getResources().getString(R.string.common_key_of_firebase_remote_config), commonConfigJson);
        remoteConfig.setDefaultsAsync(defaultConfigs);

        remoteConfig.fetchAndActivate().addOnCompleteListener(activity, new ConfigSuccessListener(SplashActivity.this, remoteConfig));

        // With premium, navigation waits for the "subs" product result or the user load instead.
        if (!getResources().getBoolean(R.bool.premium_available)) {
            navigateNext();
        }

        if (getResources().getString(R.string.splash_text).isEmpty()) {
            splashText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPurchasesLoaded(List<Purchase> data, String type) {
        Analytics.logEvent(data.size(), type, "", "event_app_splash_syncing_purchase_result");
        // The list and type are read inside the UI-thread runnable, and navigateNext shares
        // subscriptionState with it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Falls back to the user details JSON in prefs when onUserLoaded has not yet run.
                if (subscriptionState == null) {
                    subscriptionState = (AdConfig2) AppUtils.fromJson(preferenceStore.getUserDetails(), AdConfig2.class);
                }
                // Before the user row is loaded there is no user to sync for; the next start syncs.
                if (subscriptionState == null) return;

                // An empty "inapp" result moves the sync on to "subs"; an empty "subs" result ends
                // the chain, because only the "inapp" type starts another sync.
                if (data.size() == 0) {
                    purchaseSyncer.new PlanCreditTask(true, 0, subscriptionState.userId, type).execute();
                    if (type.equals("inapp")) {
                        Analytics.logEvent(0, "subs", "", "event_app_splash_syncing_purchase_start");
                        BillingManager.getInstance().syncPurchases(activity, "subs", SplashActivity.this, SplashActivity.this);
                    }
                } else {
                    purchaseSyncer.new PurchaseTask(data, type, subscriptionState.userId, false).execute();
                }
            }
        });
    }

    @Override
    public void onPurchaseSaved(long rowId, AdConfig plan) {
    }

    @Override
    public void onUserLoaded(long userId, AdConfig2 subscriptionState) {
        this.subscriptionState = subscriptionState;
        if (fetchedProductType.equals("subs") && nextIntent == null) {
            navigateNext();
        }
    }

    @Override
    public void onDetailsReceived(List<ProductDetails> data, String type) {
        Analytics.logEvent(data.size(), type, "", "event_app_splash_product_found");
        // Stored before branching, so once "subs" arrives the runnable's guard passes even when no
        // user state exists yet.
        fetchedProductType = type;

        if (type.equals("inapp")) {
            BillingManager.getInstance().queryProducts(activity, this, "subs");
        } else {
            navigateNext();
        }
    }

    public String readAssetJson(String fileName) {
        String json = null;
        try {
            fileName = fileName + ".json";
            // Bytes are decoded as UTF-8; on an IOException the trace is printed and null is
            // returned.
            InputStream is = getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * A null handler blocks scheduling, so after navigation or onDestroy no second navigation is
     * posted; a set nextIntent marks a run already pending, so callbacks within the delay post
     * no second one.
     */
    public final void navigateNext() {
        if (handler != null && nextIntent == null) {
            nextIntent = new Intent();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Cleared so that a later callback can post again when this run does not
                    // navigate.
                    nextIntent = null;
                    // If neither user state nor "subs" products exist, the run does nothing, and
                    // the cleared mark lets a later callback post again.
                    if (subscriptionState != null || fetchedProductType.equals("subs")) {
                        if (subscriptionState == null) {
                            subscriptionState = (AdConfig2) AppUtils.fromJson(preferenceStore.getUserDetails(), AdConfig2.class);
                        }
                        // The flag defaults to false, so a first run goes to onboarding whatever
                        // the premium state. Example: flag true, premium available, isPremium
                        // false gives SubscriptionActivity with openDashboard=true.
                        if (preferenceStore.prefs.getBoolean("is_on_boarding_shown", false)) {
                            if (getResources().getBoolean(R.bool.premium_available)) {
                                // With premium and no stored subscription state, the splash waits
                                // for the user load to post navigation again.
                                if (subscriptionState == null) return;

                                if (!subscriptionState.isPremium) {
                                    Analytics.logEvent(0, "", "", "event_app_splash_redirect_paywall");
                                    nextIntent = new Intent(activity, SubscriptionActivity.class);
                                    nextIntent.putExtra("openDashboard", true);
                                } else {
                                    Analytics.logEvent(0, "", "", "event_app_splash_redirect_dashboard");
                                    nextIntent = new Intent(activity, DashboardActivity.class);
                                }
                            } else {
                                Analytics.logEvent(0, "", "", "event_app_splash_redirect_dashboard");
                                nextIntent = new Intent(activity, DashboardActivity.class);
                            }
                        } else {
                            Analytics.logEvent(0, "", "", "event_app_splash_redirect_on_boarding");
                            nextIntent = new Intent(activity, OnBoardingActivity.class);
                        }

                        // Clearing the handler here makes navigation happen once per activity
                        // instance.
                        handler = null;
                        // The first-run onboarding path clears the task and finishes the splash
                        // itself; other paths hand the intent to Analytics.showAd.
                        if (preferenceStore.prefs.getBoolean("is_on_boarding_shown", false)) {
                            Analytics.showAd(activity, nextIntent);
                        } else {
                            nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(nextIntent);
                            SplashActivity.this.finish();
                        }
                    }
                }
            }, 3000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetch products when the app starts
        if (BillingManager.getInstance().isReady()) {
            Analytics.logEvent(0, "inapp", "", "event_app_splash_fetching_products");
            BillingManager.getInstance().queryProducts(activity, this, "inapp");
            Analytics.logEvent(0, "inapp", "", "event_app_splash_syncing_purchase_start");
            BillingManager.getInstance().syncPurchases(activity, "inapp", this, this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending navigation is cancelled when the splash leaves the screen, but the handler stays
        // non-null and the pending mark is cleared, so a later callback can post it again.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        nextIntent = null;
    }

    /**
     * The ad callbacks are empty, so navigation never waits for ad events.
     */
    @Override
    public void onImpression() {
    }

    @Override
    public void onDisplayed() {
    }

    @Override
    public void onClicked() {
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onAdError(AdError adError) {

    }
}
