package com.amazon.music.nautilus;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.Validate;

/**
 * Our primary means of notifying listeners of changes to the subscription. Will notify listeners
 * like {@link MusicSubscriptionStateChangeListener#onMusicSubscriptionStateChange(java.util.Set)}.
 */
class MusicSubscriptionStateChangeListenerDispatcher implements MusicSubscriptionStateChangeListener {

    /**
     * A copy-on-write set lets onMusicSubscriptionStateChange iterate while other threads register
     * or deregister, without locking; adding the same listener twice keeps one entry, so it is
     * notified once per change.
     */
    private final Set<MusicSubscriptionStateChangeListener> listeners = new CopyOnWriteArraySet<MusicSubscriptionStateChangeListener>();
    private final ExecutorService executorService;

    /**
     * Construct a  {@link MusicSubscriptionStateChangeListenerDispatcher} with a single thread
     * {@link ExecutorService} so listeners will be informed of subscription state changes
     * sequentially and in order.
     */
    public MusicSubscriptionStateChangeListenerDispatcher() {
        // The executor is created here and never shut down by this class, so its thread lives as
        // long as the dispatcher does.
        this(Executors.newSingleThreadExecutor());
    }

    /**
     * Construct a  {@link MusicSubscriptionStateChangeListenerDispatcher} with the provided
     * {@link ExecutorService} so you can select the behavior of how and when listeners will be
     * informed of subscription state changes.
     */
    MusicSubscriptionStateChangeListenerDispatcher(ExecutorService executorService) {
        // Whether delivery is sequential, parallel or inline depends wholly on this executor; a
        // direct executor would run listeners on the caller's thread.
        this.executorService = executorService;
    }

    /**
     * Deregister a {@link MusicSubscriptionStateChangeListener} from receiveing notifications about
     * state changes.
     *
     * @param listener The caller's {@link MusicSubscriptionStateChangeListener}.
     * @throws NullPointerException If the provided listener is null.
     */
    public void deregisterListener(MusicSubscriptionStateChangeListener listener) {
        Validate.notNull(listener);
        listeners.remove(listener);
    }

    /**
     * Notify all listeners registered with us that the provided changed fields have changed.
     *
     * @param changedFields The set of fields that changed between a cached state and the state that
     *        we just retrieved from the service.
     */
    public void onMusicSubscriptionStateChange(Set<MusicSubscriptionStateField> changedFields) {
        // Only listeners registered at the moment iteration starts are notified of this change.
        for (MusicSubscriptionStateChangeListener listener : listeners) {
            // Each listener gets its own task, so one slow or failing listener does not stop the
            // others being submitted. The same set instance is shared by every task, so listeners
            // must not modify it. An empty set is still delivered.
            executorService.submit(new MusicSubscriptionStateChangeListenerRunnable(listener,
                    changedFields));
        }
    }

    /**
     * Register a {@link MusicSubscriptionStateChangeListener} with us to be notified of changes to
     * the state.
     *
     * @param listener The caller's {@link MusicSubscriptionStateChangeListener}.
     * @throws NullPointerException If the provided listener is null.
     */
    public void registerListener(MusicSubscriptionStateChangeListener listener) {
        Validate.notNull(listener);
        listeners.add(listener);
    }
}
