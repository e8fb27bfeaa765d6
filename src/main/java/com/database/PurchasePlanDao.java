package com.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import config.AdConfig;

/**
 * Purchased plans; a plan's owner is the user id stored in expiry.
 */
@Dao
public interface PurchasePlanDao {
    @Query("SELECT COUNT(*) > 0 FROM purchase_plans WHERE expiry = :userId AND sku = :type")
    boolean hasPlanWithOrder(long userId, String type);

    /**
     * Updates every plan row of the user, not a single plan. Returns the number of rows changed.
     */
    @Query("UPDATE purchase_plans SET expired = :expired, availableCredits = :credits WHERE expiry = :userId")
    int renewCredits(boolean expired, int credits, long userId);

    @Query("SELECT COUNT(*) > 0 FROM purchase_plans WHERE id = :id")
    boolean hasPlan(long id);

    @Query("UPDATE purchase_plans SET expired = :expired, availableCredits = :credits WHERE id = :id")
    int updateCredits(boolean expired, int credits, long id);

    /**
     * Returns the newest matching row, or null when the user has none for that plan.
     */
    @Query("SELECT * FROM purchase_plans WHERE expiry = :userId AND planId = :planId ORDER BY id DESC LIMIT 1")
    AdConfig getPlan(long userId, String planId);

    /**
     * Prefers a plan not yet expired, since false sorts before true. Among those, the newest id
     * wins.
     */
    @Query("SELECT * FROM purchase_plans WHERE expiry = :userId ORDER BY expired ASC, id DESC LIMIT 1")
    AdConfig getPlanById(long userId);

    @Query("SELECT * FROM purchase_plans WHERE expiry = :userId AND planId = :planId AND orderId = :orderId LIMIT 1")
    AdConfig findOrder(long userId, String planId, String orderId);

    @Insert
    long insert(AdConfig plan);

    @Update
    int update(AdConfig plan);
}
