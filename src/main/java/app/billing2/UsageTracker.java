/*
 * Creates or refreshes today's usage record for one user id, then reads it back from the database.
 * UpdateRecordTask builds a fresh UsageRecord on the UI thread. In the background it inserts the
 * record when none exists for that id and today's date, or updates the existing one only when
 * isTokenChanged is set. It then starts LoadRecordTask, which replaces usageRecord with the stored
 * row. The tasks share the tracker's usageRecord and lastCheckTime fields.
 */
package app.billing2;

import android.app.Activity;
import android.os.AsyncTask;

import com.app.ai.summary.R;

import db.AppDatabaseManager;
import model.UsageRecord;
import repository.UsageRepository;
import app.util.AppUtils;

import java.util.Objects;

public class UsageTracker {
    public Activity activity;
    public UsageRecord usageRecord;
    public UsageListener listener;
    public UsageRepository dbHelper;
    /**
     * Value returned by the last insert or update, or 0 when an existing record was left alone.
     */
    public long lastCheckTime = 0;

    public interface UsageListener {
    }

    public UsageTracker(Activity activity, UsageListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public class UpdateRecordTask extends AsyncTask<Void, Void, Void> {
        public String userId;
        public boolean isTokenChanged;

        public UpdateRecordTask(String userId, boolean isTokenChanged) {
            this.userId = userId;
            this.isTokenChanged = isTokenChanged;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            usageRecord = new UsageRecord();
            usageRecord.userId = userId;
            // The daily limit comes from an integer resource, so onPreExecute needs a non-null
            // activity.
            usageRecord.dailyLimit = activity.getResources().getInteger(R.integer.daily_count_limit);
            usageRecord.limitReached = false;
            usageRecord.createdDate = AppUtils.getCurrentDate();
            usageRecord.createdTime = AppUtils.getCurrentTime();
            usageRecord.updatedDate = AppUtils.getCurrentDate();
            usageRecord.updatedTime = AppUtils.getCurrentTime();
        }

        @Override
        public Void doInBackground(Void... voids) {
            if (usageRecord != null) {
                dbHelper = new UsageRepository(activity);
                // Example: a record already exists for this id today and isTokenChanged is false,
                // so nothing is written and lastCheckTime becomes 0; with no record, the new one
                // is inserted whatever the flag.
                if (AppDatabaseManager.getInstance(dbHelper.context).database.usageDao().hasRecordForDate(usageRecord.userId, AppUtils.getCurrentDate())) {
                    if (isTokenChanged) {
                        lastCheckTime = AppDatabaseManager.getInstance(dbHelper.context).database.usageDao().updateRecord(usageRecord);
                    } else {
                        lastCheckTime = 0;
                    }
                } else {
                    lastCheckTime = AppDatabaseManager.getInstance(dbHelper.context).database.usageDao().insertRecord(usageRecord);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            long checkTime = lastCheckTime;
            if (activity != null) {
                new LoadRecordTask(usageRecord.userId).execute();
            }
        }
    }

    public class LoadRecordTask extends AsyncTask<Void, Void, Void> {
        public String recordKey;

        public LoadRecordTask(String recordKey) {
            this.recordKey = recordKey;
        }

        @Override
        public Void doInBackground(Void... voids) {
            dbHelper = new UsageRepository(activity);
            usageRecord = AppDatabaseManager.getInstance(activity).database.usageDao().getRecord(recordKey);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (usageRecord != null) {
                // Throws ClassCastException if the listener is not a PurchaseHandler and
                // NullPointerException if it is null; otherwise has no effect.
                Objects.requireNonNull((PurchaseHandler) UsageTracker.this.listener);
            }
        }
    }
}
