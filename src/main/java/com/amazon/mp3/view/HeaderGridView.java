package com.amazon.mp3.view;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * A grid view with header rows above its items. Each header takes a whole row of the grid: its
 * own cell plus empty cells up to the end of the row, so positions seen by click and scroll
 * listeners count (number of columns) cells for every header before the first item.
 * Headers must be added before the adapter is set.
 */
public class HeaderGridView extends GridView {

    /**
     * One header: the caller's view, the frame the grid actually shows, the value getItem returns
     * for it, and whether its row can be clicked.
     */
    private static final class FixedViewInfo {
        View view;
        ViewGroup viewContainer;
        Object data;
        boolean isSelectable;
    }

    private final ArrayList<FixedViewInfo> mHeaderViewInfos = new ArrayList<>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The column count is only settled by measuring, so header row sizes are updated afterwards.
     * The wrapper refreshes only when the count actually changes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewGridAdapter) {
            ((HeaderViewGridAdapter) adapter).setNumColumns(getNumColumns());
        }
    }

    /**
     * Adds a header row.
     *
     * @param v            the header's view
     * @param data         what the adapter returns for the header's position
     * @param isSelectable whether the header's row can be clicked
     * @param fullWidth    whether the header spreads over the whole width of the grid; otherwise it
     *                     keeps the width of one cell
     */
    public void addHeaderView(View v, Object data, boolean isSelectable, boolean fullWidth) {
        ListAdapter adapter = getAdapter();
        // Once a plain adapter is set, headers cannot be wrapped in. An adapter that is already
        // wrapped shares this list, so it only needs a refresh.
        if (adapter != null && !(adapter instanceof HeaderViewGridAdapter)) {
            throw new IllegalStateException("Cannot add header view to grid -- setAdapter has already been called.");
        }
        FixedViewInfo info = new FixedViewInfo();
        // The header is wrapped in a frame, and the grid handles the frame, never the caller's
        // view directly.
        FrameLayout container = fullWidth ? new FullWidthFixedViewLayout(getContext()) : new FrameLayout(getContext());
        container.addView(v);
        info.view = v;
        info.viewContainer = container;
        info.data = data;
        info.isSelectable = isSelectable;
        // The wrapper holds this same list, so adding here changes its count at once.
        mHeaderViewInfos.add(info);
        if (adapter != null) {
            ((HeaderViewGridAdapter) adapter).notifyDataSetChanged();
        }
    }

    public void addHeaderView(View v) {
        // Defaults: no data, clickable, full width.
        addHeaderView(v, null, true, true);
    }

    public int getHeaderViewCount() {
        return mHeaderViewInfos.size();
    }

    public boolean removeHeaderView(View v) {
        for (int i = 0; i < mHeaderViewInfos.size(); i++) {
            // Matched by identity. Only the first match is removed, and false means the view was
            // not a header.
            if (mHeaderViewInfos.get(i).view == v) {
                mHeaderViewInfos.remove(i);
                ListAdapter adapter = getAdapter();
                if (adapter instanceof HeaderViewGridAdapter) {
                    ((HeaderViewGridAdapter) adapter).notifyDataSetChanged();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Without headers, the adapter (or null) is set unwrapped. After that, addHeaderView
        // throws.
        if (!mHeaderViewInfos.isEmpty() && adapter != null) {
            HeaderViewGridAdapter wrapper = new HeaderViewGridAdapter(mHeaderViewInfos, adapter);
            int numColumns = getNumColumns();
            // Before the first layout the column count may not be known yet. The wrapper then
            // keeps 1 column until onMeasure sets it.
            if (numColumns > 1) {
                wrapper.setNumColumns(numColumns);
            }
            super.setAdapter(wrapper);
        } else {
            super.setAdapter(adapter);
        }
    }

    /** Lays its child out over the whole width of the grid rather than one cell. */
    private class FullWidthFixedViewLayout extends FrameLayout {
        FullWidthFixedViewLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The grid's width inside its padding. Before the grid is measured this is not
            // positive, and the given spec is kept.
            int targetWidth = HeaderGridView.this.getMeasuredWidth()
                    - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            if (targetWidth > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.getMode(widthMeasureSpec));
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Puts the header cells (each header followed by empty cells to the end of its row) before
     * the items of the wrapped adapter.
     */
    private static class HeaderViewGridAdapter implements WrapperListAdapter {
        private final DataSetObservable mDataSetObservable = new DataSetObservable();
        private final ListAdapter mAdapter;
        private final ArrayList<FixedViewInfo> mHeaderViewInfos;
        /**
         * Each header takes a single cell until the real column count is known.
         */
        private int mNumColumns = 1;

        HeaderViewGridAdapter(ArrayList<FixedViewInfo> headerViewInfos, ListAdapter adapter) {
            mAdapter = adapter;
            mHeaderViewInfos = headerViewInfos;
        }

        void setNumColumns(int numColumns) {
            // Values below 1, such as GridView.AUTO_FIT before layout, are ignored.
            if (numColumns < 1) {
                return;
            }
            if (mNumColumns != numColumns) {
                mNumColumns = numColumns;
                notifyDataSetChanged();
            }
        }

        void notifyDataSetChanged() {
            mDataSetObservable.notifyChanged();
        }

        private int headerCells() {
            // Example: 2 headers in a 3-column grid take 6 cells, so the first item sits at
            // position 6.
            return mHeaderViewInfos.size() * mNumColumns;
        }

        @Override
        public int getCount() {
            return headerCells() + (mAdapter == null ? 0 : mAdapter.getCount());
        }

        @Override
        public boolean isEmpty() {
            // Empty only when there are neither items nor headers.
            return (mAdapter == null || mAdapter.isEmpty()) && mHeaderViewInfos.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Filler cells after each header are always disabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int numHeaderCells = headerCells();
            if (position < numHeaderCells) {
                // Only the first cell of a header row can be enabled. Example: with 3 columns,
                // position 4 is a filler of header 1 (4 / 3 = 1, 4 % 3 = 1).
                return position % mNumColumns == 0 && mHeaderViewInfos.get(position / mNumColumns).isSelectable;
            }
            int adjPosition = position - numHeaderCells;
            // Positions past the last item are reported disabled rather than throwing.
            return mAdapter != null && adjPosition < mAdapter.getCount() && mAdapter.isEnabled(adjPosition);
        }

        @Override
        public Object getItem(int position) {
            int numHeaderCells = headerCells();
            if (position < numHeaderCells) {
                // A header's first cell returns its data, and its filler cells return null.
                return position % mNumColumns == 0 ? mHeaderViewInfos.get(position / mNumColumns).data : null;
            }
            int adjPosition = position - numHeaderCells;
            if (mAdapter != null && adjPosition < mAdapter.getCount()) {
                return mAdapter.getItem(adjPosition);
            }
            throw new ArrayIndexOutOfBoundsException(position);
        }

        @Override
        public long getItemId(int position) {
            // Header and filler cells have id -1. adjPosition is negative for them.
            int adjPosition = position - headerCells();
            if (mAdapter != null && adjPosition >= 0 && adjPosition < mAdapter.getCount()) {
                return mAdapter.getItemId(adjPosition);
            }
            return -1;
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter != null && mAdapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int numHeaderCells = headerCells();
            if (position < numHeaderCells) {
                // Every header row shows its own single container, which is never replaced by a
                // recycled view.
                View headerContainer = mHeaderViewInfos.get(position / mNumColumns).viewContainer;
                if (position % mNumColumns == 0) {
                    return headerContainer;
                }
                // The empty cells after a header take its height so the row lines up.
                if (convertView == null) {
                    convertView = new View(parent.getContext());
                }
                convertView.setVisibility(View.INVISIBLE);
                // The header's height is 0 until it has been laid out.
                convertView.setMinimumHeight(headerContainer.getHeight());
                return convertView;
            }
            int adjPosition = position - numHeaderCells;
            if (mAdapter != null && adjPosition < mAdapter.getCount()) {
                return mAdapter.getView(adjPosition, convertView, parent);
            }
            throw new ArrayIndexOutOfBoundsException(position);
        }

        @Override
        public int getItemViewType(int position) {
            int numHeaderCells = headerCells();
            if (position < numHeaderCells) {
                // Header containers are never recycled; the empty cells share the last type.
                return position % mNumColumns == 0 ? android.widget.AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                        : (mAdapter == null ? 0 : mAdapter.getViewTypeCount());
            }
            int adjPosition = position - numHeaderCells;
            if (mAdapter != null && adjPosition < mAdapter.getCount()) {
                // Example: with a wrapped adapter using types 0 and 1, fillers take type 2, and
                // getViewTypeCount returns 3.
                return mAdapter.getItemViewType(adjPosition);
            }
            return android.widget.AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
        }

        @Override
        public int getViewTypeCount() {
            // The extra type is for the filler cells.
            return (mAdapter == null ? 0 : mAdapter.getViewTypeCount()) + 1;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // The observer hears header and column changes from the wrapper's own observable, and
            // item changes from the wrapped adapter.
            mDataSetObservable.registerObserver(observer);
            if (mAdapter != null) {
                mAdapter.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // Mirrors registration, so the observer is dropped from both.
            mDataSetObservable.unregisterObserver(observer);
            if (mAdapter != null) {
                mAdapter.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }
    }
}
