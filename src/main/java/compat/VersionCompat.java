package compat;

import android.os.Build;

import androidx.core.math.MathUtils;

/**
 * Platform-version checks and small maths used by the colour parser.
 */
public final class VersionCompat {
    /**
     * android:lStar exists from API 31 on.
     */
    public static boolean isLStarSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /**
     * Returns min when value is below it, max when value is above it, otherwise value.
     */
    public static int clamp(int value, int min, int max) {
        return MathUtils.clamp(value, min, max);
    }
}
