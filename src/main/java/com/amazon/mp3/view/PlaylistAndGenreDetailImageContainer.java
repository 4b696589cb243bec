/*
 * Lays out its children as a normal LinearLayout, then sets its own height to half its measured
 * width, giving a 2:1 box.
 */
package com.amazon.mp3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PlaylistAndGenreDetailImageContainer extends LinearLayout {
    public PlaylistAndGenreDetailImageContainer (Context context,
                                                 AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        // Only the container's size changes; children keep what super measured. A width of 720 px
        // gives 360 px, and odd widths round down, so 721 also gives 360.
        setMeasuredDimension(measuredWidth, measuredWidth / 2);
    }
}
