package app.video.codec.decoder;

/**
 * Posts a decoder timestamp to the owning decoder's event listener as a time update.
 */
public final class TimestampDispatch implements Runnable {

    public final AsyncVideoDecoder.DrainTimeoutHandler handler;
    public final long timestamp;

    public TimestampDispatch(AsyncVideoDecoder.DrainTimeoutHandler handlerThread, long timestamp) {
        this.handler = handlerThread;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        this.handler.owner.eventListener.onTimeUpdate(this.timestamp);
    }
}
