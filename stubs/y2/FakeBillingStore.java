// Stand-in for the Play Store billing service: an in-process store behind the billing client stubs.
// It answers unpaid: its catalogue is empty and nothing is owned until the caller (a test or the start
// launcher) adds products or purchases, and a launched purchase flow ends as cancelled unless the caller
// approved the next purchase.
package y2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class FakeBillingStore {
    static final List<ProductDetails> catalog = new ArrayList<>();
    static final Map<String, List<Purchase>> owned = new HashMap<>();
    static final List<String> launched = new ArrayList<>();
    static int setupCode = 0;
    static int nextFlowCode = 1;
    static Purchase pending;
    static String pendingType;
    static BillingClientImpl pendingClient;
    static int counter = 0;
    static ExecutorService executor;

    private FakeBillingStore() {
    }

    // ---- calls for tests and the start launcher ----

    /** Empty catalogue, nothing owned, flows cancelled. */
    public static synchronized void reset() {
        catalog.clear();
        owned.clear();
        launched.clear();
        setupCode = 0;
        nextFlowCode = 1;
        pending = null;
        pendingType = null;
        pendingClient = null;
    }

    /** Adds a one-time product to the catalogue. */
    public static synchronized ProductDetails addInApp(String id, String formattedPrice, long micros, String currency) {
        ProductDetails details = product(id, "inapp");
        ProductDetails.OneTimeOffer offer = new ProductDetails.OneTimeOffer();
        offer.formattedPrice = formattedPrice;
        offer.priceAmountMicros = micros;
        offer.priceCurrencyCode = currency;
        offer.offerToken = "offer-" + id;
        details.oneTimeOffer = offer;
        catalog.add(details);
        return details;
    }

    /**
     * Adds a subscription to the catalogue: one offer with the price, or, with a free trial, a trial
     * offer (a free phase, then the price) followed by the base offer.
     */
    public static synchronized ProductDetails addSubs(String id, String formattedPrice, long micros, String currency, boolean freeTrial) {
        ProductDetails details = product(id, "subs");
        if (freeTrial) {
            ProductDetails.SubscriptionOfferDetails trial = offer(id + "-trial");
            trial.pricing.phases.add(phase("Free", 0L, currency));
            trial.pricing.phases.add(phase(formattedPrice, micros, currency));
            details.i.add(trial);
        }
        ProductDetails.SubscriptionOfferDetails base = offer(id + "-base");
        base.pricing.phases.add(phase(formattedPrice, micros, currency));
        details.i.add(base);
        catalog.add(details);
        return details;
    }

    /** Records an owned purchase of the product, as if bought earlier. */
    public static synchronized Purchase addPurchase(String id, String type, boolean acknowledged) {
        Purchase purchase = newPurchase(id, acknowledged);
        ownedList(type).add(purchase);
        return purchase;
    }

    /** The next launched purchase flow is paid instead of cancelled. */
    public static synchronized void approveNextPurchase() {
        nextFlowCode = 0;
    }

    /** Response code of the next connection set-up (0 connects). */
    public static synchronized void setSetupResponse(int code) {
        setupCode = code;
    }

    /** A copy of the owned purchases of the type. */
    public static synchronized List<Purchase> purchases(String type) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : ownedList(type)) {
            list.add(copy(purchase));
        }
        return list;
    }

    /** Product ids of every purchase flow launched so far. */
    public static synchronized List<String> launchedFlows() {
        return new ArrayList<>(launched);
    }

    /** Waits until the store's worker has run every task handed to it so far. */
    public static void awaitIdle() {
        try {
            executor().submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Called by the purchase screen: the approved purchase is now owned and reported to the client. */
    public static void completePendingFlow() {
        final Purchase purchase;
        final BillingClientImpl client;
        synchronized (FakeBillingStore.class) {
            purchase = pending == null ? null : copy(pending);
            client = pendingClient;
            if (pending != null) {
                ownedList(pendingType).add(pending);
            }
            pending = null;
            pendingType = null;
            pendingClient = null;
        }
        if (purchase == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                List<Purchase> list = new ArrayList<>();
                list.add(purchase);
                client.listener.c(new BillingResult(0, ""), list);
            }
        });
    }

    // ---- calls from the client stubs ----

    static synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "fake-billing-store");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return executor;
    }

    /** Answers reach the main thread one service round trip after the call, as from the Play Store. */
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, 100);
    }

    static synchronized BillingResult connect(BillingClientImpl client) {
        if (setupCode != 0) {
            client.state = BillingClientImpl.DISCONNECTED;
            return new BillingResult(setupCode, "Billing service unavailable on device.");
        }
        client.h = true;
        client.j = true;
        client.k = true;
        client.m = true;
        client.n = true;
        client.o = true;
        client.p = true;
        client.r = false;
        client.state = BillingClientImpl.CONNECTED;
        return new BillingResult(0, "");
    }

    /** Catalogue entries whose id is asked for under the asked type. */
    static synchronized List<ProductDetails> query(List<QueryProductDetailsParams.Product> products) {
        List<ProductDetails> result = new ArrayList<>();
        for (ProductDetails details : catalog) {
            for (QueryProductDetailsParams.Product product : products) {
                if (details.productId.equals(product.a) && details.d.equals(product.b)) {
                    result.add(details);
                    break;
                }
            }
        }
        return result;
    }

    /** Starts a purchase: 0 leaves a pending purchase for the purchase screen, else the error code. */
    static synchronized Bundle buyIntent(BillingClientImpl client, String productId, String type) {
        launched.add(productId);
        Bundle bundle = new Bundle();
        if (find(productId, type) == null) {
            return answer(bundle, 4, "Item is not available for purchase.");
        }
        if ("inapp".equals(type)) {
            for (Purchase purchase : ownedList(type)) {
                if (purchase.d().contains(productId)) {
                    return answer(bundle, 7, "Item is already owned.");
                }
            }
        }
        if (nextFlowCode != 0) {
            return answer(bundle, nextFlowCode, "User canceled.");
        }
        nextFlowCode = 1;
        pending = newPurchase(productId, false);
        pendingType = type;
        pendingClient = client;
        return answer(bundle, 0, "");
    }

    static synchronized BillingResult acknowledge(String token) {
        Purchase purchase = findPurchase(token);
        if (purchase == null) {
            return new BillingResult(8, "Item is not owned by the user.");
        }
        try {
            purchase.c.put("acknowledged", true);
        } catch (JSONException e) {
            return new BillingResult(6, e.getMessage());
        }
        return new BillingResult(0, "");
    }

    static synchronized BillingResult consume(String token) {
        for (List<Purchase> list : owned.values()) {
            for (Iterator<Purchase> it = list.iterator(); it.hasNext(); ) {
                if (it.next().getPurchaseToken().equals(token)) {
                    it.remove();
                    return new BillingResult(0, "");
                }
            }
        }
        return new BillingResult(8, "Item is not owned by the user.");
    }

    // ---- helpers ----

    private static Bundle answer(Bundle bundle, int code, String message) {
        bundle.putInt("RESPONSE_CODE", code);
        bundle.putString("DEBUG_MESSAGE", message);
        return bundle;
    }

    private static List<Purchase> ownedList(String type) {
        List<Purchase> list = owned.get(type);
        if (list == null) {
            list = new ArrayList<>();
            owned.put(type, list);
        }
        return list;
    }

    private static ProductDetails find(String id, String type) {
        for (ProductDetails details : catalog) {
            if (details.productId.equals(id) && details.d.equals(type)) {
                return details;
            }
        }
        return null;
    }

    private static Purchase findPurchase(String token) {
        for (List<Purchase> list : owned.values()) {
            for (Purchase purchase : list) {
                if (purchase.getPurchaseToken().equals(token)) {
                    return purchase;
                }
            }
        }
        return null;
    }

    private static ProductDetails product(String id, String type) {
        ProductDetails details = new ProductDetails();
        details.productId = id;
        details.d = type;
        return details;
    }

    private static ProductDetails.SubscriptionOfferDetails offer(String token) {
        ProductDetails.SubscriptionOfferDetails offer = new ProductDetails.SubscriptionOfferDetails();
        offer.a = token;
        offer.pricing = new ProductDetails.PricingPhases();
        return offer;
    }

    private static ProductDetails.Phase phase(String formattedPrice, long micros, String currency) {
        ProductDetails.Phase phase = new ProductDetails.Phase();
        phase.formattedPrice = formattedPrice;
        phase.priceAmountMicros = micros;
        phase.priceCurrencyCode = currency;
        return phase;
    }

    private static Purchase copy(Purchase purchase) {
        try {
            return new Purchase(purchase.c.toString(), purchase.signature);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Purchase newPurchase(String id, boolean acknowledged) {
        counter++;
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA.STORE-" + counter);
            json.put("productId", id);
            json.put("productIds", new JSONArray().put(id));
            json.put("purchaseTime", System.currentTimeMillis() + counter);
            json.put("purchaseState", 0);
            json.put("purchaseToken", "token-" + counter + "-" + id);
            json.put("acknowledged", acknowledged);
            json.put("quantity", 1);
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
