/*
 * Process-wide play-queue utility, reached through getInstance, that needs initRxPlayQueue before
 * use. That call supplies the application context and the RxPlayQueue wrapper, and addToPlayQueue,
 * getCursorFromUri and handleException depend on the stored context. Adds go to the cloud queue
 * while it is playing, and otherwise to PlayQueueSequencer, either at the tail or after the
 * current track. The class also builds track cursors through the content resolver with a default
 * projection and sort order, and turns play-queue errors into localized log messages.
 */
package com.amazon.mp3.library.provider.source.nowplaying;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.catalog.fragment.PlayQueueFragment;
import com.amazon.mp3.cloudqueue.CloudQueuePlaybackUtil;
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer;
import com.amazon.mp3.library.provider.DefaultUriMatcher;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.provider.source.nowplaying.rx.RxPlayQueue;
import com.amazon.mp3.playback.harley.PlayQueueSequencer;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NowPlayingQueueUtil {

    private static final String TAG = "NowPlayingQueueUtil";
    private Context mContext;
    private RxPlayQueue mRxPlayQueue;
    /**
     * Each instance gets its own single-thread executor, so tasks submitted to it run one at a
     * time in submission order.
     */
    public ExecutorService mExecutorService;

    private static class NowPlayingQueueUtilHolder {
        static NowPlayingQueueUtil sInstance = new NowPlayingQueueUtil();
    }

    public static NowPlayingQueueUtil getInstance() {
        return NowPlayingQueueUtilHolder.sInstance;
    }

    /**
     * Public, so an instance created directly has its own state and is not the one getInstance
     * returns.
     */
    public NowPlayingQueueUtil() {
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Returns null when casting disallows the play queue, so callers must check the result before
     * starting it.
     */
    public static Intent getNowPlayingQueueIntent(Context context) {
        if (!CastingUtil.isPlayQueueSupported()) {
            Log.error(TAG, "Play Queue functionalities are disabled while casting.");
            return null;
        }
        return PlayQueueFragment.getStartIntent(context);
    }

    private String[] getDefaultProjection() {
        return BaseTrackProvider.DEFAULT_TRACK_PROJECTION;
    }

    private void addToPlayQueueTail(Uri contentUri, String selection, String[] selectionArgs, boolean syncNowPlayingQueue, boolean updateMetrics) {
        PlayQueueSequencer.getInstance().addToPlayQueue(contentUri, selection, selectionArgs, false, syncNowPlayingQueue);
    }

    private void addToPlayQueueNext(Uri contentUri, String selection, String[] selectionArgs, boolean syncNowPlayingQueue, boolean updateMetrics){
        PlayQueueSequencer.getInstance().addToPlayQueue(contentUri, selection, selectionArgs, true, syncNowPlayingQueue);
    }

    /**
     * Both fields are set only by initRxPlayQueue.
     */
    private boolean isInitialized() {
        return (mRxPlayQueue != null) && (mContext != null);
    }

    public void addToPlayQueue(Uri contentUri, boolean insertAfterCurrent) {
        addToPlayQueue(contentUri, null, null, insertAfterCurrent, true, true);
    }

    public void addToPlayQueue(Uri contentUri, String selection, String[] selectionArgs, boolean insertAfterCurrent) {
        addToPlayQueue(contentUri, selection, selectionArgs, insertAfterCurrent, true, true);
    }

    /**
     * The cloud queue check runs before the init check, so adds during cloud playback succeed even
     * without initialization. On that path, selection and selectionArgs are not passed on.
     */
    public void addToPlayQueue(Uri contentUri, String selection, String[] selectionArgs, boolean insertAfterCurrent, boolean syncNowPlayingQueue, boolean updateMetrics) {

        if (CloudQueueSequencer.isCloudQueuePlaying()) {
            CloudQueuePlaybackUtil.Companion.addTrackToCurrentQueue(contentUri, insertAfterCurrent, syncNowPlayingQueue);
            return;
        }
        if (!isInitialized()) {
            throw new IllegalStateException("Cannot add to play queue, forgot to call init?");
        }
        // True places the items right after the current track; false appends them at the end.
        if (insertAfterCurrent) {
            addToPlayQueueNext(contentUri, selection, selectionArgs, syncNowPlayingQueue, updateMetrics);
        }
        else {
            addToPlayQueueTail(contentUri, selection, selectionArgs, syncNowPlayingQueue, updateMetrics);
        }
    }

    public Cursor getCursorFromUri(Uri contentUri, String selection, String[] selectionArgs) {
        return getCursorFromUri(contentUri, selection, selectionArgs, null);
    }
    /**
     * A null sortOrder is replaced by the URI's default, which is itself null for unlisted match
     * codes. mContext must already be set by initRxPlayQueue.
     */
    public Cursor getCursorFromUri(Uri contentUri, String selection, String[] selectionArgs, String sortOrder) {
        String[] projection = getDefaultProjection();
        if (sortOrder == null) {
            sortOrder = getDefaultSortOrder(contentUri);
        }
        return mContext.getContentResolver().query(contentUri, projection, selection, selectionArgs, sortOrder);
    }
    /**
     * Three match codes are rejected. Every other URI, including one the matcher does not
     * recognize, is reported as supported.
     */
    public boolean isUriSupported(Uri contentUri) {
        if ((DefaultUriMatcher.match(contentUri) == 32)
            || (DefaultUriMatcher.match(contentUri) == 35)
            || (DefaultUriMatcher.match(contentUri) == 37)) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * Example: a URI with match code 5 gets the album track order from CirrusMediaSource, code 33
     * gets "order_num", and any code not listed returns null.
     */
    public String getDefaultSortOrder(Uri contentUri) {
        String sortOrder = null;
        int matchType = DefaultUriMatcher.match(contentUri);
        if ((matchType == 1)) {
            sortOrder = CirrusMediaSource.getTrackSortOrder();
        } else if ((matchType == 5)
                || (matchType == 9)
                || (matchType == 26)) {
            sortOrder = CirrusMediaSource.getAlbumTrackSortOrder();
        } else if ((matchType == 28)
                || (matchType == 33)) {
            sortOrder = "order_num";
        }
        return sortOrder;
    }

    /**
     * Starts from the exception's own message, which may be null. For PLAYQUEUE_FULL, DB_NULL and
     * TRACKS_NOT_AVAILABLE it substitutes a localized string, while other reasons and other
     * exception types keep the original message. The result is only logged.
     */
    public void handleException(Throwable e) {
        String errorMessage = e.getMessage();
        if (e instanceof PlayQueueException) {
            PlayQueueException ex = (PlayQueueException)e;
            if (ex.getReason() == PlayQueueException.Reason.PLAYQUEUE_FULL) {
                errorMessage = mContext.getResources().getString(R.string.dmusic_now_playing_queue_toast_error_set_full);
            } else if (ex.getReason() == PlayQueueException.Reason.DB_NULL
                    || ex.getReason() == PlayQueueException.Reason.TRACKS_NOT_AVAILABLE) {
                errorMessage = mContext.getResources().getString(R.string.dmusic_now_playing_queue_toast_error_set);
            }
        }
        Log.error(TAG, errorMessage);
    }

    /**
     * Keeps the application context so the long-lived instance does not hold the caller's context.
     * Calling this again replaces both fields.
     */
    public void initRxPlayQueue(Context context, PlayQueue playQueue) {
        mContext = context.getApplicationContext();
        mRxPlayQueue = new RxPlayQueue(playQueue);
    }

    public RxPlayQueue getRxPlayQueue() {
        return mRxPlayQueue;
    }
}
