package app.video.codec.decoder;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Times the drain of a decoder: once started, it tells its handler the drain's timestamp if the
 * drain is not cancelled before its timeout. One drain is timed at a time; starting again
 * replaces the pending one.
 */
public final class DrainTimer {
    /** One scheduler thread serves the drain timers of every track. */
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(runnable -> {
        // Daemon thread, so a pending timeout never keeps the process alive.
        Thread thread = new Thread(runnable, "DrainTimer");
        thread.setDaemon(true);
        return thread;
    });

    public final int trackId;
    private final AsyncVideoDecoder.DrainTimeoutHandler handler;
    private ScheduledFuture<?> pending;

    public DrainTimer(int trackId, AsyncVideoDecoder.DrainTimeoutHandler handler) {
        this.trackId = trackId;
        this.handler = handler;
    }

    /**
     * Starts timing a drain that began at the stream time timestampMicros; the handler is told of
     * it after timeoutMicros unless cancel is called first.
     */
    public synchronized void start(long timestampMicros, long timeoutMicros) {
        // Cancelling first keeps at most one timeout pending per timer.
        cancel();
        // All tracks share one thread, so a slow handler delays every other track's timeout.
        pending = SCHEDULER.schedule(() -> handler.onDrainTimeout(timestampMicros), timeoutMicros, TimeUnit.MICROSECONDS);
    }

    public synchronized void cancel() {
        if (pending != null) {
            // Passing false lets a handler that has already started run to its end. Only a timeout
            // that has not yet run is stopped.
            pending.cancel(false);
            pending = null;
        }
    }
}
