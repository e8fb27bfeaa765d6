package app.billing.adapter;

import android.view.View;

/**
 * Row click handler for OneTimePlanAdapter: hands the tapped plan and its position to the
 * adapter's listener.
 */
public class OneTimePlanClickListener implements View.OnClickListener {

    public final OneTimePlanAdapter adapter;

    public OneTimePlanClickListener(OneTimePlanAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The tag is the position set in onBindViewHolder.
        int pos = (Integer) view.getTag();
        // The position indexes adapter.plans, so the list must not have shrunk since the row was
        // bound.
        adapter.listener.onPlanSelected(adapter.plans.get(pos), pos);
    }
}
