// Stand-in for Play Billing's legacy buy-intent task (obfuscated y2.u_2).
package y2;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class u_2 implements Callable<Bundle> {
    public final BillingClientImpl client;
    public final String productId;
    public final String productType;

    public u_2(BillingClientImpl client, String productId, String productType) {
        this.client = client;
        this.productId = productId;
        this.productType = productType;
    }

    @Override
    public Bundle call() {
        return FakeBillingStore.buyIntent(client, productId, productType);
    }
}
