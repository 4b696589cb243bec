/*
 * Dialog-only activity that tells the user a full playlist cannot be downloaded and offers a
 * single dismiss button.
 */
package com.amazon.mp3.download.activity;

import android.app.Dialog;
import android.content.DialogInterface;

import com.amazon.mp3.activity.DialogActivity;
import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp4.R;

public class PlaylistDownloadErrorDialogActivity extends DialogActivity
{
    @Override
    protected Dialog createDialog()
    {
        BauhausDialogBuilder builder = new BauhausDialogBuilder(this);
        builder.setTitle(R.string.dmusic_cannot_download_full_playlist_title);
        builder.setMessage(R.string.dmusic_cannot_download_full_playlist);
        builder.setPositiveButton(R.string.dmusic_cannot_download_full_playlist_dismiss, 
                                  new DialogInterface.OnClickListener()
            {
                // Dismissing alone would leave the host activity open, so it is finished too;
                // setCancelable(false) below means back presses and outside taps don't close the
                // dialog.
                public void onClick(DialogInterface dialog, int whichButton)
                {
                   dialog.dismiss();
                   finish();
                }
            });
        builder.setCancelable(false);
        return builder.create();
    }
}
