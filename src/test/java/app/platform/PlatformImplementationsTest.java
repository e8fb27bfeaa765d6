package app.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.random.jdk8.PlatformThreadLocalRandom;

@RunWith(RobolectricTestRunner.class)
public class PlatformImplementationsTest {

    @Test
    public void readsSdkLevelAndPicksPlatformRandomFrom34() {
        assertEquals(Integer.valueOf(Build.VERSION.SDK_INT), PlatformFactory.SdkVersion.sdkVersion);
        // The test environment runs at SDK 34 or higher, so the platform random branch is the one
        // exercised.
        assertTrue(Build.VERSION.SDK_INT >= 34);
        assertTrue(new PlatformFactory().defaultPlatformRandom() instanceof PlatformThreadLocalRandom);
    }

    @Test
    public void addSuppressedAttachesTheSecondThrowable() {
        ia.SdkPlatformImplementations platform = new ia.SdkPlatformImplementations();
        Exception first = new Exception("first");
        Exception second = new Exception("second");
        platform.addSuppressed(first, second);
        // The second throwable becomes the only suppressed one on the first.
        assertArrayEquals(new Throwable[]{second}, first.getSuppressed());
        try {
            // A null first throwable throws a NullPointerException whose message names "cause".
            platform.addSuppressed(null, second);
            fail();
        } catch (NullPointerException e) {
            assertTrue(e.getMessage().contains("cause"));
        }
    }
}
