package com.amazon.avod.event;

import com.amazon.avod.media.framework.event.EventDispatcher;
import com.amazon.avod.util.Throwables2;
import com.google.common.eventbus.EventBus;

/**
 * Carries ad events (ad breaks and clips starting and ending, ad errors) to their @Subscribe
 * handlers, on the posting thread. A handler's exception is reported weakly and does not reach
 * the poster.
 */
public class AdEventTransport extends EventDispatcher {
    public AdEventTransport() {
        // Report the handler's own exception rather than its wrapper when there is a cause;
        // otherwise the exception itself is reported.
        super(new EventBus((exception, context) -> Throwables2.propagateIfWeakMode(
                exception.getCause() != null ? exception.getCause() : exception)));
    }
}
