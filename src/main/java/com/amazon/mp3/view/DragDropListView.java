package com.amazon.mp3.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows can be moved by dragging their grip, the strip at the right end of each row.
 * While a row is dragged its picture follows the finger and the list scrolls when the finger
 * nears its top or bottom; on release the {@link DropListener} hears the row's old and new
 * position (positions of the adapter's items, headers not counted).
 */
public class DragDropListView extends ListView {

    /** Hears a finished drag. */
    public interface DropListener {
        void drop(int from, int to);
    }

    private static final int DRAGGED_ROW_ALPHA = 200;

    private final Paint mDragPaint = new Paint();
    private DropListener mDropListener;
    private int mItemHeight;
    private int mGripWidth;

    private Bitmap mDragBitmap;
    private int mDragFrom = INVALID_POSITION;
    private int mDragTo = INVALID_POSITION;
    private int mDragY;
    private int mTouchOffsetY;

    public DragDropListView(Context context) {
        super(context);
        mDragPaint.setAlpha(DRAGGED_ROW_ALPHA);
    }

    public DragDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragPaint.setAlpha(DRAGGED_ROW_ALPHA);
    }

    /**
     * Turns dragging on.
     *
     * @param itemHeight        height of a row in pixels
     * @param gripperSizeResId  dimension resource: the margin of the grip beside the square
     *                          handle (one row high) at the right end of a row
     */
    public void initDragDrop(int itemHeight, int gripperSizeResId) {
        mItemHeight = itemHeight;
        mGripWidth = itemHeight + getResources().getDimensionPixelSize(gripperSizeResId);
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    private boolean isDragging() {
        return mDragBitmap != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mItemHeight > 0 && startDrag((int) ev.getX(), (int) ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dragTo((int) ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                dragTo((int) ev.getY());
                finishDrag(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                finishDrag(false);
                break;
            default:
                break;
        }
        return true;
    }

    private boolean startDrag(int x, int y) {
        if (x < getWidth() - mGripWidth) {
            return false;
        }
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION || position < getHeaderViewsCount()
                || position >= getCount() - getFooterViewsCount()) {
            return false;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child == null || child.getWidth() <= 0 || child.getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
        child.draw(new Canvas(bitmap));
        mDragBitmap = bitmap;
        mDragFrom = position;
        mDragTo = position;
        mTouchOffsetY = y - child.getTop();
        mDragY = y;
        invalidate();
        return true;
    }

    private void dragTo(int y) {
        mDragY = Math.max(0, Math.min(getHeight(), y));
        int position = pointToPosition(getWidth() / 2, mDragY);
        if (position != INVALID_POSITION) {
            int first = getHeaderViewsCount();
            int last = getCount() - getFooterViewsCount() - 1;
            mDragTo = Math.max(first, Math.min(last, position));
        }
        // Near the top or bottom edge, scroll towards it by a part of a row.
        int edge = getHeight() / 4;
        if (mDragY < edge) {
            smoothScrollBy(-mItemHeight / 4, 0);
        } else if (mDragY > getHeight() - edge) {
            smoothScrollBy(mItemHeight / 4, 0);
        }
        invalidate();
    }

    private void finishDrag(boolean drop) {
        if (mDragBitmap != null) {
            mDragBitmap.recycle();
            mDragBitmap = null;
        }
        int from = mDragFrom - getHeaderViewsCount();
        int to = mDragTo - getHeaderViewsCount();
        mDragFrom = INVALID_POSITION;
        mDragTo = INVALID_POSITION;
        invalidate();
        if (drop && mDropListener != null && from >= 0 && to >= 0 && from != to) {
            mDropListener.drop(from, to);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDragBitmap != null) {
            canvas.drawBitmap(mDragBitmap, 0, mDragY - mTouchOffsetY, mDragPaint);
        }
    }
}
