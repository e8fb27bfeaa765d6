/*
 * Keeps one Room database of type AppDB, named by the db_name resource. When the schema version
 * changes without a migration, the stored data is dropped and recreated.
 */
package db;

import android.content.Context;

import com.app.ai.summary.R;
import com.database.AppDB;

import androidx.room.Room;

public class AppDatabaseManager {
    public static AppDatabaseManager instance;

    public Context context;
    public AppDB database;
    public AppDatabaseManager(Context context) {

        this.context = context;
        this.database = Room.databaseBuilder(context, AppDB.class, context.getResources().getString(R.string.db_name)).fallbackToDestructiveMigration().build();
    }

    /**
     * Synchronized, so concurrent first calls build the database once; later callers' contexts are
     * ignored.
     */
    public static synchronized AppDatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppDatabaseManager(context);
        }
        return instance;
    }
}
