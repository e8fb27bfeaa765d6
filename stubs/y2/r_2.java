// Stand-in for Play Billing's acknowledge task (obfuscated y2.r_2): acknowledges in y2.FakeBillingStore.
package y2;

import java.util.concurrent.Callable;

public class r_2 implements Callable<Void> {
    public final BillingClientImpl client;
    public final AcknowledgePurchaseParams params;
    public final AcknowledgePurchaseResponseListener listener;

    public r_2(BillingClientImpl client, AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        final BillingResult result = FakeBillingStore.acknowledge(params.a);
        FakeBillingStore.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result);
            }
        });
        return null;
    }
}
