package app.billing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.prefs.AdHelperBuilder;
import app.util.AppUtils;
import config.AdConfig;
import config.AdConfig2;
import db.AppDatabaseManager;
import model.Plan;
import model.UsageRecord;

/**
 * The app/billing2 tasks against the real Room database.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTasksTest {
    Activity activity;
    List<AdConfig> saved = new ArrayList<>();
    PurchaseHandler handler;

    @Before
    public void setUp() {
        // Dropping the cached database manager lets this test start from its own database. The row
        // ids and list sizes asserted below assume no rows from an earlier test.
        AppDatabaseManager.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The registered user's deviceId comes from this value, as the first test asserts.
        Settings.Secure.putString(activity.getContentResolver(), "android_id", "device-1");
        // Remote-config data giving 50_plan 50 credits. The purchase test expects creditCount and
        // availableCredits of 50 from it.
        new AdHelperBuilder(activity).setRcCommonData("{\"planCreditCount\":[{\"plan_id\":\"50_plan\",\"credit_count\":50}]}");
        // Every plan the handler reports is appended to saved, including null when LoadPlanTask
        // finds none.
        handler = new PurchaseHandler(activity, (rowId, plan) -> saved.add(plan));
    }

    /**
     * Polls at most 500 times, idling the main looper and sleeping 10 ms each round, so about five
     * seconds. It fails if the condition still does not hold.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /**
     * Buys 50_plan once and returns the plan reported for it. The token is "tok-" plus the order
     * id, so "GPA.1" gives "tok-GPA.1".
     */
    AdConfig buy(String orderId) throws Exception {
        Purchase purchase = new Purchase("{\"productId\":\"50_plan\",\"orderId\":\"" + orderId + "\",\"purchaseToken\":\"tok-" + orderId + "\"}", "");
        int before = saved.size();
        handler.new PurchaseTask(Collections.singletonList(purchase), "inapp", 7, false).execute();
        // Compares against the size before this call, because saved keeps growing across purchases
        // in one test.
        await(() -> saved.size() > before);
        return saved.get(saved.size() - 1);
    }

    @Test
    public void userIsRegisteredLookedUpAndMadePremium() throws Exception {
        // Another device's row comes first, so this device's row id is not 1.
        Executors.newSingleThreadExecutor().submit(() -> AppDatabaseManager.getInstance(activity).database.userDao().insert(new AdConfig2())).get();
        List<AdConfig2> users = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        UserDetailsLoader loader = new UserDetailsLoader(activity, (id, user) -> { ids.add(id); users.add(user); });
        loader.new RegisterUserTask(false, false).execute();
        await(() -> users.size() == 1);
        AdConfig2 user = users.get(0);
        assertEquals("device-1", user.deviceId);
        assertTrue(user.userId >= 1);
        assertFalse(user.isPremium);
        AdConfig2 cached = AppUtils.fromJson(new AdHelperBuilder(activity).getUserDetails(), AdConfig2.class);
        assertEquals(user.userId, cached.userId);

        // A second registration on the same device keeps the first user id and, with these
        // arguments, reports the user as premium.
        loader.new RegisterUserTask(true, true).execute();
        await(() -> users.size() == 2);
        assertEquals(user.userId, users.get(1).userId);
        assertEquals(user.userId, (long) ids.get(1));
        assertTrue(users.get(1).isPremium);
    }

    @Test
    public void purchaseIsSavedOnceWithThePlanCredits() throws Exception {
        AdConfig plan = buy("GPA.1");
        assertTrue(handler.result >= 1);
        assertEquals("50_plan", plan.planId);
        assertEquals("inapp", plan.sku);
        assertEquals("tok-GPA.1", plan.purchaseToken);
        assertEquals(7, plan.expiry);
        assertEquals(50, plan.creditCount);
        assertEquals(50, plan.availableCredits);

        // The same order again is not stored twice, and the stored plan is still reported.
        assertEquals(plan.id, buy("GPA.1").id);
        assertEquals(0, handler.result);
    }

    @Test
    public void creditsAreRenewedForTheUserAndUpdatedForOnePlan() throws Exception {
        AdConfig plan = buy("GPA.2");

        // Reset so the wait below sees this task's result and not the one left by the purchase.
        handler.result = 0;
        handler.new PlanCreditTask(true, 0, 7, "inapp").execute();
        await(() -> handler.result == 1);
        handler.new LoadPlanTask(7).execute();
        // saved already holds the bought plan, so the loaded plan is the second entry.
        await(() -> saved.size() == 2);
        assertTrue(saved.get(1).expired);
        assertEquals(0, saved.get(1).availableCredits);

        handler.result = 0;
        // Only the plan with this id is updated. It comes back unexpired with 12 credits after the
        // renewal above expired it.
        handler.new CreditUpdateTask(false, 12, plan.id).execute();
        await(() -> handler.result == 1);
        handler.new LoadPlanTask(7).execute();
        await(() -> saved.size() == 3);
        assertFalse(saved.get(2).expired);
        assertEquals(12, saved.get(2).availableCredits);
    }

    @Test
    public void planIsFoundForItsUserOnly() throws Exception {
        buy("GPA.3");
        handler.new LoadPlanTask(7).execute();
        await(() -> saved.size() == 2);
        assertEquals("GPA.3", saved.get(1).orderId);

        handler.new LoadPlanTask(8).execute();
        await(() -> saved.size() == 3);
        // A user with no plan still gets the callback, with null.
        assertNull(saved.get(2));
    }

    @Test
    public void usageRecordIsInsertedAndReadBack() throws Exception {
        UsageTracker tracker = new UsageTracker(activity, handler);
        tracker.new UpdateRecordTask("GPA.4", false).execute();
        // An id of 1 or more appears only once the inserted record has been read back.
        await(() -> tracker.usageRecord != null && tracker.usageRecord.id >= 1);
        UsageRecord record = tracker.usageRecord;
        assertEquals("GPA.4", record.userId);
        assertEquals(10, record.dailyLimit);
        assertEquals(AppUtils.getCurrentDate(), record.createdDate);
        assertEquals(1, tracker.lastCheckTime);
    }

    @Test
    public void planLogIsSavedAndListed() throws Exception {
        List<List<Plan>> lists = new ArrayList<>();
        PlanSyncManager manager = new PlanSyncManager(activity, (rowId, plans) -> lists.add(plans));
        manager.new SavePlanTask(50, "50_plan", "50 credits", 1000L).execute();
        await(() -> lists.size() == 1);
        manager.new SavePlanTask(100, "100_plan", "100 credits", 2000L).execute();
        await(() -> lists.size() == 2);
        // Two saves into an empty table give row id 2.
        assertEquals(2, manager.savedRowId);
        List<Plan> plans = lists.get(1);
        assertEquals(2, plans.size());
        assertEquals("50_plan", plans.get(0).planId);
        assertEquals(100, plans.get(1).creditCount);
        assertNotNull(plans.get(1).createdDate);
    }
}
