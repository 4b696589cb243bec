/*
 * Schedules caption objects for display against the stream's sync clock. While running,
 * submitCaptions queues captions, and a worker thread started by start checks the queue about
 * every 5 ms. The worker removes the head once its time is at or before SyeAPI.getSyncTimeMicros
 * and posts it to every registered renderer on the main thread. stop ends the loop, empties the
 * queue, waits for the worker and posts clearText to each renderer. The renderers list is
 * synchronized and iterated under its own lock because the main thread and callers of addRenderer
 * or removeRenderer can reach it at the same time.
 */
package app.captions.render

import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.TextPaint
import android.view.View
import app.caption.render.DtvccCaptionData
import app.video.mapping.TimedQueue
import com.valvovik.sye.syeClient.SyeAPI
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

class CaptionScheduler : CaptionController {

    /**
     * When false, only empty captions reach the renderers, and a View renderer added afterwards is
     * made invisible.
     */
    var alwaysRender = true
    private val renderers = Collections.synchronizedList(mutableListOf<CaptionRenderer>())
    private val timedQueue: TimedQueue<Caption> = TimedQueue()
    private val running = AtomicBoolean()
    private var thread: Thread? = null

    // Polls the queue and hands captions that are due to the renderers on the main thread.
    private val worker = object : Runnable {
        private val mainHandler = Handler(Looper.getMainLooper())

        override fun run() {
            while (running.get()) {
                if (!timedQueue.queue.isEmpty()) {
                    val currentStreamTime = SyeAPI.getSyncTimeMicros()
                    val nextItem = timedQueue.queue.peekFirst()

                    val ready = if (nextItem != null && nextItem.getTimeMicros() <= currentStreamTime)
                        timedQueue.queue.poll()
                    else
                        null

                    // With alwaysRender off, a due caption that has content is still polled from
                    // the queue, so it is dropped without being rendered.
                    if (ready != null && (alwaysRender || ready.isEmpty())) {
                        mainHandler.post {
                            synchronized(renderers) {
                                renderers.forEach {
                                    it.render(ready)
                                }
                            }
                        }
                    }
                }

                // Checked again so that a stop does not wait for one more sleep before the loop
                // exits.
                if (running.get())
                    try {
                        Thread.sleep(5)
                    } catch (e: InterruptedException) {
                        // Irrelevant
                    }
            }
        }
    }


    override fun addRenderer(renderer: CaptionRenderer) {
        renderers.add(renderer)
        if (renderer is View)
            renderer.setVisibilityOnMain(alwaysRender)
    }

    override fun removeRenderer(renderer: CaptionRenderer) {
        renderers.remove(renderer)
    }

    @Synchronized
    override fun start() {
        // compareAndSet makes repeated start calls start at most one worker thread.
        if (running.compareAndSet(false, true)) {
            thread = Thread(worker, "CC Manager")
            thread!!.start()
        }
    }

    @Synchronized
    override fun stop() {
        // The queue is cleared under the same timedQueue lock that submitCaptions uses when it
        // offers.
        if (running.compareAndSet(true, false)) {
            try {
                synchronized(timedQueue) {
                    timedQueue.queue.clear()
                }
                // join comes first, so any render the worker already posted runs on the main
                // thread before the clearText posted below.
                thread?.join()

                // Clear the CC text on all renderers
                Handler(Looper.getMainLooper()).post {
                    synchronized(renderers) {
                        renderers.forEach {
                            it.clearText()
                        }
                    }
                }
            } catch (e: InterruptedException) {
                throw RuntimeException("Thread was interrupted while waiting for handlerThread to join.", e)
            }
            thread = null
        }
    }

    @Synchronized
    override fun submitCaptions(display: DtvccCaptionData) {
        // Captions submitted while stopped are dropped.
        if (running.get()) {
            synchronized(timedQueue) {
                timedQueue.queue.offer(display)
            }
        }
    }

    companion object CaptionViewUtils {
        var charWidth: String? = null

        private fun View.setVisibilityOnMain(visible: Boolean) {
            if (Looper.getMainLooper() == Looper.myLooper())
                visibility = if (visible) View.VISIBLE else View.INVISIBLE
            else
                handler?.post(VisibilityRunnable(this, visible))
        }

        /**
         * Sets the paint's typeface, measures a run of 32 'm' characters, then divides by density
         * and by 32 × 64; for example, a width of 853.33 gives 853.33 / 1.3333 / 2048 ≈ 0.3125.
         */
        public fun measureCharWidth(paint: TextPaint, typeface: Typeface): String {
            paint.typeface = typeface
            val density = 1.3333333333333333f
            val charCount = 32.0f * 64.0f
            val textLength = paint.measureText(String().padStart(32, 'm'))
            return (textLength / density / charCount).toString()
        }
    }
}
