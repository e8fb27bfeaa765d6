package core;

import android.content.Context;

/**
 * Holds the context the user tasks open the database with.
 */
public class AppContext {
    /**
     * Stored as given, so it stays reachable as long as this object does.
     */
    public Context context;

    public AppContext(Context context) {
        this.context = context;
    }
}
