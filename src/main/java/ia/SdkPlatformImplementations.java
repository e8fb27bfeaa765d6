/*
 * Kotlin platform hook for attaching suppressed exceptions. It uses Throwable.addSuppressed when
 * the Android SDK level is 19 or higher, or when no level can be read, and the base implementation
 * otherwise.
 */
package ia;

import kotlin.internal.PlatformImplementations;

import kotlin.jvm.internal.Intrinsics;

public class SdkPlatformImplementations extends PlatformImplementations {
    @Override
    public void addSuppressed(Throwable first, Throwable second) {

        Intrinsics.checkNotNullParameter(first, "cause");
        Intrinsics.checkNotNullParameter(second, "exception");
        Integer sdkInt = SdkVersion.sdkVersion;
        // For example, a level of 18 takes the base implementation, while 21 or null calls
        // Throwable.addSuppressed.
        if (sdkInt == null || sdkInt >= 19) {
            first.addSuppressed(second);
        } else {
            super.addSuppressed(first, second);
        }
    }

    public static final class SdkVersion {
        public static final Integer sdkVersion;
        static {

            Integer num=null;
            try {
                // Read by reflection so the class also loads off Android, where the lookup fails
                // and the level stays null.
                Class<?> clazz=Class.forName("android.os.Build$VERSION");
                Object fieldValue=clazz.getField("SDK_INT").get(null);
                if (fieldValue instanceof Integer) {
                    num = (Integer) fieldValue;
                }
            } catch (Throwable err) {
                // Not running on Android; the version stays unknown.
            }
            // Non-positive values become null, so a reading of 0 counts as unknown.
            sdkVersion = num != null && num > 0 ? num : null;
        }
    }
}
