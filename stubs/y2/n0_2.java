// Stand-in for Play Billing's product-details query task (obfuscated y2.n0_2): reads y2.FakeBillingStore's
// catalogue.
package y2;

import java.util.List;
import java.util.concurrent.Callable;

public class n0_2 implements Callable<Void> {
    public final BillingClientImpl client;
    public final QueryProductDetailsParams params;
    public final ProductDetailsResponseListener listener;

    public n0_2(BillingClientImpl client, QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        final List<ProductDetails> list = FakeBillingStore.query(params.a);
        FakeBillingStore.post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(new BillingResult(0, ""), list);
            }
        });
        return null;
    }
}
