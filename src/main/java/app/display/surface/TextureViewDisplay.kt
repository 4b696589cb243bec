/*
 * Shows video in a TextureView by leaving the view's own size alone and setting a transform matrix
 * on it. The matrix either letterboxes the video (ASPECT_FIT) or crops it (ASPECT_FILL). Stream
 * size changes are stored in videoSize, and every resize is posted as a ResizeRunnable.
 * setSurfaceReceiver installs a SurfaceTextureListener that wraps each SurfaceTexture in a Surface
 * through createSurface. If the texture is not ready yet, a PendingSurfaceListenerImpl delivers
 * the first surface and then restores that listener.
 */
package app.display.surface

import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import android.view.View
import app.player.events.Logger
import app.video.mapping.MediaType
import com.valvovik.sye.syeClient.view.ISyeDisplaySettings
import com.valvovik.sye.syeClient.view.ISyeDisplaySettings.VideoGravity
import kotlin.math.max
import kotlin.math.min

class TextureViewDisplay(val textureView: TextureView, initialDisplaySettings: ISyeDisplaySettings) : VideoRenderer {
    private var surface: Surface? = null
    private val logger = Logger.create(TAG, MediaType.Video)

    /**
     * Only one Surface is held at a time. A previous surface that is still valid is released
     * before it is replaced, and the new one is returned to the caller.
     */
    fun createSurface(texture: SurfaceTexture) : Surface {
        surface?.also {
            it.takeIf { oldSurface ->
                oldSurface.isValid
            }?.release()
        }
        this.surface = Surface(texture)
        return this.surface!!
    }

    private var settings: ISyeDisplaySettings = initialDisplaySettings

    override fun getDisplaySettings(): ISyeDisplaySettings = settings

    override fun setDisplaySettings(newSettings: ISyeDisplaySettings) {
        settings = newSettings
        resizeTexture(newSettings.gravity)
    }

    /**
     * Posting to the view's handler runs the matrix update on the view's thread. When the view is
     * detached, the handler is null and nothing is scheduled.
     */
    fun resizeTexture(gravity: VideoGravity) {
        textureView.handler?.post(ResizeRunnable(this, gravity))
    }

    override fun getContainingView(): View = textureView
    override fun getResolution(): Resolution = VideoSize(textureView.width, textureView.height)

    /**
     * Without a transform, a TextureView stretches the video to fill the view. This runnable works
     * out a per-axis scale that undoes that stretch, plus a translation that centres the result.
     */
    private class ResizeRunnable(val owner : TextureViewDisplay, val gravity : VideoGravity) : Runnable {
        override fun run() {
            val viewWidth = owner.textureView.width
            val viewHeight = owner.textureView.height
            val videoWidth = synchronized(owner.videoSize) { owner.videoSize.width }
            val videoHeight = synchronized(owner.videoSize) { owner.videoSize.height }
            // If any size is zero, the transform is left unchanged and nothing is logged.
            if ((viewWidth != 0) && (viewHeight != 0) && (videoWidth != 0) && (videoHeight != 0)) {
                val viewToVideoWidthRatio = viewWidth/videoWidth.toFloat()
                val viewToVideoHeightRatio = viewHeight/videoHeight.toFloat()
                // Example: a view of 1920x1080 and a video of 640x480 give ratios of 3 and 2.25.
                // ASPECT_FIT takes the minimum, 2.25, so the picture is 1440x1080. ASPECT_FILL
                // takes the maximum, 3, so the picture is 1920x1440.
                val scaler : Float = when (gravity) {
                    VideoGravity.ASPECT_FIT -> min(viewToVideoWidthRatio, viewToVideoHeightRatio)
                    VideoGravity.ASPECT_FILL -> max(viewToVideoWidthRatio, viewToVideoHeightRatio)
                }
                // This is half the leftover space on each axis, in view pixels. It is 640 * (3 -
                // 2.25) / 2 = 240 for the fit case above. The value is negative when ASPECT_FILL
                // overflows that axis, for example -180 vertically.
                val deltaX : Float = videoWidth*(viewToVideoWidthRatio - scaler)/2f
                val deltaY : Float = videoHeight*(viewToVideoHeightRatio - scaler)/2f
                // As the following lines use it, cropLeft and cropTop hold the x and y scale
                // factors, and cropRight and cropBottom hold the x and y translation.
                val newParameters = CropRect(
                    scaler / viewToVideoWidthRatio,
                    scaler / viewToVideoHeightRatio,
                    deltaX,
                    deltaY
                )
                // Scaling comes before translation. The fit example scales x by 0.75, which turns
                // 1920 into 1440, and then shifts it right by 240 to centre it.
                val matrix = Matrix()
                matrix.setScale(newParameters.cropLeft, newParameters.cropTop)
                matrix.postTranslate(newParameters.cropRight, newParameters.cropBottom)
                owner.textureView.setTransform(matrix)
                owner.logger.info(TAG,  "resizeSurfaceView ${if(gravity == VideoGravity.ASPECT_FILL) "aspect fill" else "aspect fit"}:\n" +
                        "view=${owner.textureView.width}x${owner.textureView.height}\n" +
                        "video=${owner.videoSize}\n" +
                        "newViewScale=${newParameters.cropLeft}x${newParameters.cropTop}\n" +
                        "newViewTranslate=${newParameters.cropRight}x${newParameters.cropBottom}")
            }
        }
    }

    companion object {
        private const val TAG = "TextureViewDisplaySurf"
    }

    /**
     * Written by onVideoStreamSizeChanged and read by ResizeRunnable. Both sides lock on this
     * object.
     */
    val videoSize : VideoSize = VideoSize(0, 0)
    override fun onVideoStreamSizeChanged(x: Int, y: Int) {
        logger.debug(TAG, "onVideoStreamSizeChanged: $x x $y")
        synchronized(videoSize) {
            videoSize.width = x
            videoSize.height = y
        }
        resizeTexture(settings.gravity)
    }

    /**
     * A null receiver leaves the current listener and surface untouched. Otherwise the listener
     * below hands each new texture to the receiver as a fresh Surface.
     */
    override fun setSurfaceReceiver(surfaceReceiverArg: VideoRenderer.RendererListener?) {
        val surfaceReceiver = surfaceReceiverArg
        if (surfaceReceiver != null) {
            textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                    surfaceReceiver.onSurfaceChanged(createSurface(surface))
                }

                // Returning true tells the TextureView that it may release the SurfaceTexture
                // itself. The Surface wrapper is released here and cleared.
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    this@TextureViewDisplay.surface?.release()
                    this@TextureViewDisplay.surface = null
                    return true
                }

                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                    // Reapply the transform for the new view size
                    resizeTexture(settings.gravity)
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                }
            }
            // A texture that already exists produces no availability callback, so it is wrapped
            // and delivered right away.
            if (textureView.isAvailable) {
                val surfaceTexture = textureView.surfaceTexture
                val createSurface = createSurface(surfaceTexture)
                surfaceReceiver.onSurfaceChanged(createSurface)
            } else {
                // The pending listener reads the listener just installed as its delegate, then
                // takes its place until the texture becomes available.
                val delegateListener = PendingSurfaceListenerImpl(this, surfaceReceiver, textureView)
                textureView.surfaceTextureListener = delegateListener
            }
        }
    }

    override fun teardown() {
    }

    /**
     * The listener that is current when this object is built is captured once. The destroyed,
     * size-changed and updated events are forwarded to it. If there is no delegate, destruction
     * returns false and the other events are ignored.
     */
    abstract inner class PendingSurfaceListener(val textureView: TextureView): TextureView.SurfaceTextureListener {
        private val delegate = textureView.surfaceTextureListener

        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            // Only PendingSurfaceListenerImpl extends this class in the code shown, and it
            // supplies the owner and the receiver.
            val pending = this as PendingSurfaceListenerImpl
            pending.surfaceReceiver.onSurfaceChanged(pending.owner.createSurface(surface))
            // Restore the previous listener
            textureView.surfaceTextureListener = delegate
            // The availability event is not forwarded: the delegate would hand over a second
            // surface and release the one just given.
        }
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) = delegate?.onSurfaceTextureDestroyed(surface)?: false
        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            return delegate?.onSurfaceTextureSizeChanged(surface, width, height)?:Unit
        }
        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            return delegate?.onSurfaceTextureUpdated(surface)?:Unit
        }
    }
    inner class PendingSurfaceListenerImpl(val owner: TextureViewDisplay, val surfaceReceiver: VideoRenderer.RendererListener, textureView : TextureView): PendingSurfaceListener(textureView) {
    }
}
