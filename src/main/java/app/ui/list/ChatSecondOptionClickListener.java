package app.ui.list;

import android.view.View;

/**
 * Premium container handler. It reports action code 5, the same code as the other two premium
 * listeners.
 */
public class ChatSecondOptionClickListener implements View.OnClickListener {
    public final ChatAdapter adapter;

    public ChatSecondOptionClickListener(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        adapter.callback.onChatAction(adapter.chatItems.get(position), 5, position);
    }
}
