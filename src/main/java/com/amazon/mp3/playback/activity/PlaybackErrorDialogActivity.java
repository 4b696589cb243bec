/*
 * Shows a playback error as a standalone dialog whose title, message, button labels and button
 * actions all arrive as intent extras built by getStartIntent. init copies those extras into
 * fields, and createDialog reads the fields to build the buttons, so it relies on init having run
 * first. Each button click sends an in-process broadcast with its action id, then posts the
 * matching runnable through postUserRunnable, then cancels the dialog. The runnables for ids 6 and
 * 7 read the concurrency exception that init pulled from the intent, and report the user's choice
 * both to the concurrency receiver and to metrics.
 */
package com.amazon.mp3.playback.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazon.mp3.account.activity.SignInFlowLauncherActivity;
import com.amazon.mp3.activity.DialogActivity;
import com.amazon.mp3.activity.settings.SettingsActivity;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.playback.PlayStateMutationReason;
import com.amazon.mp3.playback.service.exception.PrimeStreamingConcurrencyException;
import com.amazon.mp3.playback.streaming.concurrency.StreamingConcurrencyCheckReceiver;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp3.util.EmailUtil;
import com.amazon.mp4.R;
import com.amazon.music.metrics.mts.event.types.StreamingConcurrencyResponse;

/**
 * This activity allows messaging to be displayed as a dialog
 * outside of PlayerActivity.
 */
public class PlaybackErrorDialogActivity extends DialogActivity
{
    public static final String TAG = "PlaybackErrorDialogActivity";

    /**
     * Action ids read back from the intent; zero or below, including the -1 default used when the
     * extra is absent, makes postUserRunnable return without posting anything.
     */
    private int mButtonRunnableId;
    private int mCancelRunnableId;
    /**
     * Target of the ACTION_VIEW intent; only the runnable for id 5 reads it, so a URI sent with
     * any other id has no effect.
     */
    private String mButtonUriAction;
    /**
     * Null means the dialog gets no positive button and stays cancelable.
     */
    private String mPositiveButtonText;
    private String mNegativeButtonText;
    /**
     * Set only when the start intent carried a PrimeStreamingConcurrencyException; the runnables
     * for ids 6 and 7 dereference it, so those ids need such an exception in the intent.
     */
    private PrimeStreamingConcurrencyException mPrimeConcurrencyException;


    /**
     * @param context Activity context
     * @param error PlaybackError if present
     * @param dialogTitle Title of the dialog
     * @param dialogText Message of the dialog
     * @param positiveButtonText Text of positive button
     * @param buttonRunnableId Id of the runnable posted for the positive button
     * @param buttonUriAction If present, start activity on this URL.
     * If null, execute runnable
     * @param negativeButtonText Text for ok button
     * @param cancelRunnableId Id of the runnable posted for the negative button
     */
    public static Intent getStartIntent(Context context, Parcelable error, String dialogTitle,
            String dialogText, String positiveButtonText, int buttonRunnableId,
            String buttonUriAction, String negativeButtonText, int cancelRunnableId) {
        // These keys must match the ones init reads back; both int ids are always stored here, so
        // init's -1 default applies only to intents built some other way.
        Intent intent = new Intent(context, PlaybackErrorDialogActivity.class);
        intent.putExtra("com.amazon.mp3.activity.EXTRA_DIALOG_TITLE", dialogTitle);
        intent.putExtra("com.amazon.mp3.activity.EXTRA_DIALOG_TEXT", dialogText);
        intent.putExtra("com.amazon.mp3.activity.EXTRA_POSITIVE_BUTTON_TEXT", positiveButtonText);
        intent.putExtra("com.amazon.mp3.activity.EXTRA_BUTTON_RUNNABLE_ID", buttonRunnableId);
        intent.putExtra("com.amazon.mp3.activity.EXTRA_BUTTON_URI_ACTION", buttonUriAction);
        intent.putExtra("com.amazon.mp3.activity.EXTRA_NEGATIVE_BUTTON_TEXT", negativeButtonText);
        intent.putExtra("com.amazon.mp3.activity.EXTRA_BUTTON_CANCEL_ID", cancelRunnableId);

        // Leaving the extra out when error is null makes init set mPrimeConcurrencyException to
        // null.
        if (error != null) {
            intent.putExtra("com.amazon.mp3.activity.EXTRA_EXCEPTION", error);
        }

        return intent;
    }

    /**
     * The broadcast goes out before the runnable is posted; because the runnable is posted rather
     * than run, it executes only after this handler returns and the dialog has been cancelled.
     */
    private final DialogInterface.OnClickListener mOnPositiveButtonClickListener
            = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            sendBroadcast(mButtonRunnableId);

            postUserRunnable(mButtonRunnableId);

            dialog.cancel();
        }
    };

    /**
     * Same sequence as the positive listener, using the cancel id; createDialog always adds a
     * negative button, so this listener is always attached.
     */
    private final DialogInterface.OnClickListener mOnNegativeButtonClickListener
            = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            sendBroadcast(mCancelRunnableId);

            postUserRunnable(mCancelRunnableId);

            dialog.cancel();
        }
    };

    private final Runnable mRunnableContactCustomerSupport = new Runnable() {
        @Override
        public void run()
        {
            EmailUtil.reportError(PlaybackErrorDialogActivity.this,
                    getString(R.string.dmusic_playback_error_email_subject));
        }
    };

    private final Runnable mRunnableResync = new Runnable() {
        @Override
        public void run()
        {
            // Passes the fixed value 14003 to SyncService.startSync; the refresh-account runnable
            // makes the same call with 48.
            SyncService.startSync(PlaybackErrorDialogActivity.this, 14003);
        }
    };

    private final Runnable mRunnableSignIn = new Runnable() {
        @Override
        public void run()
        {
            Intent startActivity = new Intent(PlaybackErrorDialogActivity.this,
                    SignInFlowLauncherActivity.class);
            // Started for a result under SignInFlowLauncherActivity.REQUEST_CODE, so the result is
            // delivered back to this activity.
            startActivityForResult(startActivity, SignInFlowLauncherActivity.REQUEST_CODE);
        }
    };

    private final Runnable mRunnableSettings = new Runnable() {
        @Override
        public void run()
        {
            SettingsActivity.start(PlaybackErrorDialogActivity.this);
        }
    };

    private final Runnable mRunnableUriAction = new Runnable() {
        @Override
        public void run()
        {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(mButtonUriAction));
            startActivity(intent);
        }
    };

    private final Runnable mRunnableMaxConcurrency = new Runnable() {
        @Override
        public void run()
        {
            // Both concurrency runnables read the destination name and the elapsed seconds from
            // the first entry of the exception's streaming response list.
            final String streamingDestination =
                    mPrimeConcurrencyException.getStreamingResponseList().get(0).getRemoteDeviceName();
            // Decision value 1 is sent here and 2 in the cancel runnable; the rest of the intent
            // is built from the content id, the track duration and that first entry's elapsed
            // seconds.
            final Intent broadcast = StreamingConcurrencyCheckReceiver.getBroadcastIntentForHandleCustomerDecision(
                            1,
                            mPrimeConcurrencyException.getContentId(),
                            mPrimeConcurrencyException.getTrackDuration(),
                            mPrimeConcurrencyException.getStreamingResponseList().get(0).getElapsedTimeSeconds());
            // An Intent argument resolves to Context.sendBroadcast, a system-wide broadcast, not
            // the private int overload that goes through LocalBroadcastManager.
            sendBroadcast(broadcast);

            MetricsLogger.primeConcurrentMusicResponse(streamingDestination,
                    StreamingConcurrencyResponse.ACCEPT);
        }
    };

    private final Runnable mRunnableMaxConcurrencyCancel = new Runnable() {
        @Override
        public void run()
        {
            final String streamingDestination =
                    mPrimeConcurrencyException.getStreamingResponseList().get(0).getRemoteDeviceName();
            final Intent broadcast = StreamingConcurrencyCheckReceiver.getBroadcastIntentForHandleCustomerDecision(
                            2,
                            mPrimeConcurrencyException.getContentId(),
                            mPrimeConcurrencyException.getTrackDuration(),
                            mPrimeConcurrencyException.getStreamingResponseList().get(0).getElapsedTimeSeconds());
            sendBroadcast(broadcast);

            MetricsLogger.primeConcurrentMusicResponse(streamingDestination,
                    StreamingConcurrencyResponse.CANCEL);
        }
    };

    private final Runnable mRunnableRefreshAccount = new Runnable() {
        @Override
        public void run()
        {
            SyncService.startSync(PlaybackErrorDialogActivity.this, 48);
        }
    };

    private final Runnable mRunnableClearNowPlayingPage = new Runnable() {
        @Override
        public void run()
        {
            NowPlayingUtil.clearAndFinishNowPlaying(PlaybackErrorDialogActivity.this, true, PlayStateMutationReason.CLOUD_QUEUE_INVALID_SEED);
        }
    };

    /**
     * In-process broadcast on the dismiss action carrying the clicked button's id; it is sent on
     * every click, even when the id maps to no runnable.
     */
    private void sendBroadcast(int buttonRunnableId) {
        Intent intent = new Intent("com.amazon.mp3.library.activity.nowplaying.dialogDismiss");
        intent.putExtra("com.amazon.mp3.activity.BROADCAST_BUTTON_RUNNABLE_ID", buttonRunnableId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Maps an action id to one runnable and posts it. Ids of zero or below return at once, 10 is
     * accepted but posts nothing, and any id above 10 throws IllegalArgumentException after the
     * click's broadcast has already gone out. Example: id 4 posts mRunnableSettings, which opens
     * SettingsActivity.
     */
    private final void postUserRunnable(int buttonRunnableId) {
        if (buttonRunnableId <= 0) {
            return;
        }

        // A no-argument Handler binds to the Looper of the thread running the click listener, so
        // the runnable runs on that same thread once the current click finishes.
        Handler handler = new Handler();

        switch(buttonRunnableId) {
            case 1:
            {
                handler.post(mRunnableResync);
                break;
            }
            case 2:
            {
                handler.post(mRunnableSignIn);
                break;
            }
            case 3:
            {
                handler.post(mRunnableContactCustomerSupport);
                break;
            }
            case 4:
            {
                handler.post(mRunnableSettings);
                break;
            }
            case 5:
            {
                handler.post(mRunnableUriAction);
                break;
            }
            case 6:
            {
                handler.post(mRunnableMaxConcurrency);
                break;
            }
            case 7:
            {
                handler.post(mRunnableMaxConcurrencyCancel);
                break;
            }
            case 8:
            {
                handler.post(mRunnableRefreshAccount);
                break;
            }
            case 10:
            {
                //do nothing
                break;
            }
            case 9:
            {
                handler.post(mRunnableClearNowPlayingPage);
                break;
            }
            default:
            {
                throw new IllegalArgumentException("Invalid runnable ID specified: " + buttonRunnableId);
            }
        }
    }

    /**
     * The title and text come from base class getters. A positive button also makes the dialog
     * non-cancelable, so it can only be closed through a button. The negative button is always
     * added and falls back to the OK string when no label was supplied.
     */
    @Override
    protected Dialog createDialog() {
        BauhausDialogBuilder builder = new BauhausDialogBuilder(this);

        builder.setTitle(getDialogTitle());
        builder.setMessage(getDialogText());

        if (mPositiveButtonText != null) {
            builder.setPositiveButton(mPositiveButtonText, mOnPositiveButtonClickListener);
            builder.setCancelable(false);
        }

        if (mNegativeButtonText != null) {
            builder.setNegativeButton(mNegativeButtonText, mOnNegativeButtonClickListener);
        } else {
            builder.setNegativeButton(getString(R.string.dmusic_button_ok), mOnNegativeButtonClickListener);
        }

        return builder.create();
    }

    /**
     * Every value is taken from the intent after the base class init. When the exception extra is
     * a PrimeStreamingConcurrencyException, the shown dialog is logged to metrics under the first
     * response's remote device name.
     */
    @Override
    protected void init()
    {
        super.init();

        mButtonRunnableId = getIntent().getIntExtra("com.amazon.mp3.activity.EXTRA_BUTTON_RUNNABLE_ID", -1);
        mCancelRunnableId = getIntent().getIntExtra("com.amazon.mp3.activity.EXTRA_BUTTON_CANCEL_ID", -1);
        mButtonUriAction = getIntent().getStringExtra("com.amazon.mp3.activity.EXTRA_BUTTON_URI_ACTION");
        mPositiveButtonText = getIntent().getStringExtra("com.amazon.mp3.activity.EXTRA_POSITIVE_BUTTON_TEXT");
        mNegativeButtonText = getIntent().getStringExtra("com.amazon.mp3.activity.EXTRA_NEGATIVE_BUTTON_TEXT");
        final Parcelable exceptionParcel = getIntent().getParcelableExtra("com.amazon.mp3.activity.EXTRA_EXCEPTION");
        if (exceptionParcel instanceof PrimeStreamingConcurrencyException) {
            mPrimeConcurrencyException = (PrimeStreamingConcurrencyException) exceptionParcel;
            final String streamingTarget =
                    mPrimeConcurrencyException.getStreamingResponseList().get(0).getRemoteDeviceName();
            MetricsLogger.primeConcurrentMusicDialog(streamingTarget);
        } else {
            // Any other parcelable, or none, leaves the field null.
            mPrimeConcurrencyException = null;
        }
    }
}
