package app.ui.list;

import android.view.View;

/**
 * Row-level click handler that deliberately does nothing. The adapter argument is accepted but
 * ignored.
 */
public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(ChatAdapter adapter) {
    }

    @Override
    public void onClick(View v) {
    }
}
