/*
 * Queues one incoming video sample on an AsyncVideoDecoder and then asks it to decode. A stopped
 * decoder is first moved to EXECUTING; in any other non-executing state the sample is only logged
 * and dropped. Before queueing, a new decoding session is started when there is no codec or when a
 * pending drain has timed out. The same sync time is then passed to maybeDecodeVideoSample.
 */
package app.video.codec.decoder;

import app.player.model.failure.DecoderEventKey;

import com.valvovik.sye.syeClient.SyeAPI;
import com.valvovik.sye.syeClient.video.SyeVideoSample;

public final class SampleQueueTask implements Runnable {
    public final AsyncVideoDecoder videoDecoder;
    public final SyeVideoSample sample;

    public SampleQueueTask(AsyncVideoDecoder asyncVideoDecoder, SyeVideoSample syeVideoSample) {
        this.videoDecoder = asyncVideoDecoder;
        sample = syeVideoSample;
    }

    @Override
    public final void run() {
        if (videoDecoder.state == AsyncVideoDecoder.DecoderState.STOPPED) {
            enterExecutingState();
        }

        if (videoDecoder.state != AsyncVideoDecoder.DecoderState.EXECUTING) {
            videoDecoder.logger.log(videoDecoder.tag, "Received videoSample in state: " + videoDecoder.state.name());
        } else if (videoDecoder.videoFrameQueue.size() >= 1000) {
            videoDecoder.droppedFrameCount.addAndGet(videoDecoder.videoFrameQueue.size());
            videoDecoder.videoFrameQueue.clear();
            videoDecoder.enterErrorState(DecoderEventKey.PlatformException, -1L, "Video queue exceeded max count");
        } else {
            long syncTimeMicros = SyeAPI.Companion.getSyncTimeMicros();
            boolean timedOut = true;
            if (videoDecoder.decoder == null) {
                videoDecoder.logger.log(videoDecoder.tag, "Decoder is null: starting new decoding session");
                AsyncVideoDecoder.startNewDecodingSession(videoDecoder, sample, videoDecoder.maxTrackResolution, true);
            } else {
                AsyncVideoDecoder.PendingDrain pendingDrain = videoDecoder.drainingState;
                if (pendingDrain != null) {
                    // A drain times out when the sync time is past timeoutTimeMicros, or when
                    // maxDrainMicros have passed since it began. Example: with start 1000, max 500
                    // and timeout 2000, a time of 1600 is within the timeout, but 600 have
                    // elapsed, so a new session starts.
                    if (syncTimeMicros <= pendingDrain.timeoutTimeMicros) {
                        timedOut = false;
                    }
                    if (!timedOut && syncTimeMicros - pendingDrain.startTimeMicros >= pendingDrain.maxDrainMicros) {
                        timedOut = true;
                    }
                    if (timedOut) {
                        videoDecoder.logger.log(videoDecoder.tag, "Draining has timed out: starting new decoding session");
                        AsyncVideoDecoder.startNewDecodingSession(videoDecoder, sample, videoDecoder.maxTrackResolution, true);
                    }
                }
            }
            videoDecoder.videoFrameQueue.offer(sample);
            videoDecoder.maybeDecodeVideoSample(syncTimeMicros);
        }
    }

    /**
     * Called from run only while the decoder is STOPPED; the TERMINATED and EXECUTING branches
     * just log.
     */
    private void enterExecutingState() {
        videoDecoder.logger.log(videoDecoder.tag, "enterExecutingState: begin");
        if (videoDecoder.state == AsyncVideoDecoder.DecoderState.TERMINATED) {
            videoDecoder.logger.log(videoDecoder.tag, "Unable to start an " + AsyncVideoDecoder.DecoderState.TERMINATED.name() + " instance");
        } else if (videoDecoder.state == AsyncVideoDecoder.DecoderState.EXECUTING) {
            videoDecoder.logger.log(videoDecoder.tag, "Attempting to enter already current state: " + AsyncVideoDecoder.DecoderState.EXECUTING.name());
        } else {
            videoDecoder.setState(AsyncVideoDecoder.DecoderState.EXECUTING);
            videoDecoder.logger.log(videoDecoder.tag, "enterExecutingState: end");
        }
    }
}
