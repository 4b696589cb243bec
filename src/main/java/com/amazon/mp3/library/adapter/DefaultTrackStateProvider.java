package com.amazon.mp3.library.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.StateProvider;
import com.amazon.mp3.library.provider.TrackStateProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.likes.LikesHelper;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.music.connect.firefly.LikesService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A {@link com.amazon.mp3.library.provider.TrackStateProvider} that queries the CirrusDatabase on
 * background thread.
 */
public class DefaultTrackStateProvider implements TrackStateProvider {

    /**
     * Caches the {@link TrackState} for lookup, so as to minimize duplicate queries.
     */
    protected final Map<PrimeTrack, TrackState> mStateMap = new HashMap<PrimeTrack, TrackState>();

    /**
     * Uris of the tracks whose download progress is monitored.
     */
    private final List<Uri> mDownloadUris = new ArrayList<Uri>();

    /**
     * The local application {@link Context}.
     */
    protected final Context mContext;

    /**
     * Containment class for most recent track state.
     */
    protected static class TrackState {
        protected ContentOwnershipStatus mOwnershipStatus;
        protected int mDownloadState;
        protected Uri mContentUri;
        protected boolean mIsAddingToLibrary = false;
        protected LikesService.LikeState mLikeState = LikesService.LikeState.NEUTRAL;

        private boolean isDownloading() {
            // Download states 1, 4, 3 and -2 all count as in progress; 0 counts as downloaded and
            // anything else as neither.
            return mDownloadState == 1
                || mDownloadState == 4
                || mDownloadState == 3
                || mDownloadState == -2;
        }
        private boolean isInLibrary() {
            // A null ownership status counts as in library, since only NOT_IN_LIBRARY is rejected.
            return mOwnershipStatus != ContentOwnershipStatus.NOT_IN_LIBRARY;
        }
        private boolean isPurchased() {
            return mOwnershipStatus == ContentOwnershipStatus.OWNED;
        }

        public boolean isAddingToLibrary() {
            return mIsAddingToLibrary;
        }

        public boolean isDownloaded() {
            return mDownloadState == 0;
        }

        public void setAddingToLibrary(boolean isAddingToLibrary) {
            this.mIsAddingToLibrary = isAddingToLibrary;
        }

        public void setLikeState(LikesService.LikeState likeState) {
            mLikeState = likeState;
        }
    }

    /**
     * {@link AsyncTask} to query the database on background thread.
     */
    private class StatusRequest extends AsyncTask<Void, Void, TrackState> {
        private final PrimeTrack mPrimeTrack;
        private final StateProvider.Listener<PrimeTrack> mListener;

        private StatusRequest(PrimeTrack track, StateProvider.Listener<PrimeTrack> listener) {
            mPrimeTrack = track;
            mListener = listener;
        }

        @Override
        protected TrackState doInBackground(Void... params) {
            return doQuery(mPrimeTrack);
        }

        @Override
        protected void onPostExecute(TrackState state) {
            // Runs on the main thread after doQuery; the state is written back to the track and
            // cached before the listener fires, so listeners calling isInLibrary or getContentUri
            // see the new values.
            mPrimeTrack.setOwnershipStatus(state.mOwnershipStatus);
            mPrimeTrack.setDownloadState(state.mDownloadState);
            mStateMap.put(mPrimeTrack, state);
            if (mListener != null) {
                if (AmazonApplication.getCapabilities().isLikesEverywhereEnabled()) {
                    // With likes everywhere enabled the listener's state argument carries the like
                    // flag (1 for LIKE, else 0) instead of the ownership value.
                    mListener.onStateChanged(mPrimeTrack, state.mLikeState == LikesService.LikeState.LIKE ? 1 : 0, state.mDownloadState);
                } else {
                    mListener.onStateChanged(mPrimeTrack, state.mOwnershipStatus.getValue(), state.mDownloadState);
                }
            }
        }
    }

    public DefaultTrackStateProvider(Context context) {
        // The application context is kept so the provider does not hold on to an activity.
        mContext = context.getApplicationContext();
    }

    private TrackState doQuery(PrimeTrack track) {
        // A cached state is reused and mutated in place, so fields not set below
        // (adding-to-library flag, like state) carry over from earlier requests for the same
        // track.
        TrackState state = mStateMap.get(track);
        if (state == null) {
            state = new TrackState();
        }

        String selection;
        String[] selectionArgs;
        if (track.getId() != null) {
            selection = "_id=?";
            selectionArgs = new String[] { String.valueOf(track.getId()) };
        } else {
            // Without an id, look up the non-catalog track by asin to find its luid
            selection = "asin=? AND playlist_track_status =?";
            // Only rows marked as non-catalog tracks match, so an asin lookup never picks up a
            // catalog copy of the same track.
            selectionArgs = new String[] { track.getAsin(), String.valueOf(
                MusicTrack.PlaylistTrackStatus.NOT_CATALOG_TRACK.getValue())
            };
        }

        SQLiteDatabase cirrusDbHandle = CirrusDatabase.getReadOnlyDatabase(mContext);
        Cursor cursor = cirrusDbHandle.query("Track",
            new String[] {
                "luid",
                "ownership_status",
                "download_state"
            }, selection, selectionArgs, null, null, null, null);

        try {
            // Only the first row is read; if several rows match, the rest are ignored.
            if (cursor.moveToFirst()) {
                populateTrackStateFromCursor(cursor, state, track.getSource());
            } else {
                // The track does not exist in the database, so treat it as not in library.
                state.mOwnershipStatus = ContentOwnershipStatus.NOT_IN_LIBRARY;
                // Download state 5 is stored for tracks with no matching row; isDownloading and
                // isDownloaded both return false for it.
                state.mDownloadState = 5;
            }
        } finally {
            // The cursor is closed even if populating the state throws.
            cursor.close();
        }

        if (AmazonApplication.getCapabilities().isLikesEverywhereEnabled()) {
            List<LikesService.LikeState> likes =
                LikesHelper.Companion.getLikesStateForTrackAsins(mContext, Collections.singletonList(track.getAsin()));

            // An empty result leaves the previous like state in place, NEUTRAL for a new state.
            if (!likes.isEmpty()) {
                state.setLikeState(likes.get(0));
            }
        }

        return state;
    }

    /**
     * Populates the TrackState given the Cursor and Track Source.
     *
     * @param cursor Cursor for Track that was queried
     * @param state TrackState to be populated
     * @param source Source of the Track
     */
    protected void populateTrackStateFromCursor(Cursor cursor, TrackState state, String source) {
        state.mOwnershipStatus = ContentOwnershipStatus.fromValue(cursor.getInt(
            cursor.getColumnIndex("ownership_status")));
        // Fallback to the cirrus Uri for owned tracks with no source set.
        if (source == null && (state.mOwnershipStatus == ContentOwnershipStatus.ADDED || state.mOwnershipStatus == ContentOwnershipStatus.OWNED)) {
            source = "cirrus";
        }
        state.mContentUri = MediaProvider.Tracks.getContentUri(source, cursor.getString(
            cursor.getColumnIndex("luid")));
        // Tracks from the cirrus-local source are treated as downloaded regardless of the stored
        // download_state.
        if (!"cirrus-local".equals(source)) {
            state.mDownloadState = cursor.getInt(cursor.getColumnIndex(
                "download_state"));
        } else {
            state.mDownloadState = 0;
        }
    }

    /**
     * Not provided for tracks.
     *
     * @param track The track to be queried.
     * @return Always null
     */
    @Override
    public Uri getAllTracksUri(PrimeTrack track) {
        return null;
    }

    /**
     * Returns the Uri for querying for the Track contents.
     *
     * @param track The track to be queried.
     * @return Uri of the Track contents
     */
    @Override
    public Uri getContentUri(PrimeTrack track) {
        // Returns null until requestState has completed for this track or setAddingToLibrary
        // created an empty state.
        TrackState state = mStateMap.get(track);
        if (state == null) {
            return null;
        }
        return state.mContentUri;
    }

    /**
     * Determines whether this track is adding to library.
     *
     * @param track The Track to query.
     * @return If it is being added to library or not.
     */
    @Override
    public boolean isAddingToLibrary(PrimeTrack track) {
        TrackState state = mStateMap.get(track);
        if (state != null) {
            return state.isAddingToLibrary();
        }
        return false;
    }

    /**
     * Determines whether this track is downloaded on this device.
     *
     * @param track The Track to query.
     * @return If it is downloaded or not.
     */
    @Override
    public boolean isDownloaded(PrimeTrack track) {
        // Tracks not in the library never report as downloaded, whatever their download state; the
        // check also guarantees a cached state exists before it is read below.
        if (!isInLibrary(track)) {
            return false;
        }
        return mStateMap.get(track).isDownloaded();
    }

    /**
     * Determines whether this track is in the process of being downloaded on this device.
     *
     * @param track The Track to query.
     * @return If it currently being downloaded or not.
     */
    @Override
    public boolean isDownloading(PrimeTrack track) {
        TrackState state = mStateMap.get(track);
        if (state == null) {
            return false;
        }
        return state.isDownloading();
    }

    /**
     * Determines whether the Track is in the user's library.
     *
     * @param track The track to query.
     * @return If it is in library or not.
     */
    @Override
    public boolean isInLibrary(PrimeTrack track) {
        TrackState state = mStateMap.get(track);
        if (state == null) {
            return false;
        }
        return state.isInLibrary();
    }

    /**
     * Determines whether the Track has been purchased by the user.
     *
     * @param track The track to query.
     * @return If it is purchased or not.
     */
    @Override
    public boolean isPurchased(PrimeTrack track) {
        TrackState state = mStateMap.get(track);
        if (state == null) {
            return false;
        }
        return state.isPurchased();
    }

    /**
     * Monitors the download state, by adding its content Uri to a list of downloads to monitor.
     *
     * @param track The track to monitor download progress of.
     */
    @Override
    public void monitorDownloadProgress(PrimeTrack track) {
        // Tracks without a known content Uri are skipped, so requestState must have completed
        // first for the track to be monitored.
        Uri contentUri = getContentUri(track);
        if (contentUri == null) {
            return;
        }
        mDownloadUris.add(contentUri);
    }

    /**
     * Requests the current Track state, by querying for results on background thread.
     *
     * @param track The track to query.
     */
    @Override
    public void requestState(PrimeTrack track, StateProvider.Listener<PrimeTrack> listener) {
        // Each call starts a new query even if a state is already cached; the cache is only
        // refreshed when the task finishes.
        new StatusRequest(track, listener).execute();
    }

    /**
     * Sets whether the track is being added to the library.
     *
     * @param track The track to update.
     * @param adding Whether it is being added.
     */
    @Override
    public void setAddingToLibrary(PrimeTrack track, boolean adding) {
        TrackState state = mStateMap.get(track);
        if (state == null) {
            // A blank state is cached so the flag is kept; a later query fills in the other fields
            // of this same object.
            state = new TrackState();
            // Until a query completes, the blank state uses the same download state as a track with
            // no matching row, so it reports neither downloaded nor downloading.
            state.mDownloadState = 5;
            mStateMap.put(track, state);
        }
        state.setAddingToLibrary(adding);
    }
}
