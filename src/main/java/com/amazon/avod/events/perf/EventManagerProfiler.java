package com.amazon.avod.events.perf;

import com.amazon.avod.events.Event;
import com.amazon.avod.perf.DelayedCountersTracker;
import com.amazon.avod.util.DLog;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.HashSet;
import java.util.Set;

/**
 * Profiling class for key event manager metrics.
 * Counts successes and failures of {@link Event}s and notifies registered listeners.
 */
public class EventManagerProfiler {

    private static final ImmutableList<String> SUCCESS_TYPES = ImmutableList.of("Success");
    private static final ImmutableList<String> FAILURE_TYPES = ImmutableList.of("Failure");

    private final DelayedCountersTracker mTracker;
    private final Set<EventManagerProfilerListener> mListeners;

    private EventManagerProfiler() {
        mTracker = new DelayedCountersTracker();
        mListeners = new HashSet<EventManagerProfilerListener>();
    }

    public static EventManagerProfiler getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * @return A copied set of listeners from {@link #mListeners}
     */
    private ImmutableSet<EventManagerProfilerListener> getListenerCopy() {
        // Listeners are copied under the lock so callbacks run without holding it, letting a
        // listener register or unregister without deadlock or concurrent modification.
        synchronized(mListeners) {
            return ImmutableSet.copyOf(mListeners);
        }
    }

    /**
     * @param isSuccess {@code true} if the event represents a success, or {@code false} if the reverse.
     * @return The list of counter types for the provided parameters.
     */
    private static ImmutableList<String> getResultCounterTypes(final boolean isSuccess) {
        return isSuccess ? SUCCESS_TYPES : FAILURE_TYPES;
    }

    /**
     * The counter is incremented before logging; warning level is used for failures so they stand
     * out.
     */
    private void incrementAndLog(final String counterName,
                                 final ImmutableList<String> counterTypes,
                                 final int amount,
                                 final boolean shouldWarnOnLog) {
        mTracker.incrementCounter(counterName, counterTypes, amount);
        
        if (shouldWarnOnLog) {
            DLog.warnf("%s %s", counterName, counterTypes);
        } else {
            DLog.devf("%s %s", counterName, counterTypes);
        }
    }

    public void onEventQueued(final Event event,
                              final boolean isSuccess) {
        // Count the result and forward the event along to listeners.
        final String counterName = "EventManager-Queued-" + event.getType().getName();
        final ImmutableList<String> counterTypes = getResultCounterTypes(isSuccess);
        // Each queue attempt adds exactly one to the Success or Failure counter, and only failures
        // are logged as warnings.
        incrementAndLog(counterName, counterTypes, 1, !isSuccess);

        // Listeners are notified after counting, each with the same event and result.
        for (EventManagerProfilerListener listener : getListenerCopy()) {
            listener.onEventQueued(event, isSuccess);
        }
    }

    /**
     * The holder class defers creating the singleton until getInstance first loads it, with class
     * initialization making that thread-safe.
     */
    private static class Holder {
        private static EventManagerProfiler INSTANCE = new EventManagerProfiler();
    }
}
