/*
 * Receives playback-error broadcasts and turns each error type into one of three reactions: a
 * no-network dialog through the listener, an error-screen intent handed to the listener to start,
 * or a short toast shown directly. The listener is held weakly and looked up once per broadcast.
 * When it is gone, dialog and intent reactions are dropped with a warning, while toasts still
 * appear because they need only the context. For the concurrency error, the details travel as a
 * parcelable extra that is re-attached to the dialog intent.
 */
package com.amazon.mp3.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import com.amazon.mp3.playback.service.exception.PlaybackErrorHandler;
import com.amazon.mp3.playback.service.exception.PrimeStreamingConcurrencyException;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.music.media.playback.PlaybackException.PlaybackError;

import java.lang.ref.WeakReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlaybackErrorReceiver extends BroadcastReceiver
{
    /**
     * Held weakly so a registered receiver does not keep the listener alive; once it is collected,
     * get() returns null and callbacks are skipped.
     */
    private WeakReference<PlaybackErrorReceiverListener> listenerReference;
    private Logger mLog;


    public interface PlaybackErrorReceiverListener
    {
        public void startNoNetworkDialog();
        public void startActivityForIntent(Intent errorIntent);
    }


    public PlaybackErrorReceiver(PlaybackErrorReceiverListener listenerRef)
    {
        listenerReference = new WeakReference<PlaybackErrorReceiverListener>(listenerRef);
        mLog = LoggerFactory.getLogger(PlaybackErrorReceiver.class.getSimpleName());
    }


    /**
     * Convenience method to return the intent to display a "Concurrent Stream Limits Error"
     * dialog.
     * @param context the context from in the app
     * @param e object containing the concurrency error details
     * @return Intent to launch the dialog as per above
     */
    public static Intent createConcurrencyDialogIntent(Context context, PrimeStreamingConcurrencyException e)
    {
        // Starts from the same notification intent the handler builds for other error types, then
        // adds the exception under the key that getConcurrentStreamingIntent reads back from
        // broadcasts.
        Intent concurrencyIntent = PlaybackErrorHandler.getNotificationIntent(context, PlaybackError.PrimeStreamingConcurrency);
        // The cast requires the exception instance to be Parcelable, or a ClassCastException is
        // thrown here.
        concurrencyIntent.putExtra("com.amazon.mp3.playbackerror_parcelable", (Parcelable) e);

        return concurrencyIntent;
    }


    /**
     * Helper to get the intent through which we will show the concurrency exceeded
     * error dialog.
     * @param context the application context
     * @param receivedIntent the error intent as received by the broadcast receiver
     * @param error the playback error
     * @return intent to be used to fire the concurrency error dialog
     */
    private Intent getConcurrentStreamingIntent(Context context, Intent receivedIntent, PlaybackError error)
    {
        PrimeStreamingConcurrencyException exception = (PrimeStreamingConcurrencyException) error.getException();
        // The details come from the broadcast's parcelable extra, so the sender must attach the
        // exception under this key; a missing extra passes null on to the dialog intent.
        return createConcurrencyDialogIntent(context, (PrimeStreamingConcurrencyException) receivedIntent.getParcelableExtra("com.amazon.mp3.playbackerror_parcelable"));
    }


    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intent notificationIntent = null;

        // Null intents and any other action are ignored before any extra is read.
        if (intent == null || !"com.amazon.mp3.playbackerror".equals(intent.getAction()))
        {
            return;
        }

        // The error type arrives as a serializable enum under its own key, and the switch below
        // needs it to be present.
        PlaybackError error = (PlaybackError) intent.getSerializableExtra("com.amazon.mp3.playbackerror_type");
        // Resolved once, so every branch and the final dispatch see the same listener, or null if
        // it has been collected.
        PlaybackErrorReceiverListener listener = listenerReference.get();

        switch (error)
        {
            // Both of these failures show the no-network dialog instead of an error screen.
            case NetworkFailure:
            case BufferUnderrun:
                if (listener != null)
                {
                    listener.startNoNetworkDialog();
                }
                else
                {
                    mLog.warn("Broadcast received, but no listener to handle callback");
                }
                break;

            case PrimeStreamingConcurrency:
                notificationIntent = getConcurrentStreamingIntent(context, intent, error);
                break;

            // Each of these types maps to the handler's error screen for that type.
            case StreamingRestriction:
            case StreamingVideoRestriction:
            case Cirrus:
            case ConnectionLimit:
            case ContentNotEligible:
            case CustomerNotEligible:
            case DMLS:
            case FileNotFound:
            case InsufficientStorage:
            case InvalidFile:
            case InvalidParameter:
            case GenericDrm:
            case GenericHLSPlayer:
            case GenericProgressivePlayer:
            case GenericLocalPlayer:
            case GenericChromecastPlayer:
            case ChromecastPlayerHttp:
            case Payment:
            case RegistrationError:
            case SignedOut:
            case StreamingPlayback:
            case StreamingPlaybackLocal:
            case StreamingPlaybackRemote:
            case TOU:
            case StreamingServiceError:
            case LocalFileNotFound:
            case DrmFileNotFound:
            case DeviceRooted:
            case SecondaryStorageNotFound:
            case ThrottlingLimitReached:
            case UnknownFailure:
            case DeviceOffline:
            case InvalidStationSeed:
                notificationIntent = PlaybackErrorHandler.getNotificationIntent(context, error);
                break;

            // Treated as a network problem only when there is no internet connection and a
            // listener exists. Otherwise the error-screen intent is built; for example, when
            // offline with no listener, the intent is built and then dropped with a warning below.
            case GenericStreaming:
                if (!ConnectivityUtil.hasAnyInternetConnection(context) && listener != null)
                {
                    listener.startNoNetworkDialog();
                }
                else
                {
                    notificationIntent = PlaybackErrorHandler.getNotificationIntent(context, error);
                }
                break;

            // Any other type shows a short toast with the broadcast's message, or the handler's
            // default text when the message is missing or empty.
            default:
                String errorMessage = intent.getStringExtra("com.amazon.mp3.playbackerror_message");

                if (TextUtils.isEmpty(errorMessage))
                {
                    errorMessage = PlaybackErrorHandler.DEFAULT_ERROR_TOAST;
                }

                BauhausToastUtils.showDefaultToast(context, errorMessage, Toast.LENGTH_SHORT);
        }

        // The intent-producing branches converge here, and the listener, not the receiver, starts
        // the activity.
        if (notificationIntent != null)
        {
            if (listener != null)
            {
                listener.startActivityForIntent(notificationIntent);
            }
            else
            {
                mLog.warn("Broadcast received, but no listener to handle callback");
            }
        }
    }
}
