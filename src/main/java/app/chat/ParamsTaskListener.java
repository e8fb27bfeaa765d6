package app.chat;

import android.widget.Toast;

import com.app.ai.summary.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class ParamsTaskListener implements OnCompleteListener<Boolean> {
    public final ChatFragment fragment;
    public final FirebaseRemoteConfig remoteConfig;
    public ParamsTaskListener(ChatFragment fragment, FirebaseRemoteConfig remoteConfig) {
        this.fragment = fragment;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        // A failed task leaves apiToken unchanged and only shows a toast. A fragment no longer
        // attached (the user left the chat screen) has no resources or activity, so nothing is done.
        if (fragment.getActivity() == null) return;
        if (task.isSuccessful()) {
            // The parameter key depends on which app build is running
            if (fragment.getResources().getString(R.string.app_name).contains("AI Chat"))
                fragment.apiToken = remoteConfig.getString("user_of_param_ai_chat");
            else
                fragment.apiToken = remoteConfig.getString("use_of_params");
        } else {
            Toast.makeText(fragment.getActivity(), "Connection error. Please check your internet connection!", Toast.LENGTH_LONG).show();
        }
    }
}
