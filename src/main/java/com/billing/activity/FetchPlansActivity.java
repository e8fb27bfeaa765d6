/*
 * Loading step that queries in-app products from the billing manager and also syncs in-app
 * purchases, but only if billing is ready when the screen is created. When the in-app product
 * details arrive, it queries subscription products. When those arrive, it opens the subscription
 * screen and closes itself. If billing is not ready at creation, nothing is requested here.
 */
package com.billing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.app.ai.summary.R;

import java.util.List;

import app.billing.BillingManager;
import y2.ProductDetails;
import app.billing.ui.PurchaseActivity;

public class FetchPlansActivity extends PurchaseActivity {
    
    public Activity activity;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch_plans);
        
        activity = this;
        
        /*
         * Load in-app products and sync the user's purchases
         * */
        
        if (BillingManager.getInstance().isReady()) {
            
            BillingManager.getInstance().queryProducts(activity, this, BillingClient.ProductType.INAPP);
            
            BillingManager.getInstance().syncPurchases(activity, BillingClient.ProductType.INAPP, this, this);
        }
    }


    @Override
    public void onStart() {
        super.onStart();

    }
    

    /**
     * An INAPP result chains the SUBS query. Any other type opens SubscriptionActivity and
     * finishes this screen, so pressing back does not return here.
     */
    @Override
    public void onDetailsReceived(final List<ProductDetails> details, final String productType) {
        if (productType.equals(BillingClient.ProductType.INAPP)) {
            BillingManager.getInstance().queryProducts(activity, this, BillingClient.ProductType.SUBS);
            
        } else {
            Intent intent = new Intent(activity, SubscriptionActivity.class);
            startActivity(intent);
            finish();
            
        }
        
    }
}
