/*
 * Wraps a private SharedPreferences file named by the app_name string, storing a free message
 * count, user details, a common data string and a JSON result history, each under a fixed key.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.ai.summary.R;

public class AdHelperBuilder {
    public SharedPreferences prefs;
    public Context context;
    /**
     * One editor is created up front and reused by every setter; each setter calls commit, which
     * writes synchronously on the calling thread.
     */
    public SharedPreferences.Editor editor;

    public AdHelperBuilder(Context context) {
        prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        editor = prefs.edit();
        this.context = context;
    }

    public int getDefaultMsgCount() {
        // Until a count is saved, falls back to the default_free_msg_count integer resource.
        return prefs.getInt("default_msg_count", context.getResources().getInteger(R.integer.default_free_msg_count));
    }

    public void setDefaultMsgCount(int msgCount) {
        editor.putInt("default_msg_count", msgCount);
        editor.commit();
    }

    public String getUserDetails() {
        // An empty string, like null, parses to no user, and callers may test its length.
        return prefs.getString("user_details", "");
    }

    public String getRcCommonData() {
        return prefs.getString("rc_common_data", "");
    }

    public void setRcCommonData(String newData) {
        editor.putString("rc_common_data", newData);
        editor.commit();
    }

    /**
     * JSON array of the saved AI results, newest first.
     */
    public String getResultHistory() {
        // Defaults to an empty JSON array so a first read parses without a null check.
        return prefs.getString("result_history", "[]");
    }

    public void setResultHistory(String history) {
        editor.putString("result_history", history);
        editor.commit();
    }
}
