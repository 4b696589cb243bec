package com.amazon.mp3.util;

import android.widget.AbsListView;

public class ListViewUtil
{
    /**
     * Stop a list view that is in a scrolling state
     */
    public static void stopScroll(AbsListView listView)
    {
        if (listView != null)
        {
            // A zero-distance smooth scroll replaces the running fling, which halts the list where
            // it is.
            listView.smoothScrollBy(0, 0);
        }
    }
}
