package model;

import y2.ProductDetails;

/**
 * One row of a paywall: a store product with its price, its ordering and its selection state.
 */
public class PlanItem {
    public String productId;
    public String title, description;
    public String formattedPrice;
    public long priceAmountMicros;
    public String priceCurrencyCode;
    public boolean selected;
    public boolean isCurrentPlan;
    public boolean expired;
    public boolean isDefault;
    public int order;
    public int priority;
    public boolean hasFreeTrial;
    public ProductDetails productInfo;
    public boolean restorable;
}
