// Stand-in for Play Billing's ProductDetailsResponseListener.
package y2;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult result, List<ProductDetails> list);
}
