package com.amazon.mp3.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ListView;

import com.amazon.mp3.util.Log;

/**
 * ListView that ignores gaining focus while it has no adapter.
 */
public class SafeListView extends ListView
{
    private static final String TAG = "SafeListView";

    /**
     * Constructor for inflation
     */
    public SafeListView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(final boolean gainFocus, final int direction, final Rect previouslyFocusedRect)
    {
        // Drops focus gained while no adapter is set and passes every other focus change to
        // ListView.
        if (gainFocus && getAdapter() == null)
        {
            // Skip the default focus handling while no adapter is set
            Log.debug(TAG, "onFocusChanged: null adapter, reverting to hack");
        }
        else
        {
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        }
    }
}
