/*
 * Passes each download event on to every listener held by the inherited EventListenerSet, so the
 * set can itself act as the single DownloadListener of a request. Each of the four callbacks
 * fetches the listener set and locks it. It then calls the same method, with the same arguments,
 * on each member in the set's iteration order.
 */
package com.amazon.avod.media.downloadservice;

import com.amazon.avod.media.framework.event.EventListenerSet;

import java.util.Set;

/**
 * An {@link EventListenerSet} implementation for {@link DownloadListener}(s). This class facilitates notifying all of
 * the attached DownloadListener(s) for the associated Download request.
 */
public class DownloadListenerSet extends EventListenerSet<DownloadListener> implements DownloadListener {

    @Override
    public void onCancel(final DownloadRequest request) {
        // The set stays locked for the whole loop, so the iteration cannot overlap other code that
        // synchronizes on the same set. Listener callbacks run while that lock is held.
        final Set<DownloadListener> listeners = getListeners();

        //noinspection SynchronizationOnLocalVariableOrMethodParameter
        synchronized (listeners) {
            for (final DownloadListener listener : listeners) {
                // An exception thrown by a listener leaves the loop, so listeners later in the
                // iteration order are not told about this event.
                listener.onCancel(request);
            }
        }
    }

    @Override
    public void onDownloadProgress(final DownloadRequest request,
                                   final DownloadStatistics statistics,
                                   final long progressData) {
        final Set<DownloadListener> listeners = getListeners();

        //noinspection SynchronizationOnLocalVariableOrMethodParameter
        synchronized (listeners) {
            for (final DownloadListener listener : listeners) {
                listener.onDownloadProgress(request, statistics, progressData);
            }
        }
    }

    @Override
    public void onFailure(final DownloadRequest request,
                          final Exception exception,
                          final DownloadStatistics statistics) {
        final Set<DownloadListener> listeners = getListeners();

        //noinspection SynchronizationOnLocalVariableOrMethodParameter
        synchronized (listeners) {
            for (final DownloadListener listener : listeners) {
                // Every listener receives the same exception and statistics objects; no
                // per-listener copies are made.
                listener.onFailure(request, exception, statistics);
            }
        }
    }

    @Override
    public void onSuccess(final DownloadRequest request,
                          final DownloadStatistics statistics) {
        final Set<DownloadListener> listeners = getListeners();

        //noinspection SynchronizationOnLocalVariableOrMethodParameter
        synchronized (listeners) {
            for (final DownloadListener listener : listeners) {
                listener.onSuccess(request, statistics);
            }
        }
    }
}
