/*
 * Builds a ColorStateList from selector XML: createFromXml moves the parser to the first start
 * tag, and createFromXmlInner walks the selector's direct item children. Each item yields a state
 * spec from its boolean attributes and a color taken from a plain color value or from a nested
 * color state list's default color. That color is then scaled by an alpha and can be shifted to a
 * target L* tone by colorSpaceMod. Specs and colors fill parallel arrays that grow as needed and
 * are trimmed to the item count at the end.
 */
package app.ui.color;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import com.app.ai.summary.R;

import java.io.IOException;
import java.lang.reflect.Array;

import compat.VersionCompat;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import styleable.StateListAttrs;

public final class ColorStateListParser {

    /**
     * One TypedValue per thread, reused across items and calls instead of allocating one per color
     * lookup.
     */
    public static final ThreadLocal<TypedValue> tempTypedValue = new ThreadLocal<>();

    /**
     * Creates a ColorStateList from the XML of a selector tag.
     *
     * @param resources to load ColorState from
     * @param parser is the XmlPullParser positioned at the selector start tag
     * @param attributeSet is the set of Attributes to extract values from
     * @param theme is the Theme to resolve attributes with, or null
     * @return the parsed ColorStateList
     * @throws IOException Error reading ColorStateList
     * @throws XmlPullParserException the root tag is not a selector
     */
    public static ColorStateList createFromXmlInner(Resources resources, XmlPullParser parser, AttributeSet attributeSet, Resources.Theme theme) throws IOException, XmlPullParserException {

        final String name = parser.getName();
        if (!name.equals("selector")) {
            throw new XmlPullParserException(parser.getPositionDescription() + ": invalid color state list tag " + name);
        }
        int type;
        // Items must be direct children of the selector; the loop stops at the first end tag
        // shallower than that, which is the selector's own closing tag.
        final int depthMin = parser.getDepth() + 1;
        int depthAfter;
        int[] attrs = StateListAttrs.COLOR_STATE_LIST_ITEM;
        int stateCount = 0;
        int[][] stateSpecList = new int[20][];
        int[] colorList = new int[stateSpecList.length];
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
            depthAfter = parser.getDepth();
            if (depthAfter < depthMin && type == XmlPullParser.END_TAG) {
                // we're done
                break;
            }

            if (type != XmlPullParser.START_TAG) {
                continue;
            }

            // Deeper tags and non-item children are skipped without error.
            if (depthAfter > depthMin || !parser.getName().equals("item")) {
                continue;
            }

            TypedArray typedArray;
            if (theme == null)
                typedArray = resources.obtainAttributes(attributeSet, attrs);
            else
                typedArray = theme.obtainStyledAttributes(attributeSet, attrs, 0, 0);

            // Index 0 holds the color, 1 and 3 the alpha, 2 and 4 the L* value, as read below.
            int colorRes = typedArray.getResourceId(0, -1);
            int color = Color.MAGENTA;
            boolean haveColor = false;

            if (colorRes != -1) {
                TypedValue value = tempTypedValue.get();
                if (value == null) {
                    value = new TypedValue();
                    tempTypedValue.set(value);
                }
                resources.getValue(colorRes, value, true);

                // A value that isn't a color int is parsed recursively as a nested color state
                // list file and its default color is used; any failure leaves haveColor false.
                if (!(value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT)) {
                    XmlResourceParser xml = null;
                    try {
                        ColorStateList csl = createFromXml(resources, xml = resources.getXml(colorRes), theme);
                        color = csl.getDefaultColor();
                        haveColor = true;
                    } catch (Exception e) {
                        // not resolved, falls back to the color attribute below
                    } finally {
                        if (xml != null) xml.close();
                    }
                }
            }
            if (!haveColor) {
                color = typedArray.getColor(0, Color.MAGENTA);
            }

            float alpha = 1.0f;
            // Index 1 takes priority over index 3; with neither set the alpha stays 1.0, meaning
            // unchanged.
            if (typedArray.hasValue(1)) {
                alpha = typedArray.getFloat(1, alpha);
            } else if (typedArray.hasValue(3)) {
                alpha = typedArray.getFloat(3, alpha);
            }

            float lStar = -1.0f;
            // Index 4 is also read when L* is supported but index 2 is unset; -1 means no L*
            // adjustment.
            if (VersionCompat.isLStarSupported() && typedArray.hasValue(2)) {
                lStar = typedArray.getFloat(2, -1.0f);
            } else {
                lStar = typedArray.getFloat(4, -1.0f);
            }

            typedArray.recycle();

            final int numAttrs = attributeSet.getAttributeCount();

            int stateResId;
            int[] stateSpec = new int[numAttrs];
            int i = 0;
            for (int j = 0; j < numAttrs; j++) {
                stateResId = attributeSet.getAttributeNameResource(j);
                // Every other attribute is a state: true stores its id, false its negative, e.g.
                // state_pressed=true and state_enabled=false give {pressed, -enabled}; an item
                // with none gets an empty spec, which matches any state.
                if (stateResId != android.R.attr.color && stateResId != android.R.attr.alpha && stateResId != R.attr.alpha && stateResId != R.attr.lStar) {
                    stateSpec[i++] = attributeSet.getAttributeBooleanValue(j, false) ? stateResId : -stateResId;
                }
            }
            stateSpec = StateSet.trimStateSet(stateSpec, i);
            // Only L* values from 0 to 100 trigger the tone shift.
            final boolean colorStar = (lStar >= 0 && lStar <= 100);
            if (alpha != 1.0f || colorStar) {
                // The original alpha is read before colorSpaceMod replaces the color, then scaled
                // and rounded: alpha 255 with a factor of 0.5 gives (int)(127.5 + 0.5) = 128,
                // which is clamped and written into the top byte.
                int alphaMod = Color.alpha(color);
                int alphaInt = VersionCompat.clamp((int) (alphaMod * alpha + 0.5f), 0, 255);
                if (colorStar) {
                    color = colorSpaceMod(color, lStar);
                }
                color = (color & 0xFFFFFF) | (alphaInt << 24);
            }

            // grow the arrays when full
            if (stateCount + 1 > colorList.length) {
                int[] grownColors = new int[stateCount <= 4 ? 8 : stateCount * 2];
                System.arraycopy(colorList, 0, grownColors, 0, stateCount);
                colorList = grownColors;
            }
            colorList[stateCount] = color;
            if (stateCount + 1 > stateSpecList.length) {
                int[][] grownSpecs = (int[][]) Array.newInstance(stateSpecList.getClass().getComponentType(), stateCount <= 4 ? 8 : stateCount * 2);
                System.arraycopy(stateSpecList, 0, grownSpecs, 0, stateCount);
                stateSpecList = grownSpecs;
            }
            stateSpecList[stateCount] = stateSpec;
            stateCount++;
        }

        int[] colors = new int[stateCount];
        int[][] stateSpecs = new int[stateCount][];
        System.arraycopy(colorList, 0, colors, 0, stateCount);
        System.arraycopy(stateSpecList, 0, stateSpecs, 0, stateCount);
        return new ColorStateList(stateSpecs, colors);
    }

    // Searches chroma and J for a color of the same hue with the requested L*.
    private static int colorSpaceMod(int color, float lStar) {
        LabColor col;
        float hue;
        float chroma;
        LabColor lastCol;
        col = LabColor.fromColor(color);
        hue = col.hue;
        chroma = col.chroma;
        // Near-zero chroma, or an L* that rounds to 0 or 100 or beyond, skips the search and uses
        // ColorSpaceConverter.colorFromLStar directly.
        if (chroma < 1.0d || Math.round(lStar) <= 0.0d || Math.round(lStar) >= 100.0d) {
            return ColorSpaceConverter.colorFromLStar(lStar);
        }
        float clampedHue;
        if (hue < 0.0f) {
            clampedHue = 0.0f;
        } else {
            clampedHue = Math.min(360.0f, hue);
        }
        lastCol = null;
        boolean firstpass = true;
        float highChroma = chroma;
        float midChroma = chroma;
        float lowChroma = 0.0f;
        // Outer bisection on chroma until lowChroma and highChroma are within 0.4; midChroma
        // starts at the full chroma, so the first pass tries the unchanged chroma.
        while (Math.abs(lowChroma - highChroma) >= 0.4f) {
            float dEq = 1000.0f;
            float dEb = 1000.0f;
            float lowJ = 0.0f;
            float highJ = 100.0f;
            LabColor newCol = null;
            // Inner bisection on J between 0 and 100 until the bounds are within 0.01, moving up
            // when the candidate's L* is below the target and down otherwise.
            while (Math.abs(lowJ - highJ) > 0.01f) {
                float avg = (highJ - lowJ) / 2.0f + lowJ;
                int rgb = LabColor.fromJch(avg, midChroma, clampedHue).toColor(Illuminant.DEFAULT);
                float r = ColorSpaceConverter.linearized(Color.red(rgb));
                float g = ColorSpaceConverter.linearized(Color.green(rgb));
                float bl = ColorSpaceConverter.linearized(Color.blue(rgb));
                // Luminance Y from the second row of SRGB_TO_XYZ, scaled by 1/100, then the CIE L*
                // formula, e.g. Y = 0.5 gives 116 * 0.7937 - 16, about 76.07.
                float _y = ((r * ColorSpaceConverter.SRGB_TO_XYZ[1][0]) + (g * ColorSpaceConverter.SRGB_TO_XYZ[1][1]) + (bl * ColorSpaceConverter.SRGB_TO_XYZ[1][2])) / 100.0f;
                float computedLStar;
                if (_y <= 0.008856452f) {
                    computedLStar = _y * 903.2963f;
                } else {
                    computedLStar = (float) Math.cbrt(_y) * 116.0f - 16.0f;
                }
                float newLStar = Math.abs(lStar - computedLStar);
                // Within 0.2 of the target L*, the candidate is round-tripped at the clamped hue
                // and accepted only if 1.41 times the distance to the power 0.63 is at most 1.
                if (newLStar < 0.2f) {
                    LabColor labNewCol = LabColor.fromColor(rgb);
                    LabColor labOldCol = LabColor.fromJch(labNewCol.lightness, labNewCol.chroma, clampedHue);
                    float dLstar = labNewCol.jStar - labOldCol.jStar;
                    float da = labNewCol.aStar - labOldCol.aStar;
                    float db = labNewCol.bStar - labOldCol.bStar;
                    float cde2 = (float) (Math.pow(Math.sqrt(db * db + (da * da + dLstar * dLstar)), 0.63) * 1.41);
                    if (cde2 <= 1.0f) {
                        dEq = cde2;
                        newCol = labNewCol;
                        dEb = newLStar;
                    }
                }
                // dEq and dEb start at 1000, so this exits early only for an accepted candidate
                // with zero distance and an exact L* match.
                if (dEb == 0.0f && dEq == 0.0f) {
                    break;
                }
                if (computedLStar < lStar) {
                    lowJ = avg;
                } else {
                    highJ = avg;
                }
            }
            // A hit at full chroma is returned at once; otherwise the chroma search starts at the
            // midpoint.
            if (firstpass) {
                if (newCol != null) {
                    return newCol.toColor(Illuminant.DEFAULT);
                }
                midChroma = (highChroma - lowChroma) / 2.0f + lowChroma;
                firstpass = false;
            } else {
                // No candidate at this chroma lowers the upper bound; a hit is remembered and
                // raises the lower bound, narrowing toward the highest chroma that still reaches
                // the L*.
                if (newCol == null) {
                    highChroma = midChroma;
                } else {
                    lastCol = newCol;
                    lowChroma = midChroma;
                }
                midChroma = (highChroma - lowChroma) / 2.0f + lowChroma;
            }
        }
        if (lastCol != null) {
            return lastCol.toColor(Illuminant.DEFAULT);
        }
        return ColorSpaceConverter.colorFromLStar(lStar);
    }

    public static ColorStateList createFromXml(Resources resources, XmlPullParser parser, Resources.Theme theme) throws IOException, XmlPullParserException {
        // Xml.asAttributeSet follows the parser's position, so createFromXmlInner reading attrs
        // sees whichever item tag the parser is currently on.
        final AttributeSet attrs = Xml.asAttributeSet(parser);
        int type;
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            // Empty loop.
        }

        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        return createFromXmlInner(resources, parser, attrs, theme);
    }
}
