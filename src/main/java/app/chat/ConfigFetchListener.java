/*
 * Handles a remote config fetch for ChatFragment2: on success it copies one of two remote keys
 * into the fragment's apiKey, chosen by whether the app name contains "AI Chat"; on failure it
 * shows a connection toast.
 */
package app.chat;

import android.widget.Toast;

import com.app.ai.summary.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class ConfigFetchListener implements OnCompleteListener<Boolean> {
	public final ChatFragment2 fragment;
	public final FirebaseRemoteConfig remoteConfig;
	
	public ConfigFetchListener(ChatFragment2 fragment, FirebaseRemoteConfig remoteConfig) {
		this.fragment = fragment;
		this.remoteConfig = remoteConfig;
	}
	
	@Override
	public void onComplete(Task<Boolean> task) {
		// Stops once the fragment is detached, since getResources and the toast both need an
		// activity.
		if (fragment.getActivity() == null) return;
		if (task.isSuccessful()) {
			if (fragment.getResources().getString(R.string.app_name).contains("AI Chat")) {
				fragment.apiKey = remoteConfig.getString("user_of_param_ai_chat");
			} else {
				fragment.apiKey = remoteConfig.getString("use_of_params");
			}
			
		} else {
			Toast.makeText(fragment.getActivity(), "Connection error. Please check your internet connection!", Toast.LENGTH_LONG).show();
		}
	}
}
