package com.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import model.Plan;

@Dao
public interface PlanDao {
    @Insert
    long insertPlan(Plan plan);

    /**
     * Ordered by id. An empty table gives an empty list, not null.
     */
    @Query("SELECT * FROM plans ORDER BY id")
    List<Plan> getAllPlans();
}
