/*
 * An autocomplete text field whose right padding area works as a clear button: a touch that goes
 * down and comes back up inside that area empties the text and calls the registered clear
 * listener. The background drawable switches between empty and non-empty variants whenever the
 * text changes. The pressed state is kept in mTouchDown across touch events, and every event still
 * reaches the superclass handler.
 */
package com.amazon.mp3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

import com.amazon.mp4.R;

/**
 * Search box with a clear button and clear listener
 */
public class HeaderBarSearch extends AutoCompleteTextView {

    public static interface OnClearListener {
        void onClear();
    }

    private int mSearchButtonWidth;
    private boolean mTouchDown;
    private OnClearListener mListener;

    public HeaderBarSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.search_empty);
        setDropDownBackgroundResource(R.color.primo_blue);
        // The total right padding is read once here and used as the button width, so later padding
        // changes do not move the button area.
        mSearchButtonWidth = getTotalPaddingRight();
    }

    private boolean isTouchEventOnButton(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        boolean isOnButton = false;
        int buttonBottom = getHeight();
        // The button area runs from the right edge back by the button width over the view's
        // height; for example, a width of 300 and a button width of 48 give a left bound of 252,
        // and the strict Y checks leave out the top and bottom edge rows.
        int buttonLeft = getWidth() - mSearchButtonWidth;
        if (eventX >= buttonLeft && eventY > 0 && eventY < buttonBottom) {
            isOnButton = true;
        }
        return isOnButton;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore,
            int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        int bgResource = text.length() == 0 ? R.drawable.search_empty : R.drawable.search_nonempty;
        setBackgroundResource(bgResource);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isTouchEventOnButton(event)) {
                    mTouchDown = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A clear needs both the down and the up on the button; an up anywhere else only
                // resets the flag.
                if (mTouchDown) {
                    if (isTouchEventOnButton(event)) {
                        setText("");
                        if (mListener != null) {
                            mListener.onClear();
                        }
                        mTouchDown = false;
                        break;
                    }
                }
                mTouchDown = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mTouchDown = false;
                break;
        }
        // Events are still passed on after a clear, so the normal text field touch handling runs
        // too.
        return super.onTouchEvent(event);
    }

    public void setOnClearListener(OnClearListener listener) {
        mListener = listener;
    }
}
