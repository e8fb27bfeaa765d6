// Stand-in for Play Billing's com.android.billingclient.api.ProxyBillingActivity: the store's purchase
// screen. Started only for a purchase a test approved; it completes that purchase in y2.FakeBillingStore.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

import y2.FakeBillingStore;

public class ProxyBillingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Completes at once, showing no store screen as Play Billing does.
        FakeBillingStore.completePendingFlow();
        finish();
    }
}
