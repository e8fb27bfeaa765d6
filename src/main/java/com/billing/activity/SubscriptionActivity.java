/*
 * Paywall screen that turns the product details cached in BillingManager into a selectable plan
 * list, launches the purchase flow for the chosen plan and then reconciles what the user already
 * owns. onCreate reads the launch extras and the stored user details, fills the feature list from
 * a string array, and builds one PlanItem per subscription product plus at most one lifetime
 * in-app product. refreshPlans then reorders that list from stored remote config and preselects
 * the first entry. After that, in-app purchases are synced; results arrive in onPurchasesLoaded,
 * go through doSync to PurchaseHandler tasks, and a saved purchase comes back through
 * onPurchaseSaved to mark the current plan. The plans list, selectedPlan, buttonLabel and
 * subscriptionConfig are shared by all of these steps.
 */
package com.billing.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.app.ai.summary.R;
import com.facebook.ads.AdError;
import com.model.response.PlanOrderingData;
import com.model.response.RCCommonValues;

import app.billing.adapter.FeatureAdapter;
import app.billing.adapter.PlanAdapter;
import ads.AdManager;
import analytics.Analytics;
import app.billing.BillingManager;
import config.AdConfig;
import config.AdConfig2;
import app.prefs.AdHelperBuilder;
import model.FeatureItem;
import model.PlanItem;
import y2.ProductDetails;
import app.billing.ui.PlanOrderComparator;
import app.billing.ui.PurchaseActivity;
import app.billing.ui.PurchaseComparator;
import app.billing2.PurchaseHandler;
import app.billing2.UserDetailsLoader;
import strings.StringUtils;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubscriptionActivity extends PurchaseActivity implements
        View.OnClickListener, UserDetailsLoader.UserDetailsListener, PurchaseHandler.PurchaseCallback, AdManager.InterstitialCallback {
    public AppCompatImageView closeButton = null;
    public AppCompatTextView privacyPolicyText = null;
    public AppCompatTextView cancelAnytimeText = null;
    public AppCompatButton continueButton = null;
    public RecyclerView featuresList = null;
    public FeatureAdapter featureAdapter = null;
    public LinearLayoutManager featureLayoutManager = null;
    /**
     * Features built in onCreate from the sub_features_list string array, one item per array
     * entry.
     */
    public ArrayList<FeatureItem> features = null;
    /**
     * Reused in onCreate as the item being built for each feature, so after that loop it holds the
     * last feature.
     */
    public FeatureItem selectedFeature = null;
    public RecyclerView plansList = null;
    public PlanAdapter planAdapter = null;
    public LinearLayoutManager planLayoutManager = null;
    /**
     * Plans shown to the user; filled in onCreate, reordered and re-flagged by refreshPlans and
     * onPurchaseSaved.
     */
    public ArrayList<PlanItem> plans = null;
    /**
     * Plan the continue button buys; refreshPlans points it at the first plan after sorting, and
     * subscribe refuses to run while it is null.
     */
    public PlanItem selectedPlan = null;
    public Activity activity = null;
    /**
     * Read from the openDashboard extra; when true, closing the screen starts the class named by
     * sub_close_redirection_class.
     */
    public boolean openDashboard = false;
    /**
     * Read from the startAsResult extra; decides whether that redirect is started for a result.
     */
    public boolean startAsResult = false;
    /**
     * Last config passed to onPurchaseSaved, including null when the callback supplies none.
     */
    public AdConfig adConfig = null;
    /**
     * User details parsed from stored JSON; doSync reads its userId, so it must be loaded before
     * purchase results are handled.
     */
    public AdConfig2 subscriptionConfig = null;
    public AdHelperBuilder prefs;
    public PurchaseHandler purchaseSyncer = null;
    public UserDetailsLoader planLoader = null;
    /**
     * Plan being built for the current product in the onCreate loop; applyPricingPhase writes its
     * price fields.
     */
    public PlanItem currentPlan = null;
    /**
     * Continue button text; set per plan in onCreate and overwritten by refreshPlans for whichever
     * plan ends up selected.
     */
    public String buttonLabel = "";
    public RCCommonValues remoteValues = null;
    /**
     * Ordering list picked from remote config by refreshPlans; stays null when no stored config or
     * no matching key exists.
     */
    public ArrayList<PlanOrderingData> planOrdering = null;

    /**
     * Passed to every PlanAdapter created in refreshPlans.
     */
    public PlanAdapter.PlanSelectionListener planListener = new SubscriptionActivityHandler();

    /**
     * Plan selection callback of PlanAdapter; PlanClickListener reaches this screen through it.
     */
    public class SubscriptionActivityHandler implements PlanAdapter.PlanSelectionListener {
        /**
         * Reference to the enclosing screen instance.
         */
        public final SubscriptionActivity activity = SubscriptionActivity.this;
    }

    /**
     * Copies price fields from each pricing phase of the offer into currentPlan, so the last phase
     * wins; for phases with priceAmountMicros 0 then 9990000, currentPlan ends with 9990000 and
     * that phase's text and currency. If the offer has no pricing, the plan's price fields stay as
     * they were. currentPlan must already be set.
     */
    public final void applyPricingPhase(ProductDetails.SubscriptionOfferDetails phaseData) {
        if (phaseData.pricing != null) {
            List<ProductDetails.Phase> pricingPhases = phaseData.pricing.phases;
            for (int i = 0; i < pricingPhases.size(); i++) {
                currentPlan.formattedPrice = pricingPhases.get(i).formattedPrice;
                currentPlan.priceAmountMicros = pricingPhases.get(i).priceAmountMicros;
                currentPlan.priceCurrencyCode = pricingPhases.get(i).priceCurrencyCode;
            }
        }
    }

    /**
     * Interstitial events are not acted on by this screen; these callbacks only satisfy
     * AdManager.InterstitialCallback.
     */
    @Override
    public void onImpression() {

    }

    @Override
    public void onDisplayed() {

    }

    @Override
    public void onAdError(AdError adError) {
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onClicked() {

    }

    // Back presses are ignored; the screen is left through the close button
    @Override
    public void onBackPressed() {
    }


    /**
     * Receives the config for a saved purchase and marks the plan whose productId equals
     * config.planId as the current, selected plan. The loop stops at the first match, so only
     * plans before it have isCurrentPlan cleared.
     */
    @Override
    public void onPurchaseSaved(long sCode, AdConfig config) {
        adConfig = config;
        if (config != null) {

            String productId = config.planId;
            String purchaseType = config.sku;
            // availableCredits decides expiry: 5 marks the plan active and logs an activation
            // event, 0 or less marks it expired and logs an expiry event.
            int daysLeft = config.availableCredits;
            boolean selectedFlag = false;

            for (int i = 0; i < plans.size(); i++) {
                if (plans.get(i).productId.equals(productId)) {
                    selectedFlag = true;
                    plans.get(i).isCurrentPlan = true;
                    plans.get(i).selected = true;
                    if (daysLeft > 0) {
                        plans.get(i).expired = false;
                        Analytics.logEvent(0, plans.get(i).productId.toLowerCase(), "",
                                "event_app_sub_plan_activated");
                    } else {
                        plans.get(i).expired = true;
                        Analytics.logEvent(0, "", plans.get(i).productId.toLowerCase(),
                                "event_app_sub_plan_expired");
                    }
                    selectedPlan = plans.get(i);
                    break;
                } else {
                    plans.get(i).isCurrentPlan = false;

                }
            }

            // With a match, the list is re-sorted and redrawn; without one, only an in-app config
            // leads to a further sync of subscriptions.
            if (selectedFlag) {
                refreshPlans(selectedFlag);
            } else {
                // after an in-app purchase result, subscriptions are synced as well
                if (purchaseType.equals("inapp")) {
                    Analytics.logEvent(0, "", "", "event_app_sub_sync_purchase_start");
                    // This screen is passed as both callbacks, so the subscription result comes
                    // back through onPurchasesLoaded.
                    BillingManager.getInstance().syncPurchases(activity,
                            "subs", this, this);
                }
            }
        }
    }

    /**
     * Starts the store purchase for selectedPlan. A missing plan or missing product details each
     * log a distinct failure event and show the same toast, and no purchase flow starts.
     */
    public final void subscribe() {
        if (selectedPlan == null) {
            Analytics.logEvent(0, "", "null selected product data",
                    "event_app_sub_subscribe_button_pressed_failed");
            Toast.makeText(activity, "Please check at least one plan to buy", Toast.LENGTH_SHORT).show();
            return;
        }

        if (selectedPlan.productInfo == null) {
            Analytics.logEvent(0, "", "null selected product data product details",
                    "event_app_sub_subscribe_button_pressed_failed");
            Toast.makeText(activity, "Please check at least one plan to buy", Toast.LENGTH_SHORT).show();
            return;
        }

        Analytics.logEvent(0, selectedPlan.productInfo.productId.toLowerCase(), "",
                "event_app_sub_subscribe_button_pressed");
        BillingManager.getInstance().launchPurchaseFlow(this, selectedPlan.productInfo);
    }

    /**
     * Selects a default plan, applies remote ordering, sorts, marks the first plan default and
     * selected, sets the button label and binds the adapter. With selectedFlag false the first
     * plan flagged isDefault is selected before sorting; with true that pass is skipped.
     */
    public final void refreshPlans(boolean selectedFlag) {
        if (!selectedFlag) {
            for (int i = 0; i < plans.size(); i++) {
                if (plans.get(i).isDefault) {
                    plans.get(i).selected = true;
                    selectedPlan = plans.get(i);
                    // Plans with a free-trial offer get the trial button label, all others the
                    // plain continue label.
                    if (selectedPlan.hasFreeTrial) {
                        buttonLabel = getResources().getString(R.string.label_3_days_free_trial_button);
                    } else {
                        buttonLabel = getResources().getString(R.string.label_continue);
                    }
                    break;
                }
            }
        }

        if (plans != null && plans.size() > 0) {

            // Plan ordering from the stored remote config values
            if (prefs.getRcCommonData().length() > 0) {
                // The remote config key is a string resource, so each app build chooses its
                // ordering list; a key that matches none of the branches leaves planOrdering
                // unchanged.
                remoteValues = AppUtils.fromJson(prefs.getRcCommonData(), RCCommonValues.class);
                if (getResources().getString(R.string.sub_firebase_remote_config_key).equals("app_ai_story_plans_ordering")) {
                    planOrdering = remoteValues.app_ai_story_plans_ordering;
                } else if (getResources().getString(R.string.sub_firebase_remote_config_key).equals("app_ai_essay_plans_ordering")) {
                    planOrdering = remoteValues.app_ai_essay_plans_ordering;
                } else if (getResources().getString(R.string.sub_firebase_remote_config_key).equals("app_ai_novel_plans_ordering")) {
                    planOrdering = remoteValues.app_ai_novel_plans_ordering;
                } else if (getResources().getString(R.string.sub_firebase_remote_config_key).equals("app_ai_email_plans_ordering")) {
                    planOrdering = remoteValues.app_ai_email_plans_ordering;
                } else if (getResources().getString(R.string.sub_firebase_remote_config_key).equals("app_ai_para_plans_ordering") ||
                        getResources().getString(R.string.sub_firebase_remote_config_key).equals("app_ai_academic_plans_ordering") ||
                        getResources().getString(R.string.sub_firebase_remote_config_key).equals("app_ai_blog_plans_ordering") ||
                        getResources().getString(R.string.sub_firebase_remote_config_key).equals("app_ai_e_book_plans_ordering") ||
                        getResources().getString(R.string.sub_firebase_remote_config_key).equals("app_ai_tweet_plans_ordering")) {
                    // Five different keys all share the para ordering list.
                    planOrdering = remoteValues.app_ai_para_plans_ordering;
                }
            }
            // Maps ordering titles to product ids. A weekly_subscription plan with an entry titled
            // "Weekly" and plan_order 1 gets order 1 in place of the 3 set in onCreate; if several
            // entries share a title, the last one wins.
            if (planOrdering != null) {
                for (int i = 0; i < plans.size(); i++) {
                    for (int j = 0; j < planOrdering.size(); j++) {
                        if (plans.get(i).productId.equals("annual_subscription") && planOrdering.get(j).plan_title.equals("Yearly")) {
                            plans.get(i).order = planOrdering.get(j).plan_order;
                        } else if (plans.get(i).productId.equals("monthly_subscription") && planOrdering.get(j).plan_title.equals("Monthly")) {
                            plans.get(i).order = planOrdering.get(j).plan_order;
                        } else if (plans.get(i).productId.equals("weekly_subscription") && planOrdering.get(j).plan_title.equals("Weekly")) {
                            plans.get(i).order = planOrdering.get(j).plan_order;
                        } else if (plans.get(i).productId.equals("lifetime_subscription") && planOrdering.get(j).plan_title.equals("Lifetime")) {
                            plans.get(i).order = planOrdering.get(j).plan_order;
                        }
                    }
                }
            }

            // Sorting happens before the first plan is made the default, so whichever plan the
            // comparator puts first becomes the preselected one.
            Collections.sort(plans, new PlanOrderComparator(this));

            // Set default plan as first
            plans.get(0).isDefault = true;
            plans.get(0).selected = true;
            selectedPlan = plans.get(0);
            // Label follows the plan that is now first, replacing any label from the default pass
            // above.
            if (selectedPlan.hasFreeTrial) {
                buttonLabel = getResources().getString(R.string.label_3_days_free_trial_button);
            } else {
                buttonLabel = getResources().getString(R.string.label_continue);
            }
            Analytics.logEvent(plans.size(), "", "", "event_app_sub_list_size_final");
            // The adapter is created once; later calls keep it and only refresh its rows, since it
            // holds the same plans list.
            if (planAdapter == null) {
                planAdapter = new PlanAdapter(activity, plans, planListener);
                plansList.setAdapter(planAdapter);
            } else {
                plansList.invalidate();
                planAdapter.notifyDataSetChanged();
            }
        }
        // A new layout manager is set on every call.
        planLayoutManager = new LinearLayoutManager(activity);
        plansList.setLayoutManager(planLayoutManager);
        // Button shows the label chosen for the selected plan.
        continueButton.setText(StringUtils.newBuilder("").append(buttonLabel).toString());
    }

    /**
     * Handles close, continue and privacy-policy taps; the cancel-anytime text has this listener
     * too but matches no branch here, so its taps do nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imvClose) {
            Intent intent = null;

            Analytics.logEvent(0, "", "",
                    "event_app_sub_close_button_pressed");

            // Open the redirection screen after closing, when requested
            if (openDashboard) {

                try {
                    // The redirect class is loaded by name from a string resource; a name that
                    // does not resolve is rethrown unchecked and stops the screen.
                    intent = new Intent(activity,
                            Class.forName(getResources().
                                    getString(R.string.sub_close_redirection_class)));
                } catch (ClassNotFoundException cnf) {
                    throw new RuntimeException(cnf);
                }
            }

            // With Facebook ads enabled, navigation goes through startWithFacebookAd; intent is
            // null when openDashboard is false.
            if (getResources().getBoolean(R.bool.enable_fb_ads)) {
                try {
                    Analytics.startWithFacebookAd(activity, intent, startAsResult, true);

                } catch (Exception e) {
                    // Fallback path if that call throws: show an interstitial, start the redirect
                    // if there is one (request code 1001 when a result is wanted), then finish
                    // this screen.
                    AdManager.getInstance().showInterstitial(activity, this);

                    if (intent != null) {
                        if (startAsResult) {
                            startActivityForResult(intent, 1001);
                        } else {
                            startActivity(intent);
                        }
                    }
                    finish();
                    e.printStackTrace();
                }
            } else {
                Analytics.startWithAd(activity, intent, startAsResult, true);

            }
        } else if (view.getId() == R.id.btnSubContinue) {
            subscribe();
        } else if (view.getId() == R.id.txtPrivacyPolicy) {
            Analytics.logEvent(0, "", "",
                    "event_app_sub_privacy_policy_pressed");
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getResources().getString(R.string.privacy_policy_url)));
            // Restricting the intent to the Chrome package means startActivity throws
            // ActivityNotFoundException on devices without that browser.
            browserIntent.setPackage("com.android.chrome");
            startActivity(browserIntent);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        // Set first because the prefs, loaders, toasts and adapters below all take it as their
        // context.
        activity = this;
        // Both extras default to false when absent or when the intent has no extras.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("openDashboard")) {
                openDashboard = getIntent().getExtras().getBoolean("openDashboard");
            }
            if (getIntent().getExtras().containsKey("startAsResult")) {
                startAsResult = getIntent().getExtras().getBoolean("startAsResult");
            }

        }

        Analytics.logEvent(0, "", "",
                "event_app_sub_shown");

        prefs = new AdHelperBuilder(activity);
        // Null here makes the end of onCreate start a user lookup, and makes onPurchasesLoaded try
        // the stored details again.
        subscriptionConfig = AppUtils.fromJson(prefs.getUserDetails(), AdConfig2.class);
        planLoader = new UserDetailsLoader(activity, this);
        purchaseSyncer = new PurchaseHandler(activity, this);

        AdHelperBuilder adHelperBuilder = prefs;
        // Records in preferences that the free-trial screen has been shown at start-up.
        adHelperBuilder.editor.putBoolean("is_free_trial_shown_at_start_up", true);
        adHelperBuilder.editor.commit();

        closeButton = findViewById(R.id.imvClose);
        LinearLayoutCompat featuresLayout = findViewById(R.id.llFeatures);
        AppCompatTextView featuresHeading = findViewById(R.id.txtFHeading);
        featuresList = findViewById(R.id.rvSubFeatures);
        plansList = findViewById(R.id.rvSubPlans);
        privacyPolicyText = findViewById(R.id.txtPrivacyPolicy);
        cancelAnytimeText = findViewById(R.id.txtCancelAnytime);
        continueButton = findViewById(R.id.btnSubContinue);

        closeButton.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
        cancelAnytimeText.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        featureLayoutManager = new LinearLayoutManager(activity);
        featuresList.setLayoutManager(featureLayoutManager);

        // Each string array entry becomes one FeatureItem with that title; an empty array only
        // logs an event.
        String featuresRawData[] = getResources().getStringArray(R.array.sub_features_list);
        features = new ArrayList<>();
        for (int i = 0; i < featuresRawData.length; i++) {
            selectedFeature = new FeatureItem();
            selectedFeature.title = featuresRawData[i];
            features.add(selectedFeature);
        }

        if (features != null && features.size() > 0) {
            // On a fresh create the adapter is always null, so a new one is bound; the else branch
            // covers a reused instance.
            if (featureAdapter == null) {
                featureAdapter = new FeatureAdapter(activity, features);
                featuresList.setAdapter(featureAdapter);
            } else {
                featuresList.invalidate();
                featureAdapter.notifyDataSetChanged();
            }
        } else {
            Analytics.logEvent(0, "", "",
                    "event_app_sub_features_list_empty");
        }
        List<ProductDetails> subs,inApp;
        // Without cached subscription products the continue button is hidden, a toast is shown,
        // and no plans are built or synced.
        if (BillingManager.getInstance().subsProducts != null) {
            subs = BillingManager.getInstance().subsProducts;
            Analytics.logEvent(BillingManager.getInstance().subsProducts.size(), "", "",
                    "event_app_sub_handling_sub_products");
            if (plans == null) {
                plans = new ArrayList<>();
            }

            // One PlanItem per subscription product; ids other than annual, monthly and weekly get
            // prices but no title, priority or description.
            for (int i = 0; i < subs.size(); i++) {

                currentPlan = new PlanItem();
                currentPlan.productId = subs.get(i).productId;
                currentPlan.productInfo = subs.get(i);
                // two offers mean a free trial; the second offer's pricing is used then
                List<ProductDetails.SubscriptionOfferDetails> pricingPhases = subs.get(i).i;
                ProductDetails.SubscriptionOfferDetails phaseData;
                // Offer counts other than one or two leave hasFreeTrial and the price fields at
                // their defaults.
                if (pricingPhases.size() ==2){
                    currentPlan.hasFreeTrial = true;
                    phaseData = pricingPhases.get(1);
                    applyPricingPhase(phaseData);
                }else if (pricingPhases.size() ==1){
                    currentPlan.hasFreeTrial = false;
                    phaseData = pricingPhases.get(0);
                    applyPricingPhase(phaseData);
                }


                // Annual plan: priority and order 1, a title that depends on the trial, and a
                // description made of the yearly label, a dash, the formatted price, a slash and
                // the lowercased per-year label.
                if (currentPlan.productId.equals("annual_subscription")) {
                    currentPlan.priority = 1;
                    currentPlan.order = 1;
                    currentPlan.isDefault = false;
                    if (currentPlan.hasFreeTrial) {
                        currentPlan.title = getResources().
                                getString(R.string.label_3_days_free_trial) + " than";

                        // This label is replaced later when refreshPlans picks the selected plan.
                        buttonLabel = getResources().
                                getString(R.string.label_3_days_free_trial_button);
                    } else {
                        currentPlan.title = getResources().
                                getString(R.string.label_yearly);

                        buttonLabel = getResources().
                                getString(R.string.label_continue);
                    }

                    currentPlan.description = new StringBuilder(getResources().
                            getString(R.string.label_yearly)).append(" - ")
                            .append(currentPlan.formattedPrice)
                            .append("/")
                            .append(getResources().
                                    getString(R.string.label_per_year).toLowerCase()).toString();

                } else if (currentPlan.productId.equals("monthly_subscription")) {
                    // Monthly plan gets priority and order 2 and its own texts, but it is never
                    // added to plans below.
                    currentPlan.priority = 2;
                    currentPlan.order = 2;
                    currentPlan.selected = false;
                    if (currentPlan.hasFreeTrial) {
                        currentPlan.title = getResources().
                                getString(R.string.label_3_days_free_trial);
                    } else {
                        currentPlan.title = getResources().
                                getString(R.string.label_monthly);
                    }

                    currentPlan.description = new StringBuilder(getResources().
                            getString(R.string.label_monthly)).append(" - ")
                            .append(currentPlan.formattedPrice)
                            .append("/")
                            .append(getResources().
                                    getString(R.string.label_per_month).toLowerCase()).toString();

                } else if (currentPlan.productId.equals("weekly_subscription")) {
                    // Weekly plan gets priority and order 3, built the same way as the annual
                    // description with the weekly labels.
                    currentPlan.priority = 3;
                    currentPlan.order = 3;
                    currentPlan.selected = false;
                    currentPlan.isDefault = false;
                    if (currentPlan.hasFreeTrial) {
                        currentPlan.title = getResources().
                                getString(R.string.label_3_days_free_trial);
                    } else {
                        currentPlan.title = getResources().
                                getString(R.string.label_weekly);
                    }
                    currentPlan.description = new StringBuilder(getResources().
                            getString(R.string.label_weekly)).append(" - ")
                            .append(currentPlan.formattedPrice)
                            .append("/")
                            .append(getResources().
                                    getString(R.string.label_per_week).toLowerCase()).toString();

                }

                // The monthly plan is not offered
                if (!currentPlan.productId.equals("monthly_subscription")) {
                    plans.add(currentPlan);
                }
            }

            // Lifetime plan from the in-app products
            if (BillingManager.getInstance().inAppProducts != null) {
                // Only the first product with the lifetime id is used; the loop breaks after
                // adding it.
                inApp = BillingManager.getInstance().inAppProducts;
                Analytics.logEvent(BillingManager.getInstance().inAppProducts.size(), "", "",
                        "event_app_sub_handling_in_app_products");
                if (plans == null) {
                    plans = new ArrayList<>();
                }
                if (inApp != null && inApp.size() > 0) {
                    for (int i = 0; i < inApp.size(); i++) {
                        if (inApp.get(i).productId.equals("lifetime_subscription")) {
                            PlanItem tempPlan = new PlanItem();
                            tempPlan.productId = inApp.get(i).productId;
                            tempPlan.productInfo = inApp.get(i);
                            // Without a one-time offer the lifetime plan keeps its default price
                            // fields.
                            if (inApp.get(i).getOneTimeOffer() != null) {
                                tempPlan.formattedPrice = inApp.get(i).getOneTimeOffer().formattedPrice;
                                tempPlan.priceAmountMicros = inApp.get(i).getOneTimeOffer().priceAmountMicros;
                                tempPlan.priceCurrencyCode = inApp.get(i).getOneTimeOffer().priceCurrencyCode;
                            }

                            // Lifetime plan gets priority and order 4, after the three
                            // subscription periods.
                            tempPlan.priority = 4;
                            tempPlan.order = 4;
                            if (getResources().getString(R.string.app_name).contains("ART")) {
                                // do nothing for now
                            } else if (getResources().getString(R.string.app_name).contains("Artify")) {
                                // do nothing for now
                            }
                            tempPlan.title = getResources().
                                    getString(R.string.label_lifetime);

                            tempPlan.description = new StringBuilder(getResources().
                                    getString(R.string.label_purchase_lifetime)).append(" - ")
                                    .append(tempPlan.formattedPrice).toString();
                            tempPlan.isDefault = false;
                            plans.add(tempPlan);
                            break;
                        }
                    }
                }
                // Plans are refreshed whether or not in-app products were cached, so the
                // subscription plans show either way.
                refreshPlans(false);
            } else {
                Analytics.logEvent(0, "inapp", "",
                        "event_app_sub_products_not_found");
                refreshPlans(false);
            }
            Analytics.logEvent(0, "inapp", "",
                    "event_app_sub_sync_purchase_start");
            // Syncing starts with in-app purchases; doSync chains to a subscription sync when none
            // are found, and results come back through onPurchasesLoaded.
            BillingManager.getInstance().syncPurchases(activity,
                    "inapp", this, this);

        } else {
            continueButton.setVisibility(View.GONE);
            Analytics.logEvent(0, "subs", "",
                    "event_app_sub_products_not_found");
            Toast.makeText(activity, "Unable to fetch plans right now, please try again",
                    Toast.LENGTH_SHORT).show();
        }

        if (subscriptionConfig == null) {
            // Fetches user details when none were stored; the result arrives in onUserLoaded.
            planLoader.new LookupUserTask().execute();
        }
    }

    /**
     * Forwards to the parent, then handles the result on the UI thread. runOnUiThread runs the
     * block at once when called from the UI thread, so only then can the catch see errors from
     * doSync; otherwise it only covers posting the block.
     */
    @Override
    public void onPurchasesLoaded(List<Purchase> purchases, String productType) {
        super.onPurchasesLoaded(purchases, productType);

        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Analytics.logEvent(purchases != null ? purchases.size() : 0,
                            productType, "", "event_app_sub_sync_purchase_result");
                    // Reloads the stored user details if they were missing at create time and have
                    // been saved since.
                    if (subscriptionConfig == null && prefs.getUserDetails().length() > 0) {
                        subscriptionConfig = AppUtils.fromJson(prefs.getUserDetails(), AdConfig2.class);
                    }
                    doSync(purchases, productType);
                }
            });
        } catch (Exception e) {
            Analytics.logEvent(0, "", e.getMessage(),
                    "event_app_sub_sync_purchase_failed");
        }
    }

    @Override
    public void onUserLoaded(long subscription, AdConfig2 appDefaults) {
        subscriptionConfig = appDefaults;
    }

    /**
     * Sends synced purchases to PurchaseHandler. purchases and subscriptionConfig must be
     * non-null, since size and userId are read directly.
     */
    private void doSync(List<Purchase> purchases, String productType) {
        // With no purchases, apps whose name contains "Chat" request plan credits for either
        // product type; other apps only load the plan for subscriptions.
        if (purchases.size() == 0) {
            if (getResources().getString(R.string.app_name).contains("Chat")) {
                purchaseSyncer.new PlanCreditTask(true, 0, subscriptionConfig.userId, productType).execute();
            } else {
                if (productType.equals("subs")) {
                    purchaseSyncer.new LoadPlanTask(subscriptionConfig.userId).execute();
                }
            }
            // An empty in-app result starts the subscription sync, which returns to
            // onPurchasesLoaded with "subs", so the subs round does not chain any further.
            if (productType.equals("inapp")) {
                Analytics.logEvent(0, "subs", "", "event_app_sub_sync_purchase_start");
                BillingManager.getInstance().syncPurchases(activity, "subs",
                        null, this);
            }
        } else {
            // Purchases are sorted by the comparator before being handed to PurchaseTask along
            // with the product type and user id.
            Collections.sort(purchases, new PurchaseComparator(this));
            purchaseSyncer.new PurchaseTask(purchases,
                    productType, subscriptionConfig.userId, false).execute();
        }
    }

}
