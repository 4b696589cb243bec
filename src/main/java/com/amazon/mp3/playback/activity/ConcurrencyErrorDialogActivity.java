/*
 * Shows a cancelable dialog about a streaming concurrency conflict, naming the other device when a
 * name is supplied. Callers build the launch Intent with getIntent, which stores the device name
 * as an extra, and createDialog reads it back under the same key to choose the message. Choosing
 * continue asks the playback controller to resolve the conflict for that device, while cancel only
 * closes the dialog.
 */
package com.amazon.mp3.playback.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.amazon.mp3.activity.DialogActivity;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.media.playback.util.Clock;

import org.apache.commons.lang3.StringUtils;

public class ConcurrencyErrorDialogActivity extends DialogActivity {

    private static final String TAG = "ConcurrencyErrorDialogActivity";

    /**
     * Obtained when the activity instance is constructed, for the APP_UI control source, and used
     * only by the continue button.
     */
    private PlaybackController mController =
            PlaybackControllerProvider.getController(ControlSource.APP_UI);

    /**
     * Set in createDialog from the launch extra. It may be null or empty when no name was supplied
     * and is passed to the controller as is.
     */
    private String mOldDeviceName;

    private final DialogInterface.OnClickListener mOnPositiveButtonClickListener =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Passes the stored device name, true and the current clock time to the
                    // controller, then closes. This relies on createDialog having already set
                    // mOldDeviceName.
                    mController.resolveMaxConcurrency(mOldDeviceName, true, Clock.now());
                    dialog.cancel();
                }
            };

    private final DialogInterface.OnClickListener mOnCancelClickListener =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            };

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the returned Intent be started from a context that is not an
     * Activity. The extra key must match the one read in createDialog.
     */
    public static Intent getIntent(Context context, String oldDeviceName) {
        Intent intent = new Intent(context, ConcurrencyErrorDialogActivity.class);
        intent.putExtra(
                "com.amazon.mp3.playback.activity.EXTRA_CONCURRENCY_DEVICE_NAME",
                oldDeviceName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected Dialog createDialog() {

        mOldDeviceName = getIntent().getStringExtra("com.amazon.mp3.playback.activity.EXTRA_CONCURRENCY_DEVICE_NAME");

        String dialogMessage;

        // A null or empty name selects the message variant without a device. Both variants embed
        // the continue button's own label, so the message refers to that button by name.
        if (!StringUtils.isEmpty(mOldDeviceName)) {
            dialogMessage =  getApplicationContext().getResources().getString(
                    R.string.dmusic_prime_streaming_concurrency_dlg_message_w_device_name_no_time,
                    mOldDeviceName,
                    getApplicationContext().getResources().getString(R.string.dmusic_prime_streaming_concurrency_dlg_continue));
        } else {
            dialogMessage =
                    getApplicationContext().getResources().getString(
                            R.string.dmusic_prime_streaming_concurrency_dlg_message_no_device_name_no_time,
                            getApplicationContext().getResources().getString(R.string.dmusic_prime_streaming_concurrency_dlg_continue));
        }

        BauhausDialogBuilder dialogBuilder = new BauhausDialogBuilder(this);
        dialogBuilder.setTitle(R.string.dmusic_prime_streaming_concurrency_dlg_title);
        dialogBuilder.setMessage(dialogMessage);
        dialogBuilder.setPositiveButton(
                R.string.dmusic_prime_streaming_concurrency_dlg_continue,
                mOnPositiveButtonClickListener);
        // A back press closes the dialog like the cancel button, without calling the controller.
        dialogBuilder.setCancelable(true);
        dialogBuilder.setNegativeButton(R.string.dmusic_prime_streaming_concurrency_dlg_cancel, mOnCancelClickListener);
        return dialogBuilder.create();
    }
}
