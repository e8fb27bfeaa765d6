// Stand-in for Play Billing's product-details timeout (obfuscated y2.o0_2).
package y2;

import java.util.ArrayList;

public class o0_2 implements Runnable {
    public final ProductDetailsResponseListener listener;

    public o0_2(ProductDetailsResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onProductDetailsResponse(f0_2.m, new ArrayList<ProductDetails>());
    }
}
