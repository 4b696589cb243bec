/*
 * Keeps a cursor of now-playing tracks and keeps it in step with library changes. loadCollection
 * and refresh cancel outstanding tasks, record the request id, set loading and hand off to the
 * subclass query. That query reports back through onQueryComplete with token 1 for a load or 2 for
 * a refresh. A LoadCollectionTask or RefreshTracksTask is started only if the cookie's id still
 * matches, and each task swaps in the new cursor and registers a content observer that forwards
 * changes to listeners. getTrack moves the shared cursor and remembers that track, which a refresh
 * uses to find the playing track again in the new result.
 */
package com.amazon.mp3.library.provider.source.nowplaying;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.item.AbstractItem;
import com.amazon.mp3.library.item.Album;
import com.amazon.mp3.library.item.Artist;
import com.amazon.mp3.library.item.Genre;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.Playlist;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;

import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbsLibraryTrackProvider extends BaseTrackProvider {
    private static final String TAG = AbsLibraryTrackProvider.class.getSimpleName();

    /**
     * Owned by the provider. It is closed when replaced through swapCursor or in close, and read
     * by getTrack, getCount and the refresh comparison.
     */
    private Cursor mCursor;
    private boolean mShuffle;
    private LoadCollectionNameTask mLoadCollectionNameTask;
    private LoadCollectionTask mLoadCollectionTask;
    private RefreshTracksTask mRefreshTracksTask;
    /**
     * Id of the latest load or refresh. Query results and refresh tasks carrying any other id are
     * dropped as stale.
     */
    private AtomicInteger mLoadRequestId = new AtomicInteger();
    private LibraryTrackProviderContentObserver mObserver =
            new LibraryTrackProviderContentObserver(AmazonApplication.getBackgroundHandler());
    /**
     * Last track read from the cursor. updateTrackPosition searches a new cursor for it.
     */
    private MusicTrack mLastAccessedTrack;

    /**
     * The observer is unregistered before closing so the old cursor stops delivering change
     * callbacks. mCursor still refers to the closed cursor afterwards, which is why readers also
     * check isClosed.
     */
    private void closeCursor() {
        if (mCursor != null && !mCursor.isClosed()) {
            mObserver.reset();
            mCursor.unregisterContentObserver(mObserver);
            mCursor.close();
        }
    }

    /**
     * Returns null when the cursor is missing, closed or not on a row, and in that case leaves
     * mLastAccessedTrack unchanged. Otherwise each read also goes to the updateUri hook.
     */
    private synchronized MusicTrack setLastAccessedTrack() {
        // remember the track at the current cursor position
        if (mCursor == null || mCursor.isBeforeFirst()
                || mCursor.isAfterLast() || mCursor.isClosed()) {
            return null;
        }

        mLastAccessedTrack = AmazonApplication.getLibraryItemFactory().getTrack(mCursor);
        updateUri(mLastAccessedTrack);

        return mLastAccessedTrack;
    }

    /**
     * moveToPosition returns false for an out-of-range position, so such calls return null without
     * touching the remembered track.
     */
    private synchronized MusicTrack setLastAccessedTrack(int position) {
        if (mCursor == null || mCursor.isClosed() || !mCursor.moveToPosition(position)) {
            return null;
        }

        return setLastAccessedTrack();
    }

    /**
     * Handing in the current cursor again is a no-op, so it is not closed under its own feet. The
     * cursor passed in must not be null, because the observer is registered on it.
     */
    private synchronized void swapCursor(Cursor cursor) {
        if (cursor == mCursor) {
            return;
        }

        closeCursor();

        mCursor = cursor;
        mCursor.registerContentObserver(mObserver);
    }

    /**
     * Returns the row of the remembered track in the given cursor, matching by ASIN, or by LUID
     * when the ASIN is empty. Returns -1 when no track is remembered, both ids are empty or no row
     * matches; after a miss the cursor is left past its last row.
     */
    private int updateTrackPosition(Cursor cursor) {
        long id = Thread.currentThread().getId();
        Log.debug(TAG, "updateTrackPosition: %d", id);

        if (mLastAccessedTrack == null) {
            return -1;
        }

        cursor.moveToFirst();

        String asin = mLastAccessedTrack.getAsin();
        String luid = mLastAccessedTrack.getLuid();

        Log.info(TAG, "updateTrackPosition: %d", id);
        Log.debug(TAG, "updateTrackPosition: %d ASIN=%s LUID=%s", id, asin, luid);

        int index = cursor.getColumnIndex("asin");
        String value = asin;
        if (TextUtils.isEmpty(value)) {
            index = cursor.getColumnIndex("luid");
            value = luid;
        }

        if (TextUtils.isEmpty(value)) {
            Log.debug(TAG, "updateTrackPosition %d: both asin and luid are invalid, can't find track", id);
            return -1;
        }

        do {
            String columnValue = cursor.getString(index);
            if (value.equals(columnValue)) {
                Log.debug(TAG, "updateTrackPosition %d: found track", id);
                return cursor.getPosition();
            }
        } while (cursor.moveToNext());

        Log.debug(TAG, "updateTrackPosition %d: didn't find track", id);
        return -1;
    }

    @Override
    public void cancel() {
        cancel(1);
    }

    /**
     * Command 1 cancels all three tasks, 2 cancels only the refresh task and 3 only the name task.
     * Any other value does nothing. cancel(true) also interrupts a task that is already running.
     */
    protected synchronized void cancel(int command) {
        switch(command) {
            // Load Command will cancel ALL outstanding tasks
            case 1:
                if (mLoadCollectionTask != null) {
                    mLoadCollectionTask.cancel(true);
                }
                if (mRefreshTracksTask != null) {
                    mRefreshTracksTask.cancel(true);
                }
                if (mLoadCollectionNameTask != null) {
                    mLoadCollectionNameTask.cancel(true);
                }
                break;

            case 2:
                if (mRefreshTracksTask != null) {
                    mRefreshTracksTask.cancel(true);
                }
                break;

            case 3:
                if (mLoadCollectionNameTask != null) {
                    mLoadCollectionNameTask.cancel(true);
                }
                break;
        }
    }

    @Override
    public void close() {
        closeCursor();
        // Cleared so getCount returns 0 and getTrack returns null until the next load.
        mCursor = null;
    }

    @Override
    public int getCount() {
        if (mCursor == null || mCursor.isClosed()) {
            return 0;
        }
        return mCursor.getCount();
    }

    @Override
    public MusicTrack getTrack(int position) {
        return setLastAccessedTrack(position);
    }

    @Override
    public void loadCollection(LoadCookie loadCookie) {
        // Outstanding tasks are cancelled and the new id stored before the query starts, so a late
        // result from an earlier request fails the id check in onQueryComplete. mShuffle is
        // recorded here, and refresh compares against it.
        cancel(1);

        mLoadRequestId.set(loadCookie.getRequestId());
        mShuffle = loadCookie.getShuffle();

        setLoading(true);
        loadCollectionInternal(loadCookie);
    }

    protected abstract void loadCollectionInternal(LoadCookie loadCookie);

    /**
     * A null, closed or empty result broadcasts clear_and_finish to now playing and starts no
     * task.
     */
    protected void onQueryComplete(int queryToken, Object cookie, Cursor cursor) {
        Log.debug(TAG, "onQueryComplete");

        // no tracks to play, tell now playing to clear and finish
        if (cursor == null || cursor.isClosed() || cursor.getCount() == 0) {
            Log.warning(TAG, "onQueryComplete: null cursor or cursor closed");
            Intent intent = new Intent("com.amazon.mp3.library.activity.nowplaying.clear_and_finish");
            AmazonApplication.getContext().sendBroadcast(intent);
            return;
        }

        switch (queryToken) {
            case 1:
                LoadCookie loadCookie = (LoadCookie) cookie;
                // Compares against the latest id, so only the most recent load builds a
                // LoadCollectionTask.
                if (loadCookie.getRequestId() == mLoadRequestId.get()) {
                    mLoadCollectionTask = new LoadCollectionTask(loadCookie, cursor);
                    mLoadCollectionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    Log.warning(TAG, "onQueryComplete: Load Tracks -- stale request");
                }
                break;

            case 2:
                Log.debug(TAG, "onQueryComplete: Refresh Tracks");
                LoadCookie refreshCookie = (LoadCookie) cookie;
                if (refreshCookie.getRequestId() == mLoadRequestId.get()) {
                    mRefreshTracksTask = new RefreshTracksTask(refreshCookie, cursor);
                    mRefreshTracksTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    Log.warning(TAG, "onQueryComplete: Refresh Tracks -- stale request");
                }
                break;

        }
    }

    @Override
    public void refresh(LoadCookie loadCookie) {
        // cancel() is cancel(1), so a refresh also cancels a pending load and name task. Unlike
        // loadCollection, it leaves mShuffle alone, so the task can detect a shuffle change.
        cancel();

        mLoadRequestId.set(loadCookie.getRequestId());

        setLoading(true);
        refreshInternal(loadCookie);
    }

    protected abstract void refreshInternal(LoadCookie loadCookie);

    /**
     * Empty hook, called with each track read from the cursor.
     */
    protected void updateUri(MusicTrack mLastAccessedTrack) {

    }

    /**
     * Compares the new query result with the current cursor and reports changes to listeners.
     * doInBackground returns -1 for a stale or cancelled run, 0 if count, position or shuffle
     * changed, and 2 if the track at the cookie position is unchanged and nothing else changed.
     * onPostExecute maps 2 to onCollectionRefreshed(false) and 0 to onCollectionRefreshed(true).
     */
    private final class RefreshTracksTask extends AsyncTask<Void, Void, Integer> {
        private final Cursor mTaskCursor;
        private final LoadCookie mCookie;

        RefreshTracksTask(LoadCookie cookie, Cursor cursor) {
            mCookie = cookie;
            mTaskCursor = cursor;
        }

        /*
         * Two tracks are the same if both are null, or, when both LUIDs are present,
         * if the LUIDs are equal; otherwise their match hashes are compared.
         */
        private boolean isSameTrack(MusicTrack track1, MusicTrack track2) {
            String track1Luid = null == track1 ? null : track1.getLuid();
            String track2Luid = null == track2 ? null : track2.getLuid();

            if (null == track1 && null != track2 || null != track1 && null == track2) {
                // if one is null and the other isn't they don't match
                return false;
            } else if (null == track1 && null == track2) {
                // if both are null they match
                return true;
            }

            if (null != track2Luid && null != track1Luid) {
                //Both are valid - check on only luid
                return track2Luid.equals(track1Luid);
            } else if (track2.getMatchHash() != track1.getMatchHash()) {
                //at least one is invalid
                return false;
            }

            return true;
        }

        /**
         * True only if the ownership status differs and the new status is NOT_IN_LIBRARY.
         */
        private boolean isOwnershipChangedToNotInLibrary(MusicTrack track1, MusicTrack track2) {
            return track1.getOwnershipStatus() != track2.getOwnershipStatus()
                    && track2.getOwnershipStatus() == ContentOwnershipStatus.NOT_IN_LIBRARY;
        }

        @Override
        protected Integer doInBackground(Void... param) {
            long id = Thread.currentThread().getId();

            Log.debug(TAG, "RefreshTracksTask %d: doInBackground()", id);

            // Make sure we do not service a stale request
            if (mCookie.getRequestId() != mLoadRequestId.get()) {
                return -1;
            }

            int cookiePosition = mCookie.getCollectionPosition();
            int position = cookiePosition;

            MusicTrack currentTrack;
            // The track under the provider's existing cursor position, i.e. the one the old result
            // was on.
            if (mCursor != null && !mCursor.isBeforeFirst()
                    && !mCursor.isAfterLast() && !mCursor.isClosed()) {
                currentTrack = AmazonApplication.getLibraryItemFactory().getTrack(mCursor);
            } else {
                currentTrack = null;
            }
            String currentLuid = currentTrack != null ? currentTrack.getLuid() : null;
            Log.info(TAG, "RefreshTracksTask %d: doInBackground(): Current Track LUID = %s",
                    id, currentLuid);

            // Update track position
            boolean notifyPositionChanged = true;
            // -1: unknown, 0: refresh, 2: no change
            int result = -1;
            // If the cookie position is a row in the new cursor and holds the same track, no
            // search is needed, so notifyPositionChanged is cleared.
            if (mTaskCursor.moveToPosition(mCookie.getCollectionPosition())) {
                Log.debug(TAG, "RefreshTracksTask %d: doInBackground(): moved cursor to %d",
                        id, mCookie.getCollectionPosition());
                MusicTrack newTrack = AmazonApplication.getLibraryItemFactory().getTrack(mTaskCursor);

                String newLuid = newTrack != null ? newTrack.getLuid() : null;
                Log.info(TAG, "RefreshTracksTask %d: doInBackground(): New Track LUID = %s",
                        id, newLuid);

                if (isSameTrack(currentTrack, newTrack)) {

                    // Example: cookie position 4 whose track is now NOT_IN_LIBRARY gives position
                    // 5. That differs from 4, so listeners get onPositionChanged(5) and the result
                    // becomes 0.
                    if (isOwnershipChangedToNotInLibrary(currentTrack, newTrack)) {
                        // resume the next track, if current one is removed from the library
                        position = cookiePosition + 1;
                    } else {
                        Log.debug(TAG, "RefreshTracksTask %d: doInBackground(): No Change", id);

                        result = 2;
                    }
                    notifyPositionChanged = false;
                }
            }

            // Update Count
            int count = mTaskCursor.getCount();
            // Compared against the old cursor's count, which is 0 if it is missing or closed, so a
            // first refresh with rows always reports a count change.
            if (AbsLibraryTrackProvider.this.getCount() != count) {
                for (TrackProviderListener l : getListeners()) {
                    l.onCountChanged(count);
                }
                result = 0;
            }

            // Update Position
            if (notifyPositionChanged) {
                position = updateTrackPosition(mTaskCursor);
                if (position == -1) {
                    position = cookiePosition;
                }
            }
            // Wraps past the end to the first row. Example: 10 rows and position 10 (for example 9
            // + 1 after a removal) gives 0.
            if (position >= mTaskCursor.getCount()) {
                position = 0;
            }
            if (cookiePosition != position) {
                for (TrackProviderListener l : getListeners()) {
                    l.onPositionChanged(position);
                }
                result = 0;
            }

            boolean shuffle = mCookie.getShuffle();
            if (shuffle != mShuffle) {
                mShuffle = shuffle;
                result = 0;
            }

            // Leaves the new cursor on the chosen row, so setLastAccessedTrack in onPostExecute
            // reads that track after the swap.
            mTaskCursor.moveToPosition(position);

            // Checked before the swap, so a refresh cancelled mid-run does not replace the
            // provider's cursor.
            if (this.isCancelled()) {
                return -1;
            }

            // Takes the same monitor as getTrack and the other synchronized cursor methods, so a
            // reader never sees the cursor half-swapped.
            synchronized (AbsLibraryTrackProvider.this) {
                swapCursor(mTaskCursor);
            }

            setLoading(false);

            return result;
        }

        @Override
        protected void onCancelled() {
            Log.debug(TAG, "RefreshTracksTask: cancelled");
        }

        @Override
        protected void onPostExecute(Integer result) {
            long id = Thread.currentThread().getId();

            Log.debug(TAG, "RefreshTracksTask %d: onPostExecute()", id);

            // Runs on the main thread after the swap and remembers the track on the new cursor's
            // current row.
            setLastAccessedTrack();

            if (result == 2) {
                Log.debug(TAG, "RefreshTracksTask %d: onPostExecute() result=%s", id, "NO CHANGE");
                for (TrackProviderListener l : getListeners()) {
                    l.onCollectionRefreshed(false);
                }
            } else if (result == 0 || result == 1) {
                Log.debug(TAG, "RefreshTracksTask %d: onPostExecute() result=%s", id,
                        "RELOAD or REFRESH");
                for (TrackProviderListener l : getListeners()) {
                    l.onCollectionRefreshed(true);
                }
            } else {
                Log.debug(TAG, "RefreshTracksTask %d: onPostExecute() result=%s", id, "UNKNOWN");
            }

        }
    }

    /**
     * Turns a collection uri into a display name by item type. A track yields an empty string, and
     * a null or unrecognised item yields the all-songs string. A null collection uri gives an
     * empty string and no argument gives null. The result is passed to setCollectionName on the
     * main thread.
     */
    private final class LoadCollectionNameTask extends AsyncTask<Uri, Void, String> {

        @Override
        protected String doInBackground(Uri... params) {
            if (params == null || params.length == 0) {
                return null;
            }

            Uri uri = CirrusMediaSource.getCollectionUri(params[0]);

            String name = "";

            if (uri != null) {
                AbstractItem item = AmazonApplication.getLibraryItemFactory().getItem(uri);

                if (item instanceof Album) {
                    name = ((Album)item).getTitle();

                } else if (item instanceof Artist) {
                    name = ((Artist)item).getName();

                } else if (item instanceof Playlist) {
                    name = ((Playlist)item).getName();

                } else if (item instanceof Genre) {
                    name = ((Genre)item).getName();

                } else if (item instanceof MusicTrack) {
                    // no-op

                } else {
                    name = AmazonApplication.getContext().getString(R.string.dmusic_player_now_playing_all_songs);
                }

            }

            return name;
        }

        @Override
        protected void onPostExecute(String result) {
            setCollectionName(result);
        }

    }

    /**
     * Installs a freshly loaded cursor, clears loading, moves to the first row and passes the
     * cookie to listeners via onCollectionLoaded. All of this happens on the background thread.
     */
    private final class LoadCollectionTask extends AsyncTask<Void, Void, Void> {
        private final Cursor mCursor;
        private final LoadCookie mCookie;

        LoadCollectionTask(LoadCookie cookie, Cursor cursor) {
            mCursor = cursor;
            mCookie = cookie;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // swapCursor is synchronized, so this swap is serialised with getTrack on other
            // threads.
            swapCursor(mCursor);
            setLoading(false);
            Log.debug(TAG, "LoadTracksTask: moveTo[%d]", mCookie.getCollectionPosition());
            mCursor.moveToFirst();

            Set<TrackProviderListener> listeners = getListeners();
            // Guarded against a null listener set, which the refresh path does not check.
            if (listeners != null) {
                for (TrackProviderListener l : listeners) {
                    l.onCollectionLoaded(mCookie);
                }
            }
            return null;
        }
    }

    /**
     * Created with the application's background handler, so onChange runs on that thread rather
     * than the main thread. Each change notifies every listener through onCollectionChanged; reset
     * does nothing.
     */
    private final class LibraryTrackProviderContentObserver extends ContentObserver {
        public LibraryTrackProviderContentObserver(Handler handler) {
            super(handler);
        }

        public void reset() {

        }

        @Override
        public void onChange(boolean selfChange) {
            Log.debug(TAG, "NowPlayingContentObserver: onChange - receive content observer change notification");
            Set<TrackProviderListener> listeners = getListeners();
            for (TrackProviderListener l : listeners) {
                l.onCollectionChanged();
            }
        }
    }
}
