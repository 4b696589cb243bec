package app.audio.tracks;

import android.os.Handler;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Routes a stream's audio through a queue of renderers: the head plays, the ones behind it wait their turn, and the
 * queue is rotated on the handler's thread when a track finishes.
 */
public final class AudioRouter {
    public final Handler handler;
    /**
     * A concurrent queue, so threads other than the handler's can add renderers while it rotates
     * the queue.
     */
    public final Queue<AudioRenderer> renderers = new ConcurrentLinkedQueue<>();

    public AudioRouter(Handler handler) {
        this.handler = handler;
    }
}
