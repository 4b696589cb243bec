/*
 * Positions each child of a frame inside the padded area of the frame. onLayout passes the frame's
 * bounds to layoutChildrenToFit, which works out the space left inside the padding and hands each
 * child that is not GONE to layoutChildToFit. For each axis, layoutChildToFit turns the child's
 * gravity into an Alignment, gets a start offset from getRawStartOffset, clamps it in
 * getStartOffset, and then trims the right and bottom edges to the available area. Measurement
 * skips margins, so they only affect placement.
 */
package com.amazon.video.sdk.avod.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * FrameLayout which lays out child views that may exceed the size of the FrameLayout
 * so that they fit within its bounds.
 *
 * <p>Each child is placed according to its gravity (start, center or end, in both the
 * x and y directions). The resulting start offset is clamped so that it is never negative
 * and, where possible, the child does not run past the available size; the child's right
 * and bottom edges are then cut off at the available bounds.</p>
 */
public class FitInFrameLayout extends FrameLayout {
    /**
     * Placement along a single axis. Horizontal and vertical gravity both map onto these three
     * values, so one offset routine serves both axes.
     */
    private enum Alignment {
        START,
        CENTER,
        END;

        Alignment() {
        }
    }

    @SuppressWarnings("unused")
    public FitInFrameLayout(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public FitInFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static Alignment getAlignmentFromHorizGravity(
            final LayoutParams layoutParams,
            final int layoutDirection) {
        // getAbsoluteGravity turns relative START/END into LEFT/RIGHT for the current direction.
        // LEFT, or no horizontal gravity at all, falls through to START.
        int horizGravity = Gravity.getAbsoluteGravity(layoutParams.gravity, layoutDirection)
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        switch (horizGravity) {
            case Gravity.RIGHT:
                return Alignment.END;
            case Gravity.CENTER_HORIZONTAL:
                return Alignment.CENTER;
            default:
                return Alignment.START;
        }
    }

    private static Alignment getAlignmentFromVertGravity(final LayoutParams layoutParams) {
        // TOP, or no vertical gravity at all, falls through to START.
        int vertGravity = layoutParams.gravity & Gravity.VERTICAL_GRAVITY_MASK;
        switch (vertGravity) {
            case Gravity.BOTTOM:
                return Alignment.END;
            case Gravity.CENTER_VERTICAL:
                return Alignment.CENTER;
            default:
                return Alignment.START;
        }
    }

    private static int getRawStartOffset(
            final Alignment alignment,
            final int startMargin,
            final int endMargin,
            final int peakSize,
            final int size) {
        switch (alignment) {
            case END:
                // Example: peakSize 100, endMargin 0, size 120 gives -20, which getStartOffset
                // raises to 0.
                return peakSize - endMargin - size;
            case CENTER:
                // Centers within the space between the margins; integer division truncates.
                // Example: margins 10 and 0, peakSize 100, size 60 gives (10+100-0-60)/2 = 25.
                return (startMargin + peakSize - endMargin - size) / 2;
            case START:
                return startMargin;
            default:
                throw new IllegalStateException("Unexpected alignment: " + alignment);
        }
    }

    private static int getStartOffset(
            final Alignment alignment,
            final int startMargin,
            final int endMargin,
            final int peakSize,
            final int size) {
        final int rawOffset = getRawStartOffset(alignment, startMargin, endMargin, peakSize, size);
        // A child larger than the space, or aligned past the start, is pinned to the start edge
        // rather than shifted left or up.
        if (rawOffset <= 0) {
            return 0;
        } else if (rawOffset + size > peakSize) {
            return Math.max(0, peakSize - size);
        }
        return rawOffset;
    }

    /**
     * getLayoutDirection only exists from API 17, so older devices are treated as left-to-right.
     */
    private int getViewLayoutDirection() {
        //noinspection deprecation
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ?
                getLayoutDirection() : LAYOUT_DIRECTION_LTR;
    }

    private void layoutChildToFit(
            final View child,
            final int availWidth,
            final int availHeight) {
        final LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
        // Guards against a negative measured size, so the offset math and the right edge never go
        // backwards.
        final int childRealW = Math.max(0, child.getMeasuredWidth());
        final int xStartOffset = getStartOffset(
                getAlignmentFromHorizGravity(layoutParams, getViewLayoutDirection()),
                layoutParams.leftMargin,
                layoutParams.rightMargin,
                availWidth,
                childRealW);
        final int childRealH = Math.max(0, child.getMeasuredHeight());
        final int yStartOffset = getStartOffset(
                getAlignmentFromVertGravity(layoutParams),
                layoutParams.topMargin,
                layoutParams.bottomMargin,
                availHeight,
                childRealH);
        final int left = xStartOffset + getPaddingLeft();
        final int top = yStartOffset + getPaddingTop();
        // The right edge is cut at the inner padded edge, so a child wider than availWidth is laid
        // out narrower than it measured. Bottom works the same way.
        final int right = Math.min(left + childRealW, getPaddingLeft() + availWidth);
        final int bottom = Math.min(top + childRealH, getPaddingTop() + availHeight);
        child.layout(left, top, right, bottom);
    }

    void layoutChildrenToFit(final int left, final int top, final int right, final int bottom) {
        // Clamped to 0 when the padding exceeds the frame's size. getStartOffset then returns 0,
        // and every child collapses to zero width at the padding corner.
        final int availWidth = Math.max(0, right - left - getPaddingLeft() - getPaddingRight());
        final int availHeight = Math.max(0, bottom - top - getPaddingTop() - getPaddingBottom());
        final int childCount = getChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            final View child = getChildAt(childIndex);
            // INVISIBLE children are still laid out; only GONE ones are skipped.
            if (child.getVisibility() != View.GONE) {
                layoutChildToFit(child, availWidth, availHeight);
            }
        }
    }

    // Margins are ignored when measuring; they are taken into account during layout instead.
    @SuppressWarnings({"deprecation", "SameParameterValue"})
    @Override
    protected void measureChildWithMargins(
            final View child,
            final int parentWidthMeasureSpec,
            final int widthUsed,
            final int parentHeightMeasureSpec,
            final int heightUsed) {
        // widthUsed and heightUsed are dropped too, so each child is measured against the full
        // parent spec minus padding.
        measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    @Override
    protected void onLayout(
            final boolean changed,
            final int left,
            final int top,
            final int right,
            final int bottom) {
        // Replaces FrameLayout's own child placement entirely. Only the differences right-left and
        // bottom-top matter here.
        layoutChildrenToFit(left, top, right, bottom);
    }
}
