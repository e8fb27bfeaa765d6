// Stand-in for Play Billing's consume timeout (obfuscated y2.q0_2).
package y2;

public class q0_2 implements Runnable {
    public final ConsumeResponseListener listener;
    public final h_2 params;

    public q0_2(ConsumeResponseListener listener, h_2 params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void run() {
        listener.a(f0_2.m, params.a);
    }
}
