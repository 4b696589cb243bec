package com.amazon.avod.playback.smoothstream.diagnostics

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.Typeface

import com.amazon.avod.media.TimeSpan
import com.amazon.avod.media.framework.config.MediaConfigBase
import com.amazon.avod.util.DataUnit

import java.util.TreeSet
import java.util.concurrent.TimeUnit

/**
 * Plots the aggregated CDN latency together with either the aggregated bandwidth
 * or the QoE value, depending on the configured graph type.
 */
class CdnGraphPlotter : GraphPlotter() {

    /**
     * Any value other than SHOW_BANDWIDTH shows QoE.
     */
    enum class CdnGraphType {
        SHOW_QOE, SHOW_BANDWIDTH
    }

    /**
     * Holds the config values for the CDN graph
     */
    object CdnGraphConfig : MediaConfigBase() {

        /**
         * The value is read once, when the object is first initialised.
         */
        val graphType : CdnGraphType = newEnumConfigValue("cdnGraph_graphType", CdnGraphType.SHOW_QOE, CdnGraphType::class.java).value

        val maxLatency : Int = newIntConfigValue("cdnGraph_maxLatency", 500).value.toInt()
        val minLatency : Int = newIntConfigValue("cdnGraph_minLatency", 0).value.toInt()

        val maxBandwidth : Int = newIntConfigValue("cdnGraph_maxBandwidth", 50000).value.toInt()
        val minBandwidth : Int = newIntConfigValue("cdnGraph_minBandwidth", 0).value.toInt()

        val maxQoe = newFloatConfigValue("cdnGraph_maxQoe", 3f).value.toFloat()
        val minQoe = newFloatConfigValue("cdnGraph_minQoe", -3f).value.toFloat()
    }

    // Background rect & axis paints
    private lateinit var rectPaint: Paint
    
    private lateinit var axisLinePaint: Paint

    // Latency paints
    private lateinit var latencyPaint: Paint
    private lateinit var latencyPointPaint: Paint

    // Bandwidth paints
    private lateinit var bandwidthPaint: Paint
    private lateinit var bandwidthPointPaint: Paint
    
    // QoE paints
    private lateinit var qoePaint: Paint
    private lateinit var qoePointPaint: Paint
    
    // Paints for text
    private lateinit var axisTextPaint: Paint
    private lateinit var cdnPaint: Paint

    private var cdnGraphHeight: Int = 0
    private var cdnGraphWidth: Int = 0
    private val config = CdnGraphConfig
    private val maxLatency: Int
    private val minLatency: Int
    private val maxBandwidth: Int
    private val minBandwidth: Int
    private val maxQoe: Float
    private val minQoe: Float

    /**
     * Config values are copied once, when the plotter is built. Later config changes are not
     * picked up by this instance.
     */
    init {
        maxLatency = config.maxLatency
        minLatency = config.minLatency
        maxBandwidth = config.maxBandwidth
        minBandwidth = config.minBandwidth
        maxQoe = config.maxQoe
        minQoe = config.minQoe
    }

    /**
     * Translates the bandwidth amount into a float between 0.0 and 1.0.  This value is then
     * used to derive the y location of the point to be plotted on the view canvas
     *
     * The bandwidth amount is translated into kilobits and clamped to the maximum
     * bandwidth allowed
     */
    private fun createBandwidthPoint(xPointLocation: Float, bandwidth: Int) : PointF {

        val boundedBandwidth = Math.min(maxBandwidth, DataUnit.BITS.toKiloBits(bandwidth).toInt())

        // Example: 25,000,000 bps becomes 25,000 Kbps, and with the default 0..50,000 range and a
        // 400 px graph the point sits 200 px above the origin. Values below minBandwidth are not
        // clamped, so they plot below the origin.
        return PointF(xPointLocation, mOrigin.y - (boundedBandwidth - minBandwidth).toFloat() / (maxBandwidth - minBandwidth) * cdnGraphHeight)
    }

    /**
     * Translates the latency amount into a float between 0.0 and 1.0.  This value is then
     * used to derive the y location of the point to be plotted on the view canvas
     *
     * The latency amount is clamped to the maximum latency allowed
     */
    private fun createLatencyPoint(xPointLocation : Float, latency : Int) : PointF {
        val boundedLatency = Math.min(maxLatency, latency)
        // Example: 250 ms with the default 0..500 range and a 400 px graph plots 200 px above the
        // origin. Only the upper bound is clamped, so latency below minLatency falls below the
        // origin.
        return PointF(xPointLocation, mOrigin.y - (boundedLatency - minLatency).toFloat() / (maxLatency - minLatency) * cdnGraphHeight)
    }
    
    /**
     * Translates the qoe amount into a float between 0.0 and 1.0.  This value is then
     * used to derive the y location of the point to be plotted on the view canvas
     *
     * The qoe amount is clamped to the maximum qoe allowed
     */
    private fun createQoePoint(xPointLocation: Float, qoeValue: Float): PointF {

        val boundedQoe = Math.min(maxQoe, qoeValue)

        // The QoE range can be negative. With the defaults of -3..3, a QoE of 0 plots at half the
        // graph height. Values under minQoe are not clamped and land below the origin.
        return PointF(xPointLocation,
            mOrigin.y - (boundedQoe - minQoe) / (maxQoe - minQoe) * cdnGraphHeight)
    }

    /**
     * Draws the axes labels, low and high reference lines, and
     * background for the CDN Graphs
     */
    private fun drawAxes(canvas: Canvas) {
        // Create semi-transparent background
        canvas.drawRect(
                mOrigin.x - 50,
                mOrigin.y + 30 - height,
                mOrigin.x - 50 + width,
                mOrigin.y + 30,
                rectPaint)

        axisTextPaint.textAlign = Paint.Align.RIGHT
        for (i in 0..10) {
            // This is integer division. The default 0..500 range gives labels 0, 50, ... 500. If
            // the range is not a multiple of 10, the top label falls short of the max, while the
            // top line is still drawn at full height.
            val latencyTicks = minLatency + (maxLatency - minLatency) / 10 * i
            val qoeTicks = minQoe + (maxQoe - minQoe) / 10f * i
            // This is also integer division. The default 0..50,000 range gives 5,000 Kbps per
            // tick.
            val bandwidthTicks = minBandwidth + (maxBandwidth - minBandwidth) / 10 * i

            val latencyText = latencyTicks.toString()
            val qoeText = String.format("%.2f", qoeTicks)
            val bandwidthText = bandwidthTicks.toString()

            val heightOfDivider = 10
            // Eleven lines, for i = 0..10, are spaced at i/10 of the graph height. Line 0 is on
            // the origin and line 10 is at the top.
            val basePointLocation = (PointF(mOrigin.x.toFloat(), (mOrigin.y - i.toFloat() / heightOfDivider * cdnGraphHeight).toFloat()))

            if (config.graphType == CdnGraphType.SHOW_BANDWIDTH) {
                drawHorizontalAxis(canvas, basePointLocation, bandwidthText, latencyText, axisLinePaint, axisTextPaint)
            } else {
                drawHorizontalAxis(canvas, basePointLocation, qoeText, latencyText, axisLinePaint, axisTextPaint)
            }
        }
    }

    /**
     * Draws line segments for the aggregated bandwidth, skipping points that fall
     * outside the visible width of the graph
     */
    private fun drawBandwidthGraph(canvas: Canvas, playHeadTimeStamp: TimeSpan, aggregatedDataPoints: TreeSet<AggregatedDataPoint>) {
        val dataPoints = findStartingIterator(aggregatedDataPoints, playHeadTimeStamp)

        // The iterator must yield at least one point. drawGraphs only calls this when the set is
        // non-empty.
        val firstPoint = dataPoints.next()!!
        val startingTimeStamp = firstPoint.timeStamp.totalMilliseconds

        var previousPoint = createBandwidthPoint(getXLocationFromTimeStamp(firstPoint.timeStamp, startingTimeStamp), firstPoint.aggregatedBandwidthBps)
        while (dataPoints.hasNext()) {
            val point = dataPoints.next()!!

            val xLocation = getXLocationFromTimeStamp(point.timeStamp, startingTimeStamp)

            // Points outside the visible width are skipped and do not advance previousPoint. The
            // next visible point is joined to the last one drawn. The first point is never
            // range-checked.
            if (xLocation > mFirstXLocation && xLocation < mFirstXLocation + cdnGraphWidth) {
                val currentPoint = createBandwidthPoint(xLocation, point.aggregatedBandwidthBps)
                previousPoint = drawLineSegment(canvas, currentPoint, previousPoint, bandwidthPaint, bandwidthPointPaint)
            }
        }
    }

    /**
     * Draw the latest aggregated bandwidth, in Kbps, in the upper-left corner of the view
     */
    private fun drawBandwidthText(canvas: Canvas, dataCollector: DiagnosticDataCollector) {
        var avgBandwidth : String = "Avg Bandwidth: "
        if (!dataCollector.aggregatedDataPoints.isEmpty()) {
            val lastAggregatedDataPoint = dataCollector.aggregatedDataPoints.last()!!
            // The bandwidth is shown in Kbps, converted the same way as the plotted points.
            avgBandwidth = String.format("%s%s Kbps", avgBandwidth, DataUnit.BITS.toKiloBits(lastAggregatedDataPoint.aggregatedBandwidthBps))
        }

        // The value text sits 20 px above the top of the graph. The CDN name sits at 40 px.
        canvas.drawText(avgBandwidth, mOrigin.x.toFloat(), mOrigin.y.toFloat() - cdnGraphHeight - 20f, bandwidthPaint)

    }

    /**
     * Draws the CDN which is currently used in a video stream
     */
    private fun drawCdnText(canvas: Canvas, dataCollector: DiagnosticDataCollector) {
        val cdnSelector = dataCollector.context.contentUrlSelector
        var currentCdn = "CDN: "
        if (cdnSelector != null) {
            currentCdn = "CDN: " + cdnSelector.currentContentUrl.cdnName
        }
        val textBounds = Rect()
        cdnPaint.getTextBounds(currentCdn, 0, currentCdn.length, textBounds)
        canvas.drawText(
                currentCdn,
                mOrigin.x + cdnGraphWidth / 2 - Math.abs(textBounds.left - textBounds.right) / 2,
                mOrigin.y - cdnGraphHeight - 40f,
                cdnPaint)
    }

    /**
     * Draws the bandwidth or QoE line, then the latency line, then the time labels. Nothing is
     * drawn when there are no data points.
     */
    private fun drawGraphs(canvas: Canvas, dataCollector: DiagnosticDataCollector) {
        val currentPlayHead = TimeSpan(dataCollector.playHeadInNanos)

        // Drawing iterates the set while holding its monitor, so writers that lock the same set
        // cannot change it mid-iteration.
        synchronized(dataCollector.aggregatedDataPoints) {
            if (!dataCollector.aggregatedDataPoints.isEmpty()) {
                if (config.graphType == CdnGraphType.SHOW_BANDWIDTH) {
                    drawBandwidthGraph(canvas, currentPlayHead, dataCollector.aggregatedDataPoints)
                } else {
                    drawQoeGraph(canvas, currentPlayHead, dataCollector.aggregatedDataPoints)
                }

                drawLatencyGraph(canvas, currentPlayHead, dataCollector.aggregatedDataPoints)

                // This uses the same starting point as the graphs, so the time labels line up with
                // the plotted data.
                val firstPoint = findStartingIterator(dataCollector.aggregatedDataPoints, currentPlayHead).next()
                val startingTimeStamp = firstPoint.timeStamp.totalMilliseconds

                drawLabels(canvas, startingTimeStamp)
            }
        }
    }

    /**
     * Draws time labels along the x axis, starting at startingTimeStamp and stepping by a fixed
     * interval.
     */
    private fun drawLabels(canvas: Canvas, startingTimeStamp : Long) {
        var currentXLocation = mOrigin.x.toFloat()
        var labelTimeStamp = startingTimeStamp
        val timeMarkerCount = 10
        // Ten labels 30,000 ms apart cover 300 s. With a 600 px width, labels are (600 - 5) / 10 =
        // 59.5 px apart.
        val timeInterval = 30000L
        val pixelInterval = (cdnGraphWidth - 5f) / timeMarkerCount

        axisTextPaint.textAlign = Paint.Align.CENTER
        // Labels are drawn for i = 0..9 only, so no label sits at the right edge.
        for (i in 0..timeMarkerCount-1) {
            val basePoint = PointF(currentXLocation, mOrigin.y.toFloat())
            val label = TimeSpan.fromMilliseconds(labelTimeStamp).toString(TimeUnit.SECONDS)

            drawXAxisLabel(canvas, basePoint, label, axisTextPaint)

            labelTimeStamp += timeInterval
            currentXLocation += pixelInterval
        }
    }

    /**
     * Draws line segments for the aggregated latency, skipping points that fall
     * outside the visible width of the graph
     */
    private fun drawLatencyGraph(canvas: Canvas, playHeadTimeStamp: TimeSpan, aggregatedDataPoints: TreeSet<AggregatedDataPoint>) {

        val dataPoints = findStartingIterator(aggregatedDataPoints, playHeadTimeStamp)

        val firstPoint = dataPoints.next()!!
        val startingTimeStamp = firstPoint.timeStamp.totalMilliseconds

        var previousPoint = createLatencyPoint(getXLocationFromTimeStamp(firstPoint.timeStamp, startingTimeStamp), firstPoint.aggregatedLatencyMillis)
        while (dataPoints.hasNext()) {
            val point = dataPoints.next()!!

            val xLocation = getXLocationFromTimeStamp(point.timeStamp, startingTimeStamp)

            if (xLocation > mFirstXLocation && xLocation < mFirstXLocation + cdnGraphWidth) {
                val currentPoint = createLatencyPoint(xLocation, point.aggregatedLatencyMillis)
                previousPoint = drawLineSegment(canvas, currentPoint, previousPoint, latencyPaint, latencyPointPaint)
            }
        }
    }

    /**
     * Draw the latest aggregated latency, in ms, in the upper-right corner of the view
     */
    private fun drawLatencyText(canvas: Canvas, dataCollector: DiagnosticDataCollector) {
        var avgLatency : String = "Avg Latency: "
        if (!dataCollector.aggregatedDataPoints.isEmpty()) {
            val lastAggregatedDataPoint = dataCollector.aggregatedDataPoints.last()!!
            avgLatency = String.format("%s%s ms", avgLatency, lastAggregatedDataPoint.aggregatedLatencyMillis)
        }

        val textBounds = Rect()
        latencyPaint.getTextBounds(avgLatency, 0, avgLatency.length, textBounds)
        canvas.drawText(
                avgLatency,
                (mOrigin.x + cdnGraphWidth - Math.abs(textBounds.left - textBounds.right) - 3).toFloat(),
                mOrigin.y.toFloat() - cdnGraphHeight - 20f,
                latencyPaint)
    }
    
    /**
     * Draws line segments for the QoE value, skipping points that fall
     * outside the visible width of the graph
     */
    private fun drawQoeGraph(canvas: Canvas, playHeadTimeStamp: TimeSpan, aggregatedDataPoints: TreeSet<AggregatedDataPoint>) {
        val dataPoints = findStartingIterator(aggregatedDataPoints, playHeadTimeStamp)

        val firstPoint = dataPoints.next()!!
        val startingTimeStamp = firstPoint.timeStamp.totalMilliseconds

        var previousNode = createQoePoint(getXLocationFromTimeStamp(firstPoint.timeStamp, startingTimeStamp), firstPoint.qoeValue)

        while (dataPoints.hasNext()) {
            val point = dataPoints.next()!!
                                    
            val xLocation = getXLocationFromTimeStamp(point.timeStamp, startingTimeStamp)
            if (xLocation > mFirstXLocation && xLocation < mFirstXLocation + cdnGraphWidth) {
                val currentNode = createQoePoint(xLocation, point.qoeValue)
                previousNode = drawLineSegment(canvas, currentNode, previousNode, qoePaint, qoePointPaint)
            }
        }

    }

    /**
     * Draw the latest QoE Value in the upper-left corner of the view
     */
    private fun drawQoeText(canvas: Canvas, dataCollector: DiagnosticDataCollector) {
        
        var avgQoeValue : String = "QoE Value: "

        if (!dataCollector.aggregatedDataPoints.isEmpty()) {

            val lastAggregatedDataPoint = dataCollector.aggregatedDataPoints.last()!!
            // QoE is shown with two decimals, matching the axis labels.
            avgQoeValue = String.format("%s%.2f", avgQoeValue, lastAggregatedDataPoint.qoeValue)
        }

        canvas.drawText(avgQoeValue, mOrigin.x.toFloat(), mOrigin.y.toFloat() - cdnGraphHeight - 20f, qoePaint)

    }    

    /**
     * Draw avg latency in the upper-right corner
     * If bandwidth graph is enabled. draw avg bandwidth in upper-left corner
     * If qoe graph is enabled, draw qoeValue in upper-left corner
     * Draw the current CDN in upper-middle
     */
    private fun drawText(canvas: Canvas, dataCollector: DiagnosticDataCollector) {

        if (config.graphType == CdnGraphType.SHOW_BANDWIDTH) {
            drawBandwidthText(canvas, dataCollector)
        } else {
            drawQoeText(canvas, dataCollector)
        }

        drawLatencyText(canvas, dataCollector)
        drawCdnText(canvas, dataCollector)

    }

    override fun draw(canvas: Canvas, collector: DiagnosticDataCollector) {
        // The background and axes are drawn first so the text and lines paint over them.
        drawAxes(canvas)
        drawText(canvas, collector)
        drawGraphs(canvas, collector)
    }

    /**
     * This must run before draw, because every paint is lateinit and using one earlier throws.
     */
    override fun init(lowerLeft: PointF, upperRight: PointF, isCompactViewEnabled: Boolean) {
        val offsetY = 30
        val offsetX = 50
        initBase(lowerLeft, upperRight, offsetY)

        // The 100 px taken off the top leaves room for the text rows drawn 20 px and 40 px above
        // the graph.
        cdnGraphHeight = height - offsetY - 100
        cdnGraphWidth = width - offsetX + 0

        latencyPaint = Paint()
        latencyPaint.color = COLOR_LATENCY
        latencyPaint.typeface = Typeface.MONOSPACE
        latencyPaint.textSize = 20f

        latencyPointPaint = Paint()
        latencyPointPaint.color = COLOR_LATENCY
        latencyPointPaint.style = Paint.Style.FILL_AND_STROKE

        bandwidthPaint = Paint()
        bandwidthPaint.color = COLOR_BANDWIDTH
        bandwidthPaint.typeface = Typeface.MONOSPACE
        bandwidthPaint.textSize = 20f

        bandwidthPointPaint = Paint()
        bandwidthPointPaint.color = COLOR_BANDWIDTH
        bandwidthPointPaint.style = Paint.Style.FILL_AND_STROKE
        
        qoePaint = Paint()
        qoePaint.color = COLOR_QOE
        qoePaint.typeface = Typeface.MONOSPACE
        qoePaint.textSize = 20f
        
        qoePointPaint = Paint()
        qoePointPaint.color = COLOR_QOE
        qoePointPaint.style = Paint.Style.FILL_AND_STROKE
        
        axisTextPaint = Paint()
        axisTextPaint.color = Color.WHITE
        axisTextPaint.textSize = 14f

        rectPaint = Paint()
        rectPaint.color = Color.BLACK
        // An alpha of 100 out of 255 keeps the background see-through.
        rectPaint.setAlpha(100)
        rectPaint.style = Paint.Style.FILL

        axisLinePaint = Paint()
        axisLinePaint.color = Color.GRAY
        axisLinePaint.strokeWidth = 2.0f

        cdnPaint = Paint()
        cdnPaint.color = Color.WHITE
        cdnPaint.textSize = 25f
        cdnPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    }

    companion object {
        private val COLOR_VIOLET = Color.rgb(0xEE, 0x82, 0xEE)
        private val COLOR_SKY_BLUE = Color.rgb(0x87, 0xCE, 0xFA)

        // Latency Graph Color
        private val COLOR_LATENCY = COLOR_VIOLET

        // Bandwidth Graph Color
        private val COLOR_BANDWIDTH = COLOR_SKY_BLUE

        /**
         * QoE shares the bandwidth colour. Only one of the two is shown for a given graphType.
         */
        private val COLOR_QOE = COLOR_BANDWIDTH
    }
}
