package com.amazon.mp3.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Fills rows of a fixed column count; each row is made up front with placeholder cells, which are
 * then swapped for real views one at a time.
 */
public class GridLayoutManager extends AbstractCardLayoutManager {

    private final int mColumnCount;
    private final int mCellSpace;

    private int mRowColumnCount = 0;
    private ViewGroup mRow;

    /**
     * Create a grid layout manager.
     *
     * This will act like a flow layout in that it fills the display horizontally with columns. Vertically,
     * it wraps content. The row size is fixed to the number of columns. This introduces a bit of
     * complexity but it works at a low level so any type of view can be rendered using the grid
     * and layout manager.
     *
     * @param container The view group to populate
     * @param headerId Header view for the card
     * @param columnCount The number of columns for this grid
     * @param cellSpace The gap between each cell used to space the columns
     */
    public GridLayoutManager(final ViewGroup container,
                             final int headerId,
                             final int columnCount,
                             final float cellSpace) {
        super(container, headerId);

        mColumnCount = columnCount;
        // Truncated to whole pixels, so 12.7 becomes a 12 px gap.
        mCellSpace = (int) cellSpace;
    }

    private View createColumnPadding() {
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mCellSpace, ViewGroup.LayoutParams.MATCH_PARENT);

        final View padding = new View(mContext);
        padding.setLayoutParams(lp);

        return padding;
    }

    private ViewGroup createRow() {
        final LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);

        // Row children alternate cell and gap, so the cell for column c sits at child index 2c
        // whenever there is a gap. For 3 columns that gives cell, gap, cell, gap, cell.
        for (int i = 0; i < mColumnCount; ++i) {
            final LinearLayout.LayoutParams lp = getLayoutParamsForACell();

            final View placeHolder = new View(mContext);
            row.addView(placeHolder, lp);

            // Add column padding if we've got a column space configured
            if (i != (mColumnCount - 1) && (mCellSpace > 0)) {
                row.addView(createColumnPadding());
            }
        }

        return row;
    }

    private View createRowPadding() {
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCellSpace);

        final View padding = new View(mContext);
        padding.setLayoutParams(lp);

        return padding;
    }

    private LinearLayout.LayoutParams getLayoutParamsForACell() {
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Equal weights split the row width evenly, so a half-full row keeps its placeholders and
        // its cells stay the same width as in full rows.
        lp.weight = 1.0f;
        return lp;
    }

    @Override
    public void addView(final View view) {
        // Do we need a new row? If no row, or if the current one is full.
        if ((mRow == null) || (mRowColumnCount == mColumnCount)) {
            // Row padding goes only between rows, never above the first row.
            if (mRow != null) {
                mContainer.addView(createRowPadding());
            }

            mRow = createRow();
            mContainer.addView(mRow);

            mRowColumnCount = 0;
        }

        // Create a layout
        final LinearLayout.LayoutParams lp = getLayoutParamsForACell();

        // Replace the place holder column with the new view
        final int index = (mCellSpace > 0) ? mRowColumnCount * 2 : mRowColumnCount;
        mRow.removeViewAt(index);
        mRow.addView(view, index, lp);

        ++mRowColumnCount;
    }

    @Override
    public void clearAll() {
        super.clearAll();
        // The row state must be reset as well; otherwise the next add would write into a row that
        // has been detached.
        mRowColumnCount = 0;
        mRow = null;
    }

    @Override
    protected ViewGroup createContentContainer() {
        final LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.VERTICAL);

        return container;
    }
}
