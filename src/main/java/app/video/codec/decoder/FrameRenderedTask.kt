/*
 * Runs on the decode thread and passes a rendered frame's timestamps to the render scheduler. It
 * ignores callbacks that arrive while the decoder is not executing, or that come from a codec
 * other than the decoder's current one.
 */
package app.video.codec.decoder

import android.media.MediaCodec

class FrameRenderedTask(
    val decoder: AsyncVideoDecoder,
    val codec: MediaCodec,
    val pts: Long,
    val renderTime: Long,
) : Runnable {
    override fun run() {
        if (decoder.state != AsyncVideoDecoder.DecoderState.EXECUTING) {
            decoder.logger.info(
                decoder.tag,
                "Received available output buffer in state: " + decoder.state.name,
            )
            return
        }
        if (codec != decoder.decoder) {
            decoder.logger.info(
                decoder.tag,
                "Received available output buffer from old decoder",
            )
            return
        }
        decoder.renderScheduler.presentationTime(pts, renderTime)
    }
}
