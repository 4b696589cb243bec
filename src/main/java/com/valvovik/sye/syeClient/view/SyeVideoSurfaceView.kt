/*
 * A SurfaceView that carries video output for a VideoRenderer user. It sizes itself to the
 * stream's aspect ratio, hands its Surface to the registered RendererListener and passes on
 * display-setting changes. Stream size updates are stored in videoSize and call scheduleRedraw.
 * That posts invalidate and requestLayout to the view's handler, so onMeasure recomputes viewSize.
 * SurfaceHolder callbacks update surfaceSize and viewSize and give the surface to the listener.
 * Each VideoSize is read and written under a lock on itself, and teardown removes the holder
 * callback added in init.
 */
package com.valvovik.sye.syeClient.view

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import app.player.events.Logger
import app.display.surface.Offset
import app.display.surface.Resolution
import app.display.surface.VideoRenderer
import app.display.surface.VideoSize
import app.video.mapping.MediaType

class SyeVideoSurfaceView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) :
  SurfaceView(context, attrs, defStyle), VideoRenderer,
  SurfaceHolder.Callback {

  private val logTag = SyeVideoSurfaceView::class.java.name
  private val logger = Logger.create(logTag, MediaType.Video)
  /**
   * May be null; every use goes through a null-safe call.
   */
  private var surfaceReceiver: VideoRenderer.RendererListener? = null
  /**
   * videoSize is the stream size, viewSize the last measured or created view size, and surfaceSize
   * the size reported for the surface.
   */
  private val videoSize = VideoSize()
  private val surfaceSize = VideoSize()
  private val viewSize = VideoSize()
  private var _displaySettings: ISyeDisplaySettings = SyeDisplaySettings()

  init {
    // Registered here and removed again in teardown.
    holder.addCallback(this)
  }

  override fun getDisplaySettings(): ISyeDisplaySettings = _displaySettings

  /**
   * The listener is told first, then a redraw is scheduled so onMeasure applies the new gravity.
   */
  override fun setDisplaySettings(value: ISyeDisplaySettings) {
      _displaySettings = value
      surfaceReceiver?.onDisplaySettingsChanged(value)
      scheduleRedraw()
    }

  /**
   * Hands out a new VideoSize built from viewSize rather than the field itself.
   */
  override fun getResolution(): Resolution = VideoSize(viewSize)
  override fun getContainingView(): View = this

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val videoGravity = displaySettings.gravity

    // ASPECT_FILL keeps the parent's measurement unchanged, so only ASPECT_FIT reaches the scaling
    // below.
    if (videoGravity == ISyeDisplaySettings.VideoGravity.ASPECT_FILL) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec)
      return
    }

    val availableWidth = MeasureSpec.getSize(widthMeasureSpec)
    val availableHeight = MeasureSpec.getSize(heightMeasureSpec)

    val videoWidth = synchronized(videoSize) { videoSize.width }
    val videoHeight = synchronized(videoSize) { videoSize.height }

    // Scales the view to the video's aspect ratio within the available space
    val viewScale = if (videoWidth == 0 || videoHeight == 0 || availableWidth == 0 || availableHeight == 0) {
      // A zero in any dimension would divide by zero, so it yields null and falls back to the
      // default measurement.
      null
    } else {
      val videoScale = videoWidth.toFloat() / videoHeight.toFloat()
      val viewScale = availableWidth.toFloat() / availableHeight.toFloat()

      when (videoGravity) {
        ISyeDisplaySettings.VideoGravity.ASPECT_FILL -> when {
          viewScale > videoScale -> Offset(availableWidth.toFloat(), videoHeight * (availableWidth / videoWidth.toFloat()))
          else -> Offset(videoWidth * (availableHeight / videoHeight.toFloat()), availableHeight.toFloat())
        }
        ISyeDisplaySettings.VideoGravity.ASPECT_FIT -> when {
          // Example: for 1080x600 available (1.8) and 1920x1080 video (about 1.78), the view is
          // wider than the video, so the width becomes 1920*(600/1080) ≈ 1066.67 and the height
          // stays 600.
          viewScale > videoScale -> Offset(videoWidth * (availableHeight / videoHeight.toFloat()), availableHeight.toFloat())
          else -> Offset(availableWidth.toFloat(), videoHeight * (availableWidth / videoWidth.toFloat()))
        }
      }
    }

    if (viewScale == null) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec)
      return
    }

    // Adding .5 before toInt rounds positive values to the nearest integer, so 1066.67 becomes
    // 1067.
    val viewWidth = (viewScale.scaleX + .5).toInt()
    val viewHeight = (viewScale.scaleY + .5).toInt()

    // Stored so that getResolution and surfaceChanged see the fitted size.
    synchronized(viewSize) {
      viewSize.width = viewWidth
      viewSize.height = viewHeight
    }

    logger.debug(logTag, "resizeSyeVideoSurfaceView ${ if (videoGravity == ISyeDisplaySettings.VideoGravity.ASPECT_FILL) "aspect fill" else "aspect fit"}:\n" +
        "view=${availableWidth}x$availableHeight\n" +
        "video=${videoWidth}x${videoHeight}\n" +
        "newView=${viewWidth}x${viewHeight}")

    // EXACTLY makes the fitted size final, whatever the parent spec allowed.
    super.onMeasure(
      MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
      MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY)
    )
  }

  override fun onVideoStreamSizeChanged(width: Int, height: Int) {
    logger.info(logTag, "onVideoStreamSizeChanged = ${width}x$height")

    synchronized(videoSize) {
      videoSize.width = width
      videoSize.height = height
    }

    scheduleRedraw()
  }

  fun scheduleRedraw() {
    // handler is null until the view is attached, so a redraw requested before then is dropped.
    handler
      ?.post {
        invalidate()
        requestLayout()
      }
  }

  /**
   * Locks the view instance, as surfaceDestroyed and teardown do.
   */
  @Synchronized
  override fun setSurfaceReceiver(newSurfaceReceiver: VideoRenderer.RendererListener?) {
    surfaceReceiver = newSurfaceReceiver
    surfaceReceiver?.let { videoAreaListener ->
      holder.surface
      .also { surface ->
        if (surface != null && surface.isValid) {
          logger.info(logTag, "getAvailable surface ok")
          videoAreaListener.onSurfaceChanged(surface)
        } else {
          logger.info(logTag, "getAvailable surface first returns ${surface?.isValid ?: "null"}")
        }
      }
    }
  }

  override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    // The new size is compared with viewSize, not surfaceSize. When it matches, surfaceSize is
    // left as it was.
    val needsUpdate = synchronized(viewSize) { viewSize.width != width || viewSize.height != height }
    if (needsUpdate) {
      logger.info(logTag, "surfaceChanged ${width}x$height need update was=${synchronized(viewSize) { viewSize.width }}x${synchronized(viewSize) { viewSize.height }}")

      synchronized(surfaceSize) {
        surfaceSize.width = width
        surfaceSize.height = height
      }

      scheduleRedraw()
    } else {
      logger.info(logTag, "surfaceChanged no update ${width}x$height")
    }
  }

  override fun surfaceCreated(holder: SurfaceHolder) {
    // Lets invalidate lead to drawing on this SurfaceView.
    setWillNotDraw(false)

    // At creation both surfaceSize and viewSize take the view's current width and height.
    val width = width
    val height = height

    synchronized(surfaceSize) {
      surfaceSize.width = width
      surfaceSize.height = height
    }

    synchronized(viewSize) {
      viewSize.width = this.width
      viewSize.height = this.height
    }

    surfaceReceiver?.onSurfaceChanged(holder.surface)
  }

  @Synchronized
  override fun surfaceDestroyed(holder: SurfaceHolder) {
    // On destruction the listener gets onRendererReady rather than a surface change.
    surfaceReceiver?.onRendererReady()
  }

  @Synchronized
  override fun teardown() {
    holder.removeCallback(this)
  }
}
