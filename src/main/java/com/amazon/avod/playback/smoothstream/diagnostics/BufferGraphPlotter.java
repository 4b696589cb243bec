/*
 * Plots buffer levels on the diagnostics canvas as two stacked filled areas: native buffer from
 * the baseline up, and in-memory buffer above it, both scaled against the configured maximum
 * buffer duration. draw() runs axis, key and data in that order, so the areas paint over the grid.
 * init() must run before draw(), because it sets the bar height and creates the paints that every
 * drawing step uses. Each area is one closed Path built by walking forward along its lower edge
 * and then back along its upper edge.
 */
package com.amazon.avod.playback.smoothstream.diagnostics;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Typeface;

import com.amazon.avod.content.dash.quality.heuristic.FragmentType;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.media.TimeSpan;
import com.google.common.base.Preconditions;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/**
 * This class provides the functionality to plot episode buffer data for display on the
 * Smooth Streaming Diagnostics canvas.
 */
class BufferGraphPlotter extends GraphPlotter {

    /**
     * Stays 0 until init(), where it becomes the view height minus 40 px; that headroom holds the
     * key drawn by drawKey().
     */
    private int           mBarGraphHeight               = 0;
    /**
     * Top of the vertical scale in whole seconds; both the axis labels and the buffer heights are
     * fractions of it.
     */
    private final int     mMaxBufferSeconds;
    private       boolean mIsCompactViewEnabled;
    private Paint mNativeBarPaint = null;
    private Paint mMemoryBarPaint = null;
    private Paint mRectPaint      = null;
    private final DebugGraphViewConfig mDebugGraphViewConfig;

    /**
     * Class constructor
     */
    public BufferGraphPlotter() {
        this(DebugGraphViewConfig.INSTANCE);
    }

    /**
     * Class constructor
     */
    public BufferGraphPlotter(final DebugGraphViewConfig debugGraphViewConfig) {
        // The default constructor passes DebugGraphViewConfig.INSTANCE, so this one lets the
        // config be supplied instead.
        mDebugGraphViewConfig = Preconditions.checkNotNull(debugGraphViewConfig, "debugGraphViewConfig");
        mMaxBufferSeconds = mDebugGraphViewConfig.getMaxBufferDuration().getTotalSeconds();
    }

    /**
     * Pops LIFO, so the points are appended in reverse of their push order, which closes each area
     * back along its top edge; the deque is left empty.
     */
    private static void addPointsToPath(final Deque<PointF> path, final Path wholePath) {
        while (!path.isEmpty()) {
            final PointF storedPoint = path.pop();
            wholePath.lineTo(storedPoint.x, storedPoint.y);
        }
    }

    /**
     * Maps amount/scaleOverAmount onto scaleOverDrawingAmount pixels above startingPoint.y, where
     * y grows downward. Example: amount 30, scale 120, height 200 gives a y 50 px above the start.
     */
    private PointF createPoint(final PointF startingPoint, final float offsetX, final float amount, final float scaleOverAmount, final int scaleOverDrawingAmount) {
        final float offsetY = amount / scaleOverAmount * scaleOverDrawingAmount;
        return new PointF(offsetX, startingPoint.y - offsetY);
    }

    private void drawAxis(final Canvas canvas, final int maxAmount) {
        // mRectPaint is created in init() only when compact view is on, which matches the guard
        // below.
        super.drawAxis(canvas, maxAmount, mBarGraphHeight);
        if (mIsCompactViewEnabled) {
            // in compact view, draw a translucent background rectangle behind the graph
            canvas.drawRect(mOrigin.x - 50.0F, mOrigin.y + 0.0F - getHeight(), mOrigin.x - 50.0F + getWidth(), mOrigin.y + 0.0F, mRectPaint);
        }

        // draw buffer time axis
        for (int i = 30; i < mMaxBufferSeconds; i += 30) {
            // Grid lines fall every 30 s strictly below the maximum; with a 120 s maximum they sit
            // at 30, 60 and 90, and none is drawn at 120.
            drawHorizontalAxis(canvas, createPoint(mOrigin, mOrigin.x, i, maxAmount, mBarGraphHeight), String.valueOf(i), "", mLightAxisPaint, mYAxisTextPaint);
        }
    }

    /**
     * Draw all the data captured during the current playback session.
     *
     * @param canvas
     *          The Canvas to draw on.
     * @param currentPosition
     *          The current position of the cursor.
     * @param diagnosticData
     *          The set of data to be drawn.
     */
    private void drawData(final Canvas canvas, final TimeSpan currentPosition, final TreeSet<DiagnosticDataPoint> diagnosticData) {
        // Holds the set's monitor for the whole walk, so code synchronizing on the same set cannot
        // change it while the iterator is in use.
        synchronized (diagnosticData) {
            if (diagnosticData.isEmpty()) {
                return;
            }
            final Iterator<DiagnosticDataPoint> iterator = findStartingIterator(diagnosticData, currentPosition);
            DiagnosticDataPoint currentDiagnostic = iterator.next();
            // The first visited point's time is the x reference for every later point.
            final long bufferDataTimeStamp = currentDiagnostic.getTimeStamp().getTotalMilliseconds();
            float currentX = getXLocationFromTimeStamp(currentDiagnostic.getTimeStamp(), bufferDataTimeStamp);

            final Path nativeBufferPath = new Path();
            nativeBufferPath.moveTo(currentX, mOrigin.y);
            final Path inMemoryBufferPath = new Path();
            inMemoryBufferPath.moveTo(currentX, mOrigin.y);

            // Upper-edge points are stacked so they can be replayed in reverse once the lower
            // edges are complete.
            final Deque<PointF> nativeBufferStack = new ArrayDeque<>();
            final Deque<PointF> inMemoryStack = new ArrayDeque<>();

            // The loop handles currentDiagnostic before it advances, so it stops after handling
            // the next-to-last point it reaches.
            while (iterator.hasNext()) {
                // Only video points that are not upgrade fragments add to the areas; all others
                // are skipped but still advance the iterator.
                if (currentDiagnostic.getStreamType() == StreamType.VIDEO && currentDiagnostic.getFragmentType() != FragmentType.UPGRADE) {
                    currentX = getXLocationFromTimeStamp(currentDiagnostic.getTimeStamp(), bufferDataTimeStamp);

                    final long nativeBufferInMilliseconds = TimeUnit.NANOSECONDS.toMillis(currentDiagnostic.getNativeBufferTimeInNanoseconds());
                    final long totalBufferTimeInMilliseconds = TimeUnit.SECONDS.toMillis(mMaxBufferSeconds);
                    final PointF nativeBufferLocation = createPoint(mOrigin, currentX, nativeBufferInMilliseconds, totalBufferTimeInMilliseconds, mBarGraphHeight);
                    nativeBufferStack.push(nativeBufferLocation);
                    // The native area's lower edge runs along the baseline.
                    nativeBufferPath.lineTo(currentX, mOrigin.y);

                    // The in-memory area's lower edge is the native area's top, which stacks the
                    // two areas.
                    inMemoryBufferPath.lineTo(nativeBufferLocation.x, nativeBufferLocation.y);
                    // The scale shrinks by the native height already used. Example: height 200,
                    // max 120 s, native 30 s sits 50 px up, so the scale is 200 - 49 = 151, and 60
                    // s in memory rises 75.5 px above it.
                    final PointF inMemoryBufferLocation = createPoint(nativeBufferLocation,
                            currentX,
                            TimeUnit.NANOSECONDS.toMillis(currentDiagnostic.getInMemoryBufferTimeInNanoseconds()),
                            totalBufferTimeInMilliseconds,
                            mBarGraphHeight - (int) Math.abs(mOrigin.y - 1.0F - nativeBufferLocation.y));

                    inMemoryStack.push(inMemoryBufferLocation);
                }
                currentDiagnostic = iterator.next();

            }
            addPointsToPath(nativeBufferStack, nativeBufferPath);
            addPointsToPath(inMemoryStack, inMemoryBufferPath);

            // Both paints keep Paint's default FILL style, so each closed path is drawn as a solid
            // area.
            canvas.drawPath(nativeBufferPath, mNativeBarPaint);
            canvas.drawPath(inMemoryBufferPath, mMemoryBarPaint);
        }
    }

    private void drawKey(final Canvas canvas) {
        // The key sits 5 px right of the origin and 5 px above the top of the bar area.
        PointF start = new PointF(mOrigin.x + 5, mOrigin.y - mBarGraphHeight - 5);
        start = writeText(canvas, "Native Buffer", start, mNativeBarPaint);
        writeText(canvas, "Memory Buffer", start, mMemoryBarPaint);
    }

    private PointF writeText(final Canvas canvas, final String text, final PointF start, final Paint paint) {
        canvas.drawText(text, start.x, start.y, paint);
        // Mutates the given point in place and returns it, so the next label starts 5 px after
        // this one.
        start.x += paint.measureText(text) + 5;
        return start;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void draw(final Canvas canvas, final DiagnosticDataCollector diagnosticDataCollector) {
        drawAxis(canvas, mMaxBufferSeconds);
        drawKey(canvas);
        // The play-head in nanoseconds sets which stored points findStartingIterator begins from.
        final TimeSpan currentPosition = new TimeSpan(diagnosticDataCollector.getPlayHeadInNanos());
        drawData(canvas, currentPosition, diagnosticDataCollector.getDiagnosticDataPoints());
    }

    public void init(final PointF origin, final PointF dimensions, final boolean isBufferViewEnabled) {
        super.initBase(origin, dimensions, 0);
        mIsCompactViewEnabled = isBufferViewEnabled;
        // The 40 px left above the bars holds the key.
        mBarGraphHeight = getHeight() - 0 - 40;

        mMemoryBarPaint = new Paint();
        mMemoryBarPaint.setColor(0xFFFF8C00);
        mMemoryBarPaint.setStrokeWidth(5.0F);
        mMemoryBarPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mMemoryBarPaint.setTextSize(16.0F);
        mMemoryBarPaint.setAlpha(164);

        mNativeBarPaint = new Paint();
        mNativeBarPaint.setColor(0xFFFF0000);
        mNativeBarPaint.setStrokeWidth(5.0F);
        mNativeBarPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mNativeBarPaint.setTextSize(16.0F);
        mNativeBarPaint.setAlpha(164);

        // The background paint exists only in compact view; drawAxis draws the rectangle only
        // then.
        if (mIsCompactViewEnabled) {
            mRectPaint = new Paint();
            mRectPaint.setColor(Color.BLACK);
            mRectPaint.setAlpha(100);
            mRectPaint.setStyle(Paint.Style.FILL);
        }
    }
}
