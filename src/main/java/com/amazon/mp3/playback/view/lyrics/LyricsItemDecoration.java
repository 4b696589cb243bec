package com.amazon.mp3.playback.view.lyrics;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives the first and the last lyric line half the list's height of room before and after them,
 * so that those lines too can be scrolled to the middle of the list.
 */
public class LyricsItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        final int halfHeight = parent.getHeight() / 2;
        if (position == 0) {
            outRect.top = halfHeight;
        }
        if (position == state.getItemCount() - 1) {
            outRect.bottom = halfHeight;
        }
    }
}
