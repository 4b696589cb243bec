package app.video.codec.decoder;

/**
 * Posts the timestamp of a timed-out drain to the owning decoder's event listener.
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
        this.handler.owner.eventListener.onDrainTimeout(this.timestamp);
    }
}
