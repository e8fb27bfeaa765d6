/*
 * Paywall for one-time plans. On creation it turns the billing manager's cached in-app products
 * into plan rows, preselects the default plan, shows the plans sorted by order and starts a
 * background plan lookup. A saved purchase reported through onPurchaseSaved marks its plan as
 * current and as active or expired by credit count. Tapping a plan selects it and starts the
 * purchase flow at once. The close button leaves through an ad, and the see-plans links switch to
 * the subscription screen.
 */
package com.billing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.app.ai.summary.R;

import analytics.Analytics;
import app.billing.BillingManager;
import config.AdConfig;
import config.AdConfig2;
import model.PlanItem;
import app.prefs.AdHelperBuilder;
import y2.ProductDetails;
import app.billing.ui.PurchaseActivity;
import app.billing2.PurchaseHandler;
import app.billing2.UserDetailsLoader;
import app.billing.adapter.OneTimePlanAdapter;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OneTimePurchaseActivity extends PurchaseActivity implements View.OnClickListener, UserDetailsLoader.UserDetailsListener, PurchaseHandler.PurchaseCallback {
    
    public Activity activity;
    public AdHelperBuilder prefs;
    public LinearLayoutManager layoutManager;
    public RecyclerView plansList;
    
    public ArrayList<PlanItem> plans;
    public PlanItem newPlan;
    /**
     * The plan handed to the billing flow. It is set by the default preselection, a tap or a
     * restored purchase, and startPurchase checks it for null.
     */
    public PlanItem selectedPlan;
    
    public UserDetailsLoader planFetcher;
    
    public AdConfig purchaseInfo;
    
    /**
     * Read from the intent extras; when true, closing routes to a dashboard activity chosen by the
     * app name.
     */
    public boolean openDashboard = false;
    public boolean startAsResult = false;
    
    public PurchaseHandler purchaseSyncer;
    
    public OneTimePlanAdapter planAdapter;
    
    /*
     * All views
     * */
    public AppCompatImageView closeButton;
    public AppCompatTextView getOffText;
    public AppCompatTextView seePlansText;
    public AppCompatButton purchaseButton;
    
    /**
     * User details parsed from preferences at start. When this is null, the lookup task is
     * started, and onPurchasesLoaded parses the preferences again.
     */
    public AdConfig2 subscription = null;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_time_purchase);
        
        activity = this;
        Analytics.logEvent(0, "", "", "event_app_in_app_initialized");
        
        prefs = new AdHelperBuilder(activity);
        AdConfig2 adMobConfig = (AdConfig2) AppUtils.fromJson(prefs.getUserDetails(), AdConfig2.class);
        subscription = adMobConfig;
        planFetcher = new UserDetailsLoader(activity, this);
        purchaseSyncer = new PurchaseHandler(activity, this);
        // Stores the startup flag as true; commit writes synchronously before the method
        // continues.
        prefs.editor.putBoolean("is_free_trial_shown_at_start_up", true);
        prefs.editor.commit();
        
        
        prefs = new AdHelperBuilder(activity);
        
        closeButton = (AppCompatImageView) findViewById(R.id.imvClose);
        plansList = (RecyclerView) findViewById(R.id.rvPlans);
        getOffText = (AppCompatTextView) findViewById(R.id.txtGetOff);
        seePlansText = (AppCompatTextView) findViewById(R.id.txtSeePlans);
        purchaseButton = (AppCompatButton) findViewById(R.id.btnPurchase);
        
        closeButton.setOnClickListener(this);
        getOffText.setOnClickListener(this);
        seePlansText.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
        
        // Both extras stay false when absent or when the intent has no extras at all.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("openDashboard")) {
                openDashboard = getIntent().getExtras().getBoolean("openDashboard");
            }
            
            if (getIntent().getExtras().containsKey("startAsResult")) {
                startAsResult = getIntent().getExtras().getBoolean("startAsResult");
            }
        }
        
        layoutManager = new LinearLayoutManager(activity);
        plansList.setLayoutManager(layoutManager);
        
        // Plans come only from products already cached in the billing manager, since this screen
        // starts no product query. An empty or missing cache hides the purchase button and shows a
        // toast.
        if (BillingManager.getInstance().inAppProducts != null && BillingManager.getInstance().inAppProducts.size() > 0) {
            
            List<ProductDetails> plans = BillingManager.getInstance().inAppProducts;
            Analytics.logEvent(BillingManager.getInstance().subsProducts.size(), "", "", "event_app_sub_handling_sub_products");
            addPlans(plans);
            
            Analytics.logEvent(0, "inapp", "", "event_app_sub_products_not_found");
            // Passing false means no plan is chosen yet, so the plan flagged isDefault (100_plan
            // in addPlans) gets preselected.
            updateSelection(false);
            Analytics.logEvent(0, "inapp", "", "event_app_sub_sync_purchase_start");
            
            // Starts the purchase handler's plan task for the stored user id; the handler was
            // created with this activity as its callback.
            purchaseSyncer.new LoadPlanTask(subscription.userId).execute();
            
        } else {
            purchaseButton.setVisibility(View.GONE);
            Analytics.logEvent(0, BillingClient.ProductType.SUBS, "", "event_app_sub_products_not_found");
            Toast.makeText(activity, "Unable to fetch plans right now, please try again", Toast.LENGTH_SHORT).show();
        }
        
        
        // Runs the user lookup only when no user details were stored, so subscription can be
        // filled in later through onUserLoaded.
        if (subscription == null) {
            planFetcher.new LookupUserTask().execute();
        }
        
    }
    
    
    @Override
    public void onPurchasesLoaded(final List<Purchase> purchases, final String productType) {
        super.onPurchasesLoaded(purchases, productType);
        try {
            // The work is posted so that it runs on the UI thread whichever thread delivers the
            // callback. The try covers only the posting, not exceptions inside run.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    
                    Analytics.logEvent(purchases != null ? purchases.size() : 0, productType, "", "event_app_sub_sync_purchase_result");
                    
                    if (subscription == null) {
                        // Parses the stored details again only if the first parse gave nothing and
                        // the stored string is not empty.
                        if (prefs.getUserDetails().length() > 0) {
                            subscription = (AdConfig2) AppUtils.fromJson(prefs.getUserDetails(), AdConfig2.class);
                        }
                    }
                }
            });
            
        } catch (Exception e) {
            Analytics.logEvent(0, "", e.getMessage(), "event_app_sub_sync_purchase_failed");
        }
    }
    
    @Override
    public void onPurchaseSaved(final long result, final AdConfig purchase) {
        purchaseInfo = purchase;
        // A null purchase is still recorded in purchaseInfo but leaves the plan list unchanged.
        if (purchase != null) {
            String productId = purchase.planId;
            String token = purchase.purchaseToken;
            // Marks the plan matching the saved purchase; credits left above 0 count as active.
            activatePlan(productId, purchase.availableCredits);
        }
    }
    
    @Override
    public void onUserLoaded(final long requestId, final AdConfig2 user) {
        subscription = user;
    }
    
    /**
     * Appends one PlanItem per product to plans and creates the list on first use, so a second
     * call would add duplicates. Price fields stay unset when a product has no one-time offer.
     * Known ids get an order, a default flag and texts; for example, 100_plan gets order 2 and is
     * the default. Other ids keep PlanItem's defaults, and lifetime_subscription is dropped.
     */
    private void addPlans(List<ProductDetails> productInfos) {
        if (plans == null) {
            plans = new ArrayList<>();
        }
        for (int i = 0; i < productInfos.size(); i++) {
            newPlan = new PlanItem();
            newPlan.productId = productInfos.get(i).productId;
            newPlan.productInfo = productInfos.get(i);
            if (productInfos.get(i).getOneTimeOffer() != null) {
                newPlan.formattedPrice = productInfos.get(i).getOneTimeOffer().formattedPrice;
                newPlan.priceAmountMicros = productInfos.get(i).getOneTimeOffer().priceAmountMicros;
                newPlan.priceCurrencyCode = productInfos.get(i).getOneTimeOffer().priceCurrencyCode;
            }
            
            if (newPlan.productId.equals("50_plan")) {
                newPlan.order = 1;
                newPlan.isDefault = false;
                newPlan.title = getResources().getString(R.string.label_variation_title_50);
                newPlan.description = getResources().getString(R.string.label_variation_desc_50);
                
            } else if (newPlan.productId.equals("100_plan")) {
                newPlan.order = 2;
                newPlan.isDefault = true;
                newPlan.title = getResources().getString(R.string.label_variation_title_100);
                newPlan.description = getResources().getString(R.string.label_variation_desc_100);
                
            } else if (newPlan.productId.equals("200_plan")) {
                newPlan.order = 3;
                newPlan.isDefault = false;
                newPlan.title = getResources().getString(R.string.label_variation_title_200);
                newPlan.description = getResources().getString(R.string.label_variation_desc_200);
            }
            
            if (!newPlan.productId.equals("lifetime_subscription")) {
                plans.add(newPlan);
            }
            
        }
        
    }
    
    /**
     * With defaultSet false, selects the first plan flagged isDefault and makes it selectedPlan,
     * leaving the other flags as they are. Each plan that is both restorable and selected is then
     * passed to the selection handler, which also starts a purchase. Finally the list is sorted
     * and redrawn.
     */
    public final void updateSelection(boolean defaultSet) {
        
        if (!defaultSet) {
            // If no plan is marked as default, nothing gets selected and selectedPlan keeps its
            // earlier value.
            for (int i = 0; i < plans.size(); i++) {
                if (plans.get(i).isDefault) {
                    plans.get(i).selected = true;
                    selectedPlan = plans.get(i);
                    break;
                }
                
            }
        }
        
        for (int i = 0; i < plans.size(); i++) {
            if (plans.get(i).restorable && plans.get(i).selected) {
                ((PlanSelectionHandler) onPlanSelected).onPlanSelected(plans.get(i), i);
            }
        }
        refreshPlanList();
    }
    
    /**
     * Sorts plans in place by ascending order, for example 50_plan (1), 100_plan (2), 200_plan
     * (3). It attaches the adapter on the first call and only notifies it afterwards. A null or
     * empty list leaves the view untouched. Because sorting moves entries, indexes taken before a
     * refresh may point to other plans after it.
     */
    public final void refreshPlanList() {
        if (plans != null && plans.size() > 0) {
            Collections.sort(plans, new Comparator<PlanItem>() {
                @Override
                public int compare(PlanItem o1, PlanItem o2) {
                    return Integer.valueOf(o1.order).compareTo(Integer.valueOf(o2.order));
                }
            });
            if (planAdapter == null) {
                planAdapter = new OneTimePlanAdapter(activity, plans, onPlanSelected);
                plansList.setAdapter(planAdapter);
            } else {
                plansList.invalidate();
                planAdapter.notifyDataSetChanged();
            }
        }
    }
    
    /*
     * Plan selection callback
     * */
    public OneTimePlanAdapter.PlanListener onPlanSelected = new PlanSelectionHandler();
    
    /**
     * Clears every plan's selection flag, then flips the flag of the plan at pos and makes it
     * selectedPlan. It updates the button text, logs the tap, redraws the sorted list and launches
     * the purchase for that plan.
     */
    public class PlanSelectionHandler implements OneTimePlanAdapter.PlanListener {
        public void onPlanSelected(final PlanItem item, final int pos) {
            
            for (int i = 0; i < plans.size(); i++) {
                plans.get(i).selected = false;
            }
            
            if (plans.get(pos).selected) {
                plans.get(pos).selected = false;
                
            } else {
                plans.get(pos).selected = true;
                
            }
            selectedPlan = plans.get(pos);
            
            String price = plans.get(pos).formattedPrice;
            String buyButtonText = getResources().getString(R.string.label_purchase) + " FOR " + price;
            purchaseButton.setText("" + buyButtonText);
            purchaseButton.setText(getResources().getString(R.string.label_continue));
            
            // The event name embeds the product id, for example event_app_in_app_100_plan_clicked.
            Analytics.logEvent(0, selectedPlan.productId, "", "event_app_in_app_" + selectedPlan.productId + "_clicked");
            refreshPlanList();
            startPurchase();
        }
    }
    
    /**
     * Does not call super, so the system back action leaves this screen open and the close button
     * is the way out.
     */
    @Override
    public void onBackPressed() {
        
    }
    
    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.imvClose) {
            
            Analytics.logEvent(0, "", "", "event_app_in_app_close_button_pressed");
            Intent intent = null;
            // intent stays null when openDashboard is false or the app name matches neither pair,
            // and startWithAd receives that null.
            if (openDashboard) {
                try {
                    // The dashboard class is looked up by name at run time, and a missing class is
                    // rethrown as an unchecked exception out of the click handler.
                    if (getResources().getString(R.string.app_name).contains("Chat") ||
                            getResources().getString(R.string.app_name).contains("GPT")) {
                        intent = new Intent(activity, Class.forName("com.lib.chat.gpt.main.activity.DashboardActivity"));
                    } else if (getResources().getString(R.string.app_name).contains("ART") ||
                            getResources().getString(R.string.app_name).contains("Artify")) {
                        intent = new Intent(activity, Class.forName("com.lib.art.gen.main.activity.DashboardActivity"));
                    }
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
                
                
            }
            Analytics.startWithAd(activity, intent, startAsResult, true);
            
        } else if (view.getId() == R.id.txtGetOff || view.getId() == R.id.txtSeePlans) {
            openSubscriptions();
            
        } else if (view.getId() == R.id.btnPurchase) {
            startPurchase();
        }
    }
    
    /*
     * Open subscriptions
     * */
    public final void openSubscriptions() {
        Analytics.logEvent(0, "", "", "event_app_in_app_see_plans_pressed");
        // Always asks the subscription screen to open the dashboard afterwards, whatever extra
        // this screen received, and then finishes this screen.
        Intent intent = new Intent(activity, SubscriptionActivity.class);
        intent.putExtra("openDashboard", true);
        startActivity(intent);
        finish();
    }
    
    /*
     * Start purchase
     * */
    public final void startPurchase() {
        // Both null cases show the same toast and differ only in the logged reason. Only a plan
        // that has product details reaches the billing flow, which is launched with this activity
        // as host.
        if (selectedPlan == null) {
            Analytics.logEvent(0, "", "null selected product data", "event_app_sub_subscribe_button_pressed_failed");
            Toast.makeText(activity, "Please check at least one plan to buy", Toast.LENGTH_SHORT).show();
            
        } else if (selectedPlan.productInfo == null) {
            Analytics.logEvent(0, "", "null selected product data product details", "event_app_sub_subscribe_button_pressed_failed");
            Toast.makeText(activity, "Please check at least one plan to buy", Toast.LENGTH_SHORT).show();
            
        } else {
            Analytics.logEvent(0, selectedPlan.productInfo.productId.toLowerCase(), "", "event_app_in_app_purchase_button_pressed");
            BillingManager.getInstance().launchPurchaseFlow(this, selectedPlan.productInfo);
        }
        
    }
    
    /**
     * Walks plans in list order and clears isCurrentPlan on each plan that does not match, up to
     * the first plan whose productId matches. That plan becomes current, selected and
     * selectedPlan. Plans after the match keep their old isCurrentPlan. If no id matches,
     * isNewPurchase stays false and updateSelection preselects the default plan.
     */
    public final void activatePlan(final String productId, final int status) {
        
        boolean isNewPurchase = false;
        
        for (int i = 0; i < plans.size(); i++) {
            if (plans.get(i).productId.equals(productId)) {
                plans.get(i).isCurrentPlan = true;
                plans.get(i).selected = true;
                // For example, a status of 3 marks the plan active and logs activation, while 0 or
                // a negative value marks it expired.
                if (status > 0) {
                    plans.get(i).expired = false;
                    Analytics.logEvent(0, plans.get(i).productId.toLowerCase(), "", "event_app_sub_plan_activated");
                    
                } else {
                    plans.get(i).expired = true;
                    Analytics.logEvent(0, "", plans.get(i).productId.toLowerCase(), "event_app_sub_plan_expired");
                }
                
                selectedPlan = plans.get(i);
                isNewPurchase = true;
                break;
                
            } else {
                plans.get(i).isCurrentPlan = false;
            }
        }
        
        // Passing true skips the default preselection, so the restored plan stays the selection.
        updateSelection(isNewPurchase);
    }
    
}
