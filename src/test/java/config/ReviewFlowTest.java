package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.RetryCallback;

@RunWith(RobolectricTestRunner.class)
public class ReviewFlowTest {

    /**
     * The activity implements RetryCallback so the test can count how often the review flow calls
     * retry.
     */
    public static class Host extends Activity implements RetryCallback {
        public int retries;

        @Override
        public void retry() {
            retries++;
        }
    }

    @Test
    public void reviewIsRequestedLaunchedAndReportsBack() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();

        ConfigObserver.register(host);
        // Idling lets the review request finish and launch its dialog.
        shadowOf(Looper.getMainLooper()).idle();

        Intent launch = shadowOf(host).getNextStartedActivity();
        assertEquals(PlayCoreDialogWrapperActivity.class.getName(), launch.getComponent().getClassName());
        // The confirmation PendingIntent opens the market page for this app's own package.
        PendingIntent confirmation = launch.getParcelableExtra("confirmation_intent");
        assertEquals("market://details?id=" + host.getPackageName(),
                shadowOf(confirmation).getSavedIntent().getDataString());
        // No retry before the dialog returns a result.
        assertEquals(0, host.retries);

        PlayCoreDialogWrapperActivity dialog = Robolectric.buildActivity(PlayCoreDialogWrapperActivity.class, launch).setup().get();
        // RESULT_OK ends the flow; idling delivers the callback to the host.
        shadowOf(dialog).callOnActivityResult(0, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isFinishing());
        assertEquals("the flow's end runs the retry", 1, host.retries);
    }
}
