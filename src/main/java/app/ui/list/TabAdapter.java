/*
 * Binds a list of tab entries to rows that show each entry's title, in deep blue when the entry is
 * flagged selected and dark grey otherwise. Each bound row keeps its position as a view tag and
 * gets a TabClickListener, which reads that tag and this adapter's listener field to switch tabs.
 */
package app.ui.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.summary.R;

import model.TabItem;

import java.util.ArrayList;

public class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference as passed in, so changes made to the caller's list appear on the next
     * bind.
     */
    public ArrayList<TabItem> items;
    public Activity activity;
    public TabSelectionListener listener;

    public TabAdapter(Activity activity, ArrayList<TabItem> tabs, TabSelectionListener listener) {
        this.activity = activity;
        this.items = tabs;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tab, parent, false);

        return new TabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TabViewHolder viewHolder = (TabViewHolder) holder;
        // A null entry is skipped, so a recycled row keeps whatever title, color and click handler
        // it last had.
        if (items.get(position) != null) {
            TabItem tab = items.get(position);
            // Concatenating with an empty string turns a null title into the text "null" instead
            // of throwing.
            viewHolder.titleView.setText("" + tab.title);
            if (tab.selected) {
                viewHolder.titleView.setTextColor(activity.getResources().getColor(R.color.deep_blue));
            } else {
                viewHolder.titleView.setTextColor(activity.getResources().getColor(R.color.dark_grey_color));
            }
            // The tag is the adapter position at bind time, and TabClickListener casts it back to
            // int to learn which tab was tapped.
            viewHolder.itemView.setTag(position);
            viewHolder.itemView.setOnClickListener(new TabClickListener(this));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView titleView;

        public TabViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.txtTabTitle);
        }
    }

    /**
     * Declares no methods; TabClickListener casts the stored instance to HomeFragment.TabListener
     * to reach the fragment.
     */
    public interface TabSelectionListener {
    }
}
