package com.amazon.music.explore.utils;

import android.view.View;

/**
 * Consumes long clicks without doing anything.
 */
public class NoOpLongClickListener implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
