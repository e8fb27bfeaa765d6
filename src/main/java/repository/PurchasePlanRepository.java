package repository;

import android.content.Context;

import com.database.PurchasePlanDao;

import config.AdConfig;
import db.AppDatabaseManager;

/**
 * Saves purchased plans; an order already stored is left alone unless it is renewed.
 */
public class PurchasePlanRepository {
    public Context context;

    public PurchasePlanRepository(Context context) {
        this.context = context;
    }

    /**
     * Returns the new row id, 1 when a stored order was renewed, or 0 when the order was already
     * stored.
     */
    public long insertPlan(AdConfig plan, boolean renew) {
        PurchasePlanDao dao = AppDatabaseManager.getInstance(context).database.purchasePlanDao();
        // An order is matched by expiry, planId and orderId together.
        AdConfig existing = dao.findOrder(plan.expiry, plan.planId, plan.orderId);
        if (existing == null) {
            return dao.insert(plan);
        }
        if (renew) {
            // Reusing the stored id makes update replace that row instead of adding a second one.
            plan.id = existing.id;
            return dao.update(plan);
        }
        return 0;
    }
}
