// Stand-in for Play Billing's ProductDetails: one store product as the catalogue of
// y2.FakeBillingStore describes it.
package y2;

import java.util.ArrayList;
import java.util.List;

public class ProductDetails {
    public String productId;
    /** Product type, "inapp" or "subs". */
    public String d;
    public String packageName = "";
    /** skuDetailsToken. */
    public String g = "";
    /** Serialized doc id. */
    public String h;
    /** Subscription offers; empty for one-time products. */
    public List<SubscriptionOfferDetails> i = new ArrayList<>();
    public OneTimeOffer oneTimeOffer;

    /** Package name, never null. */
    public String b() {
        return packageName == null ? "" : packageName;
    }

    /** Price of a one-time product; null for subscriptions. */
    public OneTimeOffer getOneTimeOffer() {
        return oneTimeOffer;
    }

    public static class SubscriptionOfferDetails {
        /** Offer token. */
        public String a;
        public PricingPhases pricing;
    }

    public static class PricingPhases {
        public List<Phase> phases = new ArrayList<>();
    }

    public static class Phase {
        public String formattedPrice;
        public long priceAmountMicros;
        public String priceCurrencyCode;
    }

    public static class OneTimeOffer extends Phase {
        public String offerToken;
    }
}
