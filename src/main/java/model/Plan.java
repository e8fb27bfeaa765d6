package model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Log entry of a purchased plan.
 */
@Entity(tableName = "plans")
public class Plan {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public int creditCount;
    public String planId;
    public String planLabel;
    /**
     * Boxed, so a row can hold no purchase time as null.
     */
    public Long purchaseTime;
    public String createdDate, createdTime;
}
