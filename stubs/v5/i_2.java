// Stand-in for Play Billing's internal log and bundle helper (obfuscated v5.i_2).
package v5;

import android.os.Bundle;
import android.util.Log;

public final class i_2 {

    public static void g(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void h(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    /** Response code of a store answer: 6 without one, 0 when it names none. */
    public static int a(Bundle bundle, String tag) {
        if (bundle == null) {
            g(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        g(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return 6;
    }

    /** Debug message of a store answer, or "". */
    public static String e(Bundle bundle, String tag) {
        if (bundle == null) {
            return "";
        }
        Object message = bundle.get("DEBUG_MESSAGE");
        return message == null ? "" : message.toString();
    }
}
