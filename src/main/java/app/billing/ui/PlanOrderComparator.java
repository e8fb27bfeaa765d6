package app.billing.ui;

import com.billing.activity.SubscriptionActivity;

import java.util.Comparator;

import model.PlanItem;

/**
 * Orders subscription plans by their order value, lowest first.
 */
public class PlanOrderComparator implements Comparator<PlanItem> {

    public final SubscriptionActivity activity;

    public PlanOrderComparator(SubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(PlanItem first, PlanItem second) {
        // Integer.compare does not overflow the way subtracting orders can, and a stable sort
        // keeps equal orders in list order.
        return Integer.compare(first.order, second.order);
    }
}
