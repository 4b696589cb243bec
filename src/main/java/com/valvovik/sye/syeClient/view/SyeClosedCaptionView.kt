/*
 * A custom view that draws DTVCC closed captions over a video view. render stores the latest
 * non-empty DTVCC caption and asks for a redraw, clearText drops the caption, and onDraw paints
 * the matching services with the caption painter. All three hold the view's monitor lock, so
 * updates and drawing do not interleave.
 */
package com.valvovik.sye.syeClient.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import app.captions.render.Caption
import app.captions.render.CaptionRenderer as CaptionDisplay
import app.caption.CaptionPainter
import app.caption.render.CaptionRenderer
import app.caption.render.DtvccCaptionData
import com.valvovik.sye.syeClient.closedCaptions.CCType

open class SyeClosedCaptionView : View, CaptionDisplay {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // By default a View can skip onDraw, and this flag makes onDraw run.
        setWillNotDraw(false)
    }

    internal var caption: Caption? = null
    internal var videoView: View? = null
    internal var painter: CaptionPainter? = CaptionRenderer(this)

    @Synchronized
    override fun clearText() {
        caption = null
        // postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        synchronized(this) {
            val caption = this.caption
            val view = this.videoView
            if (caption == null || caption.type != CCType.DTVCC || view == null) {
                return
            }
            val closedCaptionData = caption as DtvccCaptionData
            // Draw services whose base size matches the video view, and services without a base width.
            for (service in closedCaptionData.services) {
                // For example, with a 1280x720 video view, a service with a base size of 1920x1080
                // is skipped. A service with base width 0 is drawn at any view size.
                if ((service.baseHeight != view.height || service.baseWidth != view.width) && service.baseWidth != 0) {
                    continue
                }
                (painter as CaptionRenderer).drawWindows(service.windows, canvas)
            }
        }
    }

    @Synchronized
    override fun render(syeCCObject: Caption) {
        // only DTVCC captions are rendered
        if (syeCCObject.type != CCType.DTVCC) return
        // An empty caption clears the display, as clearText does.
        if (syeCCObject.isEmpty) {
            caption = null
        } else {
            caption = syeCCObject
        }
        this.postInvalidate()
    }

    fun setVideoClientView(videoView: View) {
        this.videoView = videoView
    }
}
