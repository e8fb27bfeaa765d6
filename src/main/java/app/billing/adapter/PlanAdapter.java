/*
 * Renders subscription plans as rows, binding each PlanItem's title, price text, selection colors
 * and badge, plus a struck-through reference price for the lifetime product. A tap goes to a
 * PlanClickListener that reads the row's position tag, marks that plan as the only selected one on
 * the host activity's list and rebinds every row through notifyDataSetChanged.
 */
package app.billing.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.summary.R;

import java.util.ArrayList;
import java.util.Currency;

import model.PlanItem;
import strings.StringUtils;

public class PlanAdapter extends RecyclerView.Adapter {
    public Activity activity;
    /**
     * Indexed by adapter position; PlanClickListener applies the same index to the activity's own
     * plan list, so both lists must hold the same plans in the same order.
     */
    public ArrayList<PlanItem> plans;
    public PlanSelectionListener listener;

    /**
     * Declares nothing; PlanClickListener casts the listener to
     * SubscriptionActivity.SubscriptionActivityHandler, so the object passed in must be that type.
     */
    public interface PlanSelectionListener {
    }


    public PlanAdapter(Activity activity, ArrayList<PlanItem> plans, PlanSelectionListener listener) {
        this.activity = activity;
        this.plans = plans;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_subscription_plans, parent, false);
        return new SubscriptionPlanViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SubscriptionPlanViewHolder viewHolder = (SubscriptionPlanViewHolder) holder;
        if (plans.get(position) != null) {
            PlanItem item = plans.get(position);
            StringUtils.setAppendedText(StringUtils.newBuilder(""), item.title, viewHolder.titleView);
            // price view logic
            if (item.title.contains("Free")) {
                String priceLabel;
                String price = item.formattedPrice;
                if(item.productId.equals("weekly_subscription")){
                    priceLabel = StringUtils.newBuilder(price).append("/weekly").toString();
                } else if (item.productId.equals(250)) {
                    priceLabel = StringUtils.newBuilder(price).append("/yearly").toString();
                }else if(item.productId.equals("lifetime_subscription")) {
                    priceLabel = StringUtils.newBuilder(price).append("/lifetime").toString();
                }else{
                    priceLabel  = price;
                }
                viewHolder.priceView.setText("" + priceLabel);
            } else {
                // Other plans show formattedPrice with no suffix.
                StringUtils.setAppendedText(StringUtils.newBuilder(""), item.formattedPrice, viewHolder.priceView);
            }
            // Hidden on every bind and shown again only for the lifetime product below, so
            // recycled rows don't keep the offer block.
            viewHolder.lifetimeLayout.setVisibility(View.GONE);
            // Both branches recolor the background and all three texts, so a recycled holder never
            // keeps the previous row's selection look.
            if (item.selected) {
                viewHolder.rowLayout.setBackgroundResource(R.drawable.sub_plan_selected_bg);
                viewHolder.titleView.setTextColor(activity.getResources().getColor(R.color.sub_plan_selected_title_text_color));
                viewHolder.priceView.setTextColor(activity.getResources().getColor(R.color.sub_plan_selected_title_text_color));
                viewHolder.offerPriceView.setTextColor(activity.getResources().getColor(R.color.sub_plan_selected_title_text_color));
            } else {
                viewHolder.rowLayout.setBackgroundResource(R.drawable.sub_plan_non_selected_bg);
                viewHolder.titleView.setTextColor(activity.getResources().getColor(R.color.sub_plan_non_selected_title_text_color));
                viewHolder.priceView.setTextColor(activity.getResources().getColor(R.color.sub_plan_non_selected_title_text_color));
                viewHolder.offerPriceView.setTextColor(activity.getResources().getColor(R.color.sub_plan_non_selected_title_text_color));
            }
            // is the current plan
            if (item.isCurrentPlan) {
                // Badge precedence: current plan, then the lifetime product's one-time-offer
                // label, then the default plan's most-popular label, otherwise hidden.
                viewHolder.popularBadge.setVisibility(View.VISIBLE);
                viewHolder.popularBadge.setText(StringUtils.newBuilder("").append(activity.getResources().getString(R.string.label_current_plan)).toString());
            }else if(item.productId.equals("lifetime_subscription")){
                viewHolder.popularBadge.setVisibility(View.VISIBLE);
                viewHolder.popularBadge.setText(StringUtils.newBuilder("").append(activity.getResources().getString(R.string.label_one_time_offer)).toString());
            } else if (item.isDefault) {
                // most popular
                viewHolder.popularBadge.setVisibility(View.VISIBLE);
                viewHolder.popularBadge.setText(StringUtils.newBuilder("").append(activity.getResources().getString(R.string.label_most_popular)).toString());
            } else {
                viewHolder.popularBadge.setVisibility(View.GONE);
            }
            // is expired plan
            if (item.expired) {
                // Runs after the chain, so an expired plan shows the expired label whatever badge
                // was chosen above.
                viewHolder.popularBadge.setVisibility(View.VISIBLE);
                viewHolder.popularBadge.setText(StringUtils.newBuilder("").append(activity.getResources().getString(R.string.label_expired)).toString());
            }
            //savePercentLogic
            if(item.productId.equals("lifetime_subscription")){
                // priceAmountMicros counts millionths of the currency unit, so dividing by
                // 1,000,000 gives whole units; e.g. 5,000,000 micros gives 5.0.
                double originalPrice = item.priceAmountMicros / 1000000L;
                double percentage = 80.0d;
                viewHolder.savePercentView.setText("Save 80%");
                // The struck-through price is the real price raised by 80%: 5.0 becomes 5.0 + 5.0
                // * 80 / 100 = 9.0, shown as the currency symbol followed by "9.0".
                double priceValue = originalPrice+(originalPrice*percentage/100);
                viewHolder.lifetimeLayout.setVisibility(View.VISIBLE);
                // Currency.getInstance takes the ISO currency code, and getSymbol renders it for
                // the default locale.
                viewHolder.offerPriceView.setText(StringUtils.newBuilder("").append(Currency.getInstance(item.priceCurrencyCode).getSymbol()).append(String.valueOf(priceValue)).toString());
                // ORs the strike-through flag into the current paint flags so any other text flags
                // are kept.
                viewHolder.offerPriceView.setPaintFlags( viewHolder.offerPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // PlanClickListener reads this tag to find the tapped plan in the activity's list.
            viewHolder.itemView.setTag(position);
            viewHolder.itemView.setOnClickListener(new PlanClickListener(this));
        }
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    public class SubscriptionPlanViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView titleView;
        public AppCompatTextView priceView;
        public AppCompatTextView popularBadge;
        public LinearLayoutCompat rowLayout;
        public LinearLayoutCompat lifetimeLayout;
        public AppCompatTextView offerPriceView;
        public AppCompatTextView savePercentView;

        public SubscriptionPlanViewHolder(@NonNull View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.llSubRowMainLayout);
            titleView = itemView.findViewById(R.id.txtSubPlanTitle);
            priceView = itemView.findViewById(R.id.txtSubPlanPrice);
            popularBadge = itemView.findViewById(R.id.txtSubMostPopular);
            lifetimeLayout = itemView.findViewById(R.id.llForLifetime);
            offerPriceView = itemView.findViewById(R.id.txtOfferPrice);
            savePercentView = itemView.findViewById(R.id.txtSavePercentage);
        }
    }
}
