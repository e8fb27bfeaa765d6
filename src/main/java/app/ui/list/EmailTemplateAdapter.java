package app.ui.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.summary.R;

import model.EmailTemplateItem;

import strings.StringUtils;

import java.util.ArrayList;

/**
 * Template list with the icon hidden. It shows either the content or, for some app builds, the
 * title.
 */
public class EmailTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public ArrayList<EmailTemplateItem> templates;
    public EmailTemplateCallback callback;

    public interface EmailTemplateCallback {
    }

    public EmailTemplateAdapter(
            Activity activity,
            ArrayList<EmailTemplateItem> templates,
            EmailTemplateCallback callback) {
        this.activity = activity;
        this.templates = templates;
        this.callback = callback;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmailTemplateViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_email_template, parent, false));
    }

    /**
     * Null entries skip binding entirely, including the tag, so a recycled holder keeps its old
     * position and listener.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        EmailTemplateViewHolder holder = (EmailTemplateViewHolder) _holder;
        if (templates.get(position) != null) {
            EmailTemplateItem item = templates.get(position);
            holder.iconView.setVisibility(View.GONE);
            // Content is set first and is then overwritten by the title when the app name contains
            // Story, Novel or Paragraph.
            StringUtils.setAppendedText(StringUtils.newBuilder(""), item.content, holder.titleView);
            if (activity.getResources().getString(R.string.app_name).contains("Story") ||
                    activity.getResources().getString(R.string.app_name).contains("Novel") ||
                    activity.getResources().getString(R.string.app_name).contains("Paragraph")) {
                StringUtils.setAppendedText(StringUtils.newBuilder(""), item.title, holder.titleView);
            }
            holder.itemView.setTag(position);
            // The listener reads the tag as the position, so the tag must be set before any click
            // can happen.
            holder.itemView.setOnClickListener(new EmailTemplateClickListener(this));
        }
    }

    public int getItemCount() {
        return templates.size();
    }

    public class EmailTemplateViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView iconView;
        public AppCompatTextView titleView;

        public EmailTemplateViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.imvETIcon);
            titleView = itemView.findViewById(R.id.txtETTitle);
        }
    }
}
