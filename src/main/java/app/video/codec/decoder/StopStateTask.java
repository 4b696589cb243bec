/*
 * Moves an AsyncVideoDecoder to STOPPED on an external stop request, releasing its codec and
 * resetting per-session state; a later SampleQueueTask can move it back to EXECUTING.
 */
package app.video.codec.decoder;

public final class StopStateTask implements Runnable {
    public final AsyncVideoDecoder videoDecoder;

    public StopStateTask(AsyncVideoDecoder asyncVideoDecoder) {
        videoDecoder = asyncVideoDecoder;
    }

    @Override
    public final void run() {
        videoDecoder.logger.log(videoDecoder.tag, "Stop called externally");
        enterStoppedState();
    }

    private void enterStoppedState() {
        videoDecoder.logger.log(videoDecoder.tag, "enterStoppedState: begin");
        // TERMINATED is final and a repeated stop does nothing. Otherwise the state is set, the
        // dropped-frame count is reset to 0, the codec is released and a new DrainTimer is created
        // with a timeout handler for this decoder.
        if (videoDecoder.state == AsyncVideoDecoder.DecoderState.TERMINATED) {
            videoDecoder.logger.error(videoDecoder.tag, "Unable to stop an " + AsyncVideoDecoder.DecoderState.TERMINATED.name() + " instance");
        } else if (videoDecoder.state == AsyncVideoDecoder.DecoderState.STOPPED) {
            videoDecoder.logger.log(videoDecoder.tag, "Attempting to enter already current state: " + AsyncVideoDecoder.DecoderState.STOPPED.name());
        } else {
            videoDecoder.setState(AsyncVideoDecoder.DecoderState.STOPPED);
            videoDecoder.droppedFrameCount.getAndSet(0);
            videoDecoder.releaseDecoder();
            videoDecoder.drainTimer = new DrainTimer(videoDecoder.trackId, new AsyncVideoDecoder.DrainTimeoutHandler(videoDecoder));
            videoDecoder.logger.log(videoDecoder.tag, "enterStoppedState: end");
        }
    }
}
