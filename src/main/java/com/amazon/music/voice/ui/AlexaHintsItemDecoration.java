package com.amazon.music.voice.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.voice.ui.internal.util.DisplayUtils;

/**
 * Spaces the hint buttons in the horizontal hints list: a gap between neighbours and none before
 * the first or after the last.
 */
public final class AlexaHintsItemDecoration extends RecyclerView.ItemDecoration {

    /** The gap between two hints, in dp. */
    private static final int SPACING_DP = 8;

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
                               final RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);
        // Each side gets half the gap, so two neighbours add up to the full gap. Example: at
        // density 2.625, 8dp is 21px and the halves give 10 + 10 = 20.
        final int spacing = DisplayUtils.transformDpiToPx(view.getContext(), SPACING_DP);
        outRect.set(position > 0 ? spacing / 2 : 0, 0, 0, 0);
        final int count = state.getItemCount();
        // The last row and rows with NO_POSITION get no right gap. NO_POSITION is -1, so such rows
        // get no left gap either.
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            outRect.right = spacing / 2;
        }
    }
}
