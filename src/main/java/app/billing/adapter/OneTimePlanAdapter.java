/*
 * Shows one-time purchase plans as selectable rows. Each bind writes a PlanItem's title,
 * description and price, styles the row as selected or not, picks a badge, and attaches a click
 * listener built with this adapter. Selection lives in each item's selected flag, so whoever
 * changes that flag must rebind the rows to see the new styling. The activity supplies the colors
 * and label strings used while binding.
 */
package app.billing.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.summary.R;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import model.PlanItem;
import strings.StringUtils;

public class OneTimePlanAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public ArrayList<PlanItem> plans;
    /**
     * Stored only; nothing in this class calls it.
     */
    public PlanListener listener;

    public interface PlanListener {
        void onPlanSelected(PlanItem item, int pos);
    }


    public OneTimePlanAdapter(Activity activity, ArrayList<PlanItem> plans, PlanListener listener) {
        this.activity = activity;
        this.plans = plans;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_one_time_purchase_plans, parent, false);
        return new OneTimePlanViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OneTimePlanViewHolder viewHolder = (OneTimePlanViewHolder) holder;
        // Null entries get no text, styling, tag or listener on this bind.
        if (plans.get(position) != null) {
            Log.e("query_available_products","inside adapter list not null");
            PlanItem item = plans.get(position);
            StringUtils.setAppendedText(StringUtils.newBuilder(""), item.title, viewHolder.titleView);
            StringUtils.setAppendedText(StringUtils.newBuilder(""), item.description, viewHolder.descView);
            StringUtils.setAppendedText(StringUtils.newBuilder(""), item.formattedPrice, viewHolder.priceView);

            // Both branches set the icon, tint, background and all three text colors, so a
            // recycled holder never keeps the previous row's look.
            if (item.selected) {
                viewHolder.selectIcon.setImageResource(R.mipmap.ic_checked);
                viewHolder.selectIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                viewHolder.rowLayout.setBackgroundResource(R.drawable.one_time_plan_selected_bg);
                viewHolder.titleView.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                viewHolder.descView.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                viewHolder.priceView.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            } else {
                viewHolder.selectIcon.setImageResource(R.mipmap.ic_unchecked);
                // Unselected rows tint the unchecked icon a fixed gray rather than a resource
                // color.
                viewHolder.selectIcon.setColorFilter(Color.parseColor("#aaaaaa"), PorterDuff.Mode.SRC_IN);
                viewHolder.rowLayout.setBackgroundResource(R.drawable.one_time_plan_non_selected_bg);
                viewHolder.titleView.setTextColor(activity.getResources().getColor(R.color.one_time_plan_not_selected_text_color));
                viewHolder.descView.setTextColor(activity.getResources().getColor(R.color.one_time_plan_not_selected_text_color));
                viewHolder.priceView.setTextColor(activity.getResources().getColor(R.color.one_time_plan_not_selected_text_color));
            }

            // is the current plan
            if (item.isCurrentPlan) {
                // Current plan is checked first, so a plan that is both current and default shows
                // the current-plan label.
                viewHolder.popularBadge.setVisibility(View.VISIBLE);
                viewHolder.popularBadge.setText(StringUtils.newBuilder("").append(activity.getResources().getString(R.string.label_current_plan)).toString());
            } else if (item.isDefault) {
                // most popular
                viewHolder.popularBadge.setVisibility(View.VISIBLE);
            } else {
                // Rows that are neither current nor default hide the badge; the default branch
                // above only makes the badge visible and leaves its text as it already is.
                viewHolder.popularBadge.setVisibility(View.GONE);
            }

            // is expired plan
            if (item.expired) {
                // Checked after the precedence chain, so an expired plan shows the expired label
                // even when it is also current or default.
                viewHolder.popularBadge.setVisibility(View.VISIBLE);
                viewHolder.popularBadge.setText(StringUtils.newBuilder("").append(activity.getResources().getString(R.string.label_expired)).toString());
            }

            // The position tag is replaced on every bind, so it always matches the row's current
            // adapter position.
            viewHolder.itemView.setTag(position);
            viewHolder.itemView.setOnClickListener(new OneTimePlanClickListener(this));
        }
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    /**
     * Looks up the row's views once per inflated layout so binds don't repeat findViewById.
     */
    public class OneTimePlanViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView titleView;
        public AppCompatTextView descView;
        public AppCompatTextView priceView;
        public AppCompatTextView popularBadge;
        public AppCompatImageView selectIcon;
        public LinearLayoutCompat rowLayout;

        public OneTimePlanViewHolder(@NonNull View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.llOneTimeRowMainLayout);
            selectIcon = itemView.findViewById(R.id.imvPlanSelectIcon);
            titleView = itemView.findViewById(R.id.txtPlanTitle);
            descView = itemView.findViewById(R.id.txtPlanDesc);
            priceView = itemView.findViewById(R.id.txtPlanPrice);
            popularBadge = itemView.findViewById(R.id.txtMostPopular);
        }
    }
}
