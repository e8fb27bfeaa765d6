package app.ui.list;

import android.view.View;

/**
 * Premium message handler. It reports action code 5, so the callback cannot tell it apart from the
 * other premium taps.
 */
public class ChatThirdOptionClickListener implements View.OnClickListener {
    public final ChatAdapter adapter;

    public ChatThirdOptionClickListener(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        adapter.callback.onChatAction(adapter.chatItems.get(position), 5, position);
    }
}
