/*
 * Moves an AsyncVideoDecoder to the final TERMINATED state on an external teardown, releasing its
 * codec and shutting down its worker threads; a repeated teardown only logs.
 */
package app.video.codec.decoder;

public final class TeardownStateTask implements Runnable {

    public final AsyncVideoDecoder videoDecoder;

    public TeardownStateTask(AsyncVideoDecoder asyncVideoDecoder) {
        videoDecoder = asyncVideoDecoder;
    }

    @Override
    public final void run() {
        videoDecoder.logger.log(videoDecoder.tag, "Teardown called externally");
        enterTerminatedState();
    }

    private void enterTerminatedState() {
        videoDecoder.logger.log(videoDecoder.tag, "enterTerminatedState: begin");
        if (videoDecoder.state == AsyncVideoDecoder.DecoderState.TERMINATED) {
            videoDecoder.logger.log(videoDecoder.tag, "Attempting to enter already current state: " + AsyncVideoDecoder.DecoderState.TERMINATED.name());
            return;
        }
        // The state is set before anything is released, so a stop or sample task that runs later
        // sees TERMINATED and refuses to restart the decoder.
        videoDecoder.setState(AsyncVideoDecoder.DecoderState.TERMINATED);
        videoDecoder.releaseDecoder();
        // The codec callback thread is ended with quitSafely, while the event listener and decode
        // threads are ended with shutdownNow.
        videoDecoder.codecCallbackThread.quitSafely();
        videoDecoder.eventListenerThread.shutdownNow();
        videoDecoder.decodeThread.shutdownNow();
        FrameTimer frameTimer = videoDecoder.frameTimer;
        if (frameTimer != null) {
            // The remove message goes to the frame timer's choreographer thread handler; the timer may not exist yet.
            frameTimer.getChoreographerOwner().getHandler().sendEmptyMessage(FrameTimer.ChoreographerOwner.CHOREOGRAPHER_REMOVE_CALLBACK);
        }
        videoDecoder.logger.log(videoDecoder.tag, "enterTerminatedState: end");
    }
}
