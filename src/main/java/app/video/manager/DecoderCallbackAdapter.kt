/*
 * Forwards decoder events: size changes go to the renderer, and drain-timeout times and errors go
 * to the owning manager's listener.
 */
package app.video.manager

import app.display.surface.VideoRenderer
import app.player.model.failure.DecoderEventKey
import app.video.codec.decoder.AsyncVideoDecoder

class DecoderCallbackAdapter(
    private val manager: VideoManagerImpl,
    private val displaySurface: VideoRenderer
) : AsyncVideoDecoder.DecoderEventListener {

    override fun onVideoSizeChanged(width: Int, height: Int) {
        displaySurface.onVideoStreamSizeChanged(width, height)
    }

    override fun onDrainTimeout(timeMicros: Long) {
        manager.listener.onTimeUpdate(timeMicros)
    }

    override fun onDecoderError(e: DecoderEventKey, value: String) {
        manager.listener.onError(e, value)
    }

}
