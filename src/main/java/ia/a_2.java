package ia;

import ha.b_2;

import java.lang.reflect.InvocationTargetException;

import ma.f_2;

/**
 * Attaches the second throwable to the first as suppressed, using the native method when the API
 * level allows it.
 */
public class a_2 extends b_2 {
    @Override
    public void a(Throwable first, Throwable second) throws IllegalAccessException, InvocationTargetException {

        f_2.f(first, "cause");
        f_2.f(second, "exception");
        Integer sdkInt = a_3.a;
        // An unknown version (off Android) is treated as new enough for addSuppressed.
        if (sdkInt == null || sdkInt >= 19) {
            first.addSuppressed(second);
        } else {
            super.a(first, second);
        }
    }

    public static final class a_3 {
        public static final Integer a;
        static {

            Integer num=null;
            try {
                Class<?> clazz=Class.forName("android.os.Build$VERSION");
                Object fieldValue=clazz.getField("SDK_INT").get(null);
                if (fieldValue instanceof Integer) {
                    num = (Integer) fieldValue;
                }
            } catch (Throwable err) {
                // Not running on Android; the version stays unknown.
            }
            // Zero, negative or a missing value is stored as null, meaning unknown.
            a = num != null && num > 0 ? num : null;
        }
    }
}
