/*
 * Draws a live diagnostics graph on an Android Canvas showing video and audio bitrates, download
 * bandwidth and playback events such as errors, buffering, CDN switches and manifest refreshes.
 * init() must run before draw(), because it creates every Paint and fixes the plot height. On the
 * first draw(), initForSession reads the session manifest's video quality levels and the lowest
 * audio bitrate, and derives from them the kbps ceilings, the log-scale constants and the rank and
 * resolution maps. A flag then freezes those values for later draws. Each draw renders the axis
 * and one grid line per quality level, then a text key, then the data layers, all mapped to y
 * through createPoint according to the scale chosen by setAxisScale. The data sets from the
 * collector are iterated while holding each set's monitor.
 */
package com.amazon.avod.playback.smoothstream.diagnostics;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.dash.quality.heuristic.FragmentType;
import com.amazon.avod.content.smoothstream.manifest.Manifest;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel;
import com.amazon.avod.media.AudioStreamType;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.VideoResolution.ResolutionBand;
import com.amazon.avod.media.diagnostics.DiagnosticsController.BandwidthScale;
import com.amazon.avod.util.DataUnit;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

/**
 * Plots a bandwidth line graph on a canvas. This maps the collected bitrate data
 * onto the view and plots a data point for each collected diagnostic data point.
 *
 * Supports rendering bandwidth graph in a linear, logarithmic, or equispaced scale.
 */
class BandwidthGraphPlotter extends GraphPlotter {
    /**
     * Legend labels for the resolution bands, drawn side by side by drawKey; each ends in " ," as
     * a separator except the UHD one, which is drawn last.
     */
    private static final String SUB_SD = String.format(Locale.US, "%s ,", ResolutionBand.SUB_SD.name());
    private static final String SD = String.format(Locale.US, "%s ,", ResolutionBand.SD.name());
    private static final String HD = String.format(Locale.US, "%s ,", ResolutionBand.HD.name());
    private static final String HD_1080P = String.format(Locale.US, "%s ,", ResolutionBand.HD_1080P.name());
    private static final String UHD = String.format(Locale.US, "%s", ResolutionBand.ULTRA_HD.name());
    /**
     * Colors shared by the series Paints and the resolution legend, so a band's legend entry and
     * grid label use the same color.
     */
    private static final int COLOR_LIGHT_BULE = Color.rgb(62, 112, 166);
    private static final int COLOR_GOLD_YELLOW = Color.rgb(191, 157, 41);
    private static final int COLOR_DARK_PINK = Color.rgb(167, 27, 64);

    /**
     * Scale that createPoint switches on; initForSession re-applies it through setAxisScale so
     * mMaxBitrate picks up the freshly computed ceilings.
     */
    private BandwidthScale mScale;

    // Max bitrates used for scaling the graph by corresponding bandwidth scales. In kbps.
    private int mMaxBitrate;
    /**
     * Linear ceiling is the top video bitrate in kbps plus 500, and the logarithmic ceiling is
     * plus 4000; a top level of 8,000,000 bps gives 8500 and 12000. The equispaced ceiling copies
     * the logarithmic one.
     */
    private int mMaxBitrateLinear;
    private int mMaxBitrateLogarithmic;
    private int mMaxBitrateEqualSpacedBandwidth;

    // Min bitrate observed for a session. In kbps.
    private int mMinBitrate;

    /**
     * Pixel height of the plotting area above mOrigin.y, set in init to the view height minus 65.
     */
    private int mLineGraphHeight = 0;
    /**
     * Multiplier that makes the logarithmic mapping reach exactly mLineGraphHeight at
     * mMaxBitrateLogarithmic; see initForSession.
     */
    private double mHeightRatio;
    /**
     * log10 of the scaled-down minimum bitrate; a value at this bitrate maps to the origin line on
     * the logarithmic scale.
     */
    private double mLogMin;
    /**
     * Pixel gap between the origin and the lowest quality level's grid line, measured in drawAxis
     * and used by the equispaced mapping to interpolate between rows.
     */
    private float mSpaceBetweenYLabels;
    /**
     * Count of video quality levels; the equispaced scale divides the height into this many plus
     * one rows.
     */
    private int mNumQualityLevels;

    /**
     * All Paints are created in init. The "Line" Paints also serve as text Paints for the key,
     * which is why several of them carry a typeface and text size.
     */
    private Paint mBitratePoint = null;
    private Paint mUpgradeBitratePoint = null;
    private Paint mBaselineBitratePoint = null;
    private Paint mAudioBitratePoint = null;
    private Paint mBitrateLine = null;
    private Paint mBitrateCapLine = null;
    private Paint mUpgradeBitrateLine = null;
    private Paint mBaselineBitrateLine = null;
    private Paint mAudioBitrateLine = null;
    private Paint mAudioBitrateCapLine = null;
    private Paint mResolutionSchemeLine = null;
    private Paint mRectPaint = null;
    private Paint mBandwidthPoint = null;
    private Paint mBandwidthErrorPoint = null;
    private Paint mCdnSwitchedLine = null;
    private Paint mQoeTriggeredCdnSwitchedLine = null;
    private Paint mCdnSwitchedText = null;
    private Paint mBufferingPoint = null;
    private Paint mBandwidthLine = null;
    private Paint mManifestRefreshLine = null;
    private Paint mPlayHeadLine = null;
    private Paint mPlayHeadText = null;
    private Paint mResolutionPaint = null;
    /**
     * Stroke width and circle radius for error and buffering markers, set in init to 1% of the
     * view height.
     */
    private float thickStrokeWidth;

    /**
     * Video quality levels from initForSession, ordered from lowest to highest bitrate; index 0 is
     * the bottom grid line.
     */
    private QualityLevel[] mSortedVideoQualityLevels;

    /**
     * Once true, initForSession returns at once, so the scale constants and maps stay as computed
     * for the first manifest seen.
     */
    private boolean mInitForSession = false;
    private boolean mIsCompactViewEnabled;

    /**
     * Bitrate in kbps mapped to its 1-based rank among the video levels, plus a top entry at
     * mMaxBitrate with rank count+1; ordered so floor and ceiling lookups work.
     */
    private final TreeMap<Integer, Integer> mBitrateIndexMap = Maps.newTreeMap();
    /**
     * Minimum height of each resolution band mapped to its color; getResolutionPaint looks up the
     * band that a pixel height falls into.
     */
    private final TreeMap<Integer, Integer> mResolutionColorSchemeMap = Maps.newTreeMap();
    /**
     * kbps of each video level mapped to the y pixel of its grid line, refilled on every drawAxis.
     */
    private final Map<Integer, Float> mBitrateYMap = Maps.newHashMap();
    /**
     * kbps of each video level mapped to the max height of the matching video quality level;
     * drawAxis reads it for the resolution label and color.
     */
    private final Map<Integer, Integer> mBitrateResolutionMap = Maps.newHashMap();

    /**
     * Interface for the abstraction of drawing a specific data point. Each data point has an overall
     * structure behavior, but there are small differences in how each particular type of data
     * point is rendered.
     *
     * @param <T> the specific DataPoint sub class this drawer is specialized for
     */
    private interface DataPointDrawer<T extends DataPoint> {
        /**
         * Draws a specific instance of a DataPoint which is positioned at the indicated horizontal
         * position in this graph.
         *
         * @param canvas the Canvas on which to draw
         * @param dataPoint the DataPoint instance to draw
         * @param x the horizontal position at which to draw the data point
         */
        void drawDataPoint(@Nonnull final Canvas canvas, @Nonnull final T dataPoint, final float x);
    }

    /**
     * Error markers are a full-height translucent vertical line, plus a dot at the error's bitrate
     * clamped to the top of the scale, so a dot never lands above the plot.
     */
    private final DataPointDrawer<ErrorDataPoint> mBandwidthErrorDataDrawer = new DataPointDrawer<ErrorDataPoint>() {
        @Override
        public void drawDataPoint(@Nonnull final Canvas canvas, @Nonnull final ErrorDataPoint point, final float x) {
            //Render vertical line from the baseline up to the specified max bitrate indicator
            final float ytop = mOrigin.y - mLineGraphHeight;
            canvas.drawLine(x, mOrigin.y, x, ytop, mBandwidthErrorPoint);
            // The bitrate arrives in bits and is converted to kbps, because createPoint works in
            // kbps.
            final float errorBitrateKbits = DataUnit.BITS.toKiloBits(point.getBitrate());
            canvas.drawCircle(x, createPoint(x, Math.min(mMaxBitrate, errorBitrateKbits)).y, thickStrokeWidth, mBandwidthErrorPoint);
        }
    };

    /**
     * Buffering markers are only a full-height vertical line; the point's own fields are not used.
     */
    private final DataPointDrawer<BufferingDataPoint> mBufferingDataDrawer = new DataPointDrawer<BufferingDataPoint>() {
        @Override
        public void drawDataPoint(@Nonnull final Canvas canvas, @Nonnull final BufferingDataPoint point, final float x) {
            //Render vertical line from the baseline up to the specified max bitrate indicator
            final float ytop = mOrigin.y - mLineGraphHeight;
            canvas.drawLine(x, mOrigin.y, x, ytop, mBufferingPoint);
        }
    };

    /**
     * CDN switches become a dashed vertical line, red when the failover rule id is "qoe" and white
     * otherwise. A null rule id takes the white branch, because equals is called on the literal.
     */
    private final DataPointDrawer<CdnSwitchedDataPoint> mCdnSwitchedDataDrawer = new DataPointDrawer<CdnSwitchedDataPoint>() {
        @Override
        public void drawDataPoint(@Nonnull final Canvas canvas, @Nonnull final CdnSwitchedDataPoint point, final float x) {
            //Render vertical dashed line from the baseline up to the top of the graph
            final float lineHeight = 15.0f;
            // Dashes are 15 px long with 15 px gaps. For a 300 px plot, dashes start at 0, 30, …,
            // 270 px above the origin, which gives 10 dashes ending at the top.
            final float seperation = 2 * lineHeight;
            if ("qoe".equals(point.getFailoverRuleId())) {
                for (float ytop = mOrigin.y; ytop > mOrigin.y - mLineGraphHeight; ytop -= seperation) {
                    canvas.drawLine(x, ytop, x, ytop - lineHeight, mQoeTriggeredCdnSwitchedLine);
                }
            } else {
                for (float ytop = mOrigin.y; ytop > mOrigin.y - mLineGraphHeight; ytop -= seperation) {
                    canvas.drawLine(x, ytop, x, ytop - lineHeight, mCdnSwitchedLine);
                }
            }
        }
    };

    /**
     * Manifest refreshes are a short 10 px green tick starting at half the plot height, so they
     * don't cover the full-height markers.
     */
    private final DataPointDrawer<ManifestRefreshDataPoint> mManifestRefreshDataDrawer = new DataPointDrawer<ManifestRefreshDataPoint>() {
        @Override
        public void drawDataPoint(@Nonnull final Canvas canvas, @Nonnull final ManifestRefreshDataPoint point, final float x) {
            final float ytop = mOrigin.y - (mLineGraphHeight * 0.5f);
            canvas.drawLine(x, ytop, x, ytop - 10, mManifestRefreshLine);
        }
    };

    /**
     * Create a tree map with key-value pair where the key
     * is the bitrate in kbps and the value is its index shifted by 1.
     */
    private void createBitrateIndexMap(@Nonnull final QualityLevel[] qualityLevels) {
        // The map is cleared first so it holds only the levels passed in.
        mBitrateIndexMap.clear();
        for (int i = 0; i < qualityLevels.length; i++) {
            // Keys are kbps truncated to int; two levels that truncate to the same kbps share one
            // key, and the later (higher) index wins.
            mBitrateIndexMap.put((int) DataUnit.BITS.toKiloBits(qualityLevels[i].getBitrate()), i + 1);
        }
        // Sentinel at the current mMaxBitrate with rank count+1 gives the top row, so values above
        // the highest level interpolate toward the top of the plot. It uses whatever mMaxBitrate
        // is set when this runs.
        mBitrateIndexMap.put(mMaxBitrate, mNumQualityLevels + 1);
    }

    /**
     * Helper method to create a point in the coordinate system relative
     * to the origin point.
     */
    private PointF createPoint(final float x, final float y) {
        // Maps a kbps value to a pixel y above mOrigin.y. In linear mode, 4000 kbps against an
        // 8500 ceiling on a 300 px plot lands about 141 px up. In logarithmic mode the height is
        // (log10(y)/mLogMin − 1) × height × mHeightRatio, which is 0 at the scaled minimum and the
        // full height at the log ceiling. Values below the scaled minimum map below the origin.
        switch (mScale) {
            case LINEAR:
                return new PointF(x, mOrigin.y - ((y / (float) mMaxBitrateLinear) * mLineGraphHeight));
            case LOGARITHMIC:
                return new PointF(x, (float) (mOrigin.y - (((Math.log10(y) / mLogMin) - 1.0d) * mLineGraphHeight * mHeightRatio)));
            case EQUISPACED:
                return getEquispacedScalePoint(x, y);
            default:
                return null;
        }
    }

    /**
     * Draws the base axes, then one grid line per video level labeled with its kbps, its share of
     * downloaded samples and its resolution in band color. While doing so it records each line's y
     * in mBitrateYMap and the lowest gap in mSpaceBetweenYLabels.
     */
    private void drawAxis(@Nonnull final Canvas canvas, @Nonnull final VideoFragmentQualityCounter videoFragmentQualityCounter) {
        super.drawAxis(canvas, mMaxBitrate, mLineGraphHeight);
        if (mIsCompactViewEnabled) {
            // In compact view, a translucent black backdrop the size of the view is drawn, shifted
            // 50 px left and 40 px below the origin.
            canvas.drawRect(mOrigin.x - 50.0f, mOrigin.y + 40.0f - getHeight(),
                    mOrigin.x - 50.0f + getWidth(), mOrigin.y + 40.0f, mRectPaint);
        }

        final QualityLevel[] sortedQualityLevels = mSortedVideoQualityLevels;
        int totalSampleCount = videoFragmentQualityCounter.getTotalSampleCount();

        for (final QualityLevel level : sortedQualityLevels) {
            final PointF labelPoint = createPoint(mOrigin.x, DataUnit.BITS.toKiloBits(level.getBitrate()));
            mBitrateYMap.put((int) DataUnit.BITS.toKiloBits(level.getBitrate()), labelPoint.y);
            // Unboxes a map value; every key is present because initForSession fills this map from
            // the same sorted array.
            int resolution = mBitrateResolutionMap.get((int) DataUnit.BITS.toKiloBits(level.getBitrate()));
            int sampleCount = videoFragmentQualityCounter.getSampleCountForBitrate(level.getBitrate());
            // Percent uses integer division, so 37 of 120 samples gives " 37(30%) ". A
            // non-positive total shows " No data. " instead of dividing by zero.
            String downloadFrequencyText = (totalSampleCount <= 0)
                    ? " No data. " : String.format(Locale.US, " %s(%s%%) ", sampleCount, sampleCount * 100 / totalSampleCount);
            drawHorizontalAxis(canvas, labelPoint, String.valueOf((int) DataUnit.BITS.toKiloBits(level.getBitrate())),
                    downloadFrequencyText + "(" + String.valueOf(resolution) + ")", mLightAxisPaint, getResolutionPaint(resolution));
        }
        // We want to just get the space in between ylabels
        mSpaceBetweenYLabels = mOrigin.y - mBitrateYMap.get((int) DataUnit.BITS.toKiloBits(sortedQualityLevels[0].getBitrate()));
    }

    /**
     * Plots each error point inside the visible window through the error drawer.
     */
    private void drawBandwidthErrorDataPoints(@Nonnull final Canvas canvas,
                                              @Nonnull final DiagnosticDataCollector diagnosticDataCollector,
                                              @Nonnull final TimeSpan firstTimeStamp,
                                              final long firstTimeStampInLocalTime) {
        drawDataPoints(canvas,
                diagnosticDataCollector.getErrorDataPoints(),
                firstTimeStamp,
                firstTimeStampInLocalTime,
                mBandwidthErrorDataDrawer);
    }

    /**
     * Plots each buffering point inside the visible window through the buffering drawer.
     */
    private void drawBufferingDataPoints(@Nonnull final Canvas canvas,
                                         @Nonnull final DiagnosticDataCollector diagnosticDataCollector,
                                         @Nonnull final TimeSpan firstTimeStamp,
                                         final long firstTimeStampInLocalTime) {
        drawDataPoints(canvas,
                diagnosticDataCollector.getBufferingDataPoints(),
                firstTimeStamp,
                firstTimeStampInLocalTime,
                mBufferingDataDrawer);
    }

    private void drawCdnSwitchedDataPoints(@Nonnull final Canvas canvas,
                                           @Nonnull final DiagnosticDataCollector diagnosticDataCollector,
                                           @Nonnull final TimeSpan firstTimeStamp,
                                           final long firstTimeStampInLocalTime) {
        final TreeSet<CdnSwitchedDataPoint> cdnSwitches =
                diagnosticDataCollector.getCdnSwitchedDataPoints();

        drawDataPoints(canvas,
                cdnSwitches,
                firstTimeStamp,
                firstTimeStampInLocalTime,
                mCdnSwitchedDataDrawer);

        // TreeSet.last() throws on an empty set, so the text is written only when at least one
        // switch exists.
        if (!cdnSwitches.isEmpty()) {
            // put the textual info about the most recent CDN switch near the top of the axis
            final PointF textPosition = new PointF(mOrigin.x + 5, mOrigin.y - mLineGraphHeight + 60);
            canvas.drawText(
                    "Old CDN: " + cdnSwitches.last().getOldCdn() + " -> New CDN: " + cdnSwitches.last().getNewCdn(),
                    textPosition.x,
                    textPosition.y,
                    mCdnSwitchedText);
        }
    }

    /**
     * The diagnostic series are drawn first, because they yield the local reference time that
     * every later layer uses to place x positions. The playhead position from the collector is the
     * starting content time for every layer. With no diagnostics, the reference time is 0.
     */
    private void drawData(@Nonnull final Canvas canvas,
                          @Nonnull DiagnosticDataCollector diagnosticDataCollector) {
        TimeSpan firstTimeStamp = new TimeSpan(diagnosticDataCollector.getPlayHeadInNanos());

        final long firstTimeStampInLocalTime = drawDiagnosticPoints(canvas, diagnosticDataCollector, firstTimeStamp);
        drawBandwidthErrorDataPoints(canvas, diagnosticDataCollector, firstTimeStamp, firstTimeStampInLocalTime);
        drawBufferingDataPoints(canvas, diagnosticDataCollector, firstTimeStamp, firstTimeStampInLocalTime);
        drawCdnSwitchedDataPoints(canvas, diagnosticDataCollector, firstTimeStamp, firstTimeStampInLocalTime);
        drawManifestRefreshDataPoints(canvas, diagnosticDataCollector, firstTimeStamp, firstTimeStampInLocalTime);
        // The x-axis labels start at the same reference time, so the label text lines up with the
        // plotted points.
        drawLabels(canvas, firstTimeStampInLocalTime);

        float startLocation = getXLocationFromTimeStamp(firstTimeStamp, firstTimeStampInLocalTime);
        // A playhead that maps left of the first plottable x is pinned to that edge, so its line
        // stays on the graph.
        startLocation = Math.max(mFirstXLocation, startLocation);
        canvas.drawLine(startLocation, mOrigin.y, startLocation, mOrigin.y - mLineGraphHeight, mPlayHeadLine);
        // The playhead time is drawn 3 px above the plot top, centered on the line by
        // mPlayHeadText's CENTER alignment.
        canvas.drawText(firstTimeStamp.toString(), startLocation, mOrigin.y - mLineGraphHeight - 3, mPlayHeadText);
    }

    /**
     * Shared loop for the event layers. It holds the set's monitor while iterating, so code that
     * also synchronizes on the set can't change it mid-walk. It starts at the iterator for the
     * given content time and hands each point to the drawer only when its x lies right of
     * mFirstXLocation.
     */
    private <T extends DataPoint> void drawDataPoints(@Nonnull final Canvas canvas,
                                                      @Nonnull final TreeSet<T> dataPoints,
                                                      @Nonnull final TimeSpan firstTimeStamp,
                                                      final long firstTimeStampInLocalTime,
                                                      @Nonnull final DataPointDrawer<T> dataPointDrawer) {
        synchronized (dataPoints) {
            // findStartingIterator is not called on an empty set.
            if (!dataPoints.isEmpty()) {
                Iterator<T> it = findStartingIterator(dataPoints, firstTimeStamp);
                T dataPoint;
                while (it.hasNext()) {
                    dataPoint = it.next();
                    final float xLocation = getXLocationFromTimeStamp(dataPoint.getTimeStamp(), firstTimeStampInLocalTime);
                    if (xLocation > mFirstXLocation) {
                        dataPointDrawer.drawDataPoint(canvas, dataPoint, xLocation);
                    }
                }
            }
        }
    }

    /**
     * Draw the diagnostic data points that have been collected within the bounded window of recent data
     *
     * @param canvas the Canvas on which to draw
     * @param diagnosticDataCollector the source of the data points to be drawn
     * @param firstTimestamp the TimeSpan representing the content position of the earliest point
     * @return the local reference time for the earliest point
     */
    private long drawDiagnosticPoints(@Nonnull final Canvas canvas,
                                      @Nonnull final DiagnosticDataCollector diagnosticDataCollector,
                                      @Nonnull final TimeSpan firstTimestamp) {
        final TreeSet<DiagnosticDataPoint> collectedDiagnostics = diagnosticDataCollector.getDiagnosticDataPoints();

        synchronized (collectedDiagnostics) {
            if (collectedDiagnostics.isEmpty()) {
                return 0;
            }
            Iterator<DiagnosticDataPoint> it = findStartingIterator(collectedDiagnostics, firstTimestamp);
            // The first point reached by the iterator sets the reference time; every x in this
            // pass and in the other layers is relative to it.
            DiagnosticDataPoint diagnostic = it.next();
            final long firstTimeStampInLocalTime = diagnostic.getTimeStamp().getTotalMilliseconds();

            PointF previousAudioPoint = null;
            PointF previousUpgradePoint = null;
            PointF previousBaselinePoint = null;
            PointF previousBitratePoint = null;
            PointF previousBandwidthPoint = null;
            PointF previousAverageBandwidthPoint = null;
            while (it.hasNext()) {
                final long bandwidth = diagnostic.getDownloadRate();
                final long averageBandwidth = diagnostic.getAverageDownloadRate();
                final float xLocation = getXLocationFromTimeStamp(diagnostic.getTimeStamp(), firstTimeStampInLocalTime);

                // Each series keeps its own previous point, so segments join only points of the
                // same kind: audio, upgrade video, baseline video, and other video. Points of
                // other stream types are skipped without breaking any series.
                switch (diagnostic.getStreamType()) {
                    case AUDIO:
                        previousAudioPoint = drawLineSegment(canvas, xLocation, previousAudioPoint, diagnostic.getBitrate(), mAudioBitrateLine, mAudioBitratePoint);
                        break;

                    case VIDEO:
                        final FragmentType fragmentType = diagnostic.getFragmentType();

                        switch (fragmentType) {
                            case UPGRADE:
                                previousUpgradePoint = drawLineSegment(canvas, xLocation, previousUpgradePoint, diagnostic.getBitrate(), mUpgradeBitrateLine, mUpgradeBitratePoint);
                                break;
                            case BASELINE:
                                previousBaselinePoint = drawLineSegment(canvas, xLocation, previousBaselinePoint, diagnostic.getBitrate(), mBaselineBitrateLine, mBaselineBitratePoint);
                                break;
                            default:
                                previousBitratePoint = drawLineSegment(canvas, xLocation, previousBitratePoint, diagnostic.getBitrate(), mBitrateLine, mBitratePoint);
                                break;
                        }

                        // Bandwidth is plotted only on video samples. Instantaneous rate is dots
                        // with no line (null line Paint), and the average rate is a line with no
                        // dots (null point Paint).
                        previousBandwidthPoint = drawLineSegment(canvas, xLocation, previousBandwidthPoint, bandwidth, null, mBandwidthPoint);
                        previousAverageBandwidthPoint = drawLineSegment(canvas, xLocation, previousAverageBandwidthPoint, averageBandwidth, mBandwidthLine, null);
                        break;

                    default:
                        break;
                }

                diagnostic = it.next();
            }
            return firstTimeStampInLocalTime;
        }
    }

    /**
     * Builds the key text from the newest data: bandwidth from the last point, video bitrate and
     * optional cap from the newest video point, and audio bitrate from the newest audio point.
     * When a series has no data, only its label is shown. In compact view only the bandwidth row
     * is drawn.
     */
    private void drawKey(@Nonnull final Canvas canvas, @Nonnull final DiagnosticDataCollector diagnosticDataCollector) {
        final String labelBandwidth = "Bandwidth:    ";
        String stringBandwidth = labelBandwidth;
        String labelBitrate = "Video Bitrate:";
        String stringBitrate = labelBitrate;
        String labelBitrateAudio = "Audio Bitrate:";
        String stringBitrateAudio = labelBitrateAudio;
        Optional<String> stringCapBitrate = Optional.absent();
        Optional<String> stringCapBitrateAudio = Optional.absent();
        final TreeSet<DiagnosticDataPoint> diagnostics = diagnosticDataCollector.getDiagnosticDataPoints();
        synchronized (diagnostics) {
        if (!diagnostics.isEmpty()) {
            final DiagnosticDataPoint diagnostic = diagnostics.last();
            // Download rate is divided by 1000 and padded to 8 characters, so 5,234,000 prints as
            // "    5234 kbps". Bitrates below are printed as stored, without conversion.
            stringBandwidth = String.format(Locale.US, "%s %s kbps", labelBandwidth, padLeft(diagnostic.getDownloadRate() / 1000, 8));
            // descendingSet walks from newest to oldest, and the break stops at the first video
            // point found.
            for (final DiagnosticDataPoint d : diagnostics.descendingSet()) {
                if (d.getStreamType() == StreamType.VIDEO) {
                    stringBitrate = String.format(Locale.US, "%s %s", labelBitrate, padLeft(d.getBitrate(), 8));
                    stringCapBitrate = d.getBitrateCap().isPresent() ?
                            Optional.of(String.format(Locale.US, " (%s%s - %s)", "Cap:", padLeft(d.getBitrateCap().get(), 8),
                                d.getBitrateCapDescription().or("Unknown"))) :
                        Optional.<String>absent();
                    break;
                }
            }
            for (final DiagnosticDataPoint d : diagnostics.descendingSet()) {
                if (d.getStreamType() == StreamType.AUDIO) {
                    stringBitrateAudio = String.format(Locale.US, "%s %s", labelBitrateAudio, padLeft(d.getBitrate(), 8));
                    // The audio entry always gets a cap description, falling back to "Unknown".
                    stringCapBitrateAudio = Optional.of(String.format(Locale.US, " (%s)", d.getBitrateCapDescription().or("Unknown")));
                    break;
                }
            }
        }
        }
        // Text starts 20 px below the top of the plot, and each row moves down by the measured
        // height of the row above.
        final PointF textPosition = new PointF(mOrigin.x + 5, mOrigin.y - mLineGraphHeight + 20);
        final float textXOrigin = textPosition.x;
        PointF tempPoint = writeText(canvas, stringBandwidth, textPosition, mBandwidthLine);
        textPosition.y += tempPoint.y;

        //Disable video bitrate, audio bitrate, resolution band info
        if (!mIsCompactViewEnabled) {

            textPosition.x = textXOrigin;
            tempPoint = writeText(canvas, stringBitrate, textPosition, mBitrateLine);
            // The cap text is placed right after the bitrate text on the same row.
            textPosition.x += tempPoint.x;
            final float itemHeight = tempPoint.y;
            if (stringCapBitrate.isPresent()) {
                tempPoint = writeText(canvas, stringCapBitrate.get(), textPosition, mBitrateCapLine);
            }
            // Row height is the taller of the two texts; with no cap, tempPoint still holds the
            // bitrate text's size.
            textPosition.y += Math.max(tempPoint.y, itemHeight);

            textPosition.x = textXOrigin;
            tempPoint = writeText(canvas, stringBitrateAudio, textPosition, mAudioBitrateLine);
            textPosition.x += tempPoint.x;
            if (stringCapBitrateAudio.isPresent()) {
                writeText(canvas, stringCapBitrateAudio.get(), textPosition, mAudioBitrateLine);
            }
            // The audio row advances by the taller of its own text and the video row's height.
            textPosition.y += Math.max(tempPoint.y, itemHeight);

            textPosition.x = textXOrigin;
            // One Paint is recolored before each band label, so each setColor must come before its
            // writeText. The colors match populateResolutionColorSchemeMap.
            mResolutionSchemeLine.setColor(Color.CYAN);
            tempPoint = writeText(canvas, SUB_SD, textPosition, mResolutionSchemeLine);
            textPosition.x += tempPoint.x;

            mResolutionSchemeLine.setColor(COLOR_GOLD_YELLOW);
            tempPoint = writeText(canvas, SD, textPosition, mResolutionSchemeLine);
            textPosition.x += tempPoint.x;

            mResolutionSchemeLine.setColor(Color.RED);
            tempPoint = writeText(canvas, HD, textPosition, mResolutionSchemeLine);
            textPosition.x += tempPoint.x;

            mResolutionSchemeLine.setColor(Color.GREEN);
            tempPoint = writeText(canvas, HD_1080P, textPosition, mResolutionSchemeLine);
            textPosition.x += tempPoint.x;

            mResolutionSchemeLine.setColor(COLOR_DARK_PINK);
            tempPoint = writeText(canvas, UHD, textPosition, mResolutionSchemeLine);
        }
    }

    /**
     * Draws text with its baseline at position and returns the width and height of the text's
     * tight bounds. Bounds top is negative relative to the baseline, hence abs; callers use the
     * result to lay out the next item.
     */
    private PointF writeText(@Nonnull final Canvas canvas, @Nonnull final String str, @Nonnull final PointF position, @Nonnull final Paint paint) {
        canvas.drawText(str, position.x, position.y, paint);
        final Rect bounds = new Rect();
        paint.getTextBounds(str, 0, str.length(), bounds);
        final PointF pointTextSizeOut = new PointF(Math.abs(bounds.right - bounds.left), Math.abs(bounds.top - bounds.bottom));
        return pointTextSizeOut;
    }

    /**
     * Draw the labels along the X Axis
     *
     * @param canvas the Canvas on which to draw
     * @param firstTimestampInLocalTime the local reference time of the earliest point
     */
    private void drawLabels(@Nonnull final Canvas canvas, final long firstTimestampInLocalTime) {
        // Draws 10 time labels from the reference time, each 30 s later than the one before.
        // Labels are spaced (width − 55)/10 px apart, so a 1055 px view puts them 100 px apart
        // starting at the origin.
        final int STEPS = 10;

        float xOffset = mOrigin.x;
        final float xRange = getWidth() - 50 - 0;
        Long currentTimeInMillis = firstTimestampInLocalTime;

        for (int i = 0; i < STEPS; i++) {
            final float xStep = (xRange - (5.0f + 0)) / (float) STEPS;

            drawXAxisLabel(canvas,
                    new PointF(xOffset, mOrigin.y),
                    TimeSpan.fromMilliseconds(currentTimeInMillis).toString(TimeUnit.MILLISECONDS),
                    mXAxisTextPaint);

            xOffset += xStep;
            currentTimeInMillis += 30 * 1000L; // each label step advances 30 seconds
        }
    }

    /**
     * Draw the line segment from previousLocation to the value at the indicated x-position
     *
     * @param canvas the Canvas on which to draw
     * @param currentXLocation the horizontal position at which to draw the data point
     * @param previousLocation the location of the previous point for which a line should be drawn, or null
     * @param value the value to be drawn
     * @param line the Paint to use to draw the line segment, or null to draw no line
     * @param point the Paint to use to draw the point, or null to draw no point
     * @return PointF instance representing the location of the current point
     */
    private PointF drawLineSegment(@Nonnull final Canvas canvas,
                                   final float currentXLocation,
                                   final PointF previousLocation,
                                   final long value,
                                   final Paint line,
                                   final Paint point) {
        // The value is converted to kbps and clamped to mMaxBitrate, so out-of-range samples sit
        // on the top line. The current point is returned even when nothing is drawn, so the caller
        // can chain the next segment.
        final float valueKbs1 = Math.min(mMaxBitrate, DataUnit.BITS.toKiloBits(value));
        final PointF currentPoint1 = createPoint(currentXLocation, valueKbs1);
        if (point != null) {
            canvas.drawCircle(currentPoint1.x, currentPoint1.y, mMediumStrokeWidth, point);
        }
        // No segment is drawn into the first point of a series, because it has no previous
        // location.
        if ((line != null) && (previousLocation != null)) {
            canvas.drawLine(previousLocation.x, previousLocation.y, currentPoint1.x, currentPoint1.y, line);
        }
        return currentPoint1;
    }

    private void drawManifestRefreshDataPoints(@Nonnull final Canvas canvas,
                                               @Nonnull final DiagnosticDataCollector diagnosticDataCollector,
                                               @Nonnull final TimeSpan firstTimeStamp,
                                               final long firstTimeStampInLocalTime) {
        // Throws NullPointerException with message "collector" when no collector is given.
        Preconditions.checkNotNull(diagnosticDataCollector, "collector");

        drawDataPoints(canvas,
                diagnosticDataCollector.getManifestRefreshDataPoints(),
                firstTimeStamp,
                firstTimeStampInLocalTime,
                mManifestRefreshDataDrawer);
    }

    /**
     * Places each video level on evenly spaced rows, rank/(count+1) of the height, and
     * interpolates values between levels. With levels 1000, 2000 and 3000 kbps, a 7000 top
     * sentinel and a 400 px plot, the rows are at 100, 200, 300 and 400 px with a 100 px gap. For
     * 1800 kbps, the nearer entry is 2000 (row 200), and the offset (1800−2000)×100/1000 = −20
     * puts it at 180 px. Ties between floor and ceiling go to the ceiling.
     */
    private PointF getEquispacedScalePoint(final float xPosition, final float yPosition) {
        final int y = (int) yPosition;

        Entry<Integer, Integer> floorEntry = mBitrateIndexMap.floorEntry(y);
        Entry<Integer, Integer> ceilEntry = mBitrateIndexMap.ceilingEntry(y);

        int index = 0;
        if (floorEntry != null && ceilEntry != null) {
            index = Math.abs(yPosition - floorEntry.getKey()) < Math.abs(yPosition - ceilEntry.getKey())
                    ? floorEntry.getValue() : ceilEntry.getValue();
        } else if (floorEntry != null || ceilEntry != null) {
            index = (floorEntry != null) ? floorEntry.getValue() : ceilEntry.getValue();
        }

        final float scaleY = (float) index / (mNumQualityLevels + 1);
        final float newY = mOrigin.y - scaleY * mLineGraphHeight;

        if (floorEntry == null) {
            // No lower bitrate entry, so fall back to a zero entry
            final TreeMap<Integer, Integer> zeroEntryMap = Maps.newTreeMap();
            // Values below the lowest level interpolate from a 0 kbps entry at rank 0. For 500
            // kbps in the example above, the nearer entry is 1000 and the offset is −50, giving 50
            // px.
            zeroEntryMap.put(0, 0);
            floorEntry = zeroEntryMap.firstEntry();
        }
        if (ceilEntry == null) {
            ceilEntry = floorEntry;
        }

        final int bitratePrevious = floorEntry.getKey();
        final int bitrateCurrent = ceilEntry.getKey();

        // An exact level match, or a value at or above the top entry, returns the row itself; this
        // also avoids dividing by a zero bitrate gap.
        if (bitratePrevious == bitrateCurrent) {
            return new PointF(xPosition, newY);
        }

        final float difference = Math.abs(yPosition - bitratePrevious) < Math.abs(yPosition - bitrateCurrent) ? bitratePrevious : bitrateCurrent;

        final float offset = (yPosition - difference) * mSpaceBetweenYLabels / (bitrateCurrent - bitratePrevious);

        return new PointF(xPosition, newY - offset);
    }

    /**
     * Returns the shared resolution Paint recolored to the band whose minimum height is at or
     * below the resolution. The ceiling entry is used only when the resolution equals a band
     * minimum; otherwise the floor entry is used. Because one Paint is shared, each caller must
     * use it before the next call.
     */
    private Paint getResolutionPaint(int resolution) {
        final Entry<Integer, Integer> floorEntry = mResolutionColorSchemeMap.floorEntry(resolution);
        final Entry<Integer, Integer> ceilEntry = mResolutionColorSchemeMap.ceilingEntry(resolution);
        Integer colorCode = 0;
        colorCode = (resolution < ceilEntry.getKey()) ? floorEntry.getValue() : ceilEntry.getValue();
        mResolutionPaint.setColor(colorCode);
        return mResolutionPaint;
    }

    /**
     * Calculates scale for axes.
     */
    private boolean initForSession(@Nonnull final ContentSessionContext context) {
        // Every path shown returns true.
        final Manifest manifest = context.getManifest();
        if (mInitForSession) {
            return true;
        } else {
            // Get the available quality information, sorted lowest to highest bitrate.
            final StreamIndex videoStream = manifest.getVideoStream();
            // Video levels are taken for the stream's current consumption head, sorted lowest to
            // highest bitrate.
            final QualityLevel[] sortedVideoQualityLevels = videoStream.getSortedQualityLevels(context.getState().getConsumptionHead(videoStream.getIndex()));
            mSortedVideoQualityLevels = sortedVideoQualityLevels;
            mBitrateResolutionMap.clear();
            final int videoStreamId = context.getState().getConsumptionHead(videoStream.getIndex());
            for (final QualityLevel level : sortedVideoQualityLevels) {
                // Each level's resolution is the max height of the video level at or above its
                // bitrate, stored under its kbps key.
                VideoQualityLevel qualityLevel = (VideoQualityLevel) videoStream.getQualityLevelGreaterThanEqual(videoStreamId, level.getBitrate());
                mBitrateResolutionMap.put((int) DataUnit.BITS.toKiloBits(level.getBitrate()), qualityLevel.getMaxHeight());
            }

            // Find the min and max bitrates
            int minBitrate = Integer.MAX_VALUE;
            int maxBitrate = 0;
            for (final QualityLevel qualityLevel : sortedVideoQualityLevels) {
                maxBitrate = Math.max(maxBitrate, qualityLevel.getBitrate());
                minBitrate = Math.min(minBitrate, qualityLevel.getBitrate());
            }

            // Add audio bitrates to the min bitrate check
            final List<String> audioCodecs = Lists.newArrayList(AudioStreamType.AACH.getFourCC(), AudioStreamType.AACHV2.getFourCC(),AudioStreamType.AACL.getFourCC(), AudioStreamType.DDP.getFourCC());
            final Iterator<String> audioCodecsIterator = audioCodecs.iterator();
            while (audioCodecsIterator.hasNext()) {
                final StreamIndex audioStream = manifest.getAudioStream(audioCodecsIterator.next(), null);
                if (audioStream != null) {
                    final QualityLevel[] sortedAudioQualityLevels =
                            audioStream.getSortedQualityLevels(context.getState().getConsumptionHead(audioStream.getIndex()));
                    if (sortedAudioQualityLevels.length > 0) {
                        // Index 0 is the lowest audio bitrate, since the levels are sorted.
                        minBitrate = Math.min(minBitrate, sortedAudioQualityLevels[0].getBitrate());
                    }
                }
            }

            // Kilo bit conversion
            mMaxBitrateLinear = maxBitrate / 1000 + 500;
            mMaxBitrateLogarithmic = maxBitrate / 1000 + 4000;
            mMaxBitrateEqualSpacedBandwidth = mMaxBitrateLogarithmic;
            // This must come before createBitrateIndexMap, which reads mMaxBitrate for its top
            // sentinel.
            setAxisScale(mScale);
            mMinBitrate = minBitrate / 1000;
            // Scale the min bitrate down so we can see the full graph without cutting off the lowest bitrate
            mMinBitrate = (int) (mMinBitrate * 0.75);
            mLogMin = Math.log10(mMinBitrate);

            // With a 48 kbps minimum (log ≈ 1.681) and a 12000 ceiling (log ≈ 4.079), the ratio is
            // 1/(2.426 − 1) ≈ 0.701, so 12000 kbps maps to exactly the full height.
            mHeightRatio = (1.0d / ((Math.log10(mMaxBitrateLogarithmic) / mLogMin) - 1.0d));

            mNumQualityLevels = sortedVideoQualityLevels.length;
            createBitrateIndexMap(sortedVideoQualityLevels);
            mBitrateYMap.clear();
            // The band color map is rebuilt with fixed keys, so repeated puts only overwrite the
            // same entries.
            populateResolutionColorSchemeMap();
            mInitForSession = true;
            return true;
        }
    }

    /**
     * String padded to a given length.
     *
     * @param value long number to pad.
     * @param length minimum length of the result, padded with spaces on the left
     * @return the padded string
     */
    private String padLeft(final long value, final int length) {
        // Strings.padStart never truncates, so values longer than length come out unpadded.
        return Strings.padStart(Long.toString(value), length, ' ');
    }

    /**
     * Keys are band minimum heights, so a floor lookup on a pixel height finds its band. Colors
     * match the legend order in drawKey.
     */
    private void populateResolutionColorSchemeMap() {
        mResolutionColorSchemeMap.put(ResolutionBand.SUB_SD.getMinHeight(), Color.CYAN);
        mResolutionColorSchemeMap.put(ResolutionBand.SD.getMinHeight(), COLOR_GOLD_YELLOW);
        mResolutionColorSchemeMap.put(ResolutionBand.HD.getMinHeight(), Color.RED);
        mResolutionColorSchemeMap.put(ResolutionBand.HD_1080P.getMinHeight(), Color.GREEN);
        mResolutionColorSchemeMap.put(ResolutionBand.ULTRA_HD.getMinHeight(), COLOR_DARK_PINK);
    }

    /**
     * The axis is drawn first because it refreshes mBitrateYMap and mSpaceBetweenYLabels. The key
     * comes next, and the data last so it is painted on top.
     */
    @Override
    public void draw(@Nonnull final Canvas canvas, @Nonnull final DiagnosticDataCollector diagnosticDataCollector) {
        if (!initForSession(diagnosticDataCollector.getContext())) {
            return;
        }
        drawAxis(canvas, diagnosticDataCollector.getVideoFragmentQualityCounter());
        drawKey(canvas, diagnosticDataCollector);
        drawData(canvas, diagnosticDataCollector);
    }

    /**
     * Creates every Paint and fixes the plot geometry; it must run before draw, since draw uses
     * these fields.
     */
    public void init(@Nonnull final PointF origin, @Nonnull final PointF dimensions, final boolean compactViewEnabled) {
        super.initBase(origin, dimensions, 40);
        mIsCompactViewEnabled = compactViewEnabled;

        // A 365 px tall view gives a 300 px plot and a 3.65 px thick stroke.
        mLineGraphHeight = getHeight() - 40 - 25;
        thickStrokeWidth = getHeight() * 0.01f;

        mBitratePoint = new Paint();
        mBitratePoint.setColor(Color.RED);
        mBitratePoint.setStyle(Paint.Style.FILL_AND_STROKE);

        mUpgradeBitratePoint = new Paint();
        mUpgradeBitratePoint.setColor(COLOR_LIGHT_BULE);
        mUpgradeBitratePoint.setStyle(Paint.Style.FILL_AND_STROKE);

        mBaselineBitratePoint = new Paint();
        mBaselineBitratePoint.setColor(COLOR_GOLD_YELLOW);
        mBaselineBitratePoint.setStyle(Paint.Style.FILL_AND_STROKE);

        mAudioBitratePoint = new Paint();
        mAudioBitratePoint.setColor(COLOR_DARK_PINK);
        mAudioBitratePoint.setStyle(Paint.Style.FILL_AND_STROKE);

        mBitrateLine = new Paint();
        mBitrateLine.setColor(Color.RED);
        mBitrateLine.setTypeface(Typeface.MONOSPACE);
        mBitrateLine.setTextSize(16f);

        mBitrateCapLine = new Paint();
        mBitrateCapLine.setColor(Color.BLUE);
        mBitrateCapLine.setTypeface(Typeface.MONOSPACE);
        mBitrateCapLine.setTextSize(16f);

        mUpgradeBitrateLine = new Paint();
        mUpgradeBitrateLine.setColor(COLOR_LIGHT_BULE);
        mUpgradeBitrateLine.setTextSize(16f);

        mBaselineBitrateLine = new Paint();
        mBaselineBitrateLine.setColor(COLOR_GOLD_YELLOW);
        mBaselineBitrateLine.setTextSize(16f);

        mAudioBitrateLine = new Paint();
        mAudioBitrateLine.setColor(COLOR_DARK_PINK);
        mAudioBitrateLine.setTypeface(Typeface.MONOSPACE);
        mAudioBitrateLine.setTextSize(16f);

        mAudioBitrateCapLine = new Paint();
        mAudioBitrateCapLine.setColor(Color.CYAN);
        mAudioBitrateCapLine.setTypeface(Typeface.MONOSPACE);
        mAudioBitrateCapLine.setTextSize(16f);

        mBandwidthPoint = new Paint();
        mBandwidthPoint.setColor(Color.YELLOW);
        // Alpha 128 makes the bandwidth dots half transparent, so the bitrate series show through.
        mBandwidthPoint.setAlpha(128);
        mBandwidthPoint.setStyle(Paint.Style.FILL_AND_STROKE);

        mBandwidthErrorPoint = new Paint();
        mBandwidthErrorPoint.setColor(Color.MAGENTA);
        mBandwidthErrorPoint.setAlpha(128);
        mBandwidthErrorPoint.setStrokeWidth(thickStrokeWidth);
        mBandwidthErrorPoint.setStyle(Paint.Style.FILL_AND_STROKE);

        mBufferingPoint = new Paint();
        mBufferingPoint.setColor(Color.CYAN);
        mBufferingPoint.setAlpha(128);
        mBufferingPoint.setStrokeWidth(thickStrokeWidth);

        mBandwidthLine = new Paint();
        mBandwidthLine.setColor(Color.YELLOW);
        mBandwidthLine.setStrokeWidth(2.0f);
        mBandwidthLine.setTypeface(Typeface.MONOSPACE);
        mBandwidthLine.setTextSize(16f);

        mCdnSwitchedLine = new Paint();
        mCdnSwitchedLine.setColor(Color.WHITE);
        mCdnSwitchedLine.setAlpha(128);
        mCdnSwitchedLine.setStyle(Paint.Style.FILL_AND_STROKE);
        mCdnSwitchedLine.setStrokeWidth(mMediumStrokeWidth);

        mQoeTriggeredCdnSwitchedLine = new Paint();
        mQoeTriggeredCdnSwitchedLine.setColor(Color.RED);
        mQoeTriggeredCdnSwitchedLine.setAlpha(128);
        mQoeTriggeredCdnSwitchedLine.setStyle(Paint.Style.FILL_AND_STROKE);
        mQoeTriggeredCdnSwitchedLine.setStrokeWidth(mMediumStrokeWidth);

        mCdnSwitchedText = new Paint();
        mCdnSwitchedText.setColor(Color.WHITE);
        mCdnSwitchedText.setAlpha(0xff);
        mCdnSwitchedText.setStrokeWidth(2.0f);
        mCdnSwitchedText.setTextSize(16f);

        mManifestRefreshLine = new Paint();
        mManifestRefreshLine.setColor(Color.GREEN);
        mManifestRefreshLine.setStrokeWidth(mMediumStrokeWidth);

        mPlayHeadLine = new Paint();
        mPlayHeadLine.setColor(Color.GREEN);
        mPlayHeadLine.setStrokeWidth(mMediumStrokeWidth);

        mPlayHeadText = new Paint();
        mPlayHeadText.setColor(Color.GREEN);
        mPlayHeadText.setTextSize(16f);
        mPlayHeadText.setTextAlign(Paint.Align.CENTER);

        mResolutionPaint = new Paint();
        mResolutionPaint.setTextSize(14f);
        mResolutionPaint.setTextAlign(Paint.Align.RIGHT);

        mResolutionSchemeLine = new Paint();
        mResolutionSchemeLine.setStrokeWidth(mMediumStrokeWidth);
        mResolutionSchemeLine.setTypeface(Typeface.MONOSPACE);
        mResolutionSchemeLine.setTextSize(16f);

        // The backdrop Paint exists only in compact view, the only case where drawAxis draws the
        // backdrop.
        if (mIsCompactViewEnabled) {
            mRectPaint = new Paint();
            mRectPaint.setColor(Color.BLACK);
            mRectPaint.setAlpha(100);
            mRectPaint.setStyle(Paint.Style.FILL);
        }
    }

    /**
     * Changes only the active scale and mMaxBitrate; the rank map's top sentinel keeps the value
     * it had in initForSession. Called before initForSession, the ceilings are still 0.
     */
    public void setAxisScale(final BandwidthScale scale) {
        mScale = scale;
        switch (mScale) {
            case LINEAR:
                mMaxBitrate = mMaxBitrateLinear;
                break;
            case LOGARITHMIC:
                mMaxBitrate = mMaxBitrateLogarithmic;
                break;
            case EQUISPACED:
                mMaxBitrate = mMaxBitrateEqualSpacedBandwidth;
                break;
            default:
                break;
        }
    }
}
