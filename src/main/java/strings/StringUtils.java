package strings;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Small static string helpers shared by the screens and adapters.
 */
public class StringUtils {
    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    public static boolean resourceContains(Fragment fragment, int resId, String s) {
        // Fragment.getResources throws when the fragment is not attached to a context.
        return fragment.getResources().getString(resId).contains(s);
    }

    /**
     * The field's text without leading and trailing spaces.
     */
    public static String getText(EditText editText) {
        return editText.getText().toString().trim();
    }

    public static void setAppendedText(StringBuilder sb, String s, TextView view) {
        // Appends to sb in place, so the builder keeps the added text afterwards.
        view.setText(sb.append(s).toString());
    }

    public static String appendAll(StringBuilder sb, Object a, String b) {
        return sb.append(a).append(b).toString();
    }

    /**
     * Event names are the prefix, the name and the suffix, e.g. "event_app_chat_" + name + "_pressed".
     */
    public static String buildEventName(String name, StringBuilder prefix, String suffix) {
        // The prefix builder is changed in place; reusing it would stack names from earlier calls.
        return prefix.append(name).append(suffix).toString();
    }

    public static String concat(String a, Object b) {
        return a + b;
    }
}
