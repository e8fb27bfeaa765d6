// Stand-in for Play Billing's buy-intent task (obfuscated y2.t_2): asks y2.FakeBillingStore to start a purchase.
package y2;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class t_2 implements Callable<Bundle> {
    public final BillingClientImpl client;
    public final int apiVersion;
    public final String productId;
    public final String productType;
    public final BillingFlowParams params;
    public final Bundle extras;

    public t_2(BillingClientImpl client, int apiVersion, String productId, String productType, BillingFlowParams params, Bundle extras) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.productId = productId;
        this.productType = productType;
        this.params = params;
        this.extras = extras;
    }

    @Override
    public Bundle call() {
        return FakeBillingStore.buyIntent(client, productId, productType);
    }
}
