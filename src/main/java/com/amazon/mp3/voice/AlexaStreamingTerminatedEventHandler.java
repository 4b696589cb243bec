package com.amazon.mp3.voice;

import android.os.Handler;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.provider.source.nowplaying.AlexaMediaItem;
import com.amazon.mp3.util.Log;
import com.amazon.music.media.playback.metrics.mts.MTSMetricsSender;
import com.amazon.music.metrics.mts.event.definition.playback.StreamingTerminatedEvent;
import com.amazon.music.metrics.mts.event.types.TerminationReason;

import java.util.concurrent.TimeUnit;

/**
 * Class for handling any throttling with StreamingTerminatedEvents
 *
 * A StreamingTerminatedEvent with a SYSTEM_STOP termination reason is held for 30 seconds before
 * it is sent. If an AlexaMediaItem arrives in that time, the termination reason is updated based on
 * whether it is the first track in the queue, and the event is sent right away. All other
 * termination events are sent immediately.
 */
public class AlexaStreamingTerminatedEventHandler {
    private static final String TAG = AlexaStreamingTerminatedEventHandler.class.getSimpleName();
    private static final long WAIT_FOR_STREAMING_INITIATED_EVENT_MS = TimeUnit.SECONDS.toMillis(30);

    private final Handler mTaskHandler;
    private final MTSMetricsSender mSender;
    private StreamingTerminatedEvent mPendingStreamingTerminatedEvent;

    public AlexaStreamingTerminatedEventHandler(MTSMetricsSender sender) {
        mSender = sender;
        mTaskHandler = AmazonApplication.getBackgroundHandler();
    }

    /**
     * Fires 30 s after a SYSTEM_STOP event is held and sends it with the reason unchanged, unless
     * a newer event or media item flushed it first.
     */
    private final Runnable mEventTask = new Runnable() {
        @Override
        public void run() {
            if (mPendingStreamingTerminatedEvent != null) {
                mSender.sendMetricsEvent(mPendingStreamingTerminatedEvent);
            }
            reset();
        }
    };

    private void reset() {
        mPendingStreamingTerminatedEvent = null;
    }

    /**
     * Cancels the delayed task before sending so the held event is sent once, not again when the
     * timer fires.
     */
    private void submitPendingStreamingTerminatedEvent() {
        if (mPendingStreamingTerminatedEvent != null) {
            mTaskHandler.removeCallbacks(mEventTask);
            mSender.sendMetricsEvent(mPendingStreamingTerminatedEvent);
            reset();
        }
    }

    /**
     * @param event StreamingTerminatedEvent object
     */
    public void submit(StreamingTerminatedEvent event) {
        if (event == null) {
            Log.debug(TAG, "event is null, nothing to send");
            return;
        }

        // Any older held event is flushed first, so at most one event is ever pending and send
        // order follows arrival order.
        submitPendingStreamingTerminatedEvent();

        // Only events whose terminationReason attribute is exactly the SYSTEM_STOP metric value
        // are held. A missing attribute compares unequal, so the event is sent at once.
        if (!TerminationReason.SYSTEM_STOP.getMetricValue().equals(event.getEventAttributes().get("terminationReason"))) {
            mSender.sendMetricsEvent(event);
            return;
        }

        mPendingStreamingTerminatedEvent = event;
        mTaskHandler.postDelayed(mEventTask, WAIT_FOR_STREAMING_INITIATED_EVENT_MS);
    }


    /**
     * A new queue means the user stopped; otherwise the user skipped ahead. Without a pending
     * event, nothing happens.
     */
    public void updateTerminationReason(AlexaMediaItem item) {
        if (mPendingStreamingTerminatedEvent == null)
            return;

        if (item.isFirstTrackInQueue()) {
            mPendingStreamingTerminatedEvent.setTerminationReason(TerminationReason.USER_STOP);
        } else {
            mPendingStreamingTerminatedEvent.setTerminationReason(TerminationReason.USER_NEXT);
        }

        submitPendingStreamingTerminatedEvent();
    }
}
