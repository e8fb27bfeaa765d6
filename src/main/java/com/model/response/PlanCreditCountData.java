package com.model.response;

/**
 * Remote-config entry giving the credits a plan grants; field names are the JSON keys.
 */
public class PlanCreditCountData {
    /**
     * Names the plan; credit_count is the number of credits granted for it.
     */
    public String plan_id;
    public int credit_count;
}
