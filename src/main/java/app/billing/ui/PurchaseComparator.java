package app.billing.ui;

import com.android.billingclient.api.Purchase;
import com.billing.activity.SubscriptionActivity;

import java.util.Comparator;

/**
 * Orders purchases newest first, so the first one saved is the latest purchase.
 */
public class PurchaseComparator implements Comparator<Purchase> {

    public final SubscriptionActivity activity;

    public PurchaseComparator(SubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Purchase first, Purchase second) {
        // The arguments are swapped for descending order; for example, times 200 and 100 put the
        // 200 purchase first.
        return Long.compare(second.c.optLong("purchaseTime"), first.c.optLong("purchaseTime"));
    }
}
