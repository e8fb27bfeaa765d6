/*
 * Chooses Kotlin's default Random by Android API level: FallbackThreadLocalRandom below level 34,
 * and PlatformThreadLocalRandom otherwise, including when the level is unknown. SdkVersion reads
 * Build.VERSION.SDK_INT by reflection once, in its static initializer, so no Android class is
 * needed at compile time. Any failure, a non-Integer value, or a value of zero or less leaves it
 * null.
 */
package app.platform;

import java.lang.reflect.Field;

import kotlin.internal.jdk7.JDK7PlatformImplementations;
import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;
import kotlin.random.jdk8.PlatformThreadLocalRandom;

public class PlatformFactory extends JDK7PlatformImplementations {

    @Override
    public Random defaultPlatformRandom() {
        return isBuildAndroidVersionBelow34() ?
                new FallbackThreadLocalRandom() : new PlatformThreadLocalRandom();
    }

    private boolean isBuildAndroidVersionBelow34() {
        Integer sdkVersion = SdkVersion.sdkVersion;
        // For example, 33 gives true, while 34 or null gives false.
        return sdkVersion != null && sdkVersion < 34;
    }

    public static final class SdkVersion {
        public static final Integer sdkVersion;

        static {
            Integer parsed;

            try {
                Class<?> versionClass = Class.forName("android.os.Build$VERSION");
                Field sdkIntField = versionClass.getField("SDK_INT");
                Object value = sdkIntField.get(null); // static field

                parsed = value instanceof Integer ? (Integer) value : null;
            } catch (Throwable ignored) {
                parsed = null;
            }

            if (parsed != null && parsed <= 0) {
                parsed = null;
            }

            sdkVersion = parsed;
        }
    }
}
