package com.amazon.avod.content.event;

import com.amazon.avod.media.framework.event.EventDispatcher;
import com.amazon.avod.util.Throwables2;
import com.google.common.eventbus.EventBus;

/**
 * Carries the events of one content session (manifest, fragment, DRM and error events) to the
 * @Subscribe handlers of that session. Events are delivered on the posting thread; a handler's
 * exception is reported weakly and does not reach the poster.
 */
public class ContentManagementEventBus extends EventDispatcher {
    public ContentManagementEventBus() {
        // Reports the exception's cause when it has one, else the exception itself. This way a
        // wrapped failure shows as its underlying exception.
        super(new EventBus((exception, context) -> Throwables2.propagateIfWeakMode(
                exception.getCause() != null ? exception.getCause() : exception)));
    }
}
