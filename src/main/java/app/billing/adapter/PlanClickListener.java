package app.billing.adapter;

import android.view.View;

import com.app.ai.summary.R;
import com.billing.activity.SubscriptionActivity;

import analytics.Analytics;
import model.PlanItem;
import strings.StringUtils;

/**
 * Row click handler for PlanAdapter. It makes the tapped plan the only selected one, then
 * refreshes the list and the continue button and starts buying the plan.
 */
public class PlanClickListener implements View.OnClickListener {

    public final PlanAdapter adapter;

    public PlanClickListener(PlanAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The tag is the position set in onBindViewHolder. A row without a tag fails on unboxing.
        int pos = (Integer) view.getTag();
        PlanAdapter.PlanSelectionListener listener = adapter.listener;
        PlanItem item = adapter.plans.get(pos);
        // The adapter's listener must be a SubscriptionActivityHandler, otherwise this cast
        // throws.
        SubscriptionActivity.SubscriptionActivityHandler handler = (SubscriptionActivity.SubscriptionActivityHandler) listener;
        // Clearing every selection first means the check below always selects the tapped plan,
        // even when it was already selected.
        for (int i = 0; i < handler.activity.plans.size(); i++) {
            handler.activity.plans.get(i).selected = false;
        }
        if (handler.activity.plans.get(pos).selected) {
            handler.activity.plans.get(pos).selected = false;
        } else {
            handler.activity.plans.get(pos).selected = true;
        }
        SubscriptionActivity activity = handler.activity;
        // pos indexes activity.plans, so it must hold the same plans in the same order as the
        // adapter's list.
        activity.selectedPlan = activity.plans.get(pos);
        if (activity.selectedPlan.hasFreeTrial) {
            activity.buttonLabel = activity.getResources().getString(R.string.label_3_days_free_trial_button);
        } else {
            activity.buttonLabel = activity.getResources().getString(R.string.label_continue);
        }
        String eventName = StringUtils.buildEventName(activity.selectedPlan.productId, StringUtils.newBuilder("event_app_sub_"), "_clicked");
        Analytics.logEvent(0L, activity.selectedPlan.productId, "", eventName);
        // Rebinds every row so each one picks up its new selected state.
        activity.planAdapter.notifyDataSetChanged();
        activity.plansList.invalidate();
        activity.continueButton.setText(StringUtils.newBuilder("").append(activity.buttonLabel).toString());
        activity.subscribe();
    }
}
