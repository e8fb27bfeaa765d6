/*
 * Static helpers for the app's version name, the current local date and time as text, and Gson
 * deserialization into a requested class.
 */
package app.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AppUtils {
    public static String tag = "c";
    public static String getVersionName(Activity activity) {
        try {
            return activity
                    .getPackageManager()
                    .getPackageInfo(activity
                    .getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, the trace is printed and an empty version name is
            // returned.
            e.printStackTrace();
            return "";
        }
    }

    public static String getCurrentDate(){
        Calendar c = Calendar.getInstance();
        // Day as two digits, month as a short name in the default locale, and four-digit year,
        // joined by hyphens.
        SimpleDateFormat dateformat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        String formattedDate = dateformat.format(c.getTime());
        return formattedDate;
    }

    public static String getCurrentTime(){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        String formattedDate = dateformat.format(c.getTime());
        return formattedDate;
    }

    public static <T> T fromJson(String json, Class<T> clazz){
        Gson gson = new Gson();
        // Wrapping maps a primitive class such as int.class to Integer.class, so the cast succeeds
        // on the boxed value Gson returns.
        Class<T> wrapped = Primitives.wrap (clazz);
        return wrapped .cast(gson.fromJson (json, clazz));
    }

}
