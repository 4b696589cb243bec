/*
 * Resolves an ASIN from the launching intent into library content, then views it, plays it, or
 * both, while a non-cancelable loading dialog is shown. onCreate checks the extras, picks a query
 * object by content type and queues a FindUriByAsinJob, keeping its id in mSyncFindJobId.
 * onJobFinished matches that id and sends the result to onSuccess or onError. onSuccess branches
 * on the requested ContentAction: the play actions call startPlayback, and library screens are
 * opened through LibraryActivityFactory. Every handled outcome ends with finish().
 */
package com.amazon.mp3.external.api.uri;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amazon.mp3.activity.DialogActivity;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.playback.harley.PlayQueueSequencer;
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

import java.io.Serializable;

/**
 * Shows a loading dialog while a job looks up the library uri for an ASIN, then plays and/or views it.
 */
public class SyncAndPlayActivity extends DialogActivity {

    /**
     * Id of the queued lookup job, with -1 meaning none has been added yet; onCreate uses it to
     * avoid queueing twice and onJobFinished uses it to ignore other jobs' results.
     */
    private long mSyncFindJobId = -1L;
    private ContentType mContentType;
    /**
     * Default used before onCreate runs; onCreate always overwrites it, falling back to VIEW
     * itself when the extra is unusable.
     */
    private ContentAction mContentAction = ContentAction.VIEW;
    /**
     * Taken with Clock.now() when the activity object is constructed and passed as the final
     * argument of PlayQueueSequencer.start, so it marks when this request began rather than when
     * playback starts.
     */
    private final long mStartTime;
    private static final String TAG = SyncAndPlayActivity.class.getSimpleName();

    /**
     * Each extra key is prefixed with the fully qualified class name, so the keys are unique to
     * this activity.
     */
    private static final String INTENT_NAMESPACE = SyncAndPlayActivity.class.getName();
    public static final String INTENT_EXTRA_ASIN = INTENT_NAMESPACE + ".extra.ASIN";
    public static final String INTENT_EXTRA_CONTENT_TYPE = INTENT_NAMESPACE + ".extra.CONTENT_TYPE";
    public static final String INTENT_EXTRA_CONTENT_ACTION = INTENT_NAMESPACE + ".extra.CONTENT_ACTION";
    public static final String INTENT_EXTRA_TRACK_ASIN = INTENT_NAMESPACE + ".extra.TRACK_ASIN";

    public enum ContentType {
        TRACK,
        ALBUM,
        PLAYLIST;
    }

    public enum ContentAction {
        PLAY,
        PLAY_NOW_PLAYING, //play using Now Playing view, or fallback to the specified collection if playback can't start
        PLAY_DETAIL, //play and show the collection's detail view
        VIEW;
    }

    /**
     * Gets the intent to launch this activity.
     * This activity takes in multiple params, this method helps to generate the intent to those who want to use this
     *
     * @param context the context to start the activity from
     * @return the Intent to start this activity
     */
    public static Intent getStartIntent(Context context) {
        // The returned intent carries no extras; callers must add INTENT_EXTRA_ASIN and
        // INTENT_EXTRA_CONTENT_TYPE or onCreate goes to onError, while CONTENT_ACTION and
        // TRACK_ASIN are optional.
        return new Intent(context, SyncAndPlayActivity.class);
    }

    public SyncAndPlayActivity() {
        mStartTime = Clock.now();
    }

    /**
     * Shared failure path: opens a smart playlist library screen in place of the requested content
     * and closes this activity.
     */
    private void onError() {
        startActivity(LibraryActivityFactory.getIntentForContentUri(this, MediaProvider.SmartPlaylists.getContentUri("cirrus", 1L)));
        finish();
    }

    private void onSuccess(Bundle result) {
        Uri collection = (Uri) result.getParcelable(FindUriByAsinJob.RESULT_COLLECTION_URI);
        // A missing collection uri counts as a failed lookup for every action, including PLAY,
        // which never shows the collection.
        if (collection == null) {
            onError();
            return;
        }

        switch (mContentAction) {
            case VIEW: {
                    startActivity(LibraryActivityFactory.getIntentForContentUri(this, collection));
                }
                break;
            case PLAY_NOW_PLAYING: {
                    // Now Playing opens only if playback actually started; otherwise the user
                    // lands on the collection instead.
                    if (startPlayback(result)) {
                        startActivity(LibraryActivityFactory.getIntentForContentUri(this, MediaProvider.NowPlaying.CONTENT_URI));
                    } else {
                        startActivity(LibraryActivityFactory.getIntentForContentUri(this, collection));
                    }
                }
                break;
            case PLAY_DETAIL: {
                    // The boolean result is ignored here, so the detail view opens whether or not
                    // playback started.
                    startPlayback(result);
                    startActivity(LibraryActivityFactory.getIntentForContentUri(this, collection));
                }
                break;
            case PLAY: {
                    // No screen is opened for PLAY, and the activity finishes whether or not
                    // playback could start.
                    startPlayback(result);
                }
                break;
        }
        // Runs after every action branch, so the activity closes once the result is handled.
        finish();
    }

    /**
     * Starts playback of the content given in the provided result bundle
     * @param result the result given from the job containing the playback info
     * @return true if playback was successfully started, false otherwise
     */
    private boolean startPlayback(Bundle result) {
        Uri mediaUri = (Uri) result.getParcelable(FindUriByAsinJob.RESULT_PLAYABLE_URI);
        if (mediaUri == null) {
            return false;
        }

        int startTrackIndex = 0;
        // An absent key means start at track 0. A key that holds a non-int value reads as -1 and
        // is rejected below. For example, an index of 3 starts at the fourth entry.
        if (result.containsKey(FindUriByAsinJob.RESULT_START_TRACK_INDEX)) {
            startTrackIndex = result.getInt(FindUriByAsinJob.RESULT_START_TRACK_INDEX, -1);
        }
        if (startTrackIndex < 0) {
            return false;
        }

        // Only a track request is reported as directed play; album and playlist requests are
        // reported as not directed.
        final DirectedPlayStatus playStatus = (ContentType.TRACK.equals(mContentType)) ? DirectedPlayStatus.DIRECTED : DirectedPlayStatus.NOT_DIRECTED;
        PlaybackMetricInformation metricInfo = new PlaybackMetricInformation(playStatus, PlaybackPageType.MOBILE_WEB);

        PlayQueueSequencer.getInstance()
                .start(ControlSource.APP_UI,
                       mediaUri,
                       null,
                       null,
                       null,
                       startTrackIndex, // startTrackIndex
                       false,
                       metricInfo,
                       mStartTime);

        return true;
    }

    @Override
    protected Dialog createDialog() {
        // The dialog is not cancelable, so the spinner stays until onSuccess or onError finishes
        // the activity.
        Dialog dialog = new Dialog(this, R.style.Theme_Dialog_windowNoTitle_progressbar);
        dialog.setContentView(R.layout.common_progress_spinner);
        dialog.setCancelable(false);

        final TextView messageView = (TextView) dialog.findViewById(R.id.message);
        messageView.setText(R.string.dmusic_status_loading);
        messageView.setVisibility(View.VISIBLE);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns early if this instance has already queued its lookup job, so running onCreate
        // again does not add a second job.
        if (mSyncFindJobId != -1L) {
            return;
        }
        Intent intent = getIntent();
        String asin = intent.getStringExtra(INTENT_EXTRA_ASIN);
        if (asin == null) {
            // Required for all content types
            onError();
            return;
        }

        // The content type is required: a missing extra, or an extra of any other type, goes to
        // onError.
        Serializable contentType = intent.getSerializableExtra(INTENT_EXTRA_CONTENT_TYPE);
        if (!(contentType instanceof ContentType)) {
            onError();
            return;
        }
        mContentType = (ContentType) contentType;

        Serializable contentAction = intent.getSerializableExtra(INTENT_EXTRA_CONTENT_ACTION);
        // Unlike the type, a missing or wrong action is tolerated and becomes VIEW. The warning is
        // logged in both cases, including when the extra is simply absent.
        mContentAction = ((contentAction instanceof ContentAction) ? (ContentAction) contentAction : ContentAction.VIEW);
        if (!(contentAction instanceof ContentAction)) {
            Log.warning(TAG, "Passed in an invalid type for the content action");
        }

        FindUriByAsinJob.QueryByAsin query = null;
        switch (mContentType) {
            case TRACK:
                query = new QuerySongByAsin(this);
                break;
            case ALBUM:
                query = new QueryAlbumByAsin(this);
                break;
            case PLAYLIST:
                query = new QueryPlaylistByAsin(this);
                break;
        }

        // Reached only for a ContentType value that has no case in the switch above.
        if (query == null) {
            onError();
            return;
        }

        String trackAsin = intent.getStringExtra(INTENT_EXTRA_TRACK_ASIN);
        // A null or empty track ASIN selects the constructor without it; otherwise the track ASIN
        // is passed along with the collection ASIN.
        if (TextUtils.isEmpty(trackAsin)) {
            mSyncFindJobId = addJob(new FindUriByAsinJob(query, asin, 15L));
        } else {
            mSyncFindJobId = addJob(new FindUriByAsinJob(query, asin, trackAsin, 15L));
        }
    }

    @Override
    protected void onJobFinished(long jobId, Job job, int status, Bundle result) {
        // The base class handles every finished job first; after that, only the lookup job queued
        // in onCreate is acted on.
        super.onJobFinished(jobId, job, status, result);
        if (mSyncFindJobId == jobId) {
            // status 1 means the job succeeded
            if (status != 1 || result == null) {
                // A non-success status and a null bundle both take the error path.
                onError();
            } else {
                onSuccess(result);
            }
        }
    }
}
