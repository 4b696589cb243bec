package com.amazon.music.uiinteraction.subscribers;

import com.amazon.music.events.ContentViewedAppEvent;

import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.concurrent.TimeUnit;

/**
 * Keeps recently seen content view events, ordered by event time, so repeats within one second can
 * be suppressed. It has no synchronization and is meant for a single thread.
 */
public final class ContentViewDedupeCache {
    // We allow one second for duplicate events to arrive
    private static final long DEDUPE_WINDOW_MS = TimeUnit.SECONDS.toMillis(1);

    private static final Comparator<ContentViewedAppEvent> BY_OLDEST_EVENT_TIME =
            new Comparator<ContentViewedAppEvent>() {
                @Override
                public int compare(ContentViewedAppEvent a, ContentViewedAppEvent b) {
                    return Long.compare(a.getEventTime(), b.getEventTime());
                }
            };

    // This is not a sorted set because we do want to allow events
    // to redundantly arrive if they occur outside the deduplication window.
    private final PriorityQueue<ContentViewedAppEvent> cache;

    public ContentViewDedupeCache() {
        cache = new PriorityQueue<ContentViewedAppEvent>(11, BY_OLDEST_EVENT_TIME);
    }

    /**
     * The comparison uses wall-clock time against each event's own time. With the oldest event at
     * the head, the loop stops at the first event inside the window. For example, at 10,000 ms an
     * event from 8,900 ms is removed, while one from 9,000 ms is kept.
     */
    private void prune() {
        long currentTimeMs = System.currentTimeMillis();
        while (cache.peek() != null
                && (currentTimeMs - cache.peek().getEventTime()) > DEDUPE_WINDOW_MS) {
            cache.remove();
        }
    }

    public boolean add(ContentViewedAppEvent contentViewedAppEvent) {
        prune();

        if (contentViewedAppEvent != null) {
            boolean duplicate = false;

            // Check if this is a duplicate event.
            for (ContentViewedAppEvent cachedEvent : cache) {
                if (ContentViewedAppEvent.isDuplicate(cachedEvent, contentViewedAppEvent)) {
                    // This is a duplicate cached event. If the new event is a newer event,
                    // then we replace the old event with the new one.
                    if (contentViewedAppEvent.getEventTime() > cachedEvent.getEventTime()) {
                        cache.remove(cachedEvent);
                        cache.add(contentViewedAppEvent);
                    }

                    duplicate = true;
                    // Stop iterating, the queue may have been modified above
                    break;
                }
            }

            if (!duplicate) {
                // New event is not a duplicate event.
                cache.add(contentViewedAppEvent);
                // True means the event is new and should be reported; false covers both duplicates
                // and null.
                return true;
            }
        }

        return false;
    }
}
