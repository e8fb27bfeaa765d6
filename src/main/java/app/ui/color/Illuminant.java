package app.ui.color;

/**
 * CAM16 viewing conditions and the values derived from them once.
 */
public final class Illuminant {

    /**
     * CAM16 cone response matrix (from XYZ) and its inverse.
     */
    public static final float[][] XYZ_TO_CAM16RGB = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f},
    };

    public static final float[][] CAM16RGB_TO_XYZ = {
            {1.8620678551f, -1.0112546305f, 0.1491867754f},
            {0.3875265432f, 0.6214474419f, -0.0089739852f},
            {-0.0158414988f, -0.0341229380f, 1.0499644369f},
    };

    /**
     * sRGB viewing: D65 white, adapting luminance 200/pi of a mid gray (L* 50), background L* 50,
     * average surround, no discounting of the illuminant. Declared after the matrices it uses.
     */
    public static final Illuminant DEFAULT = new Illuminant(ColorSpaceConverter.WHITE_POINT_D65,
            (float) (200.0 / Math.PI * ColorSpaceConverter.yFromLStar(50.0f) / 100.0), 50.0f, 2.0f, false);

    public final float n;
    public final float aw;
    public final float nbb;
    public final float ncb;
    public final float c;
    public final float nc;
    public final float[] rgbD;
    public final float fl;
    public final float flRoot;
    public final float z;

    public Illuminant(float[] whitePoint, float adaptingLuminance, float backgroundLStar, float surround, boolean discounting) {
        float[][] m = XYZ_TO_CAM16RGB;
        // The white in cone space; rgbD scales each channel by 100 over these.
        float rW = whitePoint[0] * m[0][0] + whitePoint[1] * m[0][1] + whitePoint[2] * m[0][2];
        float gW = whitePoint[0] * m[1][0] + whitePoint[1] * m[1][1] + whitePoint[2] * m[1][2];
        float bW = whitePoint[0] * m[2][0] + whitePoint[1] * m[2][1] + whitePoint[2] * m[2][2];

        // Surround 0 (dark) .. 1 (dim) .. 2 (average) sets F, c and Nc.
        float f = 0.8f + surround / 10.0f;
        // Surround 2 gives F 1.0 and c 0.69; surround 1 gives F 0.9 and c 0.59.
        c = f >= 0.9f ? lerp(0.59f, 0.69f, (f - 0.9f) * 10.0f) : lerp(0.525f, 0.59f, (f - 0.8f) * 10.0f);
        nc = f;

        // With discounting the adaptation is full, with degree 1.
        float degree = discounting ? 1.0f
                : f * (1.0f - (1.0f / 3.6f) * (float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f));
        // Clamped into 0..1 whatever surround and luminance are given.
        degree = Math.max(0.0f, Math.min(1.0f, degree));
        rgbD = new float[]{
                degree * (100.0f / rW) + 1.0f - degree,
                degree * (100.0f / gW) + 1.0f - degree,
                degree * (100.0f / bW) + 1.0f - degree,
        };

        // k is 1/(5La+1); fl blends La and the cube root of 5La by k^4.
        float k = 1.0f / (5.0f * adaptingLuminance + 1.0f);
        float k4 = k * k * k * k;
        float k4F = 1.0f - k4;
        fl = k4 * adaptingLuminance + 0.1f * k4F * k4F * (float) Math.cbrt(5.0 * adaptingLuminance);
        flRoot = (float) Math.pow(fl, 0.25);

        // Background L* 50 with white Y 100 gives n about 0.184, z about 1.909 and nbb about
        // 1.017.
        n = ColorSpaceConverter.yFromLStar(backgroundLStar) / whitePoint[1];
        z = 1.48f + (float) Math.sqrt(n);
        nbb = 0.725f / (float) Math.pow(n, 0.2);
        ncb = nbb;

        // The white's cone responses after adaptation; aw weights them 2 : 1 : 0.05.
        float rA = adapted(fl * rgbD[0] * rW / 100.0f);
        float gA = adapted(fl * rgbD[1] * gW / 100.0f);
        float bA = adapted(fl * rgbD[2] * bW / 100.0f);
        aw = (2.0f * rA + gA + 0.05f * bA) * nbb;
    }

    /**
     * Post-adaptation compression of one non-negative cone response.
     */
    public static float adapted(float value) {
        // pow of a negative value gives NaN, so only non-negative responses belong here; value 1
        // gives 400/28.13, about 14.22.
        float p = (float) Math.pow(value, 0.42);
        return 400.0f * p / (p + 27.13f);
    }

    private static float lerp(float start, float stop, float amount) {
        return start + (stop - start) * amount;
    }
}
