package com.model.response;

/**
 * Remote-config entry giving a plan's place on the paywall; field names are the JSON keys.
 */
public class PlanOrderingData {
    public String plan_title;
    /**
     * Position on the paywall of the plan titled plan_title.
     */
    public int plan_order;
}
