/*
 * Data holder with five PlanOrderingData lists and one PlanCreditCountData list as public fields;
 * it has no logic and each list stays null until assigned.
 */
package com.model.response;

import java.util.ArrayList;

public class RCCommonValues {

    public ArrayList<PlanOrderingData> app_ai_story_plans_ordering;
    public ArrayList<PlanOrderingData> app_ai_email_plans_ordering;
    public ArrayList<PlanOrderingData> app_ai_essay_plans_ordering;
    public ArrayList<PlanCreditCountData> planCreditCount;
    public ArrayList<PlanOrderingData> app_ai_novel_plans_ordering;
    public ArrayList<PlanOrderingData> app_ai_para_plans_ordering;
}
