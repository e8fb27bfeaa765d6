/*
 * Shows the onboarding screen and sends the user on when they tap continue. onCreate reads the
 * stored user status, starts a UserDetailsLoader lookup whose result replaces it through
 * onUserLoaded, and fills either a feature list or a single subtitle. The choice depends on
 * whether the second onboarding label is empty. onClick picks the dashboard or the subscription
 * screen from premium_available and the user's premium flag.
 */
package com.lib.chat.gpt.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.FeatureAdapter;
import model.FeatureItem;

import com.app.ai.summary.R;
import com.billing.activity.SubscriptionActivity;

import config.AdConfig2;
import config.ConfigObserver;
import analytics.Analytics;
import app.prefs.AdHelperBuilder;
import app.billing2.UserDetailsLoader;
import app.util.AppUtils;
import app.util.RetryCallback;

import java.util.ArrayList;

public class OnBoardingActivity extends AppCompatActivity implements View.OnClickListener, UserDetailsLoader.UserDetailsListener, RetryCallback {

    public Activity activity;
    public RelativeLayout continueButton;
    public UserDetailsLoader dataLoader;
    public AppCompatTextView subtitleText;
    public ArrayList<FeatureItem> features;
    public LinearLayoutManager layoutManager;
    public LinearLayoutCompat featuresLayout;
    /**
     * Read from preferences in onCreate, replaced by onUserLoaded, and read again in onClick if it
     * is still null.
     */
    public AdConfig2 userStatus;
    public RecyclerView featuresList;
    public FeatureAdapter featureAdapter;
    public AdHelperBuilder preferenceHelper;

    @Override
    public void onBackPressed() {
        // Hands back handling to the dispatcher, which runs any registered callbacks before the
        // default behaviour.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlContinue) {
            Analytics.logEvent(0L, "", "", "event_app_on_boarding_continue_button_pressed");

            if (userStatus == null) {
                userStatus = AppUtils.fromJson(preferenceHelper.getUserDetails(), AdConfig2.class);
            }
            Intent i;
            if (getResources().getBoolean(R.bool.premium_available)) {
                // When premium is available but no user status could be read, the tap is ignored
                // so the user can try again.
                if (userStatus == null) {
                    return;
                }
                if (userStatus.isPremium) {
                    Analytics.logEvent(0L, "", "", "event_app_splash_redirect_dashboard");
                    i = new Intent(activity, DashboardActivity.class);
                } else {
                    Analytics.logEvent(0L, "", "", "event_app_splash_redirect_paywall");


                    i = new Intent(activity, SubscriptionActivity.class);
                    // Tells SubscriptionActivity to continue to the dashboard after the paywall.
                    i.putExtra("openDashboard", true);
                }
            } else {
                Analytics.logEvent(0L, "", "", "event_app_splash_redirect_dashboard");

                i = new Intent(activity, DashboardActivity.class);
            }

            // With premium available, the target intent goes to Analytics.showAd. Otherwise the
            // dashboard starts on a cleared task and this screen finishes.
            if (getResources().getBoolean(R.bool.premium_available))
                Analytics.showAd(activity, i);
            else {
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(i);
                activity.finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_on_boarding);

        activity = OnBoardingActivity.this;

        Analytics.logEvent(0L, "", "", "event_app_on_boarding_shown");

        preferenceHelper = new AdHelperBuilder(activity);

        // Registers this activity with ConfigObserver.
        ConfigObserver.register(this);

        userStatus = AppUtils.fromJson(preferenceHelper.getUserDetails(), AdConfig2.class);

        dataLoader = new UserDetailsLoader(OnBoardingActivity.this, this);


        features = new ArrayList<>();

        init();
        setListener();

        if (getResources().getBoolean(R.bool.premium_available)) {
            // The onboarding-shown flag is saved only when premium is available. commit writes it
            // synchronously.
            preferenceHelper.editor.putBoolean("is_on_boarding_shown", true);
            preferenceHelper.editor.commit();
        }
        layoutManager = new LinearLayoutManager(activity);
        featuresList.setLayoutManager(layoutManager);

        String[] featureArray;

        // activity was assigned above, so the user lookup always starts here.
        if (activity != null) {
            dataLoader.new LookupUserTask().execute();
        }

        // An empty second label switches to the feature list built from the string array.
        // Otherwise the subtitle text is shown instead.
        if (getResources().getString(R.string.label_on_boarding_text_2).length() == 0) {
            featuresLayout.setVisibility(View.VISIBLE);
            subtitleText.setVisibility(View.GONE);
            featureArray = getResources().getStringArray(R.array.array_on_boarding_features);
            features = new ArrayList<>();
            // Each array entry becomes one FeatureItem holding only its title. Three strings give
            // three rows.
            for (int i = 0; i < featureArray.length; i++) {
                FeatureItem featureItem = new FeatureItem();
                featureItem.title = featureArray[i];
                features.add(featureItem);
            }
            if (features != null && features.size() > 0) {
                // featureAdapter is still null during onCreate, so a new adapter is created and
                // attached.
                if (featureAdapter == null) {
                    featureAdapter = new FeatureAdapter(activity, features);
                    featuresList.setAdapter(featureAdapter);
                } else {
                    featureAdapter.notifyDataSetChanged();
                    featuresList.invalidate();
                }
            }
        } else {
            featuresLayout.setVisibility(View.GONE);
            subtitleText.setVisibility(View.VISIBLE);
        }

    }

    private void init() {
        subtitleText = findViewById(R.id.txtOBSText2);
        featuresLayout = findViewById(R.id.llOBFeatures);
        featuresList = findViewById(R.id.rvOBSItems);
        continueButton = findViewById(R.id.rlContinue);
    }

    private void setListener() {

        continueButton.setOnClickListener(this);
    }

    @Override
    public void onUserLoaded(long userId, AdConfig2 userStatus) {
        // The looked-up status replaces the one read from preferences and is used by the next
        // continue tap.
        this.userStatus = userStatus;
    }

    @Override
    public void retry() {

    }
}
