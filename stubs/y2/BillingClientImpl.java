// Stand-in for Play Billing's client implementation (obfuscated y2.d_2 / BillingClientImpl). It talks to
// the in-process y2.FakeBillingStore instead of the Play Store service.
package y2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class BillingClientImpl extends BillingClient {
    static final int DISCONNECTED = 0;
    static final int CONNECTING = 1;
    static final int CONNECTED = 2;
    static final int CLOSED = 3;

    public volatile int state = DISCONNECTED;
    /** Library version. */
    public String b = "5.0.0";
    /** Main-thread handler. */
    public final Handler c;
    /** Application context. */
    public final Context e;
    /** Subscriptions supported. */
    public boolean h;
    /** Extra buy-intent params supported. */
    public boolean j;
    /** Acknowledge and pending purchases supported. */
    public boolean k;
    /** offer_id_token supported. */
    public boolean m;
    /** Package-name buy intents supported. */
    public boolean n;
    /** Multi-item purchases supported. */
    public boolean o;
    /** ProductDetails supported. */
    public boolean p;
    /** Pending purchases enabled. */
    public final boolean q;
    /** Alternative billing enabled. */
    public boolean r;
    public final n_2 listener;

    public BillingClientImpl(boolean enablePendingPurchases, Context context, n_2 listener) {
        this.q = enablePendingPurchases;
        this.e = context.getApplicationContext();
        this.c = new Handler(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public boolean isReady() {
        return state == CONNECTED;
    }

    public boolean b() {
        return isReady();
    }

    /** Connects to the store; the setup result goes to the listener on the main thread. */
    @Override
    public void e(final BillingClientStateListener stateListener) {
        final BillingResult result;
        if (isReady()) {
            result = new BillingResult(0, "");
        } else {
            state = CONNECTING;
            result = FakeBillingStore.connect(this);
        }
        FakeBillingStore.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(result);
            }
        });
    }

    public Handler f() {
        return Looper.myLooper() == null ? c : new Handler(Looper.myLooper());
    }

    /** Reports a purchase-flow result to the purchases-updated listener. */
    public void g(final BillingResult result) {
        c.post(new Runnable() {
            @Override
            public void run() {
                listener.c(result, null);
            }
        });
    }

    /** The result for a request that could not be scheduled. */
    public BillingResult h() {
        return (state == DISCONNECTED || state == CLOSED) ? f0_2.l : f0_2.j;
    }

    /**
     * Runs the task on the store's worker thread. When it has not finished after timeoutMs it is
     * cancelled and onTimeout is posted to the handler. Null when the task cannot be scheduled.
     */
    public Future j(Callable task, long timeoutMs, final Runnable onTimeout, Handler handler) {
        final Future future;
        try {
            future = FakeBillingStore.executor().submit(task);
        } catch (RejectedExecutionException e) {
            return null;
        }
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!future.isDone() && !future.isCancelled()) {
                        future.cancel(true);
                        if (onTimeout != null) {
                            onTimeout.run();
                        }
                    }
                }
            }, timeoutMs);
        }
        return future;
    }

    /** Owned purchases of the type; the list is never null. */
    public void queryPurchasesAsync(final String type, final PurchasesResponseListener responseListener) {
        if (!isReady()) {
            responseListener.onPurchasesResponse(f0_2.l, new java.util.ArrayList<Purchase>());
            return;
        }
        FakeBillingStore.executor().execute(new Runnable() {
            @Override
            public void run() {
                final List<Purchase> list = FakeBillingStore.purchases(type);
                FakeBillingStore.post(new Runnable() {
                    @Override
                    public void run() {
                        responseListener.onPurchasesResponse(new BillingResult(0, ""), list);
                    }
                });
            }
        });
    }
}
