package app.ui.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.content.res.Resources;

import androidx.core.graphics.ColorUtils;

import com.app.ai.summary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorStateListParserTest {

    private static final int BASE = 0xFF3F51B5;

    @Test
    public void parsesStatesAlphaAndLStar() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        ColorStateList list = ColorStateListParser.createFromXml(res, res.getXml(R.color.test_state_colors), null);

        int pressed = list.getColorForState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, 0);
        // The alpha is 0.5 × 255 = 127.5, which rounds to 128 (0x80) in the top byte while the RGB
        // bits stay those of BASE.
        assertEquals("alpha 0.5 of 255, rounded", 0x803F51B5, pressed);
        assertEquals(BASE, list.getColorForState(new int[]{android.R.attr.state_enabled}, 0));
        assertEquals(BASE, list.getDefaultColor());

        // An empty state set matches neither the pressed nor the enabled item, so this picks the
        // last, stateless entry.
        int disabled = list.getColorForState(new int[0], 0);
        double[] lab = new double[3];
        ColorUtils.colorToLAB(disabled, lab);
        // The lStar item resets lightness to 80 and keeps the hue; the 0.5 tolerance absorbs
        // rounding to 8-bit channels.
        assertEquals("L* moved to 80", 80.0, lab[0], 0.5);
        ColorUtils.colorToLAB(BASE, lab);
        assertTrue("the base colour is darker", lab[0] < 40);
        assertEquals("same hue", LabColor.fromColor(BASE).hue, LabColor.fromColor(disabled).hue, 5.0f);
        // Changing L* must leave the colour fully opaque.
        assertEquals(0xFF, disabled >>> 24);
    }

    @Test
    public void rejectsNonSelectorRoot() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        try {
            // A layout's root is a TextView; the parser accepts only a selector root and names the
            // bad tag in its message.
            ColorStateListParser.createFromXml(res, res.getLayout(android.R.layout.simple_list_item_1), null);
        } catch (org.xmlpull.v1.XmlPullParserException e) {
            assertTrue(e.getMessage().contains("invalid color state list tag TextView"));
            return;
        }
        throw new AssertionError("no exception");
    }
}
