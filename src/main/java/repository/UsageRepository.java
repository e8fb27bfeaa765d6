package repository;

import android.content.Context;

/**
 * Holds the context the usage tasks open the database with.
 */
public class UsageRepository {
    public Context context;

    public UsageRepository(Context context) {
        // The context is stored as passed and lives as long as this object.
        this.context = context;
    }
}
