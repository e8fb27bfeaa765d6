package com.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import config.AdConfig;
import config.AdConfig2;
import model.Plan;
import model.UsageRecord;

/**
 * The app's Room database of users, purchased plans, plan logs and daily usage.
 */
@Database(entities = {AdConfig2.class, AdConfig.class, Plan.class, UsageRecord.class}, version = 1, exportSchema = false)
public abstract class AppDB extends RoomDatabase {
    // Version 1 with no exported schema. Changing an entity needs a version bump and a migration
    // for Room.
    public abstract UserDao userDao();

    public abstract UsageDao usageDao();

    public abstract PurchasePlanDao purchasePlanDao();

    public abstract PlanDao planDao();
}
