package config;

import android.app.Activity;

import app.util.CredentialListener;
import app.util.RetryCallback;
import i6.ReviewManager;
import i6.ReviewService;

/**
 * Starts the in-app review: requests it, then launches it for the activity.
 */
public final class ConfigObserver {
    /**
     * The activity serves as both the launch target and the retry callback, hence the intersection
     * type.
     */
    public static <A extends Activity & RetryCallback> void register(A activity) {
        ReviewManager reviewManager = new ReviewManager(new ReviewService(activity));
        reviewManager.requestReviewFlow().addOnCompleteListener(new CredentialListener(reviewManager, activity, activity));
    }
}
