package app.ui.list;

import android.view.View;

/**
 * Share button handler that reports action code 4 for the tapped row.
 */
public class ChatOptionClickListener implements View.OnClickListener {
    public final ChatAdapter adapter;

    public ChatOptionClickListener(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold a boxed Integer row position set during binding; any other tag fails
        // the cast.
        int position = (int) v.getTag();
        adapter.callback.onChatAction(adapter.chatItems.get(position), 4, position);
    }
}
