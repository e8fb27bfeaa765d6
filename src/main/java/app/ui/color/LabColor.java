package app.ui.color;

/**
 * A color in the CAM16 appearance model: hue, chroma and lightness J, plus its CAM16-UCS
 * coordinates J*, a* and b*.
 */
public final class LabColor {
    public final float hue;
    public final float chroma;
    public final float lightness;
    public final float jStar;
    public final float aStar;
    public final float bStar;

    public LabColor(float hue, float chroma, float lightness, float jStar, float aStar, float bStar) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.jStar = jStar;
        this.aStar = aStar;
        this.bStar = bStar;
    }

    /**
     * The appearance of an opaque sRGB color under the default viewing conditions.
     */
    public static LabColor fromColor(int color) {
        Illuminant vc = Illuminant.DEFAULT;
        float[] xyz = ColorSpaceConverter.xyzFromColor(color);
        float[][] m = Illuminant.XYZ_TO_CAM16RGB;
        float[] rgbA = new float[3];
        for (int i = 0; i < 3; i++) {
            float cone = xyz[0] * m[i][0] + xyz[1] * m[i][1] + xyz[2] * m[i][2];
            float discounted = vc.rgbD[i] * cone;
            // The sign is taken off before compression and put back after it, so negative cone
            // responses stay negative.
            rgbA[i] = Math.signum(discounted) * Illuminant.adapted(vc.fl * Math.abs(discounted) / 100.0f);
        }
        // Opponent red-green and yellow-blue components.
        float a = (11.0f * rgbA[0] - 12.0f * rgbA[1] + rgbA[2]) / 11.0f;
        float b = (rgbA[0] + rgbA[1] - 2.0f * rgbA[2]) / 9.0f;
        float u = (20.0f * rgbA[0] + 20.0f * rgbA[1] + 21.0f * rgbA[2]) / 20.0f;
        float p2 = (40.0f * rgbA[0] + 20.0f * rgbA[1] + rgbA[2]) / 20.0f;

        // atan2 gives -180 to 180 degrees. Negative angles are shifted up by 360 so hue lies in
        // [0, 360). For example, -30 becomes 330.
        float hue = (float) Math.toDegrees(Math.atan2(b, a));
        if (hue < 0.0f) {
            hue += 360.0f;
        } else if (hue >= 360.0f) {
            hue -= 360.0f;
        }

        float achromatic = p2 * vc.nbb;
        // J is the achromatic response relative to white, aw, raised to c·z. An achromatic
        // response equal to aw gives J = 100.
        float j = 100.0f * (float) Math.pow(achromatic / vc.aw, vc.c * vc.z);

        // This is the eccentricity factor. At hue 0, cos(2) ≈ -0.416, so eHue ≈ 0.25 · 3.384 ≈
        // 0.846.
        float eHue = 0.25f * (float) (Math.cos(Math.toRadians(hue) + 2.0) + 3.8);
        float p1 = 50000.0f / 13.0f * eHue * vc.nc * vc.ncb;
        float t = p1 * (float) Math.hypot(a, b) / (u + 0.305f);
        float alpha = (float) (Math.pow(t, 0.9) * Math.pow(1.64 - Math.pow(0.29, vc.n), 0.73));
        float chroma = alpha * (float) Math.sqrt(j / 100.0);
        // Going through fromJch means both factories compute the UCS coordinates the same way.
        return fromJch(j, chroma, hue);
    }

    /**
     * The color of the given lightness J, chroma and hue (degrees), with its UCS coordinates.
     */
    public static LabColor fromJch(float j, float chroma, float hue) {
        Illuminant vc = Illuminant.DEFAULT;
        float m = chroma * vc.flRoot;
        // J* = 1.7·J / (1 + 0.007·J). J = 100 gives 170 / 1.7 = 100, and J = 0 gives 0.
        float jStar = (1.0f + 100.0f * 0.007f) * j / (1.0f + 0.007f * j);
        // M* = ln(1 + 0.0228·M) / 0.0228 compresses colorfulness. M = 0 gives 0.
        float mStar = (float) (1.0 / 0.0228 * Math.log1p(0.0228 * m));
        double hueRadians = Math.toRadians(hue);
        return new LabColor(hue, chroma, j, jStar,
                mStar * (float) Math.cos(hueRadians), mStar * (float) Math.sin(hueRadians));
    }

    /**
     * The opaque sRGB color seen as this appearance under the given viewing conditions; colors
     * outside the sRGB gamut are clamped per channel.
     */
    public int toColor(Illuminant vc) {
        // Zero chroma or zero lightness gives alpha 0, which avoids dividing by sqrt(0).
        float alpha = (chroma == 0.0f || lightness == 0.0f) ? 0.0f : chroma / (float) Math.sqrt(lightness / 100.0);
        float t = (float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, vc.n), 0.73), 1.0 / 0.9);
        double hueRadians = Math.toRadians(hue);
        float eHue = 0.25f * (float) (Math.cos(hueRadians + 2.0) + 3.8);
        float achromatic = vc.aw * (float) Math.pow(lightness / 100.0, 1.0 / vc.c / vc.z);
        float p1 = eHue * (50000.0f / 13.0f) * vc.nc * vc.ncb;
        float p2 = achromatic / vc.nbb;
        float hSin = (float) Math.sin(hueRadians);
        float hCos = (float) Math.cos(hueRadians);
        float gamma = 23.0f * (p2 + 0.305f) * t / (23.0f * p1 + 11.0f * t * hCos + 108.0f * t * hSin);
        float a = gamma * hCos;
        float b = gamma * hSin;
        float[] rgbA = {
                (460.0f * p2 + 451.0f * a + 288.0f * b) / 1403.0f,
                (460.0f * p2 - 891.0f * a - 261.0f * b) / 1403.0f,
                (460.0f * p2 - 220.0f * a - 6300.0f * b) / 1403.0f,
        };
        float[] rgbF = new float[3];
        for (int i = 0; i < 3; i++) {
            float abs = Math.abs(rgbA[i]);
            // When |rgbA| exceeds 400 the quotient turns negative. The clamp to 0 keeps pow from
            // getting a negative base.
            float base = Math.max(0.0f, 27.13f * abs / (400.0f - abs));
            float cone = Math.signum(rgbA[i]) * (100.0f / vc.fl) * (float) Math.pow(base, 1.0 / 0.42);
            rgbF[i] = cone / vc.rgbD[i];
        }
        float[][] m = Illuminant.CAM16RGB_TO_XYZ;
        return ColorSpaceConverter.colorFromXyz(
                rgbF[0] * m[0][0] + rgbF[1] * m[0][1] + rgbF[2] * m[0][2],
                rgbF[0] * m[1][0] + rgbF[1] * m[1][1] + rgbF[2] * m[1][2],
                rgbF[0] * m[2][0] + rgbF[1] * m[2][1] + rgbF[2] * m[2][2]);
    }
}
