// Stand-in for Play Billing's com.android.billingclient.api.BillingClient (the library cannot be had here).
// Only the members the app calls; the in-process store behind it is y2.FakeBillingStore.
package com.android.billingclient.api;

public abstract class BillingClient {

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /** True once the connection to the store is set up. */
    public abstract boolean isReady();

    /** Starts the connection; the listener hears the setup result. */
    public abstract void e(BillingClientStateListener listener);
}
