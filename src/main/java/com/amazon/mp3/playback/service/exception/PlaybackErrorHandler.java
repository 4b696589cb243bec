/*
 * Turns playback failures into a paused player plus a user-facing response. handlePlaybackError is
 * the entry point: it first lets handleCloudQueueException take over cloud-queue errors. Otherwise
 * it pauses the given player and, if the error kind asks for it, calls notifyPlaybackError, which
 * broadcasts the error type and toast text. getNotificationIntent is called separately and builds
 * an intent for the error dialog activity from the same PlaybackErrorInformation lookup. The
 * static methods keep no shared state between calls.
 */
package com.amazon.mp3.playback.service.exception;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.playback.PlayStateMutationReason;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.activity.PlaybackErrorDialogActivity;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.PlaybackException.PlaybackError;

public class PlaybackErrorHandler {
    private static final String LOGTAG = "PlaybackErrorHandler";

    /**
     * Resolved once, when the class is loaded, through the application context, so that context
     * must already exist the first time this class is used.
     */
    public static final String DEFAULT_ERROR_TOAST = AmazonApplication.getContext().getString(
            R.string.dmusic_playback_error_streaming_network_toast);
    private PlaybackError mLastPlaybackError = null;

    /**
     * Provides intent to start the playback error dialog, based on passed playbackError
     *
     * @param context the context to use when creating the intent
     * @param playbackError the playbackError passed to determine what type of dialog to show
     * @return an intent to start the playback error dialog activity
     */
    public static Intent getNotificationIntent(Context context, PlaybackError playbackError) {
        Context appContext = context.getApplicationContext();

        // The dialog text, buttons and runnable ids all come from this one lookup, so the dialog
        // matches the toast built in notifyPlaybackError for the same error.
        PlaybackErrorInformation errorInfo = PlaybackErrorInformation.fromPlaybackError(appContext, playbackError);
        Log.error(LOGTAG, errorInfo.toString());

        String dialogHeader = errorInfo.getDialogHeader();
        String dialogBody = errorInfo.getDialogBody();
        String buttonString = errorInfo.getPositiveButtonText();
        String negativeButtonText = errorInfo.getNegativeButtonText();
        int runnableId = errorInfo.getButtonRunnableId();
        String buttonUriAction = errorInfo.getButtonUriAction();
        int cancelRunnableId = errorInfo.getCancelRunnableId();

        // only a Parcelable exception can be passed on; otherwise pass null
        Exception playbackException = playbackError.getException();
        Parcelable exception = (playbackException == null || !(playbackException instanceof Parcelable)) ?
                null : (Parcelable) playbackException;
        return PlaybackErrorDialogActivity.getStartIntent(appContext, exception,
                dialogHeader, dialogBody, buttonString, runnableId, buttonUriAction, negativeButtonText, cancelRunnableId);
    }

    /**
     * Returns true when the error is fully handled here, and the caller then stops. Returns false
     * when the error kind is null or not a queue case, so the generic pause-and-notify path runs.
     * For example, ThrottlingLimitReached pauses the player and returns true, so no broadcast is
     * sent.
     */
    private static boolean handleCloudQueueException(Context context, ControlSource playerToPause, PlaybackException playbackException) {
        if (playbackException.getPlaybackError() == null) {
            return false;
        }

        switch (playbackException.getPlaybackError()) {
            case QueueTerminated:
                NowPlayingUtil.clearAndFinishNowPlaying(context, true, PlayStateMutationReason.CLOUD_QUEUE_TERMINATED);
                break;
            case ThrottlingLimitReached:
                Log.error(LOGTAG, "Throttling Limit Reached");
                PlaybackControllerProvider.getController(playerToPause).pause();
                break;
            // These kinds return true with no action: the player is not paused and no notification
            // is sent.
            case DeviceOffline:
            case ConcurrentStreamLimit:
            case ReachEndOfQueue:
                break;
            default:
                return false;

        }
        return true;
    }

    /**
     * An error that is not a PlaybackException, or one with no error kind, is treated as
     * GenericStreaming.
     */
    public static void handlePlaybackError(Context context, ControlSource playerToPause, Exception error) {
        PlaybackError playbackError = null;
        if (error instanceof PlaybackException) {
            PlaybackException pe = (PlaybackException) error;
            if (handleCloudQueueException(context, playerToPause, pe)) {
                return;
            }
            playbackError = pe.getPlaybackError();
        }

        if (playbackError == null) {
            playbackError = PlaybackException.PlaybackError.GenericStreaming;
        }

        // The player is paused whether or not the error kind calls for a notification.
        PlaybackControllerProvider.getController(playerToPause).pause();
        if (playbackError.shouldNotify()) {
            notifyPlaybackError(context, error, playbackError);
        }
    }

    private static void notifyPlaybackError(Context context, Exception error,
                                            PlaybackException.PlaybackError playbackError) {
        Log.info(LOGTAG, "Notifying of playback error: %s", playbackError.toString());
        // log any raw errors coming from Cirrus, that are generic
        if (playbackError == PlaybackError.NetworkFailure) {
            Log.error(LOGTAG, "GENERAL CIRRUS ERROR: %s - %s", error.getClass().toString(), error.getMessage());
        }

        Context appContext = context.getApplicationContext();
        PlaybackErrorInformation errorInfo = PlaybackErrorInformation.fromPlaybackError(appContext, playbackError);
        Log.error(LOGTAG, errorInfo.toString());
        // Receivers match on this action string and read the type, message and optional parcelable
        // extras under these keys.
        Intent stopIntent = new Intent("com.amazon.mp3.playbackerror");
        stopIntent.putExtra("com.amazon.mp3.playbackerror_type", playbackError);
        stopIntent.putExtra("com.amazon.mp3.playbackerror_message", errorInfo.getToastMessage());
        // Only this exception type is attached, cast directly to Parcelable; other exceptions send
        // just the type and message.
        if (error instanceof PrimeStreamingConcurrencyException) {
            stopIntent.putExtra("com.amazon.mp3.playbackerror_parcelable", (Parcelable) error);
        }
        appContext.sendBroadcast(stopIntent);
    }
}
