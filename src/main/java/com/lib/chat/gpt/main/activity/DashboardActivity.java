/*
 * Runs the main screen: a drawer and toolbar, a fragment container and banner ads, and it reacts
 * to billing, foreground and click callbacks. onCreate reads the stored user status, looks up the
 * views in init, wires them in setListener, hides ads for premium users and shows HomeFragment or
 * ChatFragment depending on a boolean resource. onStart syncs in-app purchases. onPurchasesLoaded
 * checks subscriptions when none are found, and otherwise refreshes Firebase Remote Config with
 * defaults read from an asset JSON file. onPurchaseSaved raises the saved credit counts up to the
 * value of the matching plan. The activity joins ForegroundObserver's listener list in setListener
 * and leaves it in onDestroy.
 */
package com.lib.chat.gpt.main.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.appcompat.app.AppCompatActivity;
import base.RemoteConfigCompleteListener;
import base.ResetBackPressRunnable;

import com.android.billingclient.api.Purchase;
import com.app.ai.summary.R;
import com.billing.activity.SubscriptionActivity;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.model.response.RCCommonValues;

import config.AdConfig2;
import config.AdConfig;
import app.ads.BannerAdListener;
import app.ads.InterstitialAdManager;
import ads.AdManager;
import analytics.AnalyticsTracker;
import app.billing.BillingManager;
import app.billing.PurchaseCallback;
import app.chat.ChatFragment;
import app.chat.ChatFragment2;
import app.chat.HomeFragment;
import analytics.Analytics;
import lifecycle.ForegroundObserver;
import app.prefs.AdHelperBuilder;
import app.billing2.PurchaseHandler;
import chat.ServiceFactory;
import strings.StringUtils;
import app.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DashboardActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        NavigationBarView.OnItemSelectedListener,
        View.OnClickListener,
        ForegroundObserver.Listener,
        AdManager.InterstitialCallback,
        PurchaseHandler.PurchaseCallback, PurchaseCallback {


    public Toolbar toolbar;
    public ActionBarDrawerToggle drawerToggle;
    public DrawerLayout drawerLayout;
    public String emptyText = "";
    /**
     * Set on the first back press. onBackPressed posts a ResetBackPressRunnable with this activity
     * 2000 ms later.
     */
    public boolean backPressedOnce = false;
    public ImageView crownImage;
    public NavigationView navigationView;
    public AppCompatImageView shareImage, settingButton;
    /**
     * Set to this in onCreate and cleared just before finishing on a double back press.
     * onForeground's instanceof check is false for null, so no ad is shown after that.
     */
    public Activity activity;
    public LinearLayout adSection;
    /**
     * The fragment that showFragment installs; onNavigationItemSelected may replace it before
     * calling showFragment again.
     */
    public Fragment currentFragment;
    public AdHelperBuilder preferenceHelper;
    public AdConfig2 userStatus;
    public PurchaseHandler creditLoader;
    /**
     * Parsed again from the stored common Remote Config JSON on each onPurchaseSaved call, so it
     * reflects whatever data was saved last.
     */
    public RCCommonValues commonValues;
    public AppCompatTextView creditCountText;
    public static final int defaultValue = 0;

    /**
     * Replaces the contents of fmContainer with currentFragment and pushes the transaction on the
     * back stack under the fragment's toString(). With a null currentFragment nothing happens.
     */
    public final void showFragment() {
        if (currentFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fmContainer, currentFragment);
            fragmentTransaction.addToBackStack(currentFragment.toString());
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // While the drawer is open, back only closes it and does not count toward the exit press.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // On the second press within the reset window the activity finishes.
            if (backPressedOnce) {
                Analytics.logEvent(0L, "", "", "event_app_dashboard_back_button_pressed");
                // Cleared before finish so that a later foreground callback does not try to show
                // an ad through this finishing activity.
                activity = null;
                finish();
                return;
            }
            backPressedOnce = true;
            Snackbar.make(drawerLayout, "Press BACK again to exit", Snackbar.LENGTH_LONG).show();
            // The Handler is created on the main thread, where back presses are delivered, so the
            // reset runs there after 2000 ms.
            new Handler().postDelayed(new ResetBackPressRunnable(this), 2000);
        }
    }

    @Override
    public void onClicked() {
    }

    @Override
    public void onAdError(AdError adError) {
    }

    @Override
    public void onPurchasesLoaded(List<Purchase> synced, String skuType) {

        // The billing callback may arrive on another thread. Remote Config work and the next sync
        // call are moved onto the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (synced.size() == 0) {
                    // nothing found for in-app products, check subscriptions next
                    if (skuType.equals("inapp")) {
                        // Uses the same callback, so an empty subscription list comes back here
                        // with "subs" and ends the chain. At most two syncs run per start.
                        BillingManager.getInstance().syncPurchases(DashboardActivity.this, "subs", null, DashboardActivity.this);
                    }

                } else {
                    FirebaseRemoteConfig mRemoteConfig = FirebaseRemoteConfig.getInstance();

                    FirebaseRemoteConfigSettings.Builder mRemoteConfigSettings = new FirebaseRemoteConfigSettings.Builder();
                    // A minimum fetch interval of 0 seconds means cached values are never treated
                    // as fresh, so each fetch goes to the server.
                    mRemoteConfigSettings.setMinimumFetchIntervalInSeconds(0L);
                    FirebaseRemoteConfigSettings configBuild = mRemoteConfigSettings.build();
                    mRemoteConfig.setConfigSettingsAsync(configBuild);


                    // Define default config values. Defaults are used when fetched config values are not
                    // available. Eg: if an error occurred fetching values from the server.

                    Map<String, Object> defaultConfigMap = new HashMap<>();
                    // One string resource is both the config key and the base of the asset name. A
                    // key "k" reads the asset file "k.json".
                    String common_key = getResources().getString(R.string.common_key_of_firebase_remote_config);

                    String jsonAssetName = getResources().getString(R.string.common_key_of_firebase_remote_config) + ".json";
                    String jsonString = null;
                    try {
                        InputStream is = getAssets().open(jsonAssetName);
                        // The buffer is sized from available() and filled by a single read call.
                        int size = is.available();
                        byte[] buffer = new byte[size];
                        is.read(buffer);
                        is.close();
                        jsonString = new String(buffer, "UTF-8");
                    } catch (IOException ex) {
                        // If the asset can't be read, jsonString stays null and null is stored as
                        // the default for the key.
                        ex.printStackTrace();
                    }

                    defaultConfigMap.put(common_key, jsonString);
                    mRemoteConfig.setDefaultsAsync(defaultConfigMap);


                    // An activity-scoped listener is removed when this activity stops, so
                    // RemoteConfigCompleteListener only runs while the screen is still started.
                    mRemoteConfig.fetchAndActivate().addOnCompleteListener(DashboardActivity.this, new RemoteConfigCompleteListener(DashboardActivity.this, mRemoteConfig));
                }
            }
        });
    }

    @Override
    public void onPurchaseSaved(long purchaseStatus, AdConfig userCredits) {

        // A null credit record is ignored, and neither the stored common data nor the credit text
        // is touched.
        if (userCredits == null) return;
        commonValues = AppUtils.fromJson(preferenceHelper.getRcCommonData(), RCCommonValues.class);

        // Only the first plan entry whose plan_id matches is looked at. Credits are only raised,
        // never lowered: if the plan grants 50 and the user has 30, then availableCredits rises by
        // 20 and creditCount becomes 50.
        for (int i = 0; i < commonValues.planCreditCount.size(); i++) {
            if (commonValues.planCreditCount.get(i).plan_id.equals(userCredits.planId)) {
                if (commonValues.planCreditCount.get(i).credit_count > userCredits.creditCount) {
                    userCredits.expired = false;
                    userCredits.availableCredits += (commonValues.planCreditCount.get(i).credit_count - userCredits.creditCount);
                    userCredits.creditCount = commonValues.planCreditCount.get(i).credit_count;
                    // Persists the raised credits through the PurchaseHandler. It runs only when
                    // the plan value exceeded the saved count.
                    creditLoader.new SavePlanTask(userCredits).execute();
                }
                break;
            }
        }
        // The text is rebuilt from the final counts but then hidden, so it does not show on
        // screen.
        creditCountText.setText(StringUtils.newBuilder("Credit Count = ").append(userCredits.creditCount).append("\nAvailable Count = ").append(userCredits.availableCredits).toString());
        creditCountText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // The crown, share and setting views all use this listener. Only the setting and share ids
        // have a branch here, so a crown tap does nothing.
        if (view.getId() == R.id.imvSetting) {
            Analytics.logEvent(0L, "", "", "event_app_home_setting_pressed");

            Intent i = new Intent(activity, SettingActivity.class);
            // With Facebook ads enabled, any exception from the ad-wrapped launch falls back to
            // loading an interstitial and starting SettingActivity directly.
            if (getResources().getBoolean(R.bool.enable_fb_ads)) {

                try {
                    Analytics.startWithFacebookAd(activity, i, false, false);
                } catch (Exception e) {
                    AdManager.getInstance().loadInterstitial(activity, this);
                    startActivity(i);
                    e.printStackTrace();
                }
            } else
                Analytics.startWithAd(activity, i, false, false);
        } else if (view.getId() == R.id.imvShareApp) {
            ServiceFactory.shareApp(activity, "event_app_dashboard_header_share_app_pressed");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up views that setListener and the
        // ad code use next.
        setContentView(R.layout.activity_dashboard);

        activity = this;

        Analytics.logEvent(0L, "", "", "event_app_dashboard_shown");

        preferenceHelper = new AdHelperBuilder(activity);
        // When the stored JSON is missing or unreadable this is null, and the ad section stays
        // visible.
        userStatus = AppUtils.fromJson(preferenceHelper.getUserDetails(), AdConfig2.class);

        // The PurchaseHandler reports back through this activity's onPurchaseSaved.
        creditLoader = new PurchaseHandler(activity, this);

        init();
        setListener();

        if (userStatus != null && userStatus.isPremium)
            adSection.setVisibility(View.GONE);

        /*AdMob banner*/
        InterstitialAdManager bannerAdManager = InterstitialAdManager.getInstance();
        LinearLayout adContainer = findViewById(R.id.adContainer);
        com.google.android.gms.ads.AdSize bannerSize = com.google.android.gms.ads.AdSize.BANNER;
        AnalyticsTracker.getInstance().trackEvent("event_ad_banner_load_start", null);
        if (activity.getResources().getBoolean(R.bool.enable_ads)) {
            AdView adView = new AdView(activity);
            adView.setAdSize(bannerSize);
            // bannerSize is always BANNER here, so the ad unit id is always set before the view is
            // added.
            if (bannerSize == com.google.android.gms.ads.AdSize.BANNER) {
                adView.setAdUnitId(activity.getResources().getString(R.string.banner_ad_unit_id));
            }
            adContainer.addView(adView);
            bannerAdManager.adRequestConfig = new AdHelperBuilder(activity);
            // The banner manager gets its own parsed copy of the user status, used to decide
            // whether the banner loads.
            bannerAdManager.adTracker = AppUtils.fromJson(bannerAdManager.adRequestConfig.getUserDetails(), AdConfig2.class);
            // This reads user status again, parsed separately from the earlier one; a missing
            // status JSON leaves the banner loading, as for the ad section above.
            if (bannerAdManager.adTracker != null && bannerAdManager.adTracker.isPremium) {
                adView.setVisibility(View.GONE);
            } else {
                adView.loadAd(new AdRequest.Builder().build());
                // The listener is attached after loadAd has been called.
                adView.setAdListener(new BannerAdListener(bannerAdManager));
            }
        }

        // enable_ui_v2 selects HomeFragment; otherwise ChatFragment is the first screen.
        currentFragment = getResources().getBoolean(R.bool.enable_ui_v2) ? new HomeFragment() : new ChatFragment();
        showFragment();

        /*banner ad started.*/
        if (getResources().getBoolean(R.bool.enable_fb_ads))
            AdManager.getInstance().loadBanner(activity, findViewById(R.id.banner_container), AdSize.BANNER_HEIGHT_50);


        shareImage.setVisibility(View.VISIBLE);


        settingButton.setVisibility(View.VISIBLE);


        // The title is emptyText followed by the home heading label.
        toolbar.setTitle(StringUtils.newBuilder(emptyText).append(getResources().getString(R.string.label_home_heading)).toString());
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int selectedItemId = item.getItemId();

        String title = item.getTitle().toString().toLowerCase();

        if (selectedItemId == R.id.nav_home) {
            Analytics.logEvent(0L, "", "", "event_app_dashboard_side_menu_home_pressed");
            // The app name decides the home fragment. "Novel" and "Story" or "Paragraph" keep the
            // current fragment, "Essay" gives ChatFragment2, "Email" or "Writer" gives
            // HomeFragment, and any other name gives ChatFragment. Because "Essay" is checked
            // first, "Essay Writer" gets ChatFragment2.
            if (!getResources().getString(R.string.app_name).contains("Novel")) {


                if (getResources().getString(R.string.app_name).contains("Essay")) {

                    currentFragment = new ChatFragment2();

                } else if (getResources().getString(R.string.app_name).contains("Email") || getResources().getString(R.string.app_name).contains("Writer")) {

                    currentFragment = new HomeFragment();

                } else {


                    if (getResources().getString(R.string.app_name).contains("Story") || getResources().getString(R.string.app_name).contains("Paragraph")) {

                    } else {
                        currentFragment = new ChatFragment();
                    }

                }

            }
        } else if (selectedItemId == R.id.nav_my_creation) {

            // History and the debug item only log events and leave currentFragment as it is.
            Analytics.logEvent(0L, "", "", "event_app_dashboard_side_menu_history_pressed");
        } else if (selectedItemId == R.id.nav_buy_premium) {

            Analytics.logEvent(0L, "", "", "event_app_dashboard_side_menu_premium_pressed");

            // Request code 100 is what onActivityResult checks to restart the app after a
            // purchase.
            if (getResources().getBoolean(R.bool.premium_available))
                startActivityForResult(new Intent(activity, SubscriptionActivity.class), 100);

        } else if (selectedItemId == R.id.nav_share) {
            ServiceFactory.shareApp(activity, "event_app_dashboard_side_menu_share_pressed");
        } else if (selectedItemId == R.id.nav_rate) {
            Analytics.logEvent(0L, "", "", "event_app_dashboard_side_menu_rate_us_pressed");

            // The market URI is built from this app's own package name. Without a store app the
            // launch throws, and a toast is shown.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket;
            goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
            }
        } else if (selectedItemId == R.id.nav_privacy) {
            Analytics.logEvent(0L, "", "", "event_app_dashboard_side_menu_privacy_policy_pressed");

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_policy_url)));
            // The URL is pinned to the Chrome package. When Chrome is absent, the fallback
            // startActivity throws ActivityNotFoundException, which ends in a toast as for rate.
            intent.setPackage("com.android.chrome");

            try {
                // Any exception from the ad-wrapped launch loads an interstitial, then opens the
                // browser intent directly.
                Analytics.startWithFacebookAd(activity, intent, false, true);
            } catch (Exception e) {
                AdManager.getInstance().loadInterstitial(activity, this);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this, " unable to find browser app", Toast.LENGTH_LONG).show();
                }
                e.printStackTrace();
            }
        } else if (selectedItemId == R.id.nav_debug_activity) {
            Analytics.logEvent(0L, "", "", "event_app_dashboard_side_menu_monetization_debug_pressed");
        }


        // Runs for every menu item, so the current fragment is committed again even when no branch
        // changed it.
        showFragment();

        drawerLayout.closeDrawer(GravityCompat.START);

        // Returning true marks the item as handled, so the navigation view shows it as selected.
        return true;
    }


    private void init() {

        creditCountText = findViewById(R.id.txtCreditCount);
        toolbar = findViewById(R.id.toolbar);
        crownImage = findViewById(R.id.imvCrown);
        shareImage = findViewById(R.id.imvShareApp);
        settingButton = findViewById(R.id.imvSetting);

        drawerLayout = findViewById(R.id.dlDashboard);
        navigationView = findViewById(R.id.nvDashboard);
        adSection = findViewById(R.id.llAdSection);

    }

    /**
     * Must run after init, since every call here uses a view that init found.
     */
    private void setListener() {

        crownImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        settingButton.setOnClickListener(this);

        navigationView.setNavigationItemSelectedListener(this);


        //attaching listener
        ForegroundObserver.instance.listeners.add(this);
        setSupportActionBar(toolbar);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        drawerToggle.syncState();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Analytics.logEvent(0L, String.valueOf(resultCode), "", "event_app_dashboard_on_activity_result");

        // A successful subscription result (request 100) restarts from SplashActivity in a new
        // task and finishes this screen. Other results are only logged.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Analytics.logEvent(0L, String.valueOf(resultCode), "", "event_app_dashboard_restarting_app");

            Intent refresh = new Intent(activity, SplashActivity.class);
            refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(refresh);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the shared listener list that setListener joined.
        ForegroundObserver.instance.listeners.remove(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (BillingManager.getInstance().isReady()) {
            // Every start resyncs in-app purchases first; subscriptions follow from
            // onPurchasesLoaded only when none are found.
            BillingManager.getInstance().syncPurchases(activity, "inapp", null, this);
        }
    }

    @Override
    public void onForeground() {
        // Shows an app-open ad on return to foreground only if the activity field is still set and
        // the resource flag allows it.
        if ((activity instanceof DashboardActivity) && getResources().getBoolean(R.bool.show_app_open_dashboard_foreground)) {
            Analytics.showAd(activity, null);
        }
    }

    @Override
    public void onDisplayed() {

    }

    @Override
    public void onImpression() {

    }

    @Override
    public void onBackground() {
        Log.e("Foreground", "Go to background");
    }

    @Override
    public void onDismissed() {

    }
}
