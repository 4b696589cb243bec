/*
 * Paints its bounds with a vertical gradient, from the base color to the animated color and back,
 * that scrolls over time. onBoundsChange builds the shader for the current height. Each
 * TimeAnimator tick sets the offset and invalidates, and draw shifts the canvas by that offset
 * before filling.
 */
package com.amazon.mp3.audioquality.nerdstats

import android.animation.TimeAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import com.amazon.mp4.R

/**
 * Drawable that draws a vertically scrolling, mirrored color gradient.
 */
class NerdStatsAnimatedGradient (private val pixelsPerSecond: Float, context: Context) : Drawable(), TimeAnimator.TimeListener, Animatable {
    /**
     * Divisor for elapsed milliseconds in onTimeUpdate, so the offset grows by pixelsPerSecond
     * every 1500 ms rather than every second.
     */
    private val SECTION_TIME_IN_MS = 1500
    private val primaryColor: Int
    private val animationColor: Int
    private val paint: Paint
    private val animator: TimeAnimator
    private val colors: IntArray
    private val positions: FloatArray
    private var y = 0f

    /**
     * instantiates an animated nerd stats gradient
     *
     * @param pixelsPerSecond affects how quickly the gradient animation runs
     * @param context context to load colors from
     */
    init {
        animator = TimeAnimator()
        animator.setTimeListener(this)
        paint = Paint()
        primaryColor = ResourcesCompat.getColor(context.resources, R.color.nerd_stats_vertical_divider_base, null)
        animationColor = ResourcesCompat.getColor(context.resources, R.color.nerd_stats_vertical_divider_animated, null)
        colors = intArrayOf(primaryColor, animationColor, primaryColor)
        // The base color holds until 10% of the height, the animated color peaks at 50%, and the
        // base color returns at 100%.
        positions = floatArrayOf(0.1f, 0.5f, 1f)
    }

    override fun draw(canvas: Canvas) {
        // The clip keeps the fill inside bounds; translating moves the shader origin, scrolling
        // the gradient by y.
        canvas.clipRect(bounds)
        canvas.translate(0f, y)
        canvas.drawPaint(paint)
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun onBoundsChange(bounds: Rect) {
        // MIRROR repeats the gradient reflected beyond its height, so any offset y still leaves
        // the clip fully painted.
        paint.shader = LinearGradient(
                0F, 0F,
                0F, bounds.height().toFloat(),
                colors, positions,
                Shader.TileMode.MIRROR)
    }

    override fun onTimeUpdate(animation: TimeAnimator, totalTime: Long, deltaTime: Long) {
        // For example, pixelsPerSecond 30 and totalTime 3000 ms give 30 × 3000 / 1500 = 60 px.
        y = pixelsPerSecond * totalTime / SECTION_TIME_IN_MS
        invalidateSelf()
    }

    override fun start() {
        animator.start()
    }

    override fun stop() {
        animator.cancel()
    }

    override fun isRunning(): Boolean {
        return animator.isRunning
    }
}
