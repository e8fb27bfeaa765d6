package repository;

import android.content.Context;

/**
 * Holds the context the plan-log tasks open the database with.
 */
public class PlanRepository {
    public Context context;

    /**
     * The context is stored as passed and lives as long as this object.
     */
    public PlanRepository(Context context) {
        this.context = context;
    }
}
