/*
 * Fills a list view with choice items, one card per item showing its label. A selected item gets a
 * deep blue title and a 2-pixel deep blue card border, and any other item gets a dark grey title
 * and no border. A tap on either the card or its title sends the row position, with the adapter's
 * fixed mode value, to the listener.
 */
package app.ui.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.ai.summary.R;
import com.google.android.material.card.MaterialCardView;

import model.ChoiceItem;

import java.util.ArrayList;

public class ToneAdapter extends ArrayAdapter<ChoiceItem> {

    public ArrayList<ChoiceItem> items;
    public Activity activity;
    public ToneSelectionListener listener;
    /**
     * Passed back unchanged in every onItemSelected call alongside the tapped position.
     */
    public int mode;

    public ToneAdapter(Activity activity, ArrayList<ChoiceItem> items, ToneSelectionListener listener, int mode) {
        // Resource id 0 does not matter here because getView inflates its own row layout instead
        // of relying on the ArrayAdapter default.
        super(activity, 0, items);
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        this.mode = mode;
    }

    public class ToneViewHolder {
        public AppCompatTextView titleView;
        public MaterialCardView cardView;

        public ToneViewHolder() {
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ToneViewHolder holder;
        // Check whether we got a view to reuse
        if (convertView == null) {
            // Inflate the layout from XML
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_tones, parent, false);

            // Build the ViewHolder
            holder = new ToneViewHolder();

            holder.titleView = convertView.findViewById(R.id.txtToneTitle);
            holder.cardView = convertView.findViewById(R.id.cvCreateAIEmail);
            // Store the prepared ViewHolder in the view
            convertView.setTag(holder);
        } else { // Reused view: no findViewById() needed

            // Get the holder stored in the view earlier
            holder = (ToneViewHolder) convertView.getTag();
        }

        // Put the title into the TextView.
        holder.titleView.setText(items.get(position).label);

        // Both branches set the title color and stroke width, so a recycled view never keeps
        // another row's highlight. The stroke color is set only when selected, because a width of
        // 0 hides it.
        if (items.get(position).selected) {
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.deep_blue));
            holder.cardView.setStrokeColor(activity.getResources().getColor(R.color.deep_blue));
            holder.cardView.setStrokeWidth(2);

        } else {
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.dark_grey_color));
            holder.cardView.setStrokeWidth(0);
        }

        // The position is stored as a tag on each clickable view and read back at click time. The
        // view may later be reused for a different row, and the tag is rewritten on every bind.
        holder.cardView.setTag(position);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // When Click Item
                int position = (int) v.getTag();
                listener.onItemSelected(position, mode);
            }
        });

        holder.titleView.setTag(position);

        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // When Click Item
                int position = (int) v.getTag();
                listener.onItemSelected(position, mode);
            }
        });

        return convertView;
    }

    public interface ToneSelectionListener {
        public void onItemSelected(int position, int mode);
    }
}
