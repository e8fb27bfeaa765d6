/*
 * Shows text one character at a time. typeText resets the index, cancels any run in progress and
 * posts the runnable. Each run shows the first index characters, increments index and reposts
 * itself while index ≤ length. For "ab" at 500 ms, the view shows "" at 500 ms, "a" at 1000 ms and
 * "ab" at 1500 ms, then stops. setCharacterDelay only affects runs posted after it.
 */
package com.lib.chat.gpt.main.custom;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TypeWriter extends AppCompatTextView {
    public CharSequence text;
    public int index;
    public long characterDelay = 500L;  // Default to 500ms delay

    public Handler handler = new Handler();
    public Runnable typingRunnable = new Runnable() {
        @Override
        public void run() {
            setText(text.subSequence(0, index++));
            if (index <= text.length()) {
                handler.postDelayed(typingRunnable, characterDelay);
            }
        }
    };

    public TypeWriter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void typeText(CharSequence text) {
        this.text = text;
        this.index = 0;
        setText("");
        handler.removeCallbacks(typingRunnable);
        handler.postDelayed(typingRunnable, characterDelay);
    }

    public void setCharacterDelay(long millis) {
        this.characterDelay = millis;
    }
}
