package com.amazon.avod.playback.smoothstream.diagnostics

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView

/**
 * Displays a quality score pane.
 * The scores are rendered using a line graph where the x-axis represents time and the y-axis represents
 * the media quality score.
 */
class QualityScoreView: ImageView, DiagnosticUpdateListener {

    private val qualityScorePlotter: QualityScorePlotter

    private lateinit var mCanvas: Canvas

    @JvmOverloads
    constructor(context: Context, qualityScorePlotter: QualityScorePlotter = QualityScorePlotter()) : super(context) {
        this.qualityScorePlotter = qualityScorePlotter
    }

    private fun draw(canvas: Canvas, collector: DiagnosticDataCollector) {
        // The whole bitmap is cleared first so earlier frames do not persist under the new graph.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        qualityScorePlotter.draw(canvas, collector)
    }

    override fun diagnosticDataUpdated(collector: DiagnosticDataCollector) {
        // mCanvas is only assigned in init, so an update arriving before init throws. The lock
        // keeps concurrent updates from drawing into the shared bitmap at once.
        synchronized(mCanvas) {
            draw(mCanvas, collector)
            invalidate()
        }
    }

    fun init(screenWidth: Int, screenHeight: Int) {
        // Since the class extends ImageView but is using a canvas to draw a graph, we need to make sure we don't
        // draw an image on top of the graph. This sets the image to transparent.
        setImageAlpha(0)

        // The graph takes 35% of the screen in each direction, near the lower right corner.
        val upperY = screenHeight * 0.99f
        // The right edge is kept 50 px from the screen edge. The lower-left point lies 35% of the
        // width to its left at 99% of the height, and the top is 35% of the height higher.
        val upperX = screenWidth - 50.0f
        qualityScorePlotter.init(
                PointF(upperX - .35f * screenWidth, upperY),
                PointF(upperX, upperY - .35f * screenHeight),
                false)

        val b = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888)
        // DENSITY_NONE keeps the bitmap from being rescaled, so canvas pixels map one-to-one to
        // the screen.
        b.density = Bitmap.DENSITY_NONE
        mCanvas = Canvas(b)
        // The bitmap is shown as the view background, so drawing into mCanvas and then calling
        // invalidate updates what is on screen.
        background = BitmapDrawable(resources, b)
    }

    companion object
}
