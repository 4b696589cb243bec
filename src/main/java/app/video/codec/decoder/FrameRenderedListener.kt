/*
 * Forwards each MediaCodec frame-rendered callback to the decoder's decode thread, wrapped in a
 * FrameRenderedTask.
 */
package app.video.codec.decoder

import android.media.MediaCodec

class FrameRenderedListener(val decoder: AsyncVideoDecoder) : MediaCodec.OnFrameRenderedListener {
    override fun onFrameRendered(
        codec: MediaCodec,
        presentationTimeUs: Long,
        nanoTime: Long,
    ) {
        decoder.runOnService(decoder.decodeThread, FrameRenderedTask(decoder, codec, presentationTimeUs, nanoTime))
    }
}
