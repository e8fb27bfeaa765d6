package com.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import model.UsageRecord;

/**
 * Daily usage records, one per user and day.
 */
@Dao
public interface UsageDao {
    @Query("SELECT COUNT(*) > 0 FROM usage_records WHERE userId = :userId AND createdDate = :date")
    boolean hasRecordForDate(String userId, String date);

    /**
     * REPLACE deletes any row clashing on a unique key, then inserts this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long updateRecord(UsageRecord record);

    /**
     * On a clash, IGNORE keeps the existing row and returns -1.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertRecord(UsageRecord record);

    @Query("SELECT * FROM usage_records WHERE userId = :userId ORDER BY id DESC LIMIT 1")
    UsageRecord getRecord(String userId);
}
