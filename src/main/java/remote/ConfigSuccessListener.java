package remote;

import com.app.ai.summary.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lib.chat.gpt.main.activity.SplashActivity;

/**
 * Stores the fetched common remote-config JSON in the preferences, under the same key the splash
 * screen filled from the bundled asset. A failed fetch keeps that bundled copy.
 */
public class ConfigSuccessListener implements OnCompleteListener<Boolean> {
    public final SplashActivity activity;
    public final FirebaseRemoteConfig remoteConfig;

    public ConfigSuccessListener(SplashActivity activity, FirebaseRemoteConfig remoteConfig) {
        this.activity = activity;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        // Only a successful task overwrites the stored JSON; on failure nothing is written.
        if (task.isSuccessful()) {
            // The key comes from a string resource, so it matches the one the splash screen used.
            activity.preferenceStore.setRcCommonData(remoteConfig.getString(activity.getString(R.string.common_key_of_firebase_remote_config)));
        }
    }
}
