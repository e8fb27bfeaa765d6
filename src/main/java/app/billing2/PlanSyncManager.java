/*
 * Saves one Plan row to the app database, then reloads every stored plan and hands both the new
 * row id and the list to a PlansListener. SavePlanTask copies its arguments onto the manager,
 * builds the Plan on the UI thread, inserts it in the background and then starts FetchPlansTask.
 * FetchPlansTask queries all plans and calls the listener on the UI thread. The tasks pass data
 * only through the manager's fields, so building a second task on the same manager overwrites the
 * values the first will read.
 */
package app.billing2;

import android.app.Activity;
import android.os.AsyncTask;

import db.AppDatabaseManager;
import model.Plan;
import repository.PlanRepository;
import app.util.AppUtils;

import java.util.List;

public class PlanSyncManager {
    /**
     * Row id from the last insert; stays 0 if FetchPlansTask runs without a prior save, so the
     * listener then receives 0.
     */
    public long savedRowId = 0;
    public Activity activity;
    public List<Plan> plans;
    public PlansListener listener;
    public PlanRepository helper;

    public Plan plan;
    public int creditCount;
    public String planId, planLabel;
    public Long purchaseTime;

    public interface PlansListener {
        void onPlansLoaded(long rowId, List<Plan> plans);
    }

    public PlanSyncManager(Activity activity, PlansListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public class SavePlanTask extends AsyncTask<Void, Void, Void> {
        /**
         * Stores the values on the outer manager, not on the task, because onPreExecute reads them
         * from there.
         */
        public SavePlanTask(int creditCount, String planId, String planLabel, Long purchaseTime) {
            PlanSyncManager.this.creditCount = creditCount;
            PlanSyncManager.this.planId = planId;
            PlanSyncManager.this.planLabel = planLabel;
            PlanSyncManager.this.purchaseTime = purchaseTime;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            plan = new Plan();
            plan.creditCount = creditCount;
            plan.planId = planId;
            plan.planLabel = planLabel;
            plan.purchaseTime = purchaseTime;
            plan.createdDate = AppUtils.getCurrentDate();
            plan.createdTime = AppUtils.getCurrentTime();
        }

        @Override
        public Void doInBackground(Void... voids) {
            helper = new PlanRepository(activity);
            // Runs off the UI thread; the value the plan DAO's insert returns is kept so
            // FetchPlansTask can pass it on.
            savedRowId = AppDatabaseManager.getInstance(activity).database.planDao().insertPlan(plan);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            long rowId = savedRowId;
            if (activity != null) {
                new FetchPlansTask().execute();
            }
        }
    }

    public class FetchPlansTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            helper = new PlanRepository(activity);
            plans = AppDatabaseManager.getInstance(activity).database.planDao().getAllPlans();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            List<Plan> plansList = plans;
            listener.onPlansLoaded(savedRowId, plansList);
        }
    }
}
