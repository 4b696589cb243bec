/*
 * Shrinks a text view's measured width to its widest laid-out line, so wrapped multi-line text
 * does not keep the full width it was offered. The normal measure runs first to build the layout,
 * then only the width is replaced and the height stays.
 */
package com.amazon.music.explore.views.swipeablePages.pages.verticalContainer.elements;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

public class WrapWidthTextView extends TextView {

    public WrapWidthTextView(Context context) {
        super(context);
    }

    public WrapWidthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapWidthTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WrapWidthTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns the width in pixels of the longest line, or 0 when the layout has no lines.
     */
    private float getMaxLineWidth(Layout layout) {
        float max_width = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            if (layout.getLineWidth(i) > max_width) {
                max_width = layout.getLineWidth(i);
            }
        }
        return max_width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must run first, because it builds the layout whose line widths are read below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        int textWidth;
        // When no layout exists, the measurement from the super call is kept as is.
        if (layout != null) {
            double maxLineWidth = getMaxLineWidth(layout);
            // Rounds up so the text is not clipped: a widest line of 120.3 px with 8 px padding on
            // each side gives 121 + 16 = 137 px.
            textWidth = (int) Math.ceil(maxLineWidth) + getCompoundPaddingLeft() + getCompoundPaddingRight();
            setMeasuredDimension(textWidth ,
                getMeasuredHeight());
        }
    }
}
