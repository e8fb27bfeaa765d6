package base;

import com.lib.chat.gpt.main.activity.DashboardActivity;

/**
 * Ends the dashboard's double-Back window: a later Back press counts as a first press again.
 */
public final class ResetBackPressRunnable implements Runnable {
    public final DashboardActivity activity;

    public ResetBackPressRunnable(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clearing the flag closes the window. Any Back press after this starts a new one.
        activity.backPressedOnce = false;
    }
}
