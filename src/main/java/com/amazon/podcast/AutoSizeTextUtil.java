package com.amazon.podcast;

import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.core.widget.TextViewCompat;

import com.amazon.podcast.views.EmberTextView;

/**
 * Util class to help auto size the text
 */
public final class AutoSizeTextUtil {

    /**
     * For setting continuous size for text.
     *
     * @param minTextSize     minimum text size
     * @param maxTextSize     maximum text size
     * @param minLineHeight   minimum line hight
     * @param maxLineHeight   maximum line hight
     * @param titleView       Title textview object
     */
    public static void continuousAutoSizeTextType(int minTextSize,
                                                  int maxTextSize,
                                                  int minLineHeight,
                                                  int maxLineHeight,
                                                  final EmberTextView titleView)
    {
        // Start with setting up the text ranges for AutoSizeTextType
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(titleView, minTextSize,
            maxTextSize, 1, TypedValue.TYPE_NULL);

        // Then use the new TextSize and determine how the line height should be scaled.
        titleView.post(new Runnable() {
            // Runs after the next layout pass, when getTextSize() reflects the auto-sized value
            // rather than the value before auto-sizing applied.
            @Override
            public void run() {
                // Linear map from the auto-sized text size back onto the line-height range: max
                // text size gives maxLineHeight, min text size gives minLineHeight. E.g. sizes
                // 10..20, heights 14..28, text at 15 gives 28 - 5 * 1.4 = 21. Equal min and max
                // text sizes divide by zero, giving NaN or infinity.
                float newLineHeight = maxLineHeight - (
                    (maxTextSize - titleView.getTextSize()) * (
                        (float)(maxLineHeight - minLineHeight) /
                            (maxTextSize - minTextSize)
                    )
                );
                // The cast truncates, so 21.9 becomes 21.
                titleView.setLineHeight((int) newLineHeight);

                // Let the title view wrap its content after the line height change.
                ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
                // Assumes layout params are already set on the view; getLayoutParams() returns
                // null before it is attached to a parent.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                titleView.setLayoutParams(layoutParams);
            }

        });
    }
}
