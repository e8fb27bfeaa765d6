/*
 * While the fragment's topic input has focus, the parent of the touched view is told not to
 * intercept the touch, so the view keeps the gesture; for scroll actions that block is lifted and
 * the event is consumed.
 */
package app.ai.create;

import android.view.MotionEvent;
import android.view.View;

public class FocusTouchListener implements View.OnTouchListener {
    public final CreateAiFragment owner;

    public FocusTouchListener(CreateAiFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (owner.topicInput.hasFocus()) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            }
        }
        // Returning false lets the view's own touch handling still run.
        return false;
    }
}
