/*
 * Applies a video gravity to the AsyncVideoDecoder's codec as its scaling mode. A non-null gravity
 * is stored on the decoder first, so a task built with null reapplies the stored one.
 */
package app.video.codec.decoder;

import android.media.MediaCodec;

import com.valvovik.sye.syeClient.view.ISyeDisplaySettings;

/**
 * Runnable that applies the decoder's current video gravity as the codec scaling mode.
 */
public final class ScalingModeUpdate implements Runnable{
    public final AsyncVideoDecoder videoDecoder;
    public final ISyeDisplaySettings.VideoGravity gravity;

    public ScalingModeUpdate(AsyncVideoDecoder asyncVideoDecoder, ISyeDisplaySettings.VideoGravity videoGravity) {
        this.videoDecoder = asyncVideoDecoder;
        this.gravity = videoGravity;
    }

    @Override
    public final void run() {
        if (this.gravity != null) {
            this.videoDecoder.videoGravity = this.gravity;
        }
        ISyeDisplaySettings.VideoGravity videoGravity = this.videoDecoder.videoGravity;
        this.videoDecoder.logger.log(this.videoDecoder.tag, "Setting video scaling mode: " + videoGravity.name());
        // The stored gravity is already updated at this point, so a later run made while executing
        // can apply it.
        if (this.videoDecoder.state != AsyncVideoDecoder.DecoderState.EXECUTING) {
            this.videoDecoder.logger.log(this.videoDecoder.tag, "Attempting to set video scaling mode in state: " + this.videoDecoder.state.name());
            return;
        }
        MediaCodec mediaCodec = this.videoDecoder.decoder;
        if (mediaCodec != null) {
            try {
                // ASPECT_FILL maps to scale-to-fit with cropping; every other gravity maps to
                // plain scale-to-fit. Codec failures are logged, not rethrown.
                mediaCodec.setVideoScalingMode(videoGravity == ISyeDisplaySettings.VideoGravity.ASPECT_FILL? MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING : MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                this.videoDecoder.logger.log(this.videoDecoder.tag, "Updated video scaling mode to " + videoGravity.name());
                return;
            } catch (Exception e) {
                this.videoDecoder.logger.error(this.videoDecoder.tag, "Failed updating video scaling mode to " + videoGravity.name());
                return;
            }
        }
        // Reached only while executing without a codec, so nothing is applied.
        this.videoDecoder.logger.log(this.videoDecoder.tag, "Attempting to set video scaling mode on null decoder");
    }
}
