package com.amazon.mp3.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The list view of the Prime tabs: a {@link SafeListView}, so it takes no focus while its adapter
 * is still missing (the tabs set it once their first page has loaded).
 */
public class CustomListView extends SafeListView {

    public CustomListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
