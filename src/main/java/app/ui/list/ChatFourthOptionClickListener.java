package app.ui.list;

import android.view.View;

/**
 * Go-premium handler. It reports action code 5, the same as the other premium listeners.
 */
public class ChatFourthOptionClickListener implements View.OnClickListener {
    public final ChatAdapter adapter;

    public ChatFourthOptionClickListener(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        adapter.callback.onChatAction(adapter.chatItems.get(position), 5, position);
    }
}
