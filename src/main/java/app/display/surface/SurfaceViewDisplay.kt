/*
 * Sizes a SurfaceView so that decoded video keeps its aspect ratio, and hands the view's Surface
 * to whichever receiver is registered. Video dimensions arrive through onVideoStreamSizeChanged
 * and are stored in the shared videoSize object. Size changes, settings changes and surface
 * changes all call resizeSurface, which posts the layout work to the view's handler. The
 * SurfaceHolder callbacks registered in init forward surface creation and destruction to
 * surfaceReceiver. The setters and callbacks that touch the receiver are @Synchronized on the
 * instance, so swapping the receiver does not interleave with those callbacks.
 */
package app.display.surface

import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import app.player.events.Logger
import app.video.mapping.MediaType
import com.valvovik.sye.syeClient.view.ISyeDisplaySettings
import com.valvovik.sye.syeClient.view.ISyeDisplaySettings.VideoGravity
import kotlin.math.abs

class SurfaceViewDisplay(val surfaceView: SurfaceView, initialDisplaySettings: ISyeDisplaySettings) : VideoRenderer, SurfaceHolder.Callback {
    /**
     * Each instance gets a distinct suffix from the companion counter, which starts at 1, so log
     * lines from several displays can be told apart.
     */
    val tag : String = "SurfaceViewDisplaySurf_"+surfaceCount++
    private val logger = Logger.create(tag, MediaType.Video)

    private var settings: ISyeDisplaySettings = initialDisplaySettings

    override fun getDisplaySettings(): ISyeDisplaySettings = settings

    /**
     * The layout is redone with the new gravity before the receiver hears of the change. The
     * receiver is read here without the instance lock that setSurfaceReceiver holds.
     */
    override fun setDisplaySettings(newSettings: ISyeDisplaySettings) {
        settings = newSettings
        resizeSurface(newSettings.gravity)
        surfaceReceiver?.onDisplaySettingsChanged(newSettings)
    }

    override fun getContainingView(): View {
        return surfaceView
    }

    override fun getResolution(): Resolution = VideoSize(surfaceView.width, surfaceView.height)

    /**
     * Computes new layout params from the view size and the video size and applies them on the
     * view's thread. ASPECT_FILL simply stretches the view to MATCH_PARENT. Any other gravity
     * sizes the view to the video's aspect ratio, scaled to the current view size.
     */
    fun resizeSurface(gravity: VideoGravity) {
        // View.getHandler returns null while the view is detached, and in that case no resize is
        // scheduled at all.
        surfaceView.handler?.post(Runnable {
            if (gravity == VideoGravity.ASPECT_FILL) {
                val layoutParams = surfaceView.layoutParams
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                surfaceView.layoutParams = layoutParams
                logger.info(
                    tag,
                    "resizeSurfaceView aspect fill\n" +
                            "view=${surfaceView.width}x${surfaceView.height}\n" +
                            "video=${videoSize}\n" +
                            "newView=MATCH_PARENT"
                )
            } else {
                val layoutParams = surfaceView.layoutParams
                // If the params already match the measured size to within 1 px, the view was sized
                // by an earlier pass. Returning early stops the surfaceChanged callback that a
                // relayout triggers from starting another relayout.
                val widthSet = (abs(layoutParams.width - surfaceView.width) <= 1)
                val heightSet = (abs(layoutParams.height - surfaceView.height) <= 1)
                if (widthSet && heightSet) {
                    logger.debug(tag, "resizeSurfaceView: no layout required${surfaceView.width}x${surfaceView.height}")
                } else {
                    val viewWidth = surfaceView.width
                    val viewHeight = surfaceView.height
                    // The lock is taken on videoSize, the same lock onVideoStreamSizeChanged holds
                    // while it writes both fields.
                    val videoWidth = synchronized(videoSize) {videoSize.width}
                    val videoHeight = synchronized(videoSize) {videoSize.height}
                    // A zero in any dimension would give a zero or infinite aspect ratio. The
                    // result then stays null and only an error is logged.
                    val newSize = if (videoWidth != 0 && videoHeight != 0 && viewWidth != 0 && viewHeight != 0) {
                        val videoAspectRatio = videoWidth.toFloat() / videoHeight.toFloat()
                        val viewAspectRatio = viewWidth.toFloat() / viewHeight.toFloat()
                        var newWidth: Float
                        var newHeight: Float
                        // Example for ASPECT_FIT: a view of 1920x1200 has a ratio of 1.6 and a
                        // video of 1280x720 has a ratio of about 1.78. The view is narrower than
                        // the video, so the width stays at 1920 and the height becomes 720 * 1920
                        // / 1280 = 1080.
                        when (gravity) {
                            VideoGravity.ASPECT_FIT -> {
                                if (viewAspectRatio > videoAspectRatio) {
                                    // View is wider than video, video fills the height
                                    newHeight = viewHeight.toFloat()
                                    newWidth = videoWidth * (newHeight / videoHeight)
                                } else {
                                    // View is taller than video, video fill the width
                                    newWidth = viewWidth.toFloat()
                                    newHeight = videoHeight * (newWidth / videoWidth)
                                }
                            }

                            VideoGravity.ASPECT_FILL -> {
                                if (viewAspectRatio > videoAspectRatio) {
                                    // View is wider than video, video fills the width
                                    newWidth = viewWidth.toFloat()
                                    newHeight = videoHeight * (newWidth / videoWidth)
                                } else {
                                    // View is taller than video, video fills the height
                                    newHeight = viewHeight.toFloat()
                                    newWidth = videoWidth * (newHeight / videoHeight)
                                }
                            }
                        }
                        // Offset is used only as a pair: the width goes in scaleX and the height
                        // in scaleY.
                        Offset(newWidth, newHeight)
                    } else {
                        // Video size or view size is not known yet
                        null
                    }
                    if (newSize == null) {
                        logger.error(tag, "Unable to resize surface view: Unable to calculate new size ${surfaceView.width} ${surfaceView.height}, ${synchronized(videoSize) {videoSize.width}} ${synchronized(videoSize) {videoSize.height}}")
                    } else {
                        // Adding 0.5 before toInt rounds to the nearest pixel instead of
                        // truncating, so 1079.6 becomes 1080.
                        val newWidth = (newSize.scaleX + 0.5).toInt()
                        val newHeight = (newSize.scaleY + 0.5).toInt()
                        layoutParams.width = newWidth
                        layoutParams.height = newHeight
                        surfaceView.layoutParams = layoutParams
                        logger.info(
                            tag,
                            "resizeSurfaceView aspect fit\n" +
                                    "view=${surfaceView.width}x${surfaceView.height}\n" +
                                    "video=${videoSize}\n" +
                                    "newView=${newWidth}x${newHeight}"
                        )
                    }
                }
            }
        })
    }

    private var surfaceReceiver: VideoRenderer.RendererListener? = null
    /**
     * When the holder already has a valid surface, the new receiver gets it at once. Otherwise it
     * waits for surfaceCreated. Passing null clears the receiver and delivers nothing.
     */
    @Synchronized
    override fun setSurfaceReceiver(newReceiver: VideoRenderer.RendererListener?) {
        surfaceReceiver = newReceiver
        if (newReceiver != null) {
            val holder = surfaceView.holder
            val surface: Surface? = holder.surface
            if ((surface != null) && surface.isValid) {
                logger.debug(tag, "getAvailable surface ok")
                newReceiver.onSurfaceChanged(surface)
            } else {
                logger.debug(tag, "getAvailable surface first returns ${surface?.isValid ?: "null"}")
            }
        }
    }

    init {
        // Registering the callback first means later surface events reach this object. A surface
        // that already exists produces no surfaceCreated event, so it is handled directly below.
        surfaceView.holder.addCallback(this)
        val holder = surfaceView.holder
        if ((holder.surface != null) && holder.surface.isValid) {
            // Surface already exists: enable drawing on the view
            surfaceView.setWillNotDraw(false)
        }
    }

    /**
     * Shared between the caller of onVideoStreamSizeChanged and the runnables that resizeSurface
     * posts. Both sides lock on this object.
     */
    val videoSize : VideoSize = VideoSize()
    override fun onVideoStreamSizeChanged(x: Int, y: Int) {
        logger.debug(tag, "onVideoStreamSizeChanged: $x x $y")
        synchronized(videoSize) {
            videoSize.width = x
            videoSize.height = y
        }
        // The view may need a new size whenever the stream's dimensions change, so the layout is
        // recomputed with the current gravity.
        resizeSurface(settings.gravity)
    }

    @Synchronized
    override fun teardown() {
        // After this the holder stops calling this object, but the receiver reference is kept.
        surfaceView.holder.removeCallback(this)
    }

    @Synchronized
    override fun surfaceCreated(holder: SurfaceHolder) {
        // setWillNotDraw(false) clears the view's skip-drawing flag once a surface exists. The new
        // surface is then handed to the receiver.
        surfaceView.setWillNotDraw(false)
        surfaceReceiver?.onSurfaceChanged(holder.surface)
    }

    /**
     * A change in surface size changes the view dimensions that the aspect math uses, so the
     * layout is recomputed.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        resizeSurface(settings.gravity)
    }

    @Synchronized
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // A destroyed surface is reported to the receiver through onRendererReady.
        surfaceReceiver?.onRendererReady()
    }

    companion object {
        /**
         * This counter is shared by all instances and is incremented once per construction to
         * build each tag.
         */
        private var surfaceCount = 1
    }
}
