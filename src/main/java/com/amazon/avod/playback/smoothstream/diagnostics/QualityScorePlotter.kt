/*
 * Renders a quality-score line chart onto a supplied Canvas from a DiagnosticDataCollector's
 * sorted data points. init must run first, because it sizes the plot from the base-class bounds
 * and creates every Paint the drawing helpers use. draw paints a translucent backdrop with score
 * gridlines, and when a collector is present it adds a title, the latest average bitrate and the
 * score line. The score line and the time labels both start at the point that findStartingIterator
 * returns for the current playhead, so x positions are measured from that point's timestamp.
 */
package com.amazon.avod.playback.smoothstream.diagnostics

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.Typeface
import com.amazon.avod.media.TimeSpan
import com.amazon.avod.media.framework.config.MediaConfigBase
import java.util.TreeSet
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.min

/**
 * Adds quality score data to the graph that is being plotted.
 */
class QualityScorePlotter : GraphPlotter() {

    /**
     * Every Paint is lateinit and assigned only in init, so calling draw before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rectPaint: Paint
    private lateinit var qualityScorePaint: Paint
    private lateinit var qualityScorePointPaint: Paint
    private lateinit var axisTextPaint: Paint
    private lateinit var axisLinePaint: Paint
    private lateinit var avgBitratePaint: Paint
    /**
     * Plot height and width in pixels, derived in init and zero until then.
     */
    private var qualityScoreHeight: Int = 0
    private var qualityScoreWidth: Int = 0

    private val config = QualityScoreConfig
    /**
     * The maximum must exceed the minimum, because their difference divides every y position and
     * the label step.
     */
    private val maxQualityScore = config.maxQualityScore.toDouble()

    private val minQualityScore = config.minQualityScore.toDouble()

    private fun createQualityScorePoint(xPointLocation: Float, qualityScore: Double): PointF {
        // Only the top is clamped, so a score above the maximum is drawn at the plot's top edge.
        val score = min(maxQualityScore, qualityScore)

        // Linear map from min at the origin to max at qualityScoreHeight px above it. With 80 and
        // 100 and a height of 200, a score of 90 lands 100 px above mOrigin.y, since screen y
        // grows downward.
        val yPointLocation = (mOrigin.y - ((score - minQualityScore).toFloat()
                                            / (maxQualityScore - minQualityScore)) * qualityScoreHeight).toDouble()

        return PointF(xPointLocation, yPointLocation.toFloat())
    }

    private fun drawAxes(canvas: Canvas) {
        // The backdrop starts 50 px left of and 30 px below the origin, which leaves room for the
        // score and time labels.
        canvas.drawRect(mOrigin.x - 50.0f,
                        mOrigin.y + 30.0f - height,
                        mOrigin.x - 50.0f + width,
                        mOrigin.y + 30.0f,
                        rectPaint)

        axisTextPaint.textAlign = Paint.Align.RIGHT
        // Sixteen labels over fifteen equal steps label both ends. With 80 and 100 the step is
        // about 1.33, giving 80.0, 81.3, … 100.0.
        for (i in 0..15) {
            // Labels for qualityScore from minQualityScore to maxQualityScore on left side
            val channelString = String.format("%.1f",
                                              (minQualityScore + (maxQualityScore - minQualityScore) / 15 * i).toFloat())
            val channelPoint = PointF(mOrigin.x,
                                      mOrigin.y - i.toFloat() / 15 * qualityScoreHeight)
            drawHorizontalAxis(canvas, channelPoint, channelString,
                               "", axisLinePaint, axisTextPaint)

        }
    }

    private fun drawGraphs(canvas: Canvas, collector: DiagnosticDataCollector) {
        // Use the playhead's timestamp for plotting instead of System.nanoTime().
        val playHeadTimeStamp = TimeSpan(collector.playHeadInNanos)
        // Holds the set's monitor for the whole render, so a writer that locks the same set cannot
        // change it between drawing the line and looking up the labels.
        synchronized(collector.qualityScoreDataPoints) {
            if (!collector.qualityScoreDataPoints.isEmpty()) {
                drawQualityScore(canvas, playHeadTimeStamp, collector.qualityScoreDataPoints)
                // Repeats the starting lookup from drawQualityScore, so the labels begin at the
                // same timestamp the line is measured from.
                val iterator = findStartingIterator(collector.qualityScoreDataPoints, playHeadTimeStamp)
                val firstPointInDisplay = (iterator.next() as QualityScoreDataPoint).timeStamp
                drawLabels(canvas, firstPointInDisplay.totalMilliseconds)
            }
        }
    }

    private fun drawLabels(canvas: Canvas, originMilliseconds: Long) {
        var tLabel = originMilliseconds

        var xPointLocation = mOrigin.x
        axisTextPaint.textAlign = Paint.Align.CENTER
        // Ten labels, each 30 s after the previous one and (qualityScoreWidth − 5)/10 px apart. A
        // width of 405 gives 40 px per 30 s.
        for (i in 0..9) {
            val labelPoint = PointF(xPointLocation, mOrigin.y)
            val label = TimeSpan.fromMilliseconds(tLabel).toString(TimeUnit.SECONDS)
            drawXAxisLabel(canvas, labelPoint, label, axisTextPaint)
            tLabel = tLabel + 30000L
            xPointLocation = xPointLocation + (qualityScoreWidth - 5.0f) / 10
        }
    }

    private fun drawQualityScore(canvas: Canvas,
                                 playHeadTimeStamp: TimeSpan,
                                 qualityScoreDataPoints: TreeSet<QualityScoreDataPoint>) {
        val dataPointIterator = findStartingIterator(qualityScoreDataPoints, playHeadTimeStamp)

        // This point fixes the time-axis origin and starts the first segment, and it is not
        // range-checked.
        val firstPointInDisplay = dataPointIterator.next() as QualityScoreDataPoint
        val graphStartingTimeStamp = firstPointInDisplay.timeStamp.totalMilliseconds
        var previousQualityScorePoint = createQualityScorePoint(getXLocationFromTimeStamp(
                firstPointInDisplay.timeStamp,
                graphStartingTimeStamp),
                firstPointInDisplay.qualityScore)

        while (dataPointIterator.hasNext()) {
            val dataPoint = dataPointIterator.next() as QualityScoreDataPoint
            val xPointLocation = getXLocationFromTimeStamp(dataPoint.timeStamp, graphStartingTimeStamp)
            // Only points strictly inside the plot width are drawn. drawLineSegment's return
            // becomes the next segment's start, and skipped points leave it unchanged, so the next
            // visible point joins the last drawn one.
            if (xPointLocation > mFirstXLocation  && xPointLocation < mFirstXLocation + qualityScoreWidth) {
                val qualityScorePoint = createQualityScorePoint(xPointLocation, dataPoint.qualityScore)
                previousQualityScorePoint = drawLineSegment(canvas, qualityScorePoint,
                                                            previousQualityScorePoint, qualityScorePaint,
                                                            qualityScorePointPaint)
            }
        }
    }

    private fun drawTitle(canvas: Canvas, collector: DiagnosticDataCollector) {
        val graphTitle = "Target Quality Score:" + collector.maxQualityScore

        val rectangle = Rect()
        qualityScorePaint.getTextBounds(graphTitle, 0, graphTitle.length, rectangle)

        // Centers the title by taking half the plot width minus half the measured text width.
        // qualityScoreWidth / 2 is integer division.
        val xPointLocation = mOrigin.x + qualityScoreWidth / 2 - (abs(rectangle.left - rectangle.right) / 2).toFloat()

        // The title sits 50 px above the plot top, above the bitrate text at 20 px.
        val yPointLocation = mOrigin.y - qualityScoreHeight.toFloat() - 50.0f
        canvas.drawText(graphTitle, xPointLocation, yPointLocation, qualityScorePaint)
    }

    private fun drawVideoBitrateText(canvas: Canvas, collector: DiagnosticDataCollector) {
        var avgBitrateText = "Avg Media Bitrate"

        if (!collector.qualityScoreDataPoints.isEmpty()) {
            // last() is the final element in the TreeSet's ordering.
            val lastQualityScore = collector.qualityScoreDataPoints.last()
            avgBitrateText = String.format("%s: %s Mbps", avgBitrateText, lastQualityScore.avgMediaBitrateMbps)
        }
        canvas.drawText(avgBitrateText, mOrigin.x, mOrigin.y - qualityScoreHeight.toFloat() - 20.0f, avgBitratePaint)
    }

    override fun draw(canvas: Canvas, collector: DiagnosticDataCollector?) {
        // The backdrop and score axis are drawn even when the collector is null.
        drawAxes(canvas)

        if (collector != null) {
            drawTitle(canvas, collector)
            drawVideoBitrateText(canvas, collector)
            drawGraphs(canvas, collector)
        }
    }

    override fun init(lowerLeft: PointF, upperRight: PointF, isCompactViewEnabled: Boolean) {
        super.initBase(lowerLeft, upperRight, 30)

        // For example, a height of 400 leaves a 270 px plot. The 50 px width reduction matches the
        // backdrop's 50 px left offset in drawAxes.
        qualityScoreHeight = height - 30 - 100 // some room for labels and title
        qualityScoreWidth = width - 50

        qualityScorePaint = Paint()
        qualityScorePaint.color = Color.WHITE
        qualityScorePaint.textSize = 25.0f
        qualityScorePaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

        qualityScorePointPaint = Paint()
        qualityScorePointPaint.color = COLOR_QUALITY_SCORE
        qualityScorePointPaint.style = Paint.Style.FILL_AND_STROKE

        axisTextPaint = Paint()
        axisTextPaint.color = Color.WHITE
        axisTextPaint.textSize = 14.0f

        rectPaint = Paint()
        rectPaint.color = Color.BLACK
        rectPaint.alpha = 100
        rectPaint.style = Paint.Style.FILL

        axisLinePaint = Paint()
        axisLinePaint.color = Color.GRAY
        axisLinePaint.strokeWidth = 2.0f

        avgBitratePaint = Paint()
        avgBitratePaint.color = COLOR_VIOLET
        avgBitratePaint.setTypeface(Typeface.MONOSPACE)
        avgBitratePaint.textSize = 20.0f
    }

    object QualityScoreConfig : MediaConfigBase() {
        /**
         * Both values are read once, when the object first initializes.
         */
        val maxQualityScore: Float = newFloatConfigValue("qualityScore_maxScore", 100.0f).value
        val minQualityScore: Float = newFloatConfigValue("qualityScore_minScore", 80.0f).value
    }

    companion object {
        private val COLOR_SKY_BLUE = Color.rgb(0x87, 0xce, 0xfa)
        private val COLOR_QUALITY_SCORE = COLOR_SKY_BLUE

        private val COLOR_VIOLET = Color.rgb(238, 130, 238)
    }
}
