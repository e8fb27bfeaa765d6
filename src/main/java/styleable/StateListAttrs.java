package styleable;

import com.app.ai.summary.R;

/**
 * Attributes read from each item of a color selector, sorted by id as obtainAttributes needs:
 * android:color, android:alpha, android:lStar (API 31), and the app's alpha and lStar.
 */
public final class StateListAttrs {
    /**
     * Keep the ids ascending; the styleable indices are positions in this array.
     */
    public static final int[] COLOR_STATE_LIST_ITEM = {
            android.R.attr.color, android.R.attr.alpha, android.R.attr.lStar, R.attr.alpha, R.attr.lStar
    };
}
