package app.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.billing2.UserDetailsLoader;
import app.prefs.AdHelperBuilder;
import config.AdConfig;
import db.AppDatabaseManager;
import y2.FakeBillingStore;

/**
 * Shared set-up of the billing tests: an empty store, a fresh BillingManager and database, a
 * registered returning user, and a way to let the store, the database tasks and the main looper
 * run until they are done.
 */
public final class BillingTestSupport {
    static ExecutorService tasks;

    public static void reset() {
        // Singletons are cleared so each test gets a new billing client and database.
        BillingManager.instance = null;
        AppDatabaseManager.instance = null;
        FakeBillingStore.reset();
        // A device always has an id; Robolectric's settings start without one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "device-1");
        // A single thread runs the database tasks in submission order.
        tasks = Executors.newSingleThreadExecutor();
        // Each database task finishes before execute() returns, as the store answers only after a round trip.
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            try {
                // get() blocks until the task is done and rethrows any failure, wrapped.
                tasks.submit(r).get();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Registers this device's user as the splash does, and marks onboarding as seen. */
    public static void registerReturningUser() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(host.getContentResolver(), "android_id", "device-1");
        // The callback ignores the result; settle() then waits for the task and the work it
        // starts.
        new UserDetailsLoader(host, (id, user) -> { }).new RegisterUserTask(false, false).execute();
        settle();
        AdHelperBuilder prefs = new AdHelperBuilder(host);
        prefs.editor.putBoolean("is_on_boarding_shown", true).commit();
    }

    /** Stores a purchased plan of the user with the given credits left. */
    public static void savePlan(long userId, int credits) throws Exception {
        AdConfig plan = new AdConfig();
        plan.expiry = userId;
        plan.availableCredits = credits;
        // Runs on the task thread, off the test's main thread, and is waited for.
        tasks.submit(() -> AppDatabaseManager.getInstance(RuntimeEnvironment.getApplication()).database.purchasePlanDao().insert(plan)).get();
    }

    /** Runs store calls, database tasks and main-looper work (one second of it per round). */
    public static void settle() throws Exception {
        // Eight rounds let chains of store reply, database task and UI post finish, advancing the
        // clock eight seconds in all.
        for (int i = 0; i < 8; i++) {
            FakeBillingStore.awaitIdle();
            // An empty task returns only after every earlier task on the single thread has run.
            tasks.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        }
    }
}
