package app.ui.list;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.summary.R;

import model.FeatureItem;

import strings.StringUtils;

import java.util.ArrayList;

/**
 * Onboarding feature list showing each item's title with an icon tinted to one shared color.
 */
public class FeatureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public ArrayList<FeatureItem> features;

    public FeatureAdapter(Activity activity, ArrayList<FeatureItem> features) {
        this.activity = activity;
        this.features = features;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FeatureViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_obs_first, parent, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        FeatureViewHolder holder = (FeatureViewHolder) _holder;
        // Null entries are skipped and keep the recycled holder's old title.
        if (features.get(position) != null) {
            FeatureItem item = features.get(position);
            StringUtils.setAppendedText(StringUtils.newBuilder(""), item.title, holder.titleView);
            // SRC_IN replaces the icon's colors with the tint while keeping its alpha shape.
            holder.iconView.setColorFilter(
                    activity.getResources().getColor(R.color.on_boarding_feature_icon_color),
                    PorterDuff.Mode.SRC_IN);
        }
    }

    public int getItemCount() {
        return features.size();
    }

    public class FeatureViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView titleView;
        public AppCompatImageView iconView;

        public FeatureViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txtTitle);
            iconView = itemView.findViewById(R.id.imvIcon);
        }
    }
}
