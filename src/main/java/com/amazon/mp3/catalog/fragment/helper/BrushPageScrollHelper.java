package com.amazon.mp3.catalog.fragment.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.mp3.catalog.fragment.BrushFragment;

/**
 * Saves and restores a page's scroll position and top offset in the BrushFragment preferences
 * file, under keys prefixed by the caller's scroll position key.
 */
public class BrushPageScrollHelper {

    private static final String TAG = "BrushPageScrollHelper";

    private String pagePositionKey = TAG + "_scroll_position";
    private String pageOffsetKey = TAG + "_scroll_top_offset";

    private Context context;

    public BrushPageScrollHelper(Context context, String scrollPositionKey){
        this.context = context;
        // The caller's key is prepended so each page keeps its own entries, e.g. "home" gives
        // "homeBrushPageScrollHelper_scroll_position".
        pagePositionKey = scrollPositionKey + pagePositionKey;
        pageOffsetKey = scrollPositionKey + pageOffsetKey;
    }

    /**
     * Returns the top of the child at the given index, minus the largest top offset of the item decorations.
     * @param recyclerView: RecyclerView holding the child
     * @param scrollTopOffset: Index of the child view
     */
    public static int getTopScrollOffset(RecyclerView recyclerView, int scrollTopOffset) {
        if (recyclerView == null) {
            return 0;
        }

        // The index is a child of the laid-out views, not an adapter position, so it is null when
        // that child is not attached.
        View anchorView = recyclerView.getChildAt(scrollTopOffset);
        if(anchorView == null){
            return 0;
        }

        Rect offsetRect = new Rect();
        int delta = anchorView.getTop();

        RecyclerView.State tempState = new RecyclerView.State();
        int topDecorationOffset = 0;

        // Only the largest top decoration offset is subtracted, not their sum; top is reset each
        // pass so one decoration's value never carries into the next.
        for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
            recyclerView.getItemDecorationAt(i).getItemOffsets(offsetRect, anchorView, recyclerView, tempState);
            topDecorationOffset = Math.max(topDecorationOffset, offsetRect.top);
            offsetRect.top = 0;
        }
        return delta - topDecorationOffset;
    }

    /**
     * Retrieve the last saved scroll position and top offset of the page.
     * @return Pair of scroll position and top offset
     */
    public Pair<Integer, Integer> getLastScrollPosition() {
        SharedPreferences sp = context.getSharedPreferences(BrushFragment.class.getSimpleName(), Context.MODE_PRIVATE);
        // Both values default to 0 when nothing has been saved yet.
        return new Pair<>(sp.getInt(pagePositionKey, 0), sp.getInt(pageOffsetKey, 0));
    }

    public void reset() {
        saveCurrentScrollPostition(0, 0);
    }

    public void saveCurrentScrollPostition(int position, int offset) {
        SharedPreferences sp = context.getSharedPreferences(BrushFragment.class.getSimpleName(), Context.MODE_PRIVATE);
        // Two separate asynchronous edits, so a reader could briefly see the new position with the
        // old offset.
        sp.edit().putInt(pagePositionKey, position).apply();
        sp.edit().putInt(pageOffsetKey, offset).apply();
    }
}
