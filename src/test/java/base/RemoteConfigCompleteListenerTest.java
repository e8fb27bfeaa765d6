package base;

import static org.junit.Assert.assertEquals;

import com.app.ai.summary.R;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lib.chat.gpt.main.activity.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.Executors;

import app.billing.BillingTestSupport;
import config.AdConfig;
import db.AppDatabaseManager;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigCompleteListenerTest {
    @Test
    public void storesTheValuesAndTopsUpTheCreditsFromTheRemotePlanCredits() throws Exception {
        BillingTestSupport.reset();
        BillingTestSupport.registerReturningUser();
        final DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        BillingTestSupport.settle();
        final AdConfig plan = new AdConfig();
        plan.expiry = dashboard.userStatus.userId;
        plan.planId = "50_plan";
        plan.orderId = "order-1";
        plan.creditCount = 10;
        plan.availableCredits = 4;
        Executors.newSingleThreadExecutor().submit(() -> AppDatabaseManager.getInstance(dashboard).database.purchasePlanDao().insert(plan)).get();

        String values = "{\"planCreditCount\":[{\"plan_id\":\"50_plan\",\"credit_count\":50}]}";
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(Collections.<String, Object>singletonMap(dashboard.getString(R.string.common_key_of_firebase_remote_config), values));
        new RemoteConfigCompleteListener(dashboard, remoteConfig).onComplete(Tasks.forResult(false));
        BillingTestSupport.settle();

        assertEquals(values, dashboard.preferenceHelper.getRcCommonData());
        assertEquals("Credit Count = 50\nAvailable Count = 44", dashboard.creditCountText.getText().toString());
    }
}
