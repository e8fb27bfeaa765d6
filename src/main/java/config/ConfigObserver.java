package config;

import android.app.Activity;

import app.util.CredentialListener;
import app.util.RetryCallback;
import i6.d_2;
import i6.h_2;

/**
 * Starts the in-app review: requests it, then launches it for the activity.
 */
public final class ConfigObserver {
    public static <A extends Activity & RetryCallback> void register(A activity) {
        d_2 reviewManager = new d_2(new h_2(activity));
        reviewManager.b().addOnCompleteListener(new CredentialListener(reviewManager, activity, activity));
    }
}
