package com.amazon.avod.fileio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.common.base.Preconditions;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Detects changes to the status of external storage and notifies ExternalStorageStatusChangeListeners.
 * 
 * Changes in {@link Environment#MEDIA_MOUNTED} or {@link Environment#MEDIA_UNMOUNTED} are decoded as 
 * {@link Intent}s and result in notifying multiple ExternalStorageStatusChangeListeners.
 * 
 */
public class ExternalStorageStatusChangeReceiver extends BroadcastReceiver {

    /**
     * Copy-on-write lets onReceive iterate while listeners are added from other threads. A
     * listener already in the set is not added again.
     */
    CopyOnWriteArraySet<ExternalStorageStatusChangeListener> 
            mListeners = new CopyOnWriteArraySet<ExternalStorageStatusChangeListener>();

    private IntentFilter getIntentFilterForActions(final String... actions) {
        IntentFilter intentFilter = new IntentFilter();
        for (String action : actions) {
            intentFilter.addAction(action);
            // A filter with a data scheme only matches intents whose data uses that scheme; media
            // mount broadcasts carry a file: URI.
            intentFilter.addDataScheme("file");
        }
        return intentFilter;
    }
    
    /**
     * Adds a listener for external storage status change.
     * 
     * @param listener the ExternalStorageStatusChangeListeners to notify
     */
    public void addExternalStorageStatusChangeListener(final ExternalStorageStatusChangeListener listener) {
        Preconditions.checkNotNull(listener, "listener");
        mListeners.add(listener);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Actions other than mounted and unmounted are ignored.
        String action = intent.getAction();         
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
          for (ExternalStorageStatusChangeListener listener : mListeners) {
              listener.onExternalStorageMounted();
          }
        } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
            for (ExternalStorageStatusChangeListener listener : mListeners) {
                listener.onExternalStorageUnmounted();
            }
        }        
    }

    /**
     * Registers this receiver with the provided context.
     * @param context provided context
     */
    public void register(final Context context) {
        // Registers with the context passed here.
        context.registerReceiver(this, getIntentFilterForActions(Intent.ACTION_MEDIA_MOUNTED, Intent.ACTION_MEDIA_UNMOUNTED));
    }

}
