package com.amazon.mp3.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.amazon.mp3.download.helper.DownloadErrorConverter;
import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp4.R;
import com.amazon.music.downloads.ErrorReason;

/**
 * Class responsible for creating a dialog to retry downloading the given album, playlist, or track.
 * The dialog message will be specific to the error reason.
 */
public class DownloadRetryDialog {
    public interface RetryListener {
        void retry();
        void cancel();
    }

    /**
     * Constructs a dialog for the given error so that the user can choose to retry the download or cancel.
     * @param context Context
     * @param reason ErrorReason
     * @param callback RetryListener
     * @return A dialog that calls callback#retry when the user wants to download again or callback#cancel if the user wants to cancel downloading.
     */
    public static Dialog create(Context context,
            ErrorReason reason,
            final RetryListener callback) {
        // The message comes from the error reason. Each button calls exactly one callback method;
        // dismissing the dialog some other way calls neither.
        Dialog retry = new BauhausDialogBuilder(context)
        .setTitle(R.string.dmusic_download_failed)
        .setMessage(DownloadErrorConverter.toMessage(context, reason))
        .setNegativeButton(R.string.dmusic_button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.cancel();
            }
        })
        .setPositiveButton(R.string.dmusic_button_retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.retry();
            }
        })
        .create();
        return retry;
    }
}
