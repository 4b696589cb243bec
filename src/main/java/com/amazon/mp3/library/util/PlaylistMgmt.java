/*
 * Adds and removes tracks of one playlist for a host screen, which forwards its lifecycle calls
 * and supplies jobs, cursors and UI callbacks through OnPlaylistMgmt. The playlist URI read from
 * the intent gates most entry points: without it they return at once. Single adds go through a
 * shared AddToPlaylistQueue, while "add all" runs AddAllTracksJob on the host's job system,
 * skipping tracks already in mCachePlaylist and stopping at the playlist limit. A content observer
 * on the playlist queues CachePlaylistJob, which refreshes mCachePlaylist and the duration, and
 * onJobFinished matches job ids to clear the pending-job markers. The host is expected to call the
 * constructor, onCreate, onActivityCreated, then onResume/onPause pairs, then onDestroy.
 */
package com.amazon.mp3.library.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.DialogActivity;
import com.amazon.mp3.library.activity.SavePlaylistActivity;
import com.amazon.mp3.library.adapter.TrackListAdapter;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.DialogUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;

import java.util.Hashtable;

import org.apache.commons.lang3.StringUtils;

public class PlaylistMgmt {
    private static final String TAG = PlaylistMgmt.class.getSimpleName();

    private static final String[] DEFAULT_PROJECTION = new String[] {
        "luid",
        "prime_status",
        "ownership_status"
    };

    private Activity mActivity;
    private Context mContext;
    private Uri mContentUri;
    private long mPlaylistId;
    private Uri mPlaylistUri;
    private String mSourceId;
    /**
     * True once this instance added or deleted a track; kept in saved state and, on pause, written
     * to the process-wide mutated flag through PlaylistUtil.
     */
    private boolean mMutated = false;
    /**
     * Set by onPause and cleared by onResume; mShowProgressRunnable checks it so a delayed show
     * never opens a dialog while the activity is paused.
     */
    private boolean mPaused = false;
    /**
     * The dialog currently in use; onPause only dismisses it so onResume can show it again, and
     * only hideProgressDialog sets it back to null.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Last progress text, saved in instance state so onActivityCreated can rebuild the dialog for
     * an add-all job that was still running.
     */
    private String mProgressMessage;
    /**
     * Created on the thread that builds this object and bound to that thread's looper; it runs the
     * delayed show and cancel-enable runnables.
     */
    protected Handler mHandler = new Handler();
    private boolean mIsPlaylistChangedObserverRegister = false;
    private boolean mAddQueueConnected = false;
    /**
     * Tracks already in the playlist, keyed by luid or object id strings; retrievePlaylist
     * replaces the whole table rather than updating it in place.
     */
    private Hashtable<String, PlaylistUtil.PlaylistTrack> mCachePlaylist =
        new Hashtable<String, PlaylistUtil.PlaylistTrack>();
    private AddToPlaylistQueue mAddQueue;
    /**
     * -1 means no add-all job is pending; addAllTracks refuses to start another while it is set,
     * and onJobFinished resets it.
     */
    private long mAddAllTracksJobId = -1;
    /**
     * -1 means no cache refresh is queued; asyncCachePlaylist uses it so at most one refresh waits
     * at a time.
     */
    private long mCachePlaylistJobId = -1;

    /**
     * Runs on the application's background handler; each change queues a cache refresh (skipped if
     * one is pending) and then tells the host.
     */
    private ContentObserver mPlaylistChangedObserver =
        new ContentObserver(AmazonApplication.getBackgroundHandler()) {
            @Override
            public void onChange(boolean selfChange) {
                asyncCachePlaylist();
                if (null != mOnPlaylistMgmt) {
                    mOnPlaylistMgmt.onPlaylistChangedObserver();
                }
            }
        };

    /**
     * Host callbacks: a cursor source for add-all, job submission, and notifications when jobs,
     * the cache or the duration change.
     */
    public interface OnPlaylistMgmt {
        void onCachePlaylistJobFinish();
        void onAddAllTracksJobFinish();
        void onAddAllTracksCursorFinish();
        void onUpdateCachePlaylist(Hashtable<String, PlaylistUtil.PlaylistTrack> cachePlaylist);
        void onPlaylistChangedObserver();
        void onSetDuration(String songsDuration);
        /**
         * Returning null makes AddAllTracksJob query its own cursor and close it; a non-null
         * cursor stays the host's, and the host is told through onAddAllTracksCursorFinish.
         */
        Cursor onAddAllTracksCursor();
        /**
         * The returned id is what onJobFinished later compares with the stored job ids.
         */
        long onAddJob(Job job);
        /**
         * When true, AddAllTracksJob moves past the cursor's first row before adding.
         */
        boolean onShuffleExist();
    }

    private OnPlaylistMgmt mOnPlaylistMgmt;

    public PlaylistMgmt(
        Activity activity,
        Context context,
        Uri contentUri,
        OnPlaylistMgmt onPlaylistMgmt,
        Intent intent) {
        super();

        mActivity = activity;
        mContext = context;
        mContentUri = contentUri;
        mOnPlaylistMgmt = onPlaylistMgmt;

        // Initialize from intent
        if (intent != null) {
            Bundle extras = intent.getExtras();
            // Without a playlist URI in the extras, mPlaylistId stays 0 and mSourceId null, and
            // the instance does nothing in most calls.
            mPlaylistUri = (Uri) extras.getParcelable("com.amazon.mp3.library.EXTRA_PLAYLIST_URI");
            if (mPlaylistUri != null)
                mPlaylistId = PlaylistUtil.getPlaylistId(mPlaylistUri);
        } else {
            mPlaylistUri = null;
        }

        if (mPlaylistUri != null) {
            // The source id is used to build track URIs and the playlist URI that the observer
            // watches and deleteTrack notifies.
            mSourceId = MediaProvider.getSource(mPlaylistUri);
        }
    }

    /**
     * Restoring here, before onActivityCreated, lets a restored add-all job id bring the progress
     * dialog back there.
     */
    public void onCreate(Bundle savedInstanceState) {
        restoreInstanceState(savedInstanceState);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        connectToAddQueue();

        // Register to be notified of changes to the playlist
        registerPlaylistChangedObserver();

        // A job id other than -1 means an add-all job was running when state was saved, so the
        // dialog is recreated at once with the saved message.
        if (mAddAllTracksJobId != -1) {
            showProgressDialog(mProgressMessage, 0, false);
        }
    }

    public void onResume() {
        // Need to keep track of when our Activity is paused in order to know when
        // we are able to show progress dialogs as they cannot be shown if the parent
        // activity is not in a state that allows showing progress dialogs (i.e. its
        // onResume() method has not been called yet or the Activity is being paused).
        mPaused = false;
        if (mPlaylistUri == null) {
            return;
        }

        // Get whether or not the playlist has been mutated in this process.
        mMutated = PlaylistUtil.getMutatedFlag(getActivity());

        // Update the contents of the playlist so that any changes
        // that occurred while the fragment was not visible are reflected.
        asyncCachePlaylist();

        // Show the progress dialog if one was previously showing.
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
    }

    public void onPause() {
        // Need to keep track of when our Activity is resumed in order to know when
        // we are able to show progress dialogs as they cannot be shown if the parent
        // activity is not in a state that allows showing progress dialogs (i.e. its
        // onPause() method has not been called or its onResume() method has been called.
        mPaused = true;
        if (mPlaylistUri == null) {
            return;
        }

        // Set the mutated flag in case we can be killed from the backstack and all
        // state is lost.
        if (mMutated) {
            PlaylistUtil.setMutatedFlag(getActivity());
        }

        // Hide the progress dialog if one is showing - it will be dismissed here but restored in
        // our onResume() method.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void onDestroy() {
        disconnectToAddQueue();
        unregisterPlaylistChangedObserver();
    }

    /**
     * Reads the keys written by onSaveInstanceState; that method saves nothing without a playlist
     * URI, so restoring is skipped in the same case.
     */
    public void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null || mPlaylistUri == null) {
            return;
        }
        mMutated =
                savedInstanceState.getBoolean("com.amazon.mp3.library.EXTRA_PLAYLIST_MUTATED", false);
        mProgressMessage = savedInstanceState.getString(
                "com.amazon.mp3.AddPlaylistDetailToPlaylistFragment.EXTRA_PROGRESS_DIALOG_MESSAGE");
        mAddAllTracksJobId = savedInstanceState.getLong(
                "com.amazon.mp3.AddPlaylistDetailToPlaylistFragment.EXTRA_ADD_ALL_TRACKS_JOB_ID");
        mCachePlaylistJobId = savedInstanceState.getLong(
                "com.amazon.mp3.AddPlaylistDetailToPlaylistFragment.EXTRA_CACHE_PLAYLIST_JOB_ID");
    }

    public long getPlaylistId() {
        return mPlaylistId;
    }

    public Uri getPlaylistUri() {
        return mPlaylistUri;
    }

    private Activity getActivity() {
        return mActivity;
    }

    private Context getContext() {
        return mContext;
    }

    /**
     * Builds the URI of one track inside the playlist's source, as addTrack expects.
     */
    private Uri getTrackContentUri(String localLuidForThisTrack) {
        return CirrusDatabase.Tracks.getContentUri(mSourceId, localLuidForThisTrack);
    }

    private String getSortOrder() {
        // No sorting required for now
        return null;
    }

    /**
     * The fallback cursor uses the track list adapter's projection, which must include "luid" and
     * "asin" because AddAllTracksJob reads them with getColumnIndexOrThrow.
     */
    private String[] getProjection() {
        return TrackListAdapter.getDefaultProjection();
    }

    /**
     * Fetches the queue for this context and playlist; the flag makes repeated calls no-ops until
     * onDestroy disconnects it.
     */
    private void connectToAddQueue() {
        if (mPlaylistUri == null) {
            return;
        }
        // Connect up the add queue
        if (!mAddQueueConnected) {
            mAddQueue = AddToPlaylistQueue.getInstance(mContext, mPlaylistUri);
            mAddQueueConnected = true;
        }
    }

    private void disconnectToAddQueue() {
        if (mPlaylistUri == null) {
            return;
        }
        // Disconnect the add queue
        if (mAddQueueConnected) {
            mAddQueue.disconnect();
            mAddQueueConnected = false;
        }
    }

    private boolean isPaused() {
        return mPaused;
    }

    /**
     * A stringId of 0 gives an empty message instead of a resource lookup.
     */
    protected void showProgressDialog(int stringId, int delay, boolean allowCancel) {
        String message = stringId != 0 ? mContext.getString(stringId) : "";
        showProgressDialog(message, delay, allowCancel);
    }

    protected void showProgressDialog(int stringId, boolean allowCancel) {
        showProgressDialog(stringId, 0, allowCancel);
    }

    /**
     * Replaces any current dialog with a new non-cancelable one; with delay 0 it is shown now and,
     * when allowCancel is set, becomes cancelable after 10 seconds. With delay above 0 the dialog
     * is only built and any pending mShowProgressRunnable is removed.
     */
    protected void showProgressDialog(String message, int delay, boolean allowCancel) {
        if (mActivity == null) {
            // Do not continue if we don't have an Activity
            return;
        }

        // Allow canceled dialogs to be directly replaced.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        // Cache the message for use onResume if we need to open this dialog
        if (message != null) {
            mProgressMessage = message;
        } else {
            mProgressMessage = "";
        }

        // Built on mActivity rather than mContext because a dialog needs an activity window.
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setMessage(mProgressMessage);
        mProgressDialog.setCancelable(false);
        DialogUtil.installDefaultKeyListener(mProgressDialog);

        if (delay > 0) {
            // Drop any pending delayed show of the dialog.
            mHandler.removeCallbacks(mShowProgressRunnable);
        } else {
            mProgressDialog.show();

            if (allowCancel) {
                // After 10 seconds, allow the the waiting dialog to be closed
                mHandler.postDelayed(mAllowProgressCancelRunnable, 10000);
            }
        }
    }

    /**
     * Removes both runnables before dropping the dialog so neither can act later on a dialog
     * created afterwards.
     */
    protected void hideProgressDialog() {
        mHandler.removeCallbacks(mShowProgressRunnable);
        mHandler.removeCallbacks(mAllowProgressCancelRunnable);

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Adds the tracks of the given content URI that are not yet in the playlist.
     */
    public class AddAllTracksJob extends Job {
        private final Uri mJobContentUri;

        private AddAllTracksJob(Uri contentUri) {
            super();
            mJobContentUri = contentUri;
        }

        /**
         * Walks the cursor and, for each row not already cached under its luid or object id and
         * having an asin, enqueues the track without forcing. The observer is unregistered so the
         * job's own inserts trigger no refreshes; the finally block waits for the queue to drain
         * and then registers it again. Every path returns 0.
         */
        @Override
        public int run() throws Exception {
            boolean ownsCursor = false;
            Cursor cursor = mOnPlaylistMgmt != null ?
                mOnPlaylistMgmt.onAddAllTracksCursor() : null;
            if (null == cursor) {
                cursor =
                    createCursor(getContext(),
                        mJobContentUri,
                        getProjection(), getSortOrder());
                ownsCursor = true;
            }

            // A null or empty cursor ends the job here, before the observer is unregistered.
            if (null == cursor || !cursor.moveToFirst()) {
                return 0;
            }

            // Explicitly remove the playlist changed observer. This must be done in case
            // we have managed to register for playlist changes before we were interrupted.
            unregisterPlaylistChangedObserver();

            try {
                int columnIndex = cursor.getColumnIndexOrThrow("luid");
                final int asinCol = cursor.getColumnIndexOrThrow("asin");
                // Example: with a shuffle row and a one-row cursor, this move goes past the last
                // row, so the isAfterLast check below skips the loop.
                if (null != mOnPlaylistMgmt && mOnPlaylistMgmt.onShuffleExist()) {
                    cursor.moveToNext();
                }

                if (!cursor.isAfterLast()) {
                    do {
                        String localLuidForThisTrack = cursor.getString(columnIndex);
                        // The object id is looked up per row from the luid, so a track counts as
                        // present if either key is in the cache.
                        String objectIdForThisTrack =
                            TrackUtil.findObjectIdByTrackLocalLuid(getContext(), localLuidForThisTrack);
                        if (mCachePlaylist.containsKey(localLuidForThisTrack)) {
                            continue;
                        }

                        if (StringUtils.isNotBlank(objectIdForThisTrack)
                            && mCachePlaylist.containsKey(objectIdForThisTrack)) {
                            continue;
                        }

                        // A song may have a localLuid but no ASIN. We can't add a row until true
                        // song ownership is proven.
                        final String asin = cursor.getString(asinCol);
                        // A null or blank asin counts as missing.
                        final boolean hasAsin = !StringUtils.isBlank(asin);
                        if (!hasAsin) {
                            continue;
                        }

                        Uri trackContentUri = getTrackContentUri(localLuidForThisTrack);
                        if (trackContentUri != null) {
                            boolean added = addTrack(trackContentUri, false);
                            // The limit is checked only after a successful add, so the loop ends
                            // as soon as an add fills the playlist.
                            if (added && PlaylistUtil.hasPlaylistReachLimit(mContext, mPlaylistUri)) {
                                break;
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                // Closes only a cursor this job created; a host cursor is handed back through the
                // callback instead.
                if (ownsCursor) {
                    DbUtil.closeCursor(cursor);
                } else {
                    if (null != mOnPlaylistMgmt)
                        mOnPlaylistMgmt.onAddAllTracksCursorFinish();
                }

                // Blocks the job thread while the queue reports pending inserts; wait() needs the
                // queue's monitor, and the count is re-checked after each wake-up or logged
                // interruption.
                synchronized (mAddQueue) {
                    while (mAddQueue.getPendingInserts() > 0) {
                        try {
                            mAddQueue.wait();
                        } catch (InterruptedException e) {
                            Log.warning(TAG, "InterruptedException");
                        }
                    }
                }
                // Register the playlist changed observer to be notified when other
                // portions of the UI need to update.
                registerPlaylistChangedObserver();
            }

            return 0;
        }
    };

    /**
     * Runs retrievePlaylist on the job thread; onJobFinished then only clears the id and tells the
     * host.
     */
    public class CachePlaylistJob extends Job {
        @Override
        public int run() throws Exception {
            retrievePlaylist();
            return 0;
        }
    };

    /**
     * With no host the id is -1, the same value the pending-job fields use for "none".
     */
    private long addJob(Job job) {
        if (null == mOnPlaylistMgmt) {
            return -1;
        }
        return mOnPlaylistMgmt.onAddJob(job);
    }

    /**
     * Compares the finished id with both stored ids; an add-all finish hides the dialog and
     * reloads the cache synchronously on the calling thread before telling the host.
     */
    public void onJobFinished(long jobId, Job job, int result, Bundle output) {
        if (mPlaylistUri == null || mOnPlaylistMgmt == null) {
            return;
        }
        if (mCachePlaylistJobId == jobId) {
            mCachePlaylistJobId = -1;
            mOnPlaylistMgmt.onCachePlaylistJobFinish();
        } else if (mAddAllTracksJobId == jobId) {
            mAddAllTracksJobId = -1;
            hideProgressDialog();
            retrievePlaylist();
            // Add all tracks finished, update the cache.
            mOnPlaylistMgmt.onAddAllTracksJobFinish();
        }
    }

    private void addAllTracks(Uri contentUri) {
        // A null URI falls back to the content URI given to the constructor.
        final Uri uriToUse = contentUri != null ? contentUri : mContentUri;

        if (mPlaylistUri == null || mAddAllTracksJobId != -1) {
            return;
        }

        // Shown before the job is submitted and not cancelable; onJobFinished hides it.
        showProgressDialog(R.string.dmusic_playlist_add_to_working_message, false);
        mAddAllTracksJobId = addJob(new AddAllTracksJob(uriToUse));
    }

    /**
     * Checks the limit first, then duplicates unless forceAdd is set, and returns true only when
     * the track was enqueued. Example: on a full playlist it opens the max-size dialog and returns
     * false even with forceAdd.
     */
    private boolean addTrack(Uri contentUri, boolean forceAdd) {
        if (mPlaylistUri == null) {
            return false;
        }

        if (PlaylistUtil.hasPlaylistReachLimit(mContext, mPlaylistUri)) {
            mActivity.startActivity(
                DialogActivity.getStartIntent(mContext,
                    R.string.dmusic_playlist_edit_max_size_title,
                    R.string.dmusic_playlist_edit_max_size_desc));
            return false;
        } else if (!forceAdd &&
            PlaylistUtil.playlistContainsTrack(mContext, mPlaylistUri, contentUri)) {
            return false;
        } else {
            // A playlist job queue will be used.
            mAddQueue.add(contentUri);

            // Tag that a mutation has occurred
            mMutated = true;
            // Also stored process-wide so the flag survives this instance being destroyed.
            PlaylistUtil.setMutatedFlag(getContext());

            return true;
        }
    }

    private boolean deleteTrack(long localLuid, long objectId) {
        boolean deleted = PlaylistUtil.deletePlaylistTrack(
            mContext, mPlaylistUri, mPlaylistUri, mPlaylistId, localLuid, objectId);
        if (deleted) {
            // Notifies the playlist URI the observer is registered on, so a delete also queues a
            // cache refresh.
            Uri playlistUri = MediaProvider.UdoPlaylists.getContentUri(mSourceId, mPlaylistId);
            mContext.getContentResolver().notifyChange(playlistUri, null);

            // Tag that a mutation has occurred
            mMutated = true;
            PlaylistUtil.setMutatedFlag(getContext());
            return true;
        }
        return false;
    }

    private void registerPlaylistChangedObserver() {
        if (mPlaylistUri == null) {
            return;
        }
        if (!mIsPlaylistChangedObserverRegister) {
            final String sourceId = mSourceId;
            long playlistId = PlaylistUtil.getPlaylistId(mPlaylistUri);
            // Registered with notifyForDescendants true, so changes to URIs under the playlist
            // also fire the observer.
            getContext().getContentResolver().registerContentObserver(
                MediaProvider.UdoPlaylists.getContentUri(sourceId, playlistId),
                true,
                mPlaylistChangedObserver);
            mIsPlaylistChangedObserverRegister = true;
        }
    }

    private void unregisterPlaylistChangedObserver() {
        if (mPlaylistUri == null) {
            return;
        }
        if (mIsPlaylistChangedObserverRegister) {
            getContext().getContentResolver()
            .unregisterContentObserver(mPlaylistChangedObserver);
            mIsPlaylistChangedObserverRegister = false;
        }
    }

    // Only one cache playlist job is queued at a time.
    private void asyncCachePlaylist() {
        // The id stays set until onJobFinished sees this job finish.
        if (mPlaylistUri == null || mCachePlaylistJobId != -1) {
            return;
        }
        mCachePlaylistJobId = addJob(new CachePlaylistJob());
    }

    /**
     * Loads the full playlist through PlaylistUtil and swaps it in as the cache, then reports the
     * formatted duration and the new cache to the host. It runs on the job thread for
     * CachePlaylistJob and on the caller's thread from onJobFinished.
     */
    private void retrievePlaylist() {
        PlaylistUtil.PlaylistTrackInfo cache =
            PlaylistUtil.createPlaylistInfo(
                getActivity(),
                mPlaylistUri,
                CirrusMediaSource.match(mPlaylistUri));

        mCachePlaylist = cache.mCachePlaylist;
        if (null != mOnPlaylistMgmt) {
            mOnPlaylistMgmt.onSetDuration(
                PlaylistUtil.calculateSongsDuration(
                    getActivity(), cache.mTrackCount, cache.mCalcDuration));
            mOnPlaylistMgmt.onUpdateCachePlaylist(mCachePlaylist);
        }
    }

    /**
     * Dialogs, the limit dialog and finish all use mActivity, so a new host activity must be set
     * here.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPlaylistUri == null) {
            return;
        }
        // A successful save clears the process-wide mutated flag and closes the activity.
        if (requestCode == SavePlaylistActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            PlaylistUtil.clearMutatedFlag(getContext());
            finish();
        }
    }

    /**
     * Writes the keys restoreInstanceState reads, plus whether a dialog exists.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null || mPlaylistUri == null) {
            return;
        }
        outState.putBoolean("com.amazon.mp3.library.EXTRA_PLAYLIST_MUTATED", mMutated);
        outState.putBoolean("com.amazon.mp3.AddPlaylistDetailToPlaylistFragment.EXTRA_SHOW_PROGRESS_DIALOG",
            mProgressDialog != null);
        outState.putString("com.amazon.mp3.AddPlaylistDetailToPlaylistFragment.EXTRA_PROGRESS_DIALOG_MESSAGE",
            mProgressMessage);
        outState.putLong("com.amazon.mp3.AddPlaylistDetailToPlaylistFragment.EXTRA_ADD_ALL_TRACKS_JOB_ID",
            mAddAllTracksJobId);
        outState.putLong("com.amazon.mp3.AddPlaylistDetailToPlaylistFragment.EXTRA_CACHE_PLAYLIST_JOB_ID",
            mCachePlaylistJobId);
    }

    private static Cursor createCursor(
        Context context,
        Uri uri,
        String[] projection, String sortOrder) {
        // Keeps rows that have a luid and either prime_status below 400 or ownership_status below
        // 200.
        String selection =
            "luid is not null AND (prime_status < 400 OR ownership_status < 200)";

        return context.getContentResolver()
            .query(uri, projection, selection, null, sortOrder);
    }

    public void processAddAllButton() {
        // A null URI makes addAllTracks use the constructor's content URI.
        processAddAllButton(null);
    }

    public void processAddAllButton(Uri uri) {
        if (mPlaylistUri == null) {
            return;
        }
        addAllTracks(uri);
    }

    /**
     * forceAdd skips the duplicate check but never the playlist limit.
     */
    public void processAddButtonClick(Uri uri, boolean forceAdd) {
        if (mPlaylistUri == null) {
            return;
        }
        addTrack(uri, forceAdd);
    }

    public void processDeleteButtonClick(long localLuid, long objectId) {
        if (mPlaylistUri == null) {
            return;
        }
        deleteTrack(localLuid, objectId);
    }

    private Runnable mShowProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // A delayed show is dropped while paused; onResume shows any existing dialog instead.
            if (isPaused()) {
                return;
            }

            if (mProgressDialog != null) {
                mProgressDialog.show();

                // After 10 seconds, allow the the waiting dialog to be closed
                mHandler.postDelayed(mAllowProgressCancelRunnable, 10000);
            }
        }
    };

    private Runnable mAllowProgressCancelRunnable = new Runnable() {
        @Override
        public void run() {
            // Only makes the dialog cancelable; it stays open until the user or hideProgressDialog
            // closes it.
            if (mProgressDialog != null){
                mProgressDialog.setCancelable(true);
            }
        }
    };

    private void finish() {
        // Clears the flag before finishing so a saved or abandoned edit is not reported as
        // pending.
        PlaylistUtil.clearMutatedFlag(mActivity);
        mActivity.finish();
    }
}
