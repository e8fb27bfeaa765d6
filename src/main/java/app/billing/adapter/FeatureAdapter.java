/*
 * Feeds a RecyclerView one row per FeatureItem, inflating row_sub_features for each holder and
 * writing the item's title into that row's text view through StringUtils. The list is kept by
 * reference, so a caller that changes it must notify the adapter itself.
 */
package app.billing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.summary.R;

import java.util.ArrayList;

import model.FeatureItem;
import strings.StringUtils;

public class FeatureAdapter extends RecyclerView.Adapter {

    /**
     * Shared with the caller; getItemCount returns its size directly, so it must not be null.
     */
    public ArrayList<FeatureItem> features;


    public FeatureAdapter(Context context, ArrayList<FeatureItem> features) {
        this.features = features;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sub_features, parent, false);
        return new SubFeatureViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SubFeatureViewHolder viewHolder = (SubFeatureViewHolder ) holder;
        // A null entry sets nothing, so the recycled holder keeps whatever text it was last bound
        // to.
        if(features.get(position)!=null){
            FeatureItem item = features.get(position);
            StringUtils.setAppendedText(StringUtils.newBuilder(""),item.title,viewHolder.titleView);
        }
    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    public class SubFeatureViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView titleView;

        public SubFeatureViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txtFeatureTitle);
            AppCompatImageView iconView = itemView.findViewById(R.id.imvIcon1);
        }
    }
}
