/*
 * Reports a track's streaming status to the DMLS API off the main thread and hands each reply to a
 * StreamingConcurrencyStatusObserver. The class is a process-wide singleton reached through
 * getInstance. The player side reaches it through updateCurrentStreamingStatus, which converts raw
 * ids and playback state and chooses one of two paths: terminateAndUpdateStreamingStatus, which
 * also passes the old device name, or updateStreamingStatus. Each path starts its own AsyncTask,
 * logs and swallows every exception, and returns nothing to the caller. Only the plain update path
 * broadcasts the server's inactivity threshold afterwards.
 */
package com.amazon.mp3.playback.streaming.concurrency;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.dmls.ContentId;
import com.amazon.mp3.net.dmls.DMLSApiProvider;
import com.amazon.mp3.net.dmls.DMLSExceptions;
import com.amazon.mp3.net.dmls.IStreamingConcurrencyStatusResponse;
import com.amazon.mp3.net.dmls.IdentifierType;
import com.amazon.mp3.net.dmls.StatusCode;
import com.amazon.mp3.net.dmls.StreamingStatus;
import com.amazon.mp3.util.Log;
import com.amazon.music.media.playback.config.MediaStreamingStatusProvider;
import com.amazon.video.sdk.player.PlaybackState;

import org.json.JSONException;

public class StreamingConcurrencyStatusConnector implements MediaStreamingStatusProvider {
    private static String TAG = "StreamingConcurrencyStatusConnector";
    /**
     * The instance is created on the first getInstance call and never replaced.
     */
    private static StreamingConcurrencyStatusConnector mInstance;
    /**
     * This is the Context from the first getInstance call; later callers' contexts are ignored. It
     * is used to send the inactivity-threshold broadcast.
     */
    private Context mContext;
    private StreamingConcurrencyStatusObserver mObserver = null;

    private StreamingConcurrencyStatusConnector(Context app) {
        this.mObserver = new StreamingConcurrencyStatusObserver();
        this.mContext = app;
    }

    /**
     * The method is synchronized so that two threads calling at once cannot build two instances.
     * The Context argument matters only on the first call.
     */
    public static synchronized StreamingConcurrencyStatusConnector getInstance(Context app) {
        if (mInstance == null) {
            mInstance = new StreamingConcurrencyStatusConnector(app);
        }
        return mInstance;
    }

    public void terminateAndUpdateStreamingStatus(final ContentId contentIdForCall, final StreamingStatus streamingStatus, final long contentDuration, final long currentPlayTime, final String oldDeviceName) {
        Log.verbose(TAG, "called terminateAndUpdateStreamingStatus for content = " + contentIdForCall.toString());
        // Each call starts a new task and nothing waits for it. Several reports can be outstanding
        // at once, and the caller cannot tell whether any one succeeded.
        AsyncTask<Void, Void, Void> dmlsConcurrencyStatusTask = new AsyncTask<Void, Void, Void>() {
            IStreamingConcurrencyStatusResponse mResponse;

            @Override // android.os.AsyncTask
            protected Void doInBackground(Void... params) {
                try {
                    this.mResponse = DMLSApiProvider.get().terminateAndUpdateStreamingStatus(contentIdForCall, streamingStatus, contentDuration, currentPlayTime, oldDeviceName);
                    // The observer runs on the background thread, and only when the API call
                    // returned without throwing.
                    StreamingConcurrencyStatusConnector.this.mObserver.onTerminateAndUpdateStatusReceived(this.mResponse, contentDuration);
                } catch (DMLSExceptions.DMLSException e) {
                    Log.warning(StreamingConcurrencyStatusConnector.TAG, "Caught DMLSException: " + e.toString());
                } catch (AbstractHttpClient.HttpClientException e2) {
                    Log.warning(StreamingConcurrencyStatusConnector.TAG, "Caught HttpClientException: " + e2.toString());
                } catch (JSONException e3) {
                    Log.warning(StreamingConcurrencyStatusConnector.TAG, "Caught JSONException: " + e3.toString());
                } catch (Exception e4) {
                    Log.warning(StreamingConcurrencyStatusConnector.TAG, "Caught Exception: " + e4.toString());
                }
                return null;
            }
        };
        dmlsConcurrencyStatusTask.execute(new Void[0]);
    }

    @Override // com.amazon.music.media.playback.config.MediaStreamingStatusProvider
    public void updateCurrentStreamingStatus(String trackId, String trackIdType, PlaybackState playState, long trackDuration, long timeListened, String oldDeviceName, boolean isForceUpload) {
        try {
            ContentId streamContentId = new ContentId(IdentifierType.fromString(trackIdType), trackId);
            // Every state other than Playing is reported as PAUSE.
            StreamingStatus status = playState == PlaybackState.Playing ? StreamingStatus.PLAY : StreamingStatus.PAUSE;
            // Force uploads go through the terminate path, which also carries oldDeviceName; other
            // calls drop that name.
            if (isForceUpload) {
                terminateAndUpdateStreamingStatus(streamContentId, status, trackDuration, timeListened, oldDeviceName);
            } else {
                updateStreamingStatus(streamContentId, status, trackDuration, timeListened);
            }
        } catch (DMLSExceptions.InvalidContentIdException e) {
            // An id that cannot be parsed only prints a stack trace, so no status is sent for that
            // track.
            e.printStackTrace();
        }
    }

    public void updateStreamingStatus(final ContentId contentIdForCall, final StreamingStatus streamingStatus, final long contentDuration, final long currentPlayTime) {
        Log.verbose(TAG, "PMB: updateStreamingStatus for content = " + contentIdForCall.toString());
        AsyncTask<Void, Void, Void> dmlsConcurrencyStatusTask = new AsyncTask<Void, Void, Void>() {
            IStreamingConcurrencyStatusResponse mResponse;

            @Override // android.os.AsyncTask
            protected Void doInBackground(Void... params) {
                try {
                    this.mResponse = DMLSApiProvider.get().updateStreamingStatus(contentIdForCall, streamingStatus, contentDuration, currentPlayTime);
                    StreamingConcurrencyStatusConnector.this.mObserver.onUpdateStatusReceived(this.mResponse, contentDuration);
                } catch (DMLSExceptions.StatusCodeException statusCodeException) {
                    Log.warning(StreamingConcurrencyStatusConnector.TAG, "Caught StatusCodeException in updateStreamingStatus: " + statusCodeException.toString());
                    // A max-concurrency rejection still reaches the observer, using the response
                    // carried by the exception. Any other status code is only logged.
                    if (statusCodeException.getStatus() == StatusCode.MAX_CONCURRENCY_REACHED) {
                        StreamingConcurrencyStatusConnector.this.mObserver.onUpdateStatusReceived(statusCodeException.getResponse(), contentDuration);
                    }
                } catch (DMLSExceptions.DMLSException e) {
                    Log.warning(StreamingConcurrencyStatusConnector.TAG, "Caught DMLSException: " + e.toString());
                } catch (AbstractHttpClient.HttpClientException e2) {
                    Log.warning(StreamingConcurrencyStatusConnector.TAG, "Caught HttpClientException: " + e2.toString());
                } catch (JSONException e3) {
                    Log.warning(StreamingConcurrencyStatusConnector.TAG, "Caught JSONException: " + e3.toString());
                } catch (Exception e4) {
                    Log.warning(StreamingConcurrencyStatusConnector.TAG, "Caught Exception: " + e4.toString());
                }
                // mResponse is set only when the API call returned normally. The broadcast is
                // therefore skipped after any exception, including the max-concurrency case
                // handled above.
                if (this.mResponse != null) {
                    Intent i = new Intent("com.amazon.mp3.inactivitythresholdretrieved");
                    i.putExtra("inactivityThreshold", this.mResponse.getInactivityThreshold());
                    // The broadcast is sent from the background thread using the singleton's
                    // stored Context.
                    StreamingConcurrencyStatusConnector.this.mContext.sendBroadcast(i);
                }
                return null;
            }
        };
        dmlsConcurrencyStatusTask.execute(new Void[0]);
    }
}
