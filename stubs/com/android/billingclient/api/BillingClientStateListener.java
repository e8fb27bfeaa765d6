// Stand-in for Play Billing's com.android.billingclient.api.BillingClientStateListener.
package com.android.billingclient.api;

import y2.BillingResult;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}
