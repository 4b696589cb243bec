package app.video.codec.decoder;

import app.player.events.Logger;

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

    /**
     * TERMINATED and STOPPED are no-ops; otherwise the codec is released and the drop counter is
     * reset.
     */
    private void enterStoppedState() {
        videoDecoder.logger.log(videoDecoder.tag, "enterStoppedState: begin");
        if (videoDecoder.state == AsyncVideoDecoder.DecoderState.TERMINATED) {
            Logger logger2 = videoDecoder.logger;
            String str = videoDecoder.tag;
            StringBuilder sb = new StringBuilder("Unable to stop an ");
            logger2.error(str, sb.append(AsyncVideoDecoder.DecoderState.TERMINATED.name()).append(" instance").toString());
        } else if (videoDecoder.state == AsyncVideoDecoder.DecoderState.STOPPED) {
            Logger logger22 = videoDecoder.logger;
            String str2 = videoDecoder.tag;
            StringBuilder sb2 = new StringBuilder("Attempting to enter already current state: ");
            logger22.log(str2, sb2.append(AsyncVideoDecoder.DecoderState.STOPPED.name()).toString());
        } else {
            videoDecoder.setState(AsyncVideoDecoder.DecoderState.STOPPED);
            videoDecoder.droppedFrameCount.getAndSet(0);
            videoDecoder.releaseDecoder();
            // A fresh drain timer is built on each stop, so no state from the previous session's
            // timer is kept.
            videoDecoder.drainTimer = new DrainTimer(videoDecoder.trackId, new AsyncVideoDecoder.DrainTimeoutHandler(videoDecoder));
            videoDecoder.logger.log(videoDecoder.tag, "enterStoppedState: end");
        }
    }
}
