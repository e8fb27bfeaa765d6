// Stand-in for Play Billing's acknowledge timeout (obfuscated y2.s_2).
package y2;

public class s_2 implements Runnable {
    public final AcknowledgePurchaseResponseListener listener;

    public s_2(AcknowledgePurchaseResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onAcknowledgePurchaseResponse(f0_2.m);
    }
}
