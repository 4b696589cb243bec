/*
 * Draws caption windows and their text onto an Android Canvas. For each window, drawWindows paints
 * the border and background in canvas coordinates, then moves the origin to the window and lays
 * out each row of tokens. Each row is measured in a first pass so Right and Center justification
 * can shift tokens, and drawn in a second pass. The shared paint and textPaint objects keep their
 * settings between draws, so each step sets or clears the color, style and shadow it depends on
 * before drawing.
 */
package app.caption.render

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import app.caption.CaptionPainter
import app.caption.render.DtvccCaptionData.DtvccService.DtvccToken
import app.caption.render.DtvccCaptionData.DtvccService.DtvccWindow
import com.valvovik.sye.syeClient.generated.enums.cEA708.EdgeStyle
import com.valvovik.sye.syeClient.generated.enums.cEA708.FontStyle
import com.valvovik.sye.syeClient.generated.enums.cEA708.Justification
import com.valvovik.sye.syeClient.generated.enums.cEA708.Opacity

/**
 * Each instance holds its own mutable paints, so one renderer should not draw to two canvases at
 * the same time.
 */
class CaptionRenderer(view: View) : CaptionPainter {
    /**
     * A ThreadLocal that gives each thread its own Rect, created on that thread's first get.
     */
    class RectThreadLocal : ThreadLocal<Rect>() {
        public override fun initialValue(): Rect = Rect()
    }
    init {
        RectThreadLocal()
        // Forces software rendering for the view so the shadow layers set on paint for rectangles
        // take effect, since hardware-accelerated canvases on older API levels apply shadow layers
        // only to text.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Used for window and token backgrounds, borders and edge bands; its color, style and shadow
     * carry over from one draw to the next.
     */
    val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    /**
     * Shared by all tokens; drawWindows sets the text size, typeface and underline on it before
     * drawToken uses it.
     */
    val textPaint = TextPaint().apply {
        isAntiAlias = true
        isSubpixelText = true
    }

    companion object {
        /**
         * Created once per class load and shared by every renderer; the regular and italic sets
         * each hold nine faces.
         */
        internal val monospace: Typeface = Typeface.create("monospace", Typeface.NORMAL)
        internal val serifMonospace: Typeface = Typeface.create("serif-monospace", Typeface.NORMAL)
        internal val serif: Typeface = Typeface.create("serif", Typeface.NORMAL)
        internal val monospaceAlt : Typeface = Typeface.create("monospace", Typeface.NORMAL)
        internal val sansSerif: Typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        internal val casual: Typeface = Typeface.create("casual", Typeface.NORMAL)
        internal val cursive: Typeface = Typeface.create("cursive", Typeface.NORMAL)
        internal val sansSerifSmallCaps: Typeface = Typeface.create("sans-serif-smallcaps", Typeface.NORMAL)
        internal val defaultTypeface: Typeface = Typeface.DEFAULT

        private val monospaceItalic: Typeface = Typeface.create("monospace", Typeface.ITALIC)
        private val serifMonospaceItalic: Typeface = Typeface.create("serif-monospace", Typeface.ITALIC)
        private var serifItalic: Typeface = Typeface.create("serif", Typeface.ITALIC)
        private val monospaceItalicAlt : Typeface = Typeface.create("monospace", Typeface.ITALIC)
        private val sansSerifItalic = Typeface.create("sans-serif", Typeface.ITALIC)
        private val casualItalic: Typeface = Typeface.create("casual", Typeface.ITALIC)
        private var cursiveItalic: Typeface = Typeface.create("cursive", Typeface.ITALIC)
        private val sansSerifSmallCapsItalic: Typeface = Typeface.create("sans-serif-smallcaps", Typeface.ITALIC)
        private val defaultItalic: Typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)
    }

    // Selected by the declaration order of FontStyle
    fun getTypeface(style: FontStyle, italic: Boolean): Typeface = when (style.ordinal) {
        // Ordinals 0 and 3 both resolve to the "monospace" family, and 8 maps to the platform
        // default; any ordinal above 8 throws.
        0 -> if(italic) monospaceItalic else monospace
        1 -> if(italic) serifMonospaceItalic else serifMonospace
        2 -> if(italic) serifItalic else serif
        3 -> if(italic) monospaceItalicAlt else monospaceAlt
        4 -> if(italic) sansSerifItalic else sansSerif
        5 -> if(italic) casualItalic else casual
        6 -> if(italic) cursiveItalic else cursive
        7 -> if(italic) sansSerifSmallCapsItalic else sansSerifSmallCaps
        8 -> if(italic) defaultItalic else defaultTypeface
        else -> throw NoWhenBranchMatchedException()
    }

    /**
     * Resets fill, mask filter, shader and shadow so a stroke outline from the previous token does
     * not leak in, then draws at baseline y; typeface, size and underline must already be set by
     * the caller.
     */
    fun drawToken(token: DtvccToken, canvas: Canvas, x: Int, y: Int) {
        textPaint.color = token.textColor
        textPaint.style = Paint.Style.FILL
        textPaint.maskFilter = null
        textPaint.shader = null
        textPaint.clearShadowLayer()
        when (token.textEdgeStyle) {
            // The shadow is offset 2 px down and 2 px left (Right mirrors it), in half-transparent
            // black.
            EdgeStyle.LeftDropShadow ->
                textPaint.setShadowLayer(2.0f, -2.0f, 2.0f, Color.argb(128, 0, 0, 0))
            EdgeStyle.RightDropShadow ->
                textPaint.setShadowLayer(2.0f, 2f, 2f, Color.argb(128, 0, 0, 0))
            else -> {}
        }
        canvas.drawText(token.text, x.toFloat(), y.toFloat(), textPaint)
    }

    /**
     * Windows are drawn in list order, so a later window paints over an earlier one where they
     * overlap.
     */
    fun drawWindows(windows: List<DtvccWindow>, canvas: Canvas) {
        for (window in windows) {
            // Restored at the end of the loop, which undoes the translate made before the rows are
            // drawn.
            val save = canvas.save()

            val x0 = window.area.originX
            val y0 = window.area.originY
            // Example: origin (10, 20), width 100, height 40 gives the rect (10, 20, 110, 60).
            val x1 = x0 + window.area.width
            val y1 = y0 + window.area.height
            val backgroundColor = window.fillColor
            val borderColor = window.borderColor
            val borderStyle = window.borderStyle
            val fillOpacity = window.fillOpacity
            // Draw background
            var rect = Rect(x0, y0, x1, y1)
            // If effect (raised/depressed), need to expand rect by border width in each direction
            if (borderStyle == EdgeStyle.Depressed || borderStyle == EdgeStyle.Raised) {
                // The example rect grows to (7, 17, 113, 63).
                rect = Rect(rect.left - 3, rect.top - 3, rect.right + 3, rect.bottom + 3)
            }
            // Removes a shadow left from the previous window, since paint is shared.
            paint.clearShadowLayer()
            paint.color = borderColor
            // Drop-shadow styles only set the shadow here, and the background fill below casts it;
            // with a Transparent fill nothing is drawn for them.
            when (borderStyle) {
                EdgeStyle.Uniform -> {
                    paint.style = Paint.Style.STROKE
                    canvas.drawRect(rect, paint)
                }
                EdgeStyle.LeftDropShadow -> {
                    paint.setShadowLayer(4.0f, -4.0f, 4.0f, Color.argb(128, 0, 0, 0))
                }
                EdgeStyle.RightDropShadow -> {
                    paint.setShadowLayer(4.0f, 4.0f, 4.0f, Color.argb(128, 0, 0, 0))
                }
                else -> {}
            }
            // Every opacity value other than Transparent fills the same way; any translucency
            // comes from the alpha in fillColor.
            if (fillOpacity != Opacity.Transparent) {
                paint.color = backgroundColor
                paint.style = Paint.Style.FILL
                canvas.drawRect(rect, paint)
            }
            // The outline is drawn again after the fill so the fill does not cover it.
            if (borderStyle == EdgeStyle.Uniform) {
                paint.color = borderColor
                paint.style = Paint.Style.STROKE
                canvas.drawRect(rect, paint)
            }

            // Each edge gets a 10 px strip drawn just outside the rect and clipped to the 10 px
            // band just inside it. The strip lies outside the clip, so its fill never shows and
            // only its shadow, offset inward, appears. Depressed gives right and bottom a light
            // shadow 3 px deep and top and left a dark one 5 px deep.
            if (borderStyle == EdgeStyle.Depressed) {
                paint.style = Paint.Style.FILL
                paint.color = Color.RED
                paint.setShadowLayer(3.0f, -3.0f, 0.0f, Color.argb(192, 255, 255, 255))
                // Each save/restore pair limits one clip to a single edge band.
                canvas.save()
                canvas.clipRect(Rect(rect.right - 10, rect.top, rect.right, rect.bottom))
                canvas.drawRect(Rect(rect.right, rect.top, rect.right + 10, rect.bottom), paint)
                canvas.restore()
                paint.setShadowLayer(3.0f, 0.0f, -3.0f, Color.argb(192, 255, 255, 255))
                canvas.save()
                canvas.clipRect(Rect(rect.left, rect.bottom - 10, rect.right, rect.bottom))
                canvas.drawRect(Rect(rect.left, rect.bottom, rect.right, rect.bottom + 10), paint)
                canvas.restore()
                paint.setShadowLayer(5.0f, 0.0f, 5.0f, Color.argb(128, 0, 0, 0))
                canvas.save()
                canvas.clipRect(Rect(rect.left, rect.top, rect.right, rect.top + 10))
                canvas.drawRect(Rect(rect.left, rect.top - 10, rect.right, rect.top), paint)
                canvas.restore()
                paint.setShadowLayer(5.0f, 5.0f, 0.0f, Color.argb(128, 0, 0, 0))
                canvas.save()
                canvas.clipRect(Rect(rect.left, rect.top, rect.left + 10, rect.bottom))
                canvas.drawRect(Rect(rect.left - 10, rect.top, rect.left, rect.bottom), paint)
                canvas.restore()
            } else if (borderStyle == EdgeStyle.Raised) {
                paint.style = Paint.Style.FILL
                paint.color = Color.RED
                paint.setShadowLayer(3.0f, 0.0f, 3.0f, Color.argb(192, 255, 255, 255))
                canvas.save()
                canvas.clipRect(Rect(rect.left, rect.top, rect.right, rect.top + 10))
                canvas.drawRect(Rect(rect.left, rect.top - 10, rect.right, rect.top), paint)
                canvas.restore()
                paint.setShadowLayer(3.0f, 3.0f, 0.0f, Color.argb(192, 255, 255, 255))
                canvas.save()
                canvas.clipRect(Rect(rect.left, rect.top, rect.left + 10, rect.bottom))
                canvas.drawRect(Rect(rect.left - 10, rect.top - 10, rect.left, rect.bottom), paint)
                canvas.restore()
                paint.setShadowLayer(5.0f, -5.0f, 0.0f, Color.argb(128, 0, 0, 0))
                canvas.save()
                canvas.clipRect(Rect(rect.right - 10, rect.top, rect.right, rect.bottom))
                canvas.drawRect(Rect(rect.right, rect.top, rect.right + 10, rect.bottom), paint)
                canvas.restore()
                paint.setShadowLayer(5.0f, 0.0f, -5.0f, Color.argb(128, 0, 0, 0))
                canvas.save()
                canvas.clipRect(Rect(rect.left, rect.bottom - 10, rect.right, rect.bottom))
                canvas.drawRect(Rect(rect.left, rect.bottom, rect.right, rect.bottom + 10), paint)
                canvas.restore()
            }

            // Draw tokens
            textPaint.textSize = window.fontHeight.toFloat()

            // Rows are laid out relative to the window origin before any 3 px border expansion.
            canvas.translate(window.area.originX.toFloat(), window.area.originY.toFloat())
            for (r in window.rows.indices) {
                val row = window.rows[r]

                val saveRow = canvas.save()
                // Example: row 2 with cellHeight 30 starts at dy 60.
                var dy = r * window.cellHeight

                // The first pass stores each token's measured text width here so the second pass
                // does not measure again.
                val measuredWidths = HashMap<DtvccToken, Int>()

                // Measure token length to decide starting position based on justification
                var lineWidth = 0.0F
                // Clears what the previous row's stroke outline left on the shared text paint.
                textPaint.style = Paint.Style.FILL
                textPaint.maskFilter = null
                textPaint.shader = null
                textPaint.clearShadowLayer()
                for (t in row.tokens) {
                    textPaint.typeface = getTypeface(t.fontStyle, t.italics)
                    textPaint.color = t.textColor

                    var tokenWidth = textPaint.measureText(t.text).toInt()
                    measuredWidths[t] = tokenWidth
                    // An empty token counts as its cell span: position 4, end 7, cellWidth 12
                    // gives 36.
                    if (t.text.isEmpty()) {
                        tokenWidth = (t.end - t.position) * window.cellWidth
                    }
                    lineWidth += tokenWidth
                }
                // Example: width 300 and lineWidth 240 give 60, so Right shifts tokens by 60 and
                // Center by 30; a line wider than the window gives a negative offset.
                val justifyOffset = window.area.width - lineWidth.toInt()

                var dx = 0
                for (t in row.tokens) {
                    textPaint.typeface = getTypeface(t.fontStyle, t.italics)

                    // fontMetrics.top is negative (above the baseline), so negating it puts the
                    // glyph tops at the row top; top -23.4 gives an offset of 23.
                    val baselineOffset = textPaint.fontMetrics.top.toInt() * -1

                    val baseline = dy + baselineOffset
                    // This is the measured text width, not the cell span used for empty tokens in
                    // the first pass.
                    val tokenWidth = measuredWidths[t]!!
                    // Empty tokens only advance dx by their cell span and draw nothing.
                    if (TextUtils.isEmpty(t.text)) {
                        val spaces = (t.end - t.position)
                        dx += spaces * window.cellWidth
                    } else {
                        var left = dx
                        var top = dy
                        // right is taken before justification, so dx advances in unshifted
                        // coordinates and each token gets the offset again when drawn.
                        val right = left + tokenWidth

                        // Only right and center are shifted; everything else starts at the left edge
                        when (window.justification) {
                            Justification.Right -> {
                                left += justifyOffset
                            }
                            Justification.Center -> {
                                left += justifyOffset / 2
                            }
                            else -> {}
                        }

                        // Moves text inward by the same 3 px the border rect was grown by; for
                        // Right justification it moves left.
                        if (borderStyle == EdgeStyle.Depressed || borderStyle == EdgeStyle.Raised) {
                            left += if (window.justification == Justification.Right) -3 else 3
                            top += 3
                        }

                        // The token background spans the measured text width and one full cell
                        // height starting at top.
                        if (t.bgOpacity != Opacity.Transparent) {
                            // The background rect spans from top to top plus cellHeight, as wide
                            // as the measured text.
                            paint.clearShadowLayer()
                            paint.color = t.bgColor
                            paint.style = Paint.Style.FILL
                            canvas.drawRect(
                                left.toFloat(),
                                top.toFloat(),
                                (left + tokenWidth).toFloat(),
                                (top + window.cellHeight).toFloat(),
                                paint
                            )
                        }

                        // Set for every token because the flag stays on textPaint for later draws.
                        textPaint.isUnderlineText = t.underline

                        // Any edge style not listed here skips the token entirely, including its
                        // text.
                        when (t.textEdgeStyle) {
                            EdgeStyle.None -> {
                                drawToken(t, canvas, left, baseline)
                            }
                            EdgeStyle.Uniform, EdgeStyle.Raised, EdgeStyle.Depressed -> {
                                drawToken(t, canvas, left, baseline)
                                // The outline is a 1 px stroke in textEdgeColor over the filled
                                // glyphs; the stroke style stays set until drawToken or the next
                                // row resets it.
                                textPaint.style = Paint.Style.STROKE
                                textPaint.color = t.textEdgeColor
                                textPaint.clearShadowLayer()
                                textPaint.strokeWidth = 1.0f
                                textPaint.maskFilter = null
                                canvas.drawText(t.text, left.toFloat(), baseline.toFloat(), textPaint)

                            }
                            EdgeStyle.LeftDropShadow, EdgeStyle.RightDropShadow ->
                                drawToken(t, canvas, left, baseline)
                            else -> {}
                        }

                        // The next token starts where this one's unshifted box ends.
                        dx = right
                    }
                }

                // Drops any canvas state saved for this row before the next one.
                canvas.restoreToCount(saveRow)
            }

            // Undoes this window's translate so the next window's rect is in canvas coordinates.
            canvas.restoreToCount(save)
        }
    }
}
