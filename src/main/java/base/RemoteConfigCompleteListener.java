package base;

import com.app.ai.summary.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lib.chat.gpt.main.activity.DashboardActivity;

/**
 * Stores the fetched common remote-config JSON, then loads the user's plan so the dashboard can
 * top up its credits from the remote plan credit counts.
 */
public class RemoteConfigCompleteListener implements OnCompleteListener<Boolean> {
    public final DashboardActivity activity;
    public final FirebaseRemoteConfig remoteConfig;

    public RemoteConfigCompleteListener(DashboardActivity activity, FirebaseRemoteConfig remoteConfig) {
        this.activity = activity;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        // Only a successful fetch stores the JSON and loads the plan. A failed fetch leaves the
        // stored data and credits untouched.
        if (task.isSuccessful()) {
            activity.preferenceHelper.setRcCommonData(remoteConfig.getString(activity.getString(R.string.common_key_of_firebase_remote_config)));
            // The JSON is stored before this task starts.
            activity.creditLoader.new LoadPlanTask(activity.userStatus.userId).execute();
        }
    }
}
