/*
 * Keeps frame-pacing state in nanoseconds for a stream of the given frame rate and links it to one
 * process-wide ChoreographerOwner, which runs a Choreographer on its own HandlerThread. resetSync
 * clears isSynced and asks that thread to post a frame callback. doFrame then stores the vsync
 * time in lastFrameTimeNanos and re-posts itself. isFrameTimeJump checks whether media time and
 * vsync time have drifted apart since the last render.
 */
package app.video.codec.decoder

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.view.Choreographer
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class FrameTimer(fps: Float) { // Units: nanoseconds

    internal var frameCounter = 0L
    internal var lastVsyncNanos = 0L
    private var droppedFrameCounter = 0L

    internal var lastRenderNanos = 0L
    internal var lastRenderFrameNanos = 0L
    internal var lastRenderCounter = 0L
    internal var lastFrameNanos = 0L

    /**
     * At 30 fps this is 1,000,000,000 / 30 = 33,333,333 ns, which makes the threshold below
     * 26,666,666 ns.
     */
    internal val frameIntervalNanos = (TimeUnit.SECONDS.toNanos(1).toDouble() / fps).toLong()
    internal val frameIntervalThreshold = frameIntervalNanos * 80 / 100 // 80% of the frame interval

    /**
     * Marks the timer as out of sync and asks the [ChoreographerOwner] to post a frame callback.
     */
    fun resetSync() {
        this.isSynced = false
        this.choreographerOwner.handler.sendEmptyMessage(ChoreographerOwner.CHOREOGRAPHER_POST_CALLBACK)
    }


    /**
     * Messages run in send order on one looper, so the register message sent at construction sets
     * choreographer before any later post or remove message dereferences it.
     */
    class ChoreographerOwner : Handler.Callback, Choreographer.FrameCallback {
        private val handlerThread = HandlerThread("ChoreographerOwner:Handler")
        /**
         * Written on the handler thread in doFrame and volatile so that other threads see the
         * latest vsync time.
         */
        @Volatile
        var lastFrameTimeNanos: Long = 0

        val handler: Handler

        private var choreographer: Choreographer? = null

        init {
            handlerThread.start()
            handler = Handler(handlerThread.looper, this)
            handler.sendEmptyMessage(CHOREOGRAPHER_REGISTER_CALLBACK)
        }

        companion object {
            const val CHOREOGRAPHER_REGISTER_CALLBACK = 0

            const val CHOREOGRAPHER_POST_CALLBACK = 1

            const val CHOREOGRAPHER_REMOVE_CALLBACK = 2

            /**
             * Created eagerly with the companion, so the first use of ChoreographerOwner starts
             * its HandlerThread.
             */
            private val instance = ChoreographerOwner()

            fun getInstance(): ChoreographerOwner {
                return instance
            }
        }

        // FrameCallback
        override fun doFrame(frameTimeNanos: Long) {
            lastFrameTimeNanos = frameTimeNanos
            // The delay is in milliseconds, so after the first post this samples a frame roughly
            // twice a second rather than every vsync.
            choreographer!!.postFrameCallbackDelayed(this, 500)
        }

        // Handler.Callback
        override fun handleMessage(message: Message): Boolean {
            return when (message.what) {
                CHOREOGRAPHER_REGISTER_CALLBACK -> {
                    this.choreographer = Choreographer.getInstance()
                    true
                }

                CHOREOGRAPHER_POST_CALLBACK -> {
                    this.choreographer!!.postFrameCallback(this)
                    true
                }

                CHOREOGRAPHER_REMOVE_CALLBACK -> {
                    this.choreographer!!.removeFrameCallback(this)
                    true
                }

                else -> false
            }
        }
    }

    internal var isSynced = false
    val choreographerOwner = ChoreographerOwner.getInstance()


    /**
     * Example: if presentation time advanced 33 ms since the last render while vsync time advanced
     * 66 ms, the gap is 33 ms, above 20 ms, so this returns true.
     */
    internal fun isFrameTimeJump(presentationTimeNanos: Long, vsyncTimeNanos: Long): Boolean {
        val placementDurationNanos = abs((presentationTimeNanos - this.lastRenderFrameNanos) - (vsyncTimeNanos - this.lastRenderNanos))
        return placementDurationNanos > 20_000_000L // 20 ms
    }


    private companion object
}
