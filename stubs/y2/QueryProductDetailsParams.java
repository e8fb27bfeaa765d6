// Stand-in for Play Billing's QueryProductDetailsParams: the product ids and type of a details query.
package y2;

import java.util.List;

public class QueryProductDetailsParams {
    public List<Product> a;

    public QueryProductDetailsParams(Builder builder) {
        this.a = builder.a;
    }

    public static class Builder {
        public List<Product> a;
    }

    public static class Product {
        /** Product id. */
        public String a;
        /** Product type. */
        public String b;

        public Product(Builder builder) {
            this.a = builder.a;
            this.b = builder.b;
        }

        public static class Builder {
            public String a;
            public String b;
        }
    }
}
