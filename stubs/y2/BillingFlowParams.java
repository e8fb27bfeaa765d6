// Stand-in for Play Billing's BillingFlowParams: what a launched purchase flow buys.
package y2;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class BillingFlowParams {
    /** Has extra params (a package name). */
    public boolean a;
    /** Obfuscated account id. */
    public String b;
    /** Obfuscated profile id. */
    public String c;
    public SubscriptionUpdateParams d;
    public List<ProductDetailsParams> e;
    public ArrayList<SkuDetails> f;
    /** Offer personalized. */
    public boolean g;

    public static class ProductDetailsParams {
        public ProductDetails a;
        /** Offer token. */
        public String b;

        public ProductDetailsParams(Builder builder) {
            this.a = builder.a;
            this.b = builder.b;
        }

        public static class Builder {
            public ProductDetails a;
            public String b;

            /** Takes the product and, for a one-time product, its offer token. */
            public void setProductDetails(ProductDetails productDetails) {
                this.a = productDetails;
                if (productDetails.getOneTimeOffer() != null) {
                    this.b = productDetails.getOneTimeOffer().offerToken;
                }
            }
        }
    }

    public static class SubscriptionUpdateParams {
        /** Old purchase token. */
        public String a;
        /** Proration mode. */
        public int b;

        public static class Builder {
            /** No old purchase required. */
            public boolean a;
        }
    }
}
