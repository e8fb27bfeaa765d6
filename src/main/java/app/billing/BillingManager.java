/*
 * Drives purchases of a fixed product catalogue through a billing client: it fetches product
 * details, syncs existing purchases, acknowledges items that are purchased but not yet
 * acknowledged, and launches the buy flow. Each step reports its progress and failures through
 * Analytics.logEvent. One shared instance from getInstance holds the billingClient, and that
 * client must be assigned elsewhere before any of these calls do real work. queryProducts caches
 * the fetched details and passes them to the PurchaseActivity. syncPurchases can feed its results
 * into acknowledgePurchases, whose callback ends at the activity's launchDashboard.
 * launchPurchaseFlow builds the flow parameters and the request bundle inline from
 * BillingClientImpl fields, then starts ProxyBillingActivity with the pending intent it gets back.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.app.ai.summary.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import v5.i_2;

import y2.AcknowledgePurchaseParams;
import y2.AcknowledgePurchaseResponseListener;
import y2.BillingClientImpl;
import y2.BillingFlowParams;
import y2.BillingResult;
import y2.ProductDetails;
import y2.ProductDetailsResponseListener;
import y2.PurchasesResponseListener;
import y2.QueryProductDetailsParams;
import y2.f0_2;
import y2.n0_2;
import y2.o0_2;
import y2.r_2;
import y2.s_2;
import y2.t_2;
import y2.u_2;

import app.billing.ui.PurchaseActivity;
import app.billing2.PurchaseHandler;
import app.billing2.UserDetailsLoader;
import app.prefs.AdHelperBuilder;
import analytics.Analytics;
import config.AdConfig;
import config.AdConfig2;

/**
 * Implements both listener interfaces. onUserLoaded has no body; onPurchaseSaved reuses the
 * activity, billingResult and purchases fields, so those must be set before it is called.
 */
public class BillingManager implements UserDetailsLoader.UserDetailsListener, PurchaseHandler.PurchaseCallback {

    /**
     * Lazily filled by getInstance. It is public, so other code can also replace it directly.
     */
    public static BillingManager instance;
    public PurchaseHandler updateListener;
    /**
     * Replaced by the queryProducts callback when the type is subs; the previous list object is
     * cleared first.
     */
    public List<ProductDetails> subsProducts;
    /**
     * Replaced by the queryProducts callback when the type is inapp; the previous list object is
     * cleared first, as with subsProducts.
     */
    public List<ProductDetails> inAppProducts;
    /**
     * Read by onPurchaseSaved and passed to launchDashboard together with billingResult.
     */
    public List<Purchase> purchases;
    public AdHelperBuilder callback;
    public BillingResult billingResult;
    public BillingClient billingClient;
    /**
     * isReady also requires this flag, in addition to the client's own readiness, before it
     * reports true.
     */
    public boolean serviceConnected = false;
    /**
     * Target of onPurchaseSaved. It is a separate field from the activity parameters that the
     * other methods receive.
     */
    public PurchaseActivity activity;
    public AdConfig2 lastEvent = null;

    /**
     * For each purchase in PURCHASED state that is not yet acknowledged, sends one acknowledge
     * request. Each request's callback calls launchDashboard with that result and the whole input
     * list, so two unacknowledged purchases lead to two launchDashboard calls.
     */
    public void acknowledgePurchases(final PurchaseActivity __context, final List<Purchase> purchasess) {
        Analytics.logEvent(
                0L,
                "",
                "",
                "event_app_billing_verify_purchase_start"
        );
        // With no client, only the failure event is logged; neither the purchases nor the context
        // are touched.
        if (billingClient == null) {
            Analytics.logEvent(
                    0L,
                    "",
                    "billing_client_null",
                    "event_app_billing_verify_purchase_failed"
            );
        } else {
            for (final Purchase purchases : purchasess) {

                // Purchases in any other state are skipped after logging their state value, so
                // pending purchases are not acknowledged here.
                if (purchases.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                    // optBoolean defaults to true, so a purchase whose data lacks the acknowledged
                    // key is treated as already acknowledged and skipped.
                    if (!purchases.c.optBoolean("acknowledged", true)) {
                        Analytics.logEvent(
                                0L,
                                "",
                                "",
                                "event_app_billing_purchase_acknowledged_start"
                        );
                        String str = purchases.getPurchaseToken();
                        // A null token throws out of the loop, so any later purchases in the list
                        // are not processed in that call.
                        if (str == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();
                        params.a = str;

                        // Only a zero value in the result's a field logs the success event.
                        // launchDashboard runs for every outcome, including the synthetic results
                        // that the guards below pass in directly.
                        AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
                            public void onAcknowledgePurchaseResponse(BillingResult result) {

                                if (result.a == 0) {
                                    Analytics.logEvent(
                                            0L,
                                            "",
                                            "",
                                            "event_app_billing_purchase_acknowledged_successfully"
                                    );
                                }
                                // Receives the full original list, not just the purchase being
                                // acknowledged.
                                __context.launchDashboard(result, purchasess);
                            }
                        };

                        // Runs the guards in order: not ready gives f0_2.l, an empty token gives
                        // f0_2.i, and a false k flag gives f0_2.b. In each of these cases the
                        // listener is called at once, on the calling thread.
                        BillingClientImpl billingClientImpl = (BillingClientImpl) billingClient;
                        if (!billingClientImpl.isReady()) {
                            listener.onAcknowledgePurchaseResponse(f0_2.l);
                        } else if (TextUtils.isEmpty(params.a)) {
                            i_2.g("BillingClient", "Please provide a valid purchase token.");
                            listener.onAcknowledgePurchaseResponse(f0_2.i);
                        } else if (!billingClientImpl.k) {
                            listener.onAcknowledgePurchaseResponse(f0_2.b);
                        } else if (billingClientImpl.j(new r_2(billingClientImpl, params, listener), 30000L, new s_2(listener), billingClientImpl.f()) == null) {
                            listener.onAcknowledgePurchaseResponse(billingClientImpl.h());
                        }


                    } else {
                        Analytics.logEvent(
                                0L,
                                "",
                                "",
                                "event_app_billing_purchase_already_acknowledged"
                        );
                    }

                } else {
                    // The numeric state is sent as the second event argument, so it shows up in
                    // analytics as text.
                    Analytics.logEvent(
                            0L,
                            String.valueOf(purchases.getPurchaseState()),
                            "",
                            "event_app_billing_updating_purchase_state"
                    );
                }
            }
        }
    }

    /**
     * Requests details for seven fixed product ids, all under the one given type, and passes the
     * returned list to purchaseActivity when it is non-null. For type inapp, all seven ids are
     * requested as in-app products; for subs, all seven are requested as subscriptions.
     */
    public void queryProducts(Activity activity, final PurchaseActivity purchaseActivity, final String type) {
        // The premium_available boolean resource gates the whole query. When it is false, only the
        // not-available event is logged and no callback ever reaches purchaseActivity.
        if(activity.getResources().getBoolean(R.bool.premium_available)) {
            Analytics.logEvent(
                    0L,
                    "",
                    "",
                    "event_app_billing_premium_available"
            );
            ArrayList productList = new ArrayList();
            // All seven ids get the same type, so a caller that needs both in-app and subscription
            // details must call this method twice with different types.
            for (String str : Arrays.asList("50_plan", "100_plan", "200_plan", "weekly_subscription", "monthly_subscription", "annual_subscription", "lifetime_subscription")) {
                QueryProductDetailsParams.Product.Builder builder = new QueryProductDetailsParams.Product.Builder();
                builder.a = str;
                builder.b = type;
                // Passing first_party as the type throws on the first id. A null type throws
                // Product type must be provided, also on the first id.
                if ("first_party".equals(type)) {
                    throw new IllegalArgumentException("Serialized doc id must be provided for first party products.");
                } else if (builder.a == null) {
                    throw new IllegalArgumentException("Product id must be provided.");
                } else if (builder.b != null) {
                    productList.add(new QueryProductDetailsParams.Product(builder));
                } else {
                    throw new IllegalArgumentException("Product type must be provided.");
                }
            }
            QueryProductDetailsParams.Builder paramsBuilder = new QueryProductDetailsParams.Builder();
            // The list always has seven entries by this point, so this check passes.
            if (productList.isEmpty()) {
                throw new IllegalArgumentException("Product list cannot be empty.");
            }
            // play_pass_subs is left out of the set. Every entry shares the single type argument,
            // so the set has at most one member and the check below passes.
            HashSet productTypes = new HashSet();
            Iterator iterator = productList.iterator();
            while (iterator.hasNext()) {
                QueryProductDetailsParams.Product product = (QueryProductDetailsParams.Product) iterator.next();
                if (!"play_pass_subs".equals(product.b)) {
                    productTypes.add(product.b);
                }
            }
            if (productTypes.size() <= 1) {
                paramsBuilder.a = new ArrayList<>(productList);
                final QueryProductDetailsParams queryProductDetailsParams = new QueryProductDetailsParams(paramsBuilder);

                // With a null client nothing happens: no event is logged and no callback is made.
                if (billingClient != null) {
                    // A non-zero a value only changes which event is logged. The list is still
                    // stored and forwarded even on failure, including the empty lists that the
                    // guards below pass in.
                    ProductDetailsResponseListener listener = new ProductDetailsResponseListener() {
                        public void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {
                            if (result.a == 0) {
                                Analytics.logEvent(
                                        0L,
                                        "",
                                        "",
                                        "event_app_billing_fetched_product_successfully"
                                );
                            } else {
                                Analytics.logEvent(
                                        0L,
                                        "",
                                        String.valueOf(result.a),
                                        "event_app_billing_fetching_product_failed"
                                );
                            }
                            // Compares against the library constants inapp and subs. Any other
                            // type is not cached, but it is still forwarded to purchaseActivity.
                            if (type.equals(BillingClient.ProductType.INAPP)) {
                                // Clearing the old list also empties it for anyone still holding
                                // that reference, for example a screen that received it from an
                                // earlier onDetailsReceived.
                                if (inAppProducts != null) {
                                    inAppProducts.clear();
                                }
                                inAppProducts = list;
                            } else if (type.equals(BillingClient.ProductType.SUBS)) {
                                if (subsProducts != null) {
                                    subsProducts.clear();
                                }
                                subsProducts = list;
                            }
                            // A null purchaseActivity is allowed here: the details are cached and
                            // nobody is notified.
                            if (purchaseActivity != null) {
                                purchaseActivity.onDetailsReceived(list, type);
                            }
                        }
                    };

                    BillingClientImpl billingClientImpl = (BillingClientImpl) billingClient;
                    // Guards in order: not ready gives f0_2.l, and a false p flag gives f0_2.r.
                    // Both call the listener synchronously with a fresh empty list.
                    if (!billingClientImpl.isReady()) {
                        listener.onProductDetailsResponse(f0_2.l, new ArrayList());
                    } else if (!billingClientImpl.p) {
                        i_2.g("BillingClient", "Querying product details is not supported.");
                        listener.onProductDetailsResponse(f0_2.r, new ArrayList());
                    } else if (billingClientImpl.j(new n0_2(billingClientImpl, queryProductDetailsParams, listener), 30000L, new o0_2(listener), billingClientImpl.f()) != null) {
                        return;
                    } else {
                        // j returned null, so the listener receives h() and an empty list right
                        // away.
                        listener.onProductDetailsResponse(billingClientImpl.h(), new ArrayList());
                    }
                }
            } else {
                throw new IllegalArgumentException("All products should be of the same product type.");
            }
        } else { //premium not available
            Analytics.logEvent(
                    0L,
                    "while querying products",
                    "",
                    "event_app_billing_premium_not_available"
            );
        }
    }

    /**
     * Queries existing purchases of the given type, subject to the same premium_available gate as
     * queryProducts. On success it may acknowledge them and then reports the list to
     * purchasesLoadedListener. On a non-zero result only a failure event is logged and the
     * listener is not called.
     */
    public void syncPurchases(Activity activity, final String type, final PurchaseActivity purchaseActivity, final PurchaseCallback purchasesLoadedListener) {
        if (activity.getResources().getBoolean(R.bool.premium_available)) {
            if (billingClient == null) {
                Analytics.logEvent(
                        0L,
                        "",
                        "billing_client_null",
                        "event_app_billing_sync_purchase_failed"
                );
            } else {
                Analytics.logEvent(
                        0L,
                        "",
                        "",
                        "event_app_billing_sync_purchase_start"
                );
                BillingClient client = billingClient;
                PurchasesResponseListener listener = new PurchasesResponseListener() {

                    @Override
                    public void onPurchasesResponse(BillingResult result, List<Purchase> list) {
                        if (result.a == 0) {
                            Analytics.logEvent(
                                    0L,
                                    "",
                                    "",
                                    "event_app_billing_sync_purchase_completed"
                            );
                            // Acknowledgement needs a non-null purchaseActivity and a non-empty
                            // list. Only the first product id of the first purchase decides for
                            // the whole list: if that id is 50_plan, 100_plan or 200_plan, none of
                            // the listed purchases are acknowledged.
                            if ((purchaseActivity != null) & (list.size() > 0)) {
                                // purchases of the 50/100/200 plans are not acknowledged here
                                if (!list.get(0).d().get(0).equals("50_plan") && !list.get(0).d().get(0).equals("100_plan") && !list.get(0).d().get(0).equals("200_plan")) {
                                    acknowledgePurchases(purchaseActivity, list);
                                }
                            }
                            // Called after the acknowledgement requests are sent, not after they
                            // complete, with the same list and type that were requested.
                            if (purchasesLoadedListener != null) {
                                purchasesLoadedListener.onPurchasesLoaded(list, type);
                            }
                        } else {
                            Analytics.logEvent(
                                    0L,
                                    "",
                                    String.valueOf(result.a),
                                    "event_app_billing_sync_purchase_failed"
                            );
                        }
                    }
                };
                BillingClientImpl billingClientImpl = ((BillingClientImpl) client);
                // The client is already known to be non-null on this branch, so this check does
                // not fire for a null field.
                Objects.requireNonNull(billingClientImpl);
                // Uses the string-type overload of queryPurchasesAsync, so the type given here is
                // exactly the one echoed back to onPurchasesLoaded.
                billingClientImpl.queryPurchasesAsync(type, listener);
            }
        } else {
            Analytics.logEvent(
                    0L,
                    "while syncing purchases",
                    "",
                    "event_app_billing_premium_not_available"
            );
        }
    }

    /**
     * Creates the manager on first call and returns the same object afterwards. Its billingClient
     * stays null until something assigns it.
     */
    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /**
     * Has no body: a loaded user has no effect on billing state.
     */
    @Override
    public void onUserLoaded(long timestamp, AdConfig2 event) {
    }

    /**
     * Uses the fields billingResult, purchases and activity rather than the arguments. A null
     * activity throws NullPointerException.
     */
    @Override
    public void onPurchaseSaved(long timestamp, AdConfig adConfig) {
        activity.launchDashboard(billingResult, purchases);
    }

    /**
     * True only when a client is set, serviceConnected is true and the client itself reports
     * ready. acknowledgePurchases, queryProducts and syncPurchases do not consult this method;
     * they use BillingClientImpl.isReady directly.
     */
    public boolean isReady() {
        return (billingClient != null && serviceConnected && billingClient.isReady());
    }

    /**
     * Builds a one-product billing flow for an inapp or subs product and starts the purchase
     * screen. Failures before the launch are logged as events; failures inside the client checks
     * are passed to billingClientImpl.g.
     */
    public void launchPurchaseFlow(final PurchaseActivity activity, final ProductDetails product) {

        // Everything below, including the blocking wait for the buy intent, runs on the activity's
        // UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Analytics.logEvent(
                        0L,
                        "",
                        "",
                        "event_app_billing_launch_purchase_flow_start"
                );
                if (product != null) {
                    List<BillingFlowParams.ProductDetailsParams> singletonImmutableList = null;
                    // The product's d field selects the branch. A type other than inapp or subs
                    // leaves the list null, which leads to the product detail param null failure
                    // event.
                    if (product.d.equals(BillingClient.ProductType.INAPP)) {

                        BillingFlowParams.ProductDetailsParams.Builder builder = new BillingFlowParams.ProductDetailsParams.Builder();

                        builder.setProductDetails(product);
                        // Both builder fields must be non-null after setProductDetails, otherwise
                        // NullPointerException is thrown with these messages. For inapp, this code
                        // assigns neither field itself.
                        Objects.requireNonNull(builder.a, "ProductDetails is required for constructing ProductDetailsParams.");
                        Objects.requireNonNull(builder.b, "offerToken is required for constructing ProductDetailsParams.");

                        BillingFlowParams.ProductDetailsParams params = new BillingFlowParams.ProductDetailsParams(builder);

                        singletonImmutableList = Arrays.asList(params);
                    } else if (product.d.equals(BillingClient.ProductType.SUBS)) {

                        BillingFlowParams.ProductDetailsParams.Builder builder = new BillingFlowParams.ProductDetailsParams.Builder();

                        builder.setProductDetails(product);
                        // Subscriptions use the a value of the first entry in product.i. An empty
                        // i list throws IndexOutOfBoundsException here.
                        builder.b = ((ProductDetails.SubscriptionOfferDetails) product.i.get(0)).a;
                        Objects.requireNonNull(builder.a, "ProductDetails is required for constructing ProductDetailsParams.");
                        Objects.requireNonNull(builder.b, "offerToken is required for constructing ProductDetailsParams.");

                        BillingFlowParams.ProductDetailsParams params = new BillingFlowParams.ProductDetailsParams(builder);

                        singletonImmutableList = Arrays.asList(params);
                    }
                    // At this point the list is null or holds exactly one element.
                    if (singletonImmutableList != null) {
                        BillingFlowParams.SubscriptionUpdateParams.Builder patchBuilder = new BillingFlowParams.SubscriptionUpdateParams.Builder();

                        // With a set to true, the old-purchase check below does not throw even
                        // though no old purchase is supplied.
                        patchBuilder.a = true;

                        ArrayList<BillingFlowParams.ProductDetailsParams> paramsList = new ArrayList<>(singletonImmutableList);
                        boolean hasProducts = true;
                        if (paramsList.isEmpty()) {
                            hasProducts = false;
                        }
                        // The list has one element, so the index-0 entry is never compared with
                        // itself and the same-type and same-package checks always pass.
                        if (hasProducts) {
                            BillingFlowParams.ProductDetailsParams first = paramsList.get(0);
                            for (int i = 0; i < paramsList.size(); i++) {
                                BillingFlowParams.ProductDetailsParams productDetailsParams = paramsList.get(i);
                                if (productDetailsParams == null) {
                                    throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                                } else if (i != 0) {
                                    if (!productDetailsParams.a.d.equals(first.a.d) && !productDetailsParams.a.d.equals("play_pass_subs")) {
                                        throw new IllegalArgumentException("All products should have same ProductType.");
                                    }
                                }
                            }
                            // The first product's b() value is compared with every entry, the
                            // first one included; play_pass_subs entries are exempt.
                            String packageName = first.a.b();
                            Iterator<BillingFlowParams.ProductDetailsParams> it = paramsList.iterator();
                            while (it.hasNext()) {
                                BillingFlowParams.ProductDetailsParams otherParams = it.next();
                                if (!first.a.d.equals("play_pass_subs")) {
                                    if (!otherParams.a.d.equals("play_pass_subs") && !packageName.equals(otherParams.a.b())) {
                                        throw new IllegalArgumentException("All products must have the same package name.");
                                    }
                                }
                            }
                        }
                        // With one element hasProducts is true, so this throw is not reached on
                        // this path.
                        if (!hasProducts) {
                            throw new IllegalArgumentException("Details of the products must be provided.");
                        }

                        BillingFlowParams billingFlowParams = new BillingFlowParams();
                        // Set to true exactly when the first product's b() value is non-empty.
                        // Later, that alone makes the extra-params check require the client's j
                        // flag.
                        billingFlowParams.a = hasProducts && !paramsList.get(0).a.b().isEmpty();
                        billingFlowParams.b = null;
                        billingFlowParams.c = null;

                        Objects.requireNonNull(patchBuilder);
                        // TextUtils.isEmpty(null) returns true, so hasOldPurchase and
                        // hasExternalTransactionId are both false, and neither check throws
                        // because patchBuilder.a is true.
                        boolean hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
                        boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
                        if (hasOldPurchase && hasExternalTransactionId) {
                            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                        }
                        if (!patchBuilder.a && !hasOldPurchase && !hasExternalTransactionId) {
                            throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
                        }

                        BillingFlowParams.SubscriptionUpdateParams subscriptionUpdateParams = new BillingFlowParams.SubscriptionUpdateParams();

                        // With a null token and a zero value in b, no prorationMode or
                        // oldSkuPurchaseToken entry is put in the bundle later.
                        subscriptionUpdateParams.a = null;
                        subscriptionUpdateParams.b = 0;

                        billingFlowParams.d = subscriptionUpdateParams;
                        // f is a new empty list, so skuDetailsList below is empty and the
                        // product-details path is used throughout.
                        billingFlowParams.f = new ArrayList<>();
                        billingFlowParams.g = false;
                        billingFlowParams.e = new ArrayList<>(paramsList);

                        // A client that is not ready gets f0_2.l through g and no buy intent is
                        // requested; the launched event is still logged afterwards.
                        BillingClientImpl billingClientImpl = (BillingClientImpl) billingClient;
                        if (!billingClientImpl.isReady()) {
                            billingClientImpl.g(f0_2.l);
                        } else {
                            ArrayList skuDetailsList = new ArrayList();
                            skuDetailsList.addAll(billingFlowParams.f);
                            List productParamsList = billingFlowParams.e;
                            Iterator skuIterator = skuDetailsList.iterator();
                            SkuDetails skuDetails = skuIterator.hasNext() ? (SkuDetails) skuIterator.next() : null;
                            Iterator listIterator = productParamsList.iterator();
                            BillingFlowParams.ProductDetailsParams firstParams = (BillingFlowParams.ProductDetailsParams) (listIterator.hasNext() ? listIterator.next() : null);
                            // skuDetails is always null here, so productId and productType come
                            // from the first ProductDetailsParams.
                            String productId = skuDetails != null ? skuDetails.getSku() : firstParams.a.productId;
                            String productType = skuDetails != null ? skuDetails.getType() : firstParams.a.d;
                            // Subscriptions need the client's h flag; without it g receives
                            // f0_2.n.
                            if (productType.equals("subs") && !billingClientImpl.h) {
                                i_2.g("BillingClient", "Current client doesn't support subscriptions.");
                                billingClientImpl.g(f0_2.n);
                            } else if (!(billingFlowParams.b == null && billingFlowParams.c == null && billingFlowParams.d.b == 0 && !billingFlowParams.a && !billingFlowParams.g) && !billingClientImpl.j) {
                                i_2.g("BillingClient", "Current client doesn't support extra params for buy intent.");
                                billingClientImpl.g(f0_2.h);
                            } else if (skuDetailsList.size() > 1 && !billingClientImpl.o) {
                                i_2.g("BillingClient", "Current client doesn't support multi-item purchases.");
                                billingClientImpl.g(f0_2.p);
                            } else if (productParamsList.isEmpty() || billingClientImpl.p) {
                                Callable callable = null;
                                // Without the j flag, no bundle is built and a plain u_2 task with
                                // just the id and type is used instead.
                                if (billingClientImpl.j) {
                                    boolean pendingPurchasesSupported = billingClientImpl.k;
                                    boolean pendingPurchasesEnabled = billingClientImpl.q;
                                    boolean alternativeBillingEnabled = billingClientImpl.r;

                                    // The bundle always starts with the playBillingLibraryVersion
                                    // entry taken from the client's b field.
                                    String playBillingVersion = billingClientImpl.b;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("playBillingLibraryVersion", playBillingVersion);
                                    int prorationMode = billingFlowParams.d.b;
                                    if (prorationMode != 0) {
                                        bundle.putInt("prorationMode", prorationMode);
                                    }
                                    if (!TextUtils.isEmpty(billingFlowParams.b)) {
                                        bundle.putString("accountId", billingFlowParams.b);
                                    }
                                    if (!TextUtils.isEmpty(billingFlowParams.c)) {
                                        bundle.putString("obfuscatedProfileId", billingFlowParams.c);
                                    }
                                    if (billingFlowParams.g) {
                                        bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                                    }
                                    // Each of the checks that test a literal null finds the value
                                    // empty, so those keys are never added.
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                                    }
                                    if (!TextUtils.isEmpty(billingFlowParams.d.a)) {
                                        bundle.putString("oldSkuPurchaseToken", billingFlowParams.d.a);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle.putString("oldSkuPurchaseId", null);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle.putString("originalExternalTransactionId", null);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        bundle.putString("paymentsPurchaseParams", null);
                                    }
                                    // enablePendingPurchases is added only when both the k and q
                                    // flags are set; the r flag adds enableAlternativeBilling.
                                    if (pendingPurchasesSupported && pendingPurchasesEnabled) {
                                        bundle.putBoolean("enablePendingPurchases", true);
                                    }
                                    if (alternativeBillingEnabled) {
                                        bundle.putBoolean("enableAlternativeBilling", true);
                                    }
                                    // Not taken here because skuDetailsList is empty; it handles
                                    // lists built from SkuDetails entries.
                                    if (!skuDetailsList.isEmpty()) {
                                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                        ArrayList<String> offerIdTokens = new ArrayList<>();
                                        ArrayList<String> offerIds = new ArrayList<>();
                                        ArrayList<Integer> offerTypes = new ArrayList<>();
                                        ArrayList<String> serializedDocIds = new ArrayList<>();
                                        boolean hasOfferIdToken = false;
                                        boolean hasOfferId = false;
                                        boolean hasOfferType = false;
                                        boolean hasSerializedDocId = false;
                                        for (Iterator detailsIterator = skuDetailsList.iterator(); detailsIterator.hasNext(); ) {
                                            SkuDetails details = (SkuDetails) detailsIterator.next();
                                            // Each optional value is added only when it is
                                            // non-empty, but each per-item list keeps one slot per
                                            // item. Each list is put in the bundle only if at
                                            // least one item had a value.
                                            if (!details.b.optString("skuDetailsToken").isEmpty()) {
                                                skuDetailsTokens.add(details.b.optString("skuDetailsToken"));
                                            }
                                            String offerIdToken = details.b.optString("offerIdToken");
                                            if (offerIdToken.isEmpty()) {
                                                offerIdToken = details.b.optString("offer_id_token");
                                            }
                                            String offerId = details.b.optString("offer_id");
                                            int offerType = details.b.optInt("offer_type");
                                            String serializedDocId = details.b.optString("serializedDocid");
                                            offerIdTokens.add(offerIdToken);
                                            hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                            offerIds.add(offerId);
                                            hasOfferId |= !TextUtils.isEmpty(offerId);
                                            offerTypes.add(Integer.valueOf(offerType));
                                            hasOfferType |= offerType != 0;
                                            hasSerializedDocId |= !TextUtils.isEmpty(serializedDocId);
                                            serializedDocIds.add(serializedDocId);
                                        }
                                        if (!skuDetailsTokens.isEmpty()) {
                                            bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                        }
                                        if (hasOfferIdToken) {
                                            bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                        }
                                        if (hasOfferId) {
                                            bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                        }
                                        if (hasOfferType) {
                                            bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                        }
                                        if (hasSerializedDocId) {
                                            bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                        }
                                        // The first SKU is sent separately; only items from index
                                        // 1 onwards go into additionalSkus.
                                        if (skuDetailsList.size() > 1) {
                                            ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                            ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                            for (int i = 1; i < skuDetailsList.size(); i++) {
                                                additionalSkus.add(((SkuDetails) skuDetailsList.get(i)).getSku());
                                                additionalSkuTypes.add(((SkuDetails) skuDetailsList.get(i)).getType());
                                            }
                                            bundle.putStringArrayList("additionalSkus", additionalSkus);
                                            bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                        }
                                    } else {
                                        // With one product, both additional lists stay empty, so
                                        // the additionalSkus keys are not put in the bundle.
                                        ArrayList<String> additionalSkus = new ArrayList<>(productParamsList.size() - 1);
                                        ArrayList<String> additionalSkuTypes = new ArrayList<>(productParamsList.size() - 1);
                                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                        ArrayList<String> offerIdTokens = new ArrayList<>();
                                        ArrayList<String> serializedDocIds = new ArrayList<>();
                                        for (int i = 0; i < productParamsList.size(); i++) {
                                            BillingFlowParams.ProductDetailsParams productDetailsParams = (BillingFlowParams.ProductDetailsParams) productParamsList.get(i);
                                            ProductDetails productDetails = productDetailsParams.a;
                                            // The g and h fields are added only when non-empty.
                                            // The offer token b is always added, even when empty,
                                            // so each product has one slot in the offer token
                                            // list.
                                            if (!productDetails.g.isEmpty()) {
                                                skuDetailsTokens.add(productDetails.g);
                                            }
                                            offerIdTokens.add(productDetailsParams.b);
                                            if (!TextUtils.isEmpty(productDetails.h)) {
                                                serializedDocIds.add(productDetails.h);
                                            }
                                            if (i > 0) {
                                                additionalSkus.add(((BillingFlowParams.ProductDetailsParams) productParamsList.get(i)).a.productId);
                                                additionalSkuTypes.add(((BillingFlowParams.ProductDetailsParams) productParamsList.get(i)).a.d);
                                            }
                                        }
                                        // This key is always set on this path, so the check below
                                        // comes down to the client's m flag.
                                        bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                        if (!skuDetailsTokens.isEmpty()) {
                                            bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                        }
                                        if (!serializedDocIds.isEmpty()) {
                                            bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                        }
                                        if (!additionalSkus.isEmpty()) {
                                            bundle.putStringArrayList("additionalSkus", additionalSkus);
                                            bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                        }
                                    }
                                    // Without the m flag, g receives f0_2.q, callable stays null,
                                    // and no request is sent.
                                    if (!bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") || billingClientImpl.m) {
                                        boolean packageNameSet;
                                        // skuPackageName comes from the SkuDetails if present,
                                        // else from the first product's b(). packageNameSet
                                        // records whether either was found, and it feeds the
                                        // version choice below.
                                        if (skuDetails == null || TextUtils.isEmpty(skuDetails.d())) {
                                            if (firstParams == null || TextUtils.isEmpty(firstParams.a.b())) {
                                                packageNameSet = false;
                                            } else {
                                                bundle.putString("skuPackageName", firstParams.a.b());
                                                packageNameSet = true;
                                            }
                                        } else {
                                            bundle.putString("skuPackageName", skuDetails.d());
                                            packageNameSet = true;
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            bundle.putString("accountName", null);
                                        }
                                        // Only a non-empty PROXY_PACKAGE extra on the activity's
                                        // intent adds proxy entries. A null intent is reported
                                        // through i_2.g, and the flow still continues.
                                        Intent intent = activity.getIntent();
                                        if (intent == null) {
                                            i_2.g("BillingClient", "Activity's intent is null.");
                                        } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                            String stringExtra = intent.getStringExtra("PROXY_PACKAGE");
                                            bundle.putString("proxyPackage", stringExtra);
                                            try {
                                                // A package that cannot be found still yields a
                                                // proxyPackageVersion entry, set to package not
                                                // found.
                                                bundle.putString("proxyPackageVersion", billingClientImpl.e.getPackageManager().getPackageInfo(stringExtra, 0).versionName);
                                            } catch (PackageManager.NameNotFoundException e) {
                                                bundle.putString("proxyPackageVersion", "package not found");
                                            }
                                        }
                                        // The number passed to t_2 is chosen by this order: p set
                                        // with a non-empty list gives 17; otherwise n set with a
                                        // package name gives 15; otherwise k gives 9 or 6. Here p
                                        // is true and the list is non-empty, so 17 is chosen.
                                        callable = new t_2(billingClientImpl, (!billingClientImpl.p || productParamsList.isEmpty()) ? (!billingClientImpl.n || !packageNameSet) ? billingClientImpl.k ? 9 : 6 : 15 : 17, productId, productType, billingFlowParams, bundle);
                                    } else {
                                        billingClientImpl.g(f0_2.q);
                                    }
                                } else {
                                    callable = new u_2(billingClientImpl, productId, productType);
                                }
                                if (callable != null) {
                                    // Submits the task through j with a 5000 ms argument and the
                                    // client's c field, then waits up to 5000 ms on the UI thread
                                    // for the result bundle.
                                    Future future = billingClientImpl.j(callable, 5000L, null, billingClientImpl.c);
                                    try {
                                        Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                        int responseCode = i_2.a(response, "BillingClient");
                                        String debugMessage = i_2.e(response, "BillingClient");
                                        // A non-zero code from i_2.a is wrapped, together with the
                                        // i_2.e message, in a new BillingResult and handed to g.
                                        // No screen is started.
                                        if (responseCode != 0) {
                                            i_2.g("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                            BillingResult errorResult = new BillingResult();
                                            errorResult.a = responseCode;
                                            errorResult.b = debugMessage;

                                            billingClientImpl.g(errorResult);
                                        } else {

                                            // A zero code opens ProxyBillingActivity and passes
                                            // along the BUY_INTENT pending intent from the
                                            // response bundle.
                                            Intent buyIntent = new Intent(activity, ProxyBillingActivity.class);
                                            buyIntent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
                                            activity.startActivity(buyIntent);
                                        }
                                    } catch (TimeoutException | CancellationException e) {
                                        i_2.h("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                                        billingClientImpl.g(f0_2.m);
                                    } catch (Exception e) {
                                        i_2.h("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                                        billingClientImpl.g(f0_2.l);
                                    }
                                }
                            } else {
                                i_2.g("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                                billingClientImpl.g(f0_2.r);
                            }
                        }
                        // Logged once a flow list was built, whether or not a buy intent was
                        // actually started, because the client errors above go only to g.
                        Analytics.logEvent(
                                0L,
                                "",
                                "",
                                "event_app_launched_purchase_flow"
                        );
                    } else {
                        Analytics.logEvent(
                                0L,
                                "",
                                "product detail param null",
                                "event_app_billing_launch_purchase_flow_failed"
                        );
                    }
                } else {
                    // A null product never reaches the client: only this failure event is logged.
                    Analytics.logEvent(
                            0L,
                            "",
                            "product detail null",
                            "event_app_billing_launch_purchase_flow_failed"
                    );
                }
            }
        });
    }
}
