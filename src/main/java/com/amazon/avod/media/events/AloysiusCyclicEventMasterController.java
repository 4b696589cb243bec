/*
 * Keeps one process-wide on/off flag that playback start and stop set, and passes each real change
 * of that flag on to registered listeners. Reads and writes of the flag and the listener set all
 * happen under mMutex. A change queues one zero-delay task per listener on a one-thread executor,
 * so listeners hear about start and stop off the caller's thread. A newly registered listener is
 * told the current status right away on the registering thread.
 */
package com.amazon.avod.media.events;

import com.amazon.avod.perf.Profiler;
import com.amazon.avod.threading.ListeningScheduledThreadPoolExecutor;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.amazon.avod.threading.WeakReferenceSet;
import com.amazon.avod.util.DLog;

import java.util.Set;
import java.util.concurrent.TimeUnit;

public class AloysiusCyclicEventMasterController {
    private static final AloysiusCyclicEventMasterController INSTANCE = new AloysiusCyclicEventMasterController();

    /**
     * Flag whether master controller is enabled.
     */
    private boolean mMasterCyclicReportersEnabled = false;

    /**
     * Set of all registered listeners.
     */
    private final Set<AloysiusCyclicEventMasterListener> mListeners = WeakReferenceSet.build();

    /**
     * Guards the flag and the listener set. Public methods take this lock and then
     * triggerListeners takes it again, which works because Java monitors are reentrant.
     */
    private final Object mMutex = new Object();
    private final ListeningScheduledThreadPoolExecutor mExecutorService;

    AloysiusCyclicEventMasterController() {
        mExecutorService = ScheduledExecutorBuilder.newBuilderFor("AloysiusCyclicEventMasterController")
                .withFixedThreadPoolSize(1)
                .withProfilerTraceLevel(Profiler.TraceLevel.DEBUG)
                .buildListeningExecutor();
    }

    public static AloysiusCyclicEventMasterController getInstance() {
        return INSTANCE;
    }

    private void triggerListeners(final boolean status) {
        synchronized (mMutex) {
            // A repeat call does nothing. Starting twice and then stopping once notifies each
            // listener with true and then false. Stopping first, while the flag is still false,
            // notifies no one.
            if (mMasterCyclicReportersEnabled == status) {
                return;
            }

            mMasterCyclicReportersEnabled = status;
            for (final AloysiusCyclicEventMasterListener listener : mListeners) {
                mExecutorService.schedule(new Runnable() {
                    @Override
                    public void run() {
                        listener.masterCyclicReporterStatusChanged(mMasterCyclicReportersEnabled);
                    }
                }, 0, TimeUnit.MILLISECONDS);
            }
        }
    }

    public boolean isEnabled() {
        synchronized (mMutex) {
            return mMasterCyclicReportersEnabled;
        }
    }

    /**
     * Enable master controller when playback is started.
     */
    public void onPlaybackStarted() {
        synchronized (mMutex) {
            DLog.devf("AloysiusCyclicEventMasterController onPlaybackStarted");
            triggerListeners(true);
        }
    }

    /**
     * Disable master controller when playback is stopped.
     */
    public void onPlaybackStopped() {
        synchronized (mMutex) {
            DLog.devf("AloysiusCyclicEventMasterController onPlaybackStopped");
            triggerListeners(false);
        }
    }

    public void registerListener(AloysiusCyclicEventMasterListener listener) {
        synchronized (mMutex) {
            mListeners.add(listener);
            // Runs on the caller's thread while mMutex is held, so a slow listener here delays
            // start and stop handling. Registering a listener that is already in the set still
            // triggers this call.
            listener.masterCyclicReporterStatusChanged(mMasterCyclicReportersEnabled);
        }
    }

    public interface AloysiusCyclicEventMasterListener {
        /**
         * Called when the cyclic reporter status of the {@link AloysiusCyclicEventMasterController} changes,
         * and once on registration with the current status.
         */
        public void masterCyclicReporterStatusChanged(boolean masterCyclicReportersEnabled);
    }
}
