/*
 * Creates the network-error dialog for the store and routes the user's choice back through an
 * INetworkErrorDialogHandler. create delegates to a private builder that wires three paths.
 * Cancelling the dialog only notifies the handler. The cancel button notifies the handler and then
 * finishes the owning activity. Retry reaches the handler only while the activity is not paused.
 */
package com.amazon.mp3.store.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp3.util.ResourceUtil;
import com.amazon.mp4.R;

/**
 * Helper class that encapsulates the behavior of a Network Error dialog 
 */
public class NetworkErrorDialog {

    /**
     * Callbacks supplied by the caller: onConnectionErrorDialogCancel fires both when the dialog
     * is cancelled and when the cancel button is pressed, and onRetryConnection fires only from
     * the retry button.
     */
    public interface INetworkErrorDialogHandler {
        public void onConnectionErrorDialogCancel();
        public void onRetryConnection();
    }
            
    //========================================================================================
    // Static methods
    //========================================================================================
    
    public static Dialog create(final BaseActivity activity, 
            final INetworkErrorDialogHandler handler) {

        return createUsingStockAndroid(activity, handler);
    }

    private static Dialog createUsingStockAndroid(final BaseActivity activity,
            final INetworkErrorDialogHandler callback) {
        BauhausDialogBuilder builder = new BauhausDialogBuilder(activity);
        // Cancelling, for example with back, reports to the handler but leaves the activity open,
        // unlike the cancel button below.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(final DialogInterface dialog) {
                callback.onConnectionErrorDialogCancel();
            }
        });
        builder.setTitle(R.string.dmusic_no_connection_title);
        builder.setMessage(ResourceUtil.getNoConnectionStringId());
        builder.setNegativeButton(R.string.dmusic_button_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        // The handler is called before finish() is requested on the activity.
                        callback.onConnectionErrorDialogCancel();
                        activity.finish();
                    }
        });

        builder.setPositiveButton(R.string.dmusic_button_retry, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                // Just call the callback when the activity isn't paused.
                if (!activity.isPaused()) {
                    callback.onRetryConnection();                    
                }
            }
        });

        return builder.create();
    }
}
