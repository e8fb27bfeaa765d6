/*
 * Creates or updates a user record keyed by the device's Android ID in the local database, then
 * reads it back, stores it as JSON in preferences and hands it to a listener. RegisterUserTask
 * fills a new AdConfig2 on the UI thread and writes it in the background. When it finishes, it
 * starts LookupUserTask, which reloads the row by device ID and, back on the UI thread, saves it
 * under "user_details" before calling onUserLoaded. Both tasks share the outer userDetails, userId
 * and appContext fields.
 */
package app.billing2;

import android.app.Activity;
import android.os.AsyncTask;
import android.provider.Settings;

import com.google.gson.Gson;

import core.AppContext;
import config.AdConfig2;
import app.prefs.AdHelperBuilder;
import db.AppDatabaseManager;
import app.util.AppUtils;

public class UserDetailsLoader {
    public AdConfig2 userDetails;

    public Activity activity;
    public AdHelperBuilder prefs;
    public UserDetailsListener listener;
    public AppContext appContext;

    /**
     * Zero unless RegisterUserTask inserted a row or updated an existing one; then it holds the id
     * returned by insert or read from the updated row.
     */
    public long userId = 0;

    public interface UserDetailsListener {
        public void onUserLoaded(long userId, AdConfig2 userDetails);
    }

    public UserDetailsLoader(Activity activity, UserDetailsListener listener) {
        this.activity = activity;
        this.listener = listener;

        prefs = new AdHelperBuilder(activity);
    }

    public class RegisterUserTask extends AsyncTask<Void, Void, Void> {
        public boolean acceptedTerms;
        public boolean updateExisting;

        public RegisterUserTask(boolean acceptedTerms, boolean updateExisting) {
            this.acceptedTerms = acceptedTerms;
            this.updateExisting = updateExisting;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            userDetails = new AdConfig2();

            userDetails.deviceId = Settings.Secure.getString(activity.getContentResolver(), "android_id");
            userDetails.appVersion = AppUtils.getVersionName(activity);
            // acceptedTerms is stored in isPremium, which is also the value passed to
            // updateAcceptedTerms for an existing row.
            userDetails.isPremium = acceptedTerms;
        }

        @Override
        public Void doInBackground(Void... params) {
            appContext = new AppContext(activity);

            AppDatabaseManager adm = AppDatabaseManager.getInstance(activity);
            boolean userExists = adm.database.userDao().existsByDeviceId(userDetails.deviceId);
            if (userExists) {
                if (updateExisting) {
                    adm = AppDatabaseManager.getInstance(appContext.context);
                    // The update returns a row count, so userId is read from the updated row.
                    adm.database.userDao().updateAcceptedTerms(userDetails.deviceId, userDetails.isPremium);
                    userId = adm.database.userDao().findByDeviceId(userDetails.deviceId).userId;
                } else {
                    // An existing row is left untouched when updateExisting is false, and the
                    // listener then receives userId 0.
                    userId = 0;
                }
            } else {
                adm = AppDatabaseManager.getInstance(appContext.context);
                userId = adm.database.userDao().insert(userDetails);
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The lookup starts only after the write has finished, so it reads the stored row.
            if (activity != null) {
                new LookupUserTask().execute();
            }
        }
    }

    public class LookupUserTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            appContext = new AppContext(activity);

            // The device ID is read again instead of taken from userDetails, so this task does not
            // depend on RegisterUserTask having run first.
            String deviceId = Settings.Secure.getString(activity.getContentResolver(), "android_id");
            AppDatabaseManager adm = AppDatabaseManager.getInstance(appContext.context);
            userDetails = adm.database.userDao().findByDeviceId(deviceId);

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            String jsonSubscriptions = new Gson().toJson(userDetails);
            // Saved before the listener is called, so a listener reading "user_details" sees the
            // new JSON; a null record serializes as the string "null".
            prefs.editor.putString("user_details", jsonSubscriptions);
            prefs.editor.commit();

            listener.onUserLoaded(userId, userDetails);

        }
    }
}
