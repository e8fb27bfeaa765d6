package app.chat;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches a chat screen's message field; the screen reads and checks the text itself when it
 * sends, so nothing is done while typing.
 */
public final class ChatTextWatcher implements TextWatcher {
    public final BaseChatFragment fragment;

    public ChatTextWatcher(BaseChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Empty: the text is checked at send time, so typing does no work.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }
}
