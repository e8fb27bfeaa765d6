package com.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import config.AdConfig2;

@Dao
public interface UserDao {
    @Query("SELECT COUNT(*) > 0 FROM users WHERE deviceId = :deviceId")
    boolean existsByDeviceId(String deviceId);

    @Query("UPDATE users SET isPremium = :isPremium WHERE deviceId = :deviceId")
    int updateAcceptedTerms(String deviceId, boolean isPremium);

    @Insert
    long insert(AdConfig2 user);

    @Query("SELECT * FROM users WHERE deviceId = :deviceId LIMIT 1")
    AdConfig2 findByDeviceId(String deviceId);
}
