/*
 * Turns a failed playlist Job into a one-shot retry prompt. create() picks the no-connection text
 * when the job's failure cause is a NoWifiException and the generic cloud error text otherwise.
 * Both variants share the same two listeners, so Retry hands the stored job back through
 * Listener.onRetryJob. The cancel button, the back key and any other button value all go to
 * Listener.onCancel. Each instance may build only one dialog.
 */
package com.amazon.mp3.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp3.util.DialogUtil;
import com.amazon.mp3.util.ResourceUtil;
import com.amazon.mp4.R;

/**
 * Handles failure results from a PlaylistJob. 
 * Prompt user to connect and retry. Returns dialog via create().
 */
public class RetryPlaylistJobDialog
{
    /**
     * Callbacks supplied by the caller. They are invoked only from the button and cancel listeners
     * below.
     */
    public static interface Listener
    {
        /*
         * Cancel the dialog
         */
        public void onCancel();

        /*
         * Retry the failed PlaylistJob.
         *
         * @param job job failure
         */
        public void onRetryJob(Job job);
    }

    private Context mContext;
    private Listener mListener;
    private Job mJob;

    private Dialog mDialog;

    /**
     * Retry Playlist job dialog
     *
     * @param listener Retry job listener
     */
    public RetryPlaylistJobDialog(Context context,
                                  Listener listener,
                                  Job j)
    {
        // All three arguments are required. A null one throws IllegalArgumentException before any
        // field is set, so the listeners below can use the fields without null checks.
        if ((context == null) || (listener == null) || (j == null)) {
            throw new IllegalArgumentException();
        }

        mContext = context;
        mListener = listener;
        mJob = j;
    }

    /**
     * The on click listener on our buttons
     */
    private final DialogInterface.OnClickListener mOnButtonClickListener =
    new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only BUTTON_POSITIVE retries. The negative button and any other value fall to the
            // default branch and cancel.
            switch(which) {
                case DialogInterface.BUTTON_POSITIVE:
                    mListener.onRetryJob(mJob);
                    break;
                default: // Cancel
                    mListener.onCancel();
                    break;
            }

        }
    };

    /**
     * The on cancel listener on the dialog
     */
    private final DialogInterface.OnCancelListener mOnCancelListener =
    new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            mListener.onCancel();
        }
    };

    /**
     * Has the same buttons and listeners as createRetryDialog. Only the title differs, and the
     * message comes from ResourceUtil's no-connection string.
     */
    private Dialog createNoWifiDialog() {
        BauhausDialogBuilder builder = new BauhausDialogBuilder(mContext);
        builder.setOnCancelListener(mOnCancelListener);
        builder.setPositiveButton(R.string.dmusic_button_retry, mOnButtonClickListener);
        builder.setNegativeButton(R.string.dmusic_button_cancel, mOnButtonClickListener);
        builder.setTitle(R.string.dmusic_playlist_retry_network_error_title);
        builder.setMessage(ResourceUtil.getNoConnectionStringId());

        return builder.create();
    }

    private Dialog createRetryDialog() {
        BauhausDialogBuilder builder = new BauhausDialogBuilder(mContext);
        builder.setOnCancelListener(mOnCancelListener);
        builder.setPositiveButton(R.string.dmusic_button_retry, mOnButtonClickListener);
        builder.setNegativeButton(R.string.dmusic_button_cancel, mOnButtonClickListener);
        builder.setTitle(R.string.dmusic_playlist_retry_cirrus_error_title);
        builder.setMessage(R.string.dmusic_playlist_retry_cirrus_error_desc);

        return builder.create();
     }

    /*
     * Creates the dialog and its views.
     * @return a dialog that will be shown when a dialog.show() call is made
     */
    public Dialog create()
    {
        // mDialog doubles as a created-once flag, so a second call throws IllegalStateException
        // instead of building another dialog.
        if (mDialog != null) {
            throw new IllegalStateException("Dialog already created");
        }

        // Only a NoWifiException cause selects the network dialog. Any other cause, including
        // null, gets the generic retry dialog, because instanceof is false for null.
        if (mJob.getFailureCause() instanceof AbstractHttpClient.NoWifiException) {
            mDialog = createNoWifiDialog();
        }
        else {
            mDialog = createRetryDialog();
        }

        DialogUtil.installDefaultKeyListener(mDialog);
        return mDialog;
    }
}
