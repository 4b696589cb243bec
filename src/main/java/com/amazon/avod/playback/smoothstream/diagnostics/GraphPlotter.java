package com.amazon.avod.playback.smoothstream.diagnostics;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;

import com.amazon.avod.media.TimeSpan;
import com.google.common.base.Preconditions;

import java.util.Iterator;
import java.util.TreeSet;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Base of the diagnostic graphs drawn over the player: a plot area inside a box on the screen, with time on the
 * x axis (300 seconds across the plot, from the first point at the play head) and the plotter's own values on the
 * y axis.
 *
 * <p>The box is given by its lower left and upper right corners. The axes' origin sits 50 pixels right of the box's
 * left edge (room for the y labels) and a plotter-chosen offset above its bottom (room for the x labels).
 */
public abstract class GraphPlotter {
    /** The time the plot spans across its width. */
    private static final long X_AXIS_SPAN_MILLIS = 300 * 1000L;
    /** Room left of the origin for the y axis labels. */
    private static final float Y_LABEL_MARGIN = 50.0f;
    /** Room right of the plot. */
    private static final float RIGHT_MARGIN = 5.0f;

    /** Where the axes meet. */
    protected PointF mOrigin = new PointF();
    /** The x of the earliest time shown: points at or left of it are not drawn. */
    protected float mFirstXLocation;
    protected float mMediumStrokeWidth;
    protected Paint mAxisPaint;
    protected Paint mLightAxisPaint;
    protected Paint mXAxisTextPaint;
    protected Paint mYAxisTextPaint;

    /**
     * Box size and scale, all zero until initBase runs.
     */
    private int mWidth;
    private int mHeight;
    private float mPixelsPerMilli;

    /**
     * Sets the plotter up to draw in the box between {@code lowerLeft} and {@code upperRight}. Must be called before
     * {@link #draw}.
     */
    public abstract void init(@Nonnull PointF lowerLeft, @Nonnull PointF upperRight, boolean isCompactViewEnabled);

    /**
     * Draws the graph of what {@code collector} holds now.
     */
    public abstract void draw(@Nonnull Canvas canvas, DiagnosticDataCollector collector);

    /**
     * Lays the plot out in the box between {@code lowerLeft} and {@code upperRight}.
     *
     * @param offsetY the room below the x axis, for its labels.
     */
    protected void initBase(@Nonnull final PointF lowerLeft, @Nonnull final PointF upperRight, final int offsetY) {
        Preconditions.checkNotNull(lowerLeft, "lowerLeft");
        Preconditions.checkNotNull(upperRight, "upperRight");
        // Absolute differences, so the size comes out positive even though screen y grows
        // downward.
        mWidth = (int) Math.abs(upperRight.x - lowerLeft.x);
        mHeight = (int) Math.abs(lowerLeft.y - upperRight.y);
        // Screen y grows downward, so subtracting offsetY lifts the origin. For example, lowerLeft
        // (50, 1069.2) with offsetY 20 gives an origin of (100, 1049.2).
        mOrigin = new PointF(lowerLeft.x + Y_LABEL_MARGIN, lowerLeft.y - offsetY);
        mFirstXLocation = mOrigin.x;
        // Plot width over 300,000 ms. For a 672 px box that is 617 / 300,000, about 2 pixels per
        // second. The clamp at 0 keeps a box narrower than its margins from scaling backwards.
        mPixelsPerMilli = Math.max(0, mWidth - Y_LABEL_MARGIN - RIGHT_MARGIN) / (float) X_AXIS_SPAN_MILLIS;
        // At least 2 px, otherwise 0.5% of the height; a 600 px box gives 3 px.
        mMediumStrokeWidth = Math.max(2.0f, mHeight * 0.005f);

        mAxisPaint = new Paint();
        mAxisPaint.setColor(Color.WHITE);
        mAxisPaint.setStrokeWidth(mMediumStrokeWidth);

        mLightAxisPaint = new Paint();
        mLightAxisPaint.setColor(Color.LTGRAY);
        // Half alpha, so grid lines stay faint under the data.
        mLightAxisPaint.setAlpha(128);
        mLightAxisPaint.setStrokeWidth(1.0f);

        mXAxisTextPaint = new Paint();
        mXAxisTextPaint.setColor(Color.WHITE);
        mXAxisTextPaint.setTypeface(Typeface.MONOSPACE);
        mXAxisTextPaint.setTextSize(14.0f);
        mXAxisTextPaint.setTextAlign(Paint.Align.CENTER);

        mYAxisTextPaint = new Paint();
        mYAxisTextPaint.setColor(Color.WHITE);
        mYAxisTextPaint.setTypeface(Typeface.MONOSPACE);
        mYAxisTextPaint.setTextSize(14.0f);
        mYAxisTextPaint.setTextAlign(Paint.Align.RIGHT);
    }

    /** @return the width of the plotter's box. */
    protected int getWidth() {
        return mWidth;
    }

    /** @return the height of the plotter's box. */
    protected int getHeight() {
        return mHeight;
    }

    /**
     * Draws the x axis across the plot and the y axis {@code graphHeight} high, labelled with {@code maxAmount} at
     * its top.
     */
    protected void drawAxis(@Nonnull final Canvas canvas, final float maxAmount, final int graphHeight) {
        // The x axis ends where 300 seconds after the origin lands.
        final float right = mOrigin.x + mWidth - Y_LABEL_MARGIN - RIGHT_MARGIN;
        final float top = mOrigin.y - graphHeight;
        canvas.drawLine(mOrigin.x, mOrigin.y, right, mOrigin.y, mAxisPaint);
        canvas.drawLine(mOrigin.x, mOrigin.y, mOrigin.x, top, mAxisPaint);
        // Right-aligned 3 px left of the y axis; moving down half the text size centres the label
        // on the axis top.
        canvas.drawText(formatAmount(maxAmount), mOrigin.x - 3, top + mYAxisTextPaint.getTextSize() / 2, mYAxisTextPaint);
    }

    /**
     * Draws a horizontal line across the plot at {@code start}, with {@code leftLabel} left of the y axis and
     * {@code rightLabel} at the line's right end.
     */
    protected void drawHorizontalAxis(@Nonnull final Canvas canvas, @Nonnull final PointF start,
            @Nonnull final String leftLabel, @Nonnull final String rightLabel, @Nonnull final Paint linePaint,
            @Nonnull final Paint textPaint) {
        final float right = mOrigin.x + mWidth - Y_LABEL_MARGIN - RIGHT_MARGIN;
        canvas.drawLine(start.x, start.y, right, start.y, linePaint);
        // Moving down a third of the text size roughly centres the label on the line.
        final float textY = start.y + textPaint.getTextSize() / 3;
        // The caller's paint is shared, so its alignment is saved here and restored at the end.
        final Paint.Align align = textPaint.getTextAlign();
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(leftLabel, start.x - 3, textY, textPaint);
        // An empty right label draws nothing.
        if (!rightLabel.isEmpty()) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(rightLabel, right, start.y - 3, textPaint);
        }
        textPaint.setTextAlign(align);
    }

    /**
     * Draws {@code label} just under the x axis point {@code base}.
     */
    protected void drawXAxisLabel(@Nonnull final Canvas canvas, @Nonnull final PointF base, @Nonnull final String label,
            @Nonnull final Paint textPaint) {
        // The text size plus 3 px puts the baseline just below the axis.
        canvas.drawText(label, base.x, base.y + textPaint.getTextSize() + 3, textPaint);
    }

    /**
     * Draws {@code current} as a dot, joined by a line to {@code previous} when there is one.
     *
     * @param line the paint of the joining line, or null for none.
     * @param point the paint of the dot, or null for none.
     * @return {@code current}, to join the next point to.
     */
    protected PointF drawLineSegment(@Nonnull final Canvas canvas, @Nonnull final PointF current,
            @Nullable final PointF previous, @Nullable final Paint line, @Nullable final Paint point) {
        if (point != null) {
            // The dot's radius equals the medium stroke width.
            canvas.drawCircle(current.x, current.y, mMediumStrokeWidth, point);
        }
        if (line != null && previous != null) {
            canvas.drawLine(previous.x, previous.y, current.x, current.y, line);
        }
        return current;
    }

    /**
     * @param timeStamp the time to place.
     * @param firstTimeStampMillis the time at the left end of the plot.
     * @return the x of {@code timeStamp}.
     */
    protected float getXLocationFromTimeStamp(@Nonnull final TimeSpan timeStamp, final long firstTimeStampMillis) {
        // Linear mapping. At about 0.00206 px per ms, a point 60 s after the first lands about 123
        // px right of mFirstXLocation; earlier times land left of it.
        return mFirstXLocation + (timeStamp.getTotalMilliseconds() - firstTimeStampMillis) * mPixelsPerMilli;
    }

    /**
     * @param dataPoints a non-empty set of points.
     * @param playHead the play head.
     * @return an iterator over the points from the first one at or after the play head; from the last point when all
     *         are behind it, so that it always yields at least one point.
     */
    protected <T extends DataPoint> Iterator<T> findStartingIterator(@Nonnull final TreeSet<T> dataPoints,
            @Nonnull final TimeSpan playHead) {
        // An empty set throws IllegalArgumentException rather than yielding nothing.
        Preconditions.checkArgument(!dataPoints.isEmpty(), "dataPoints must not be empty");
        final long playHeadNanos = playHead.getTotalNanoSeconds();
        // Ascending scan that relies on the set's time order; its cost is linear in the points
        // before the play head.
        for (final T dataPoint : dataPoints) {
            if (dataPoint.getTimeStamp().getTotalNanoSeconds() >= playHeadNanos) {
                // An inclusive view backed by the set: adding points during iteration makes the
                // iterator throw ConcurrentModificationException.
                return dataPoints.tailSet(dataPoint, true).iterator();
            }
        }
        // Every point is behind the play head, so only the last point is iterated.
        return dataPoints.tailSet(dataPoints.last(), true).iterator();
    }

    private static String formatAmount(final float amount) {
        // Whole values print without a fraction: 120.0 gives "120", and 2.5 gives "2.5".
        return amount == (long) amount ? Long.toString((long) amount) : Float.toString(amount);
    }
}
