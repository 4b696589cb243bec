package com.amazon.mp3.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose focus is set by its owner rather than by the window. A marquee only runs on a
 * focused (or selected) text view; setting this view focused lets a single line scroll while the
 * window's real focus sits elsewhere.
 */
public class FocusedTextView extends AppCompatTextView {
    /**
     * The owner-set flag that isFocused reports. It is independent of the window's focus.
     */
    private boolean mFocused;

    public FocusedTextView(Context context) {
        super(context);
    }

    public FocusedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Marks the view focused or not; the marquee starts or stops with it. */
    public void setFocused(boolean focused) {
        // Leaves the selection untouched when nothing changes.
        if (mFocused == focused) {
            return;
        }
        mFocused = focused;
        // A selected text view runs its marquee even without window focus.
        setSelected(focused);
    }

    /**
     * Reports the owner-set flag, not the window's focus.
     */
    @Override
    public boolean isFocused() {
        return mFocused;
    }
}
