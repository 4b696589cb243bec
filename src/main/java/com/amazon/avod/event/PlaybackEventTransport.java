package com.amazon.avod.event;

import com.amazon.avod.media.framework.event.EventDispatcher;
import com.amazon.avod.util.Throwables2;
import com.google.common.eventbus.EventBus;

/**
 * Carries the events of one playback session (state, buffering, quality, errors) to its
 * @Subscribe handlers, on the posting thread. A handler's exception is reported weakly and does
 * not reach the poster.
 */
public class PlaybackEventTransport extends EventDispatcher {
    public PlaybackEventTransport() {
        // Unwraps to the handler's original exception when there is one, so the report shows the
        // real failure.
        super(new EventBus((exception, context) -> Throwables2.propagateIfWeakMode(
                exception.getCause() != null ? exception.getCause() : exception)));
    }
}
