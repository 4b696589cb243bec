/*
 * A text view with no behaviour of its own, for use from layout XML.
 */
package com.amazon.music.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ContentEncodingBadgeView extends TextView {
    public ContentEncodingBadgeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
