package com.amazon.music.view.adapter;

import android.view.View;

/**
 * Interface to bind focus events for the elements of a list.
 */
public interface OnFocusChangedListener {

    /**
     * Callback triggered when the element focus changes
     *
     * @param view    The element's view
     * @param element The element from the list
     * @param hasFocus True if view has focus, false otherwise
     */
    void onFocusChanged(View view, Object element, boolean hasFocus);
}
