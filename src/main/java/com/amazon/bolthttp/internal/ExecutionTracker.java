package com.amazon.bolthttp.internal;

import static com.google.common.base.Preconditions.checkNotNull;

import android.os.SystemClock;

import com.amazon.bolthttp.EventListener;
import com.amazon.bolthttp.Request;
import com.amazon.bolthttp.Response;

import java.util.List;

/**
 * Utility class to track the execution time for a request.
 */
public class ExecutionTracker {
  private final long mStartTime;

  private ExecutionTracker() {
    // elapsedRealtime is monotonic and keeps counting during deep sleep, so wall clock changes
    // cannot distort the duration.
    mStartTime = SystemClock.elapsedRealtime();
  }

  public static ExecutionTracker start() {
    return new ExecutionTracker();
  }

  /**
   * If there are any {@link EventListener}s interested in knowing about execution completion,
   * invoke {@link EventListener#onExecutionCompleteEvent} on all listeners with the given response.
   */
  public void notifyOnCompletion(Response<?> input) {
    // Check input
    checkNotNull(input, "response");
    Request<?> request = input.getRequest();

    // Check if we should notify.
    List<EventListener> listeners = request.getEventListeners();
    // With no listeners, the elapsed time and the event object are never computed.
    if (listeners.isEmpty()) {
      return;
    }

    // Calculate EventListener tracking values.
    EventListener.ExecutionCompleteEvent.State state = input.hasException()
        ? EventListener.ExecutionCompleteEvent.State.FAILURE
        : EventListener.ExecutionCompleteEvent.State.SUCCESS;
    // For example, starting at 1000 ms and completing at 1350 ms gives a duration of 350 ms,
    // measured from start() and not from handleResponse.
    long duration = SystemClock.elapsedRealtime() - mStartTime;
    EventListener.ExecutionCompleteEvent event =
        new EventListener.ExecutionCompleteEvent(state, duration, input.getException(),
            input.getDownloadStatistics());

    // Notify the listeners.
    for (EventListener listener : listeners) {
      listener.onExecutionCompleteEvent(event, request);
    }
  }
}
