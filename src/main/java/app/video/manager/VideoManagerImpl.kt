package app.video.manager

import android.view.Surface
import app.display.surface.VideoRenderer
import app.display.surface.VideoSize
import app.player.model.failure.DecoderEvent
import app.player.error.PlayerException
import app.player.events.Logger
import app.video.codec.decoder.AsyncVideoDecoder
import app.video.codec.decoder.SampleQueueTask
import app.video.codec.decoder.ScalingModeUpdate
import app.video.codec.decoder.StopStateTask
import app.video.codec.decoder.SurfaceSetTask
import app.video.codec.decoder.TeardownStateTask
import app.video.codec.decoder.VideoDecoderUtil
import app.video.mapping.MediaType
import app.video.mapping.getIndexOfLastIDRFrameBeforeTime
import com.valvovik.sye.syeClient.SyeAPI
import com.valvovik.sye.syeClient.video.SyeVideoSample
import com.valvovik.sye.syeClient.video.SyeVideoStreamInfo
import com.valvovik.sye.syeClient.view.ISyeDisplaySettings
import java.util.LinkedList

class VideoManagerImpl(
    private val playerId: Int,
    val listener: VideoOutput.VideoEventListener
) : VideoOutput {

    /**
     * The player id is part of the tag, so logs from several players can be told apart.
     */
    private val tag = "SyeVideoManager_P$playerId"

    /**
     * Recent samples, kept so a decoder created later can be replayed from a keyframe. This list
     * is also the lock that guards in-place updates of expectedResolution.
     */
    private val pendingSamples: LinkedList<SyeVideoSample> = LinkedList<SyeVideoSample>()

    /**
     * The same instance is passed to each new decoder and to each SurfaceSetTask. It is changed in
     * place through setSize rather than replaced.
     */
    @Volatile
    private var expectedResolution = VideoSize()
    /**
     * One decoder per renderer, guarded by decoderLock. Where both locks are held, decoderLock is
     * taken first and pendingSamples second.
     */
    private val decoders = HashMap<VideoRenderer, AsyncVideoDecoder>()
    private val decoderLock = Any()
    private var lastCheckMicros: Long = 0
    /**
     * These two flags are read only when a decoder is built in onSurfaceChanged, so changing them
     * does not affect decoders that already exist.
     */
    private var attachEnabled = true
    private var decodingEnabled = true

    private val logger: Logger = Logger.create(tag, MediaType.Video)

    /**
     * Queues a stop on each decoder but keeps them registered, then drops the replay buffer.
     */
    @Synchronized
    override fun clear() {
        synchronized(decoderLock) {
            for (view in decoders.keys) {
                val decoder = decoders[view]
                decoder?.runOnService(decoder.decodeThread, StopStateTask(decoder))
            }
        }
        synchronized(pendingSamples) { pendingSamples.clear() }
    }

    @Synchronized
    override fun addRenderer(displaySurface: VideoRenderer) {
        logger.log(tag, "addDisplaySurface")
        // When the renderer reports it is ready, its decoder is torn down; a new surface then
        // builds a fresh decoder.
        displaySurface.setSurfaceReceiver(object : VideoRenderer.RendererListener {
            override fun onRendererReady() {
                logger.log(tag, "onSurfaceDestroyed")
                stopDecoder(displaySurface)
            }

            override fun onSurfaceChanged(surface: Surface) {
                logger.log(tag, "onSurface available")
                var decoder: AsyncVideoDecoder
                // Any construction failure is rethrown as a PlayerException that carries only the
                // message text.
                decoder = try {
                    AsyncVideoDecoder(
                        playerId,
                        displaySurface.displaySettings.gravity,
                        surface,
                        expectedResolution,
                        attachEnabled,
                        decodingEnabled,
                        DecoderCallbackAdapter(this@VideoManagerImpl, displaySurface),
                    )
                } catch (e: Exception) {
                    throw PlayerException(e.message)
                }
                synchronized(decoderLock) {
                    synchronized(pendingSamples) {
                        logger.log(tag, "Feeding newly attached decoder with " + pendingSamples.size + " samples")
                        for (sample in pendingSamples) {
                            decoder.runOnService(decoder.decodeThread, SampleQueueTask(decoder, sample))
                        }
                    }
                    // Registered after replay under the same decoderLock that onVideoSample buffers
                    // and dispatches under, so each live sample reaches the decoder once, after the
                    // replayed ones.
                    decoders.put(displaySurface, decoder)
                }
            }

            override fun onDisplaySettingsChanged(displaySettings: ISyeDisplaySettings) {
                // The lookup happens under the lock, and the task is posted after the lock is
                // released.
                val decoder = synchronized(decoderLock) { decoders[displaySurface] }
                if (decoder != null) {
                    decoder.runOnService(
                        decoder.decodeThread,
                        ScalingModeUpdate(
                            decoder,
                            displaySettings.gravity
                        )
                    )
                }
            }
        })
    }

    /**
     * The frame size grows only when a sample is wider than the current width; a taller but not
     * wider sample leaves it unchanged. Every decoder is then sent a SurfaceSetTask, whether or
     * not the size changed.
     */
    fun updateExpectedResolution(sample: SyeVideoSample) {
        synchronized(pendingSamples) {
            if (sample.width > expectedResolution.width) {
                val calculatedResolution: VideoSize = VideoDecoderUtil.getMaxFrameSize(
                    sample.androidMimeType,
                    sample.width,
                    sample.height
                ) as VideoSize
                expectedResolution.setSize(calculatedResolution.width, calculatedResolution.height)
            }
        }
        synchronized(decoderLock) {
            for (decoder in decoders.values) {
                decoder.runOnService(
                    decoder.decodeThread,
                    SurfaceSetTask(decoder, expectedResolution)
                )
            }
        }
    }

    override fun setStreamInfo(syeVideoStreamInfo: SyeVideoStreamInfo) {}

    fun setDecodingEnabled(decodingEnabled: Boolean) {
        this.decodingEnabled = decodingEnabled
    }

    override fun getRenderers(): Iterator<VideoRenderer> {
        // Copies the map, so callers iterate over a snapshot and not the live map.
        return synchronized(decoderLock) { HashMap(decoders).keys.iterator() }
    }

    fun setAttachEnabled(attachEnabled: Boolean) {
        this.attachEnabled = attachEnabled
    }

    @Synchronized
    override fun removeRenderer(displaySurface: VideoRenderer) {
        logger.log(tag, "removeDisplaySurface")
        displaySurface.setSurfaceReceiver(null)
        stopDecoder(displaySurface)
    }

    @Synchronized
    fun stopDecoder(displaySurface: VideoRenderer) {
        logger.log(tag, "stopDecoder")
        var dropped = 0
        synchronized(decoderLock) {
            val decoder = decoders[displaySurface]
            if (decoder != null) {
                dropped = decoder.droppedFrameCount.getAndSet(0)
                decoder.runOnService(decoder.decodeThread, TeardownStateTask(decoder))
            }
            decoders.remove(displaySurface)
        }
        if (dropped > 0) {
            listener.onStatusChanged(DecoderEvent.DroppedFrames, dropped)
        }
    }

    override fun onVideoSample(syeVideoSample: SyeVideoSample) {
        val currentTimeMicros = SyeAPI.getSyncTimeMicros()
        if (syeVideoSample.isDiscontinuity) {
            // Only discontinuity samples can raise the expected resolution.
            updateExpectedResolution(syeVideoSample)
        }
        synchronized(pendingSamples) {
            // subList(0, index).clear() removes the entries before index, so the sample at that
            // index becomes the head. For example, index 3 drops the first three samples, and null
            // leaves the buffer as it is.
            val index = pendingSamples.getIndexOfLastIDRFrameBeforeTime(currentTimeMicros)
            if (index != null) {
                pendingSamples.subList(0, index).clear()
            }
        }
        synchronized(decoderLock) {
            // The new sample is added after trimming, so it survives this call even if it is not a
            // keyframe.
            synchronized(pendingSamples) { pendingSamples.offer(syeVideoSample) }
            for (decoder in decoders.values) {
                decoder.runOnService(decoder.decodeThread, SampleQueueTask(decoder, syeVideoSample))
            }
            // Check dropped frame counts every second.
            if (currentTimeMicros - lastCheckMicros >= 1000000) {
                var maxDroppedFrames = 0
                for (decoder in decoders.values) {
                    val droppedFrameCount = decoder.droppedFrameCount.getAndSet(0)
                    if (droppedFrameCount > maxDroppedFrames) {
                        maxDroppedFrames = droppedFrameCount
                    }
                }
                if (maxDroppedFrames > 0) {
                    listener.onStatusChanged(DecoderEvent.DroppedFrames, maxDroppedFrames)
                }
                // The timestamp moves only when a check runs, so checks are at least one second of
                // sync time apart.
                lastCheckMicros = currentTimeMicros
            }
        }
    }
}
