package app.ui.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.summary.R;

import model.TopicItem;

import strings.StringUtils;

import java.util.ArrayList;

/**
 * Topic list that reuses the email template row layout. The activity argument is not stored.
 */
public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<TopicItem> topics;
    public TopicCallback callback;

    public interface TopicCallback {
    }

    public TopicAdapter(
            Activity activity,
            ArrayList<TopicItem> topics,
            TopicCallback callback) {
        this.topics = topics;
        this.callback = callback;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_email_template, parent, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        TopicViewHolder holder = (TopicViewHolder) _holder;
        if (topics.get(position) != null) {
            TopicItem item = topics.get(position);
            // Only the first six positions get a fixed icon. Later rows keep whatever image the
            // recycled holder last had.
            if (position == 0) {
                holder.iconView.setImageResource(R.mipmap.ic_et_icon_1);
            } else if (position == 1) {
                holder.iconView.setImageResource(R.mipmap.ic_et_icon_2);
            } else if (position == 2) {
                holder.iconView.setImageResource(R.mipmap.ic_et_icon_3);
            } else if (position == 3) {
                holder.iconView.setImageResource(R.mipmap.ic_et_icon_4);
            } else if (position == 4) {
                holder.iconView.setImageResource(R.mipmap.ic_et_icon_5);
            } else if (position == 5) {
                holder.iconView.setImageResource(R.mipmap.ic_et_icon_6);
            }
            StringUtils.setAppendedText(StringUtils.newBuilder(""), item.name, holder.titleView);
            // The position tag lets TopicClickListener look up the topic on tap.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new TopicClickListener(this));
        }
    }

    public int getItemCount() {
        return topics.size();
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView iconView;
        public AppCompatTextView titleView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.imvETIcon);
            titleView = itemView.findViewById(R.id.txtETTitle);
        }
    }
}
