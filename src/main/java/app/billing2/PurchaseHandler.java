/*
 * Records a store purchase as a plan row, adjusts credits on stored plans, and reports a saved
 * plan back through PurchaseCallback. PurchaseTask and SavePlanTask insert a plan. On success they
 * start a registration task on UserDetailsLoader, and PurchaseTask also starts a usage record
 * update on UsageTracker. Both then run FindPlanTask, which reloads the row and calls the
 * callback. PlanCreditTask and CreditUpdateTask change credits on an existing row, and
 * LoadPlanTask loads a row by id. All tasks share the outer result and currentPlan fields, so
 * whichever task writes last decides what the callback receives.
 */
package app.billing2;

import android.app.Activity;
import android.os.AsyncTask;

import com.android.billingclient.api.Purchase;
import com.model.response.RCCommonValues;

import analytics.Analytics;
import db.AppDatabaseManager;
import config.AdConfig;
import config.AdConfig2;
import app.prefs.AdHelperBuilder;
import repository.PurchasePlanRepository;
import app.util.AppUtils;

import java.util.List;

public class PurchaseHandler implements UserDetailsLoader.UserDetailsListener, UsageTracker.UsageListener {
    public Activity activity;
    /**
     * Shared outcome of the last database write: the insert, renew or update value, or 0 when the
     * row check fails; 1 or more counts as success.
     */
    public long result = 0;
    public PurchasePlanRepository dbHelper;
    public AdHelperBuilder prefs;
    public RCCommonValues commonValues;
    /**
     * Plan being built or loaded; FindPlanTask and LoadPlanTask replace it with the database row,
     * which may be null.
     */
    public AdConfig currentPlan;
    public PurchaseCallback callback;
    public UserDetailsLoader syncHandler;
    public UsageTracker usageTracker;

    public PurchaseHandler(Activity activity, PurchaseCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.prefs = new AdHelperBuilder(activity);
        syncHandler = new UserDetailsLoader(activity, this);
        usageTracker = new UsageTracker(activity, this);
        AdConfig2 userDetails = (AdConfig2) AppUtils.fromJson(prefs.getUserDetails(), AdConfig2.class);
    }

    @Override
    public void onUserLoaded(long rowId, AdConfig2 userDetails) {
    }

    public interface PurchaseCallback {
        void onPurchaseSaved(long rowId, AdConfig plan);
    }

    public class PurchaseTask extends AsyncTask<Void, Void, Void> {
        public List<Purchase> purchases;
        public String planId, orderId, purchaseToken, sku;
        public long expiry;
        public boolean renew;

        /**
         * Only the first element of purchases is read, in onPreExecute, so the list must hold at
         * least one item or get(0) throws.
         */
        public PurchaseTask(List<Purchase> purchases, String sku, long expiry, boolean renew) {
            this.purchases = purchases;
            this.sku = sku;
            this.expiry = expiry;
            this.renew = renew;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Purchase purchase = purchases.get(0);
            planId = purchase.d().get(0);
            orderId = purchase.c.optString("orderId");
            purchaseToken = purchase.c();

            currentPlan = new AdConfig();
            currentPlan.orderId = orderId;
            currentPlan.purchaseToken = purchaseToken;
            currentPlan.expiry = expiry;
            currentPlan.planId = planId;
            currentPlan.sku = sku;
            commonValues = (RCCommonValues) AppUtils.fromJson(prefs.getRcCommonData(), RCCommonValues.class);
            // Looks up the credit allowance for this planId in the common data read from prefs.
            // The loop does not stop at a match, so if plan_id repeats, the last entry wins. With
            // no match, both credit fields keep whatever a new AdConfig holds.
            for (int i = 0; i < commonValues.planCreditCount.size(); i++) {
                if (commonValues.planCreditCount.get(i).plan_id.equals(planId)) {
                    currentPlan.creditCount = commonValues.planCreditCount.get(i).credit_count;
                    currentPlan.availableCredits = commonValues.planCreditCount.get(i).credit_count;
                }
            }
            currentPlan.premiumAdded = false;
            // Premium state overrides the looked-up credits. With is_premium true, product id
            // "abc" and premium_credit_count 3, availableCredits becomes 3. With is_premium true,
            // an empty product id and count 0, premiumAdded is set instead. With is_premium false,
            // both are left untouched.
            if (prefs.prefs.getBoolean("is_premium", false)) {
                if (prefs.prefs.getString("premium_product_id", "").length() > 0) {
                    currentPlan.availableCredits = prefs.prefs.getInt("premium_credit_count", 0);
                } else {
                    if (prefs.prefs.getInt("premium_credit_count", 0) == 0) {
                        currentPlan.premiumAdded = true;
                    }
                }
            }
            currentPlan.synced = false;
            if (currentPlan.orderId == null) {
                currentPlan.orderId = "";
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            if (currentPlan != null) {
                dbHelper = new PurchasePlanRepository(activity);
                // No local named result exists here, so this writes the outer result field that
                // onPostExecute reads.
                result = dbHelper.insertPlan(currentPlan, renew);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The outer name is spelled out because the parameter result, always null for Void,
            // hides the field.
            if (PurchaseHandler.this.result >= 1) {
                Analytics.logEvent(0, String.valueOf(PurchaseHandler.this.result), "", "event_app_db_plan_inserted_success");
                // Follow-up work runs only after a successful insert: a registration task and a
                // usage record update keyed by this purchase's orderId.
                syncHandler.new RegisterUserTask(true, true).execute();
                usageTracker.new UpdateRecordTask(orderId, false).execute();
            } else {
                Analytics.logEvent(0, String.valueOf(PurchaseHandler.this.result), "", "event_app_db_plan_insert_failed");
            }
            if (PurchaseHandler.this.activity != null) {
                // Runs whether or not the insert succeeded, so the callback can still fire after a
                // failed insert if a row for this expiry and planId already exists.
                new FindPlanTask(expiry).execute();
            }
        }
    }

    public class PlanCreditTask extends AsyncTask<Void, Void, Void> {
        public boolean renewFlag;
        public int creditsPerPlan;
        public long expiry;
        public String orderToken;

        public PlanCreditTask(boolean renewFlag, int creditCount, long expiry, String orderId) {
            this.renewFlag = renewFlag;
            this.creditsPerPlan = creditCount;
            this.expiry = expiry;
            this.orderToken = orderId;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            dbHelper = new PurchasePlanRepository(activity);
            // Credits change only when a row matches both expiry and orderToken; otherwise result
            // is forced to 0, so a success left by an earlier task cannot trigger registration
            // below.
            if (AppDatabaseManager.getInstance(activity).database.purchasePlanDao().hasPlanWithOrder(expiry, orderToken)) {
                PurchaseHandler result2 = PurchaseHandler.this;
                result2.result = AppDatabaseManager.getInstance(dbHelper.context).database.purchasePlanDao().renewCredits(renewFlag, creditsPerPlan, expiry);
            } else {
                PurchaseHandler.this.result = 0;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Registration follows only a successful renew with renewFlag set; with renewFlag
            // false no follow-up task starts.
            if (PurchaseHandler.this.result >= 1 && renewFlag) {
                syncHandler.new RegisterUserTask(false, true).execute();
            }
        }
    }

    public class CreditUpdateTask extends AsyncTask<Void, Void, Void> {
        public boolean renewFlag;
        public int creditsPerPlan;
        public long expiry;

        public CreditUpdateTask(boolean renewFlag, int creditCount, long expiry) {
            this.renewFlag = renewFlag;
            this.creditsPerPlan = creditCount;
            this.expiry = expiry;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            dbHelper = new PurchasePlanRepository(activity);
            // Same pattern as PlanCreditTask, but matched on expiry alone and calling
            // updateCredits.
            if (AppDatabaseManager.getInstance(activity).database.purchasePlanDao().hasPlan(expiry)) {
                PurchaseHandler result2 = PurchaseHandler.this;
                result2.result = AppDatabaseManager.getInstance(dbHelper.context).database.purchasePlanDao().updateCredits(renewFlag, creditsPerPlan, expiry);
            } else {
                PurchaseHandler.this.result = 0;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            long j = PurchaseHandler.this.result;
        }
    }

    public class FindPlanTask extends AsyncTask<Void, Void, Void> {
        public long planKey;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        public FindPlanTask(long planKey) {
            this.planKey = planKey;
        }

        @Override
        public Void doInBackground(Void... voids) {
            dbHelper = new PurchasePlanRepository(activity);
            PurchaseHandler result2 = PurchaseHandler.this;
            // planId is read from currentPlan before that field is overwritten, so currentPlan
            // must be non-null when this task runs or the read throws.
            String planId = result2.currentPlan.planId;
            result2.currentPlan = AppDatabaseManager.getInstance(activity).database.purchasePlanDao().getPlan(planKey, planId);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A lookup that found no row leaves currentPlan null, and the callback is skipped.
            if (PurchaseHandler.this.currentPlan != null) {
                callback.onPurchaseSaved(PurchaseHandler.this.result, PurchaseHandler.this.currentPlan);
            }
        }
    }

    public class LoadPlanTask extends AsyncTask<Void, Void, Void> {
        public long planRowId;

        public LoadPlanTask(long rowId) {
            this.planRowId = rowId;
        }

        @Override
        public Void doInBackground(Void... voids) {
            dbHelper = new PurchasePlanRepository(activity);
            PurchaseHandler result2 = PurchaseHandler.this;
            result2.currentPlan = AppDatabaseManager.getInstance(activity).database.purchasePlanDao().getPlanById(planRowId);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Unlike FindPlanTask, calls back even when no row has that id, passing a null plan
            // and whatever result the last task stored.
            callback.onPurchaseSaved(PurchaseHandler.this.result, PurchaseHandler.this.currentPlan);
        }
    }

    public class SavePlanTask extends AsyncTask<Void, Void, Void> {
        public AdConfig plan;

        public SavePlanTask(AdConfig plan) {
            this.plan = plan;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Always inserts with renew true, after replacing a null orderId with an empty string
            // as PurchaseTask does.
            AdConfig adConfig = this.plan;
            if (adConfig != null) {
                if (adConfig.orderId == null) {
                    adConfig.orderId = "";
                }
                dbHelper = new PurchasePlanRepository(activity);
                result = dbHelper.insertPlan(adConfig, true);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            String msg = String.valueOf(PurchaseHandler.this.result);
            if (PurchaseHandler.this.result >= 1) {
                Analytics.logEvent(0, msg, "", "event_app_db_plan_inserted_success");
                // On success only registration follows; unlike PurchaseTask, no usage record
                // update is started here.
                syncHandler.new RegisterUserTask(true, true).execute();
            } else {
                Analytics.logEvent(0, msg, "", "event_app_db_plan_insert_failed");
            }
            if (activity != null) {
                // The reload uses this plan's expiry but the planId currently held in currentPlan.
                new FindPlanTask(plan.expiry).execute();
            }
        }
    }
}
