package model;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A user's usage record for one day.
 */
@Entity(tableName = "usage_records", indices = @Index(value = {"userId", "createdDate"}, unique = true))
public class UsageRecord {
    @PrimaryKey(autoGenerate = true)
    public long id;
    // userId with createdDate is unique, so there is at most one row per user per day.
    public String userId;
    public int dailyLimit;
    public boolean limitReached;
    public String createdDate, createdTime, updatedDate, updatedTime;
}
