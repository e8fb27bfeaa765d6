// Stand-in for Play Billing's consume task (obfuscated y2.p0_2): consumes in y2.FakeBillingStore.
package y2;

import java.util.concurrent.Callable;

public class p0_2 implements Callable<Void> {
    public final BillingClientImpl client;
    public final h_2 params;
    public final ConsumeResponseListener listener;

    public p0_2(BillingClientImpl client, h_2 params, ConsumeResponseListener listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        final BillingResult result = FakeBillingStore.consume(params.a);
        FakeBillingStore.post(new Runnable() {
            @Override
            public void run() {
                listener.a(result, params.a);
            }
        });
        return null;
    }
}
