package com.amazon.mp3.configuration;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Class which provides functions for registering PreferenceUpdateReceivers and dispatching the
 * preference update event to all the receivers.
 * {@link #dispatchPreferenceUpdateEvent()} notifies all receivers through
 * {@link PreferenceUpdateReceiver#onReceive()}.
 */
public class PreferenceUpdateProvider {

    public interface PreferenceUpdateReceiver {
        /**
         * Called by the PreferenceUpdateProvider when the preferences update event is received
         */
        void onReceive();
    }

    /**
     * A HashSet keeps at most one entry per receiver, and iteration order is not defined.
     * Receivers stay strongly referenced until they are deregistered.
     */
    private static Set<PreferenceUpdateReceiver> receivers = new HashSet<PreferenceUpdateReceiver>();

    /**
     * Dispatch a preference update event to all stored receivers.
     * This method makes sure the preference update event is dispatched on the main UI thread in
     * order to allow receivers to do UI based activities as a result of receiving the preference
     * update event.
     */
    public static synchronized void dispatchPreferenceUpdateEvent() {
        // The Handler is bound to the main looper, so receivers always run on the UI thread, even
        // when this is called from a background thread. Dispatch is asynchronous, so this returns
        // before any receiver is notified.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            //this runnable runs on the main UI thread.
            @Override
            public void run() {
                // Holding the class lock while iterating stops register or deregister on another
                // thread from changing the set mid-loop. A receiver that deregisters itself inside
                // onReceive runs on this same thread and re-enters the lock, so it would still
                // modify the set during iteration.
                synchronized (PreferenceUpdateProvider.class) {
                    for (PreferenceUpdateReceiver receiver : receivers) {
                        receiver.onReceive();
                    }
                }
            }
        });
    }

    /**
     * Registers and stores a receiver for event dispatching.
     * @param receiver The receiver to be registered.
     */
    public static synchronized void registerReceiver(PreferenceUpdateReceiver receiver) {
        receivers.add(receiver);
    }

    /**
     * Deregisters a receiver from event dispatching.
     * @param receiver The receiver to be deregistered.
     */
    public static synchronized void deregisterReceiver(PreferenceUpdateReceiver receiver) {
        // Removing an absent element is already a no-op, so this check does not change behaviour.
        if (receivers.contains(receiver)) {
            receivers.remove(receiver);
        }
    }
}
