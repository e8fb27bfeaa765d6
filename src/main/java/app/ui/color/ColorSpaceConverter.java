package app.ui.color;

/**
 * sRGB, CIE XYZ and CIE L* conversions (D65 white, XYZ scaled so that white has Y = 100).
 */
public final class ColorSpaceConverter {

    /**
     * Linear sRGB (0..100) to XYZ; row 1 gives the relative luminance Y.
     */
    public static final float[][] SRGB_TO_XYZ = {
            {0.41233895f, 0.35762064f, 0.18051042f},
            {0.2126f, 0.7152f, 0.0722f},
            {0.01932141f, 0.11916382f, 0.95034478f},
    };

    /**
     * The inverse of SRGB_TO_XYZ; it takes XYZ on the same 0..100 scale back to linear sRGB.
     */
    public static final float[][] XYZ_TO_SRGB = {
            {3.2413774792f, -1.5376652403f, -0.4988536685f},
            {-0.9691452513f, 1.8758853451f, 0.0415658562f},
            {0.0556209369f, -0.2039552456f, 1.0571799111f},
    };

    /**
     * The D65 white point in XYZ.
     */
    public static final float[] WHITE_POINT_D65 = {95.047f, 100.0f, 108.883f};

    /**
     * An sRGB channel (0..255) made linear, scaled to 0..100.
     */
    public static float linearized(int channel) {
        float normalized = channel / 255.0f;
        // A linear segment near 0 replaces the steep start of the power curve; channel 10 gives
        // 10/255/12.92*100, about 0.304.
        if (normalized <= 0.04045f) {
            return normalized / 12.92f * 100.0f;
        }
        // At the top the result is exact: channel 255 gives (1.055/1.055)^2.4*100 = 100.
        return (float) Math.pow((normalized + 0.055f) / 1.055f, 2.4f) * 100.0f;
    }

    /**
     * A linear channel (0..100) to an sRGB channel, rounded and clamped to 0..255.
     */
    public static int delinearized(float linear) {
        float normalized = linear / 100.0f;
        float encoded;
        // 0.0031308 is the linear value that the 0.04045 threshold encodes to, so both segments
        // meet there.
        if (normalized <= 0.0031308f) {
            encoded = normalized * 12.92f;
        } else {
            encoded = 1.055f * (float) Math.pow(normalized, 1.0 / 2.4) - 0.055f;
        }
        // Clamping covers out-of-gamut input; for example, linear 120 would otherwise round above
        // 255.
        return Math.max(0, Math.min(255, Math.round(encoded * 255.0f)));
    }

    /**
     * Relative luminance Y (0..100) of the given L*.
     */
    public static float yFromLStar(float lStar) {
        // L* 50 gives fy of about 0.5690 and a cube of about 0.1842, so Y is about 18.42.
        float fy = (lStar + 16.0f) / 116.0f;
        float cube = fy * fy * fy;
        // Below L* 8 the curve is linear (kappa = 24389/27).
        float y = cube > 216.0f / 24389.0f ? cube : lStar / (24389.0f / 27.0f);
        return y * 100.0f;
    }

    /**
     * The opaque gray whose L* is the given one.
     */
    public static int colorFromLStar(float lStar) {
        int gray = delinearized(yFromLStar(lStar));
        // Alpha is forced to 0xff, and the same value fills all three channels.
        return 0xff000000 | (gray << 16) | (gray << 8) | gray;
    }

    /**
     * XYZ of an opaque sRGB color.
     */
    public static float[] xyzFromColor(int color) {
        // Alpha is ignored; only the low 24 bits are read.
        float r = linearized((color >> 16) & 0xff);
        float g = linearized((color >> 8) & 0xff);
        float b = linearized(color & 0xff);
        float[][] m = SRGB_TO_XYZ;
        return new float[]{
                r * m[0][0] + g * m[0][1] + b * m[0][2],
                r * m[1][0] + g * m[1][1] + b * m[1][2],
                r * m[2][0] + g * m[2][1] + b * m[2][2],
        };
    }

    /**
     * The opaque sRGB color of an XYZ value, each channel clamped into gamut.
     */
    public static int colorFromXyz(float x, float y, float z) {
        float[][] m = XYZ_TO_SRGB;
        // Out-of-gamut XYZ gives channels outside 0..100, which delinearized clamps one by one, so
        // hue can shift.
        int r = delinearized(x * m[0][0] + y * m[0][1] + z * m[0][2]);
        int g = delinearized(x * m[1][0] + y * m[1][1] + z * m[1][2]);
        int b = delinearized(x * m[2][0] + y * m[2][1] + z * m[2][2]);
        return 0xff000000 | (r << 16) | (g << 8) | b;
    }
}
