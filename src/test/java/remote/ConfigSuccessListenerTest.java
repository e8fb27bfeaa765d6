package remote;

import static org.junit.Assert.assertEquals;

import com.app.ai.summary.R;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lib.chat.gpt.main.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import y2.FakeBillingStore;

@RunWith(RobolectricTestRunner.class)
public class ConfigSuccessListenerTest {
    @Test
    public void storesTheFetchedCommonValuesAndKeepsThemOnFailure() {
        // The billing store is reset before the splash is built, because building it starts
        // billing work.
        FakeBillingStore.reset();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String key = splash.getString(R.string.common_key_of_firebase_remote_config);
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // The defaults stand in for fetched values under the common key.
        remoteConfig.setDefaultsAsync(Collections.<String, Object>singletonMap(key, "{\"planCreditCount\":[]}"));

        // A successful task, even with result false, stores the common value.
        new ConfigSuccessListener(splash, remoteConfig).onComplete(Tasks.forResult(false));
        assertEquals("{\"planCreditCount\":[]}", splash.preferenceStore.getRcCommonData());

        remoteConfig.setDefaultsAsync(Collections.<String, Object>singletonMap(key, "{}"));
        // A failed task leaves the stored data unchanged, although the defaults now hold "{}".
        new ConfigSuccessListener(splash, remoteConfig).onComplete(Tasks.<Boolean>forException(new Exception("offline")));
        assertEquals("{\"planCreditCount\":[]}", splash.preferenceStore.getRcCommonData());
    }
}
