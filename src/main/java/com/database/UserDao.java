package com.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import config.AdConfig2;

/**
 * The device's user row; IS also matches a device without an ANDROID_ID (null).
 */
@Dao
public interface UserDao {
    @Query("SELECT COUNT(*) > 0 FROM users WHERE deviceId IS :deviceId")
    boolean existsByDeviceId(String deviceId);

    /**
     * Sets isPremium on every row of the device. Returns how many rows changed.
     */
    @Query("UPDATE users SET isPremium = :isPremium WHERE deviceId IS :deviceId")
    int updateAcceptedTerms(String deviceId, boolean isPremium);

    @Insert
    long insert(AdConfig2 user);

    /**
     * Null when the device has no row.
     */
    @Query("SELECT * FROM users WHERE deviceId IS :deviceId LIMIT 1")
    AdConfig2 findByDeviceId(String deviceId);
}
