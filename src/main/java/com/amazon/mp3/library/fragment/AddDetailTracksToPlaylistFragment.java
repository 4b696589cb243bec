/*
 * Shows the tracks of an album, artist or genre, each with add and remove buttons that edit a
 * target playlist, under a header giving the playlist's name and duration. Most playlist work is
 * handed to a PlaylistMgmt built in onCreate; this fragment forwards lifecycle, activity-result
 * and job events to it, and it reports back through mMgmtCallback. Background work runs three
 * ways: AsyncTasks refresh the header text and the set of track LUIDs already in the playlist; a
 * HeaderMetadataJob reads the source's title; and raw threads run the add and delete clicks. The
 * title read by the job is kept in mHeaderMetadata so it survives a saved-state round trip.
 */
package com.amazon.mp3.library.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.DialogActivity;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.library.adapter.AddAlbumDetailToPlaylistAdapter;
import com.amazon.mp3.library.adapter.TrackListAdapter;
import com.amazon.mp3.library.adapter.TrackListToPlaylistAdapter;
import com.amazon.mp3.library.item.DeluxeContentUtil;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.util.LibraryFilters;
import com.amazon.mp3.library.util.PlaylistMgmt;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.playlist.PlaylistConfigurationStorage;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.service.metrics.UxMetricsLogger;
import com.amazon.mp3.styles.BauhausTextStyler;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp4.R;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;

import java.util.Hashtable;
import java.util.Set;

public class AddDetailTracksToPlaylistFragment extends TrackListFragment {

    private static final String[] ALBUM_HEADER_PROJECTION = new String[] {
        "title"
    };
    private static final String[] ARTIST_HEADER_PROJECTION = new String[] {
        "name"
    };
    private static final String[] GENRE_HEADER_PROJECTION = new String[] {
        "name"
    };

    /**
     * Set by HeaderMetadata.saveState and tested in init, so a restore is tried only when a title
     * was actually saved.
     */
    private static final String EXTRA_HAS_METADATA = "EXTRA_HAS_METADATA";
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_POST_PURCHASE_TOAST_DISPLAYED = "com.amazon.mp3.EXTRA_POST_PURCHASE_TOAST_DISPLAYED";

    private String mDuration;
    /**
     * Id of the pending HeaderMetadataJob, or -1 when none is pending; onJobFinished compares
     * against it to pick out that job's result.
     */
    private long mHeaderJob = -1;
    private PlaylistMgmt mPlaylistMgmt;
    private String mTitle;
    private Uri mPlaylistUri;
    private TextView mPlaylistName;
    private TextView mPlaylistTrackCount;
    private boolean mPostPurchaseToastDisplayed;
    private AddAlbumDetailToPlaylistAdapter mAdapter;
    private HeaderMetadata mHeaderMetadata = null;

    /**
     * The flag is set before the purchase and download-preference test, so later onResume calls
     * skip the check even when no toast was shown.
     */
    private void checkShowPostPurchaseToast() {
        if (!mPostPurchaseToastDisplayed) {
            mPostPurchaseToastDisplayed = true;
            if (startedFromPurchase() &&
                    !SettingsUtil.getCirrusDownloadPreference(getApplication())) {
                for (int i = 0; i < 3; i++) {
                    BauhausToastUtils.showDefaultToast(getActivity(),
                            R.string.dmusic_library_post_purchase_toast, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * Asynchronously updates the info header
     */
    class UpdatePlaylistInfoTask extends AsyncTask<Void, Void, Void> {
        /**
         * These fields shadow the fragment's mDuration and mTitle; doInBackground fills them off
         * the UI thread, and onPostExecute copies them into the header views on the UI thread.
         */
        private String mDuration;
        private String mTitle;

        @Override
        protected Void doInBackground(Void... params) {
            mTitle =
                    getApplication().getString(R.string.dmusic_title_add_to_playlist,
                            PlaylistUtil.getPlaylistName(getApplication(), mPlaylistUri));
            // Uses the fragment's synchronized getDuration, which keeps the value set by the
            // onSetDuration callback if one has already arrived.
            mDuration = getDuration();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (AmazonApplication.getCapabilities().isBauhausLibraryEnabled()) {
                BauhausTextStyler textStyler = new BauhausTextStyler();
                mPlaylistName.setText(textStyler.styleText(mTitle));
                mPlaylistTrackCount.setText(textStyler.styleText(mDuration));
            } else {
                mPlaylistName.setText(mTitle);
                mPlaylistTrackCount.setText(mDuration);
            }
        }
    }

    /**
     * Asynchronously updates the playlist track Luids
     */
    private class UpdatePlaylistTrackLuids extends AsyncTask<Void, Void, Void> {
        private Set<String> mPlaylistTrackLuids;

        @Override
        protected Void doInBackground(Void... params) {
            // Without a manager the set stays null, and onPostExecute passes that null to the
            // adapter.
            if (mPlaylistMgmt == null) {
                return null;
            }
            mPlaylistTrackLuids = PlaylistUtil.getUdoPlaylistTracksLuids(getActivity(),
                    mPlaylistMgmt.getPlaylistUri());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mAdapter.setPlaylistTrackLuids(mPlaylistTrackLuids);
        }
    }

    /**
     * Computed only while no duration is cached; onSetDuration replaces the cached value, so the
     * default calculation never overwrites a value reported by PlaylistMgmt. The method is
     * synchronized because it is reached from an AsyncTask thread as well as through the callback.
     */
    private synchronized String getDuration() {
        if (mDuration == null) {
            mDuration = PlaylistUtil.calculateSongsDuration(getApplication(), 0, 0);
        }
        return mDuration;
    }

    /**
     * Needs mPlaylistMgmt to exist already, which holds because onCreate builds it before
     * onActivityCreated or onContentUriChanged can call this. The header job is queued even after
     * a restore, so the saved title is shown at once and then refreshed from the provider.
     */
    private void init(Bundle savedInstanceState) {
        replaceViewStub();
        mPlaylistUri = mPlaylistMgmt.getPlaylistUri();
        updatePlaylistInfo();
        new UpdatePlaylistTrackLuids().execute();

        if (savedInstanceState != null) {
            mPostPurchaseToastDisplayed = savedInstanceState.getBoolean(
                    EXTRA_POST_PURCHASE_TOAST_DISPLAYED, false);
            if (savedInstanceState.getBoolean(EXTRA_HAS_METADATA)) {
                mHeaderMetadata = new HeaderMetadata();
                mHeaderMetadata.restoreFromBundle(savedInstanceState);
                initHeaderMetadata(mHeaderMetadata);
            }
        }
        mHeaderJob = addJob(new HeaderMetadataJob());
    }

    private void initHeaderMetadata(HeaderMetadata data) {
        mTitle = data.mTitle;
        final TextView titleView = (TextView) getActivity().findViewById(R.id.TitleTextView);
        if (titleView != null) {
            titleView.setText(mTitle);
        }
    }

    /**
     * Not null-checked, so this runs once per view hierarchy: a ViewStub leaves the hierarchy
     * after inflating, and a second lookup by its id would return null.
     */
    private void initViews() {
        ViewStub viewStub = (ViewStub) getActivity().findViewById(R.id.HeaderViewStub);
        viewStub.setLayoutResource(R.layout.add_detail_tracks_to_playlist_header);
        viewStub.inflate();
    }

    /**
     * Replace the ViewStub in the external layout of this Fragment with the header specific to this
     * Fragment
     */
    private void replaceViewStub() {
        // Hide header from superclass
        final View headerBar = getActivity().findViewById(R.id.HeaderBarContainer);
        if (headerBar != null) {
            headerBar.setVisibility(View.GONE);
        }

        // Inflate the playlist header in place of its placeholder
        final View playlistStubView = getActivity().findViewById(R.id.PlaylistHeaderViewStub);
        // On a repeat call from onContentUriChanged the stub has already been inflated and its id
        // no longer resolves, so this block is skipped and the earlier mPlaylistName and
        // mPlaylistTrackCount views stay in use.
        if (playlistStubView != null) {
            // Assume the placeholder is a ViewStub
            ViewStub viewStub = (ViewStub) playlistStubView;

            // Configure the inflation layout
            viewStub.setLayoutResource(R.layout.library_add_album_or_playlist_to_playlist_header);

            // Inflate the layout
            final View playlistHeaderBar = viewStub.inflate();

            // Get the content views
            mPlaylistName = (TextView) playlistHeaderBar.findViewById(R.id.PlaylistName);
            mPlaylistTrackCount = (TextView) playlistHeaderBar.findViewById(R.id.TrackCount);

            // Hide song filter
            final View songFilter = playlistHeaderBar.findViewById(R.id.HeaderBarFilter);
            if (songFilter != null) {
                songFilter.setVisibility(View.GONE);
            }

            // Set the "Done" button listener
            final View doneButton = playlistHeaderBar.findViewById(R.id.DoneButton);
            if (doneButton != null) {
                doneButton.setOnClickListener(mOnDoneClickListener);
                playlistHeaderBar.setVisibility(View.VISIBLE);
            }
        }

        // Set the "Add All" button listener
        final View addAllButton = getActivity().findViewById(R.id.AddAllButton);
        if (addAllButton != null) {
            // Hidden for subscribers matching isNightwingOnly, so Add All is offered only to other
            // users.
            if (UserSubscriptionUtil.isNightwingOnly()) {
                addAllButton.setVisibility(View.GONE);
            } else {
                addAllButton.setVisibility(View.VISIBLE);
                addAllButton.setOnClickListener(mOnAddAllClickListener);
            }
        }
    }

    private synchronized void setDuration(String duration) {
        mDuration = duration;
    }

    private boolean startedFromPurchase() {
        return getArguments().getBoolean("com.amazon.mp3.EXTRA_STARTED_FROM_PURCHASE", false);
    }

    /**
     * Trigger for the asynchronous updating of the info header
     */
    private void updatePlaylistInfo() {
        new UpdatePlaylistInfoTask().execute();
    }

    /**
     * The following callback is for PlaylistMgmt
     */
    PlaylistMgmt.OnPlaylistMgmt mMgmtCallback = new PlaylistMgmt.OnPlaylistMgmt() {

        @Override
        public long onAddJob(final Job job) {
            // Routes PlaylistMgmt jobs through the fragment's job queue, so their completion
            // reaches onJobFinished and is then passed back to PlaylistMgmt.
            return addJob(job);
        }

        @Override
        public void onAddAllTracksJobFinish() {
            updatePlaylistInfo();
        }

        @Override
        public Cursor onAddAllTracksCursor() {
            // No cursor is supplied here, so PlaylistMgmt gets no add-all cursor from this
            // fragment.
            return null;
        }

        @Override
        public void onAddAllTracksCursorFinish() {
            // Do nothing
        }

        @Override
        public void onSetDuration(String duration) {
            setDuration(duration);
        }

        @Override
        public void onPlaylistChangedObserver() {
            // Do nothing
        }

        @Override
        public boolean onShuffleExist() {
            return false;
        }

        @Override
        public void onCachePlaylistJobFinish() {
            updatePlaylistInfo();
        }

        @Override
        public void onUpdateCachePlaylist(final Hashtable<String, PlaylistUtil.PlaylistTrack> playlistsTrack) {
            // Updates the adapter's data right away, but posts the list redraw through mHandler so
            // that invalidateViews runs on that handler's thread and not on the caller's.
            mAdapter.setCachePlaylist(playlistsTrack);

            if (getListView() != null) {
                final Runnable refreshListView = new Runnable() {

                    @Override
                    public void run() {
                        getListView().invalidateViews();
                    }
                };
                mHandler.post(refreshListView);
            }
        }
    };

    /**
     * Holds only the title string; saveState and restoreFromBundle use the same EXTRA_TITLE key,
     * so a saved title comes back unchanged.
     */
    private static class HeaderMetadata {
        String mTitle;

        public void restoreFromBundle(Bundle inState) {
            mTitle = inState.getString(EXTRA_TITLE);
        }

        public void saveState(Bundle outState) {
            outState.putString(EXTRA_TITLE, mTitle);
            outState.putBoolean(EXTRA_HAS_METADATA, true);
        }
    }

    private class HeaderMetadataJob extends Job {
        HeaderMetadata mData = new HeaderMetadata();

        @Override
        public int run() throws Exception {
            // Uses the superclass URI and not this class's getContentUri, which appends "tracks";
            // the header needs the album, artist or genre row itself and not its tracks.
            Uri uri = AddDetailTracksToPlaylistFragment.super.getContentUri();
            String[] projection = null;

            if (MediaProvider.Albums.isAlbum(uri)) {
                projection = ALBUM_HEADER_PROJECTION;
            } else if (MediaProvider.Artists.isArtist(uri)) {
                projection = ARTIST_HEADER_PROJECTION;
            } else if (MediaProvider.Genres.isGenre(uri)) {
                projection = GENRE_HEADER_PROJECTION;
            }

            // Returns early, with mData.mTitle still null, when the URI is not an album, artist or
            // genre.
            if (projection == null) {
                return 3;
            }

            Cursor cursor = getContext().getContentResolver()
                    .query(AddDetailTracksToPlaylistFragment.super.getContentUri(), projection, null, null, null);
            if (cursor == null) {
                return 3;
            }

            try {
                // Only a single matching row fills the title; zero or several rows leave it null
                // and still return the success code below.
                if (cursor.getCount() == 1 && cursor.moveToFirst()) {
                    if (MediaProvider.Albums.isAlbum(uri)) {
                        mData.mTitle =
                                cursor.getString(cursor
                                        .getColumnIndexOrThrow("title"));
                    } else if (MediaProvider.Artists.isArtist(uri)) {
                        mData.mTitle =
                                cursor.getString(cursor
                                        .getColumnIndexOrThrow("name"));
                    } else if (MediaProvider.Genres.isGenre(uri)) {
                        mData.mTitle =
                                cursor.getString(cursor
                                        .getColumnIndexOrThrow("name"));
                    }
                }
            } finally {
                // Closed in finally, so a column lookup that throws does not leak the cursor.
                DbUtil.closeCursor(cursor);
            }

            return 1;
        }
    }

    private final View.OnClickListener mOnDoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    };

    private final View.OnClickListener mOnAddAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mPlaylistMgmt.processAddAllButton();
        }
    };

    private TrackListToPlaylistAdapter.OnAddButtonClickListener mOnAddButtonClickListener =
            new TrackListToPlaylistAdapter.OnAddButtonClickListener() {

                @Override
                public void onClick(final Uri trackUri) {
                    // Add and delete clicks run on a new thread each time, keeping PlaylistMgmt's
                    // playlist writes off the UI thread; two quick clicks can therefore run at the
                    // same time.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            mPlaylistMgmt.processAddButtonClick(trackUri, false);

                        }
                    }).start();
                }

            };

    private TrackListToPlaylistAdapter.OnDeleteButtonClickListener mOnDeleteButtonClickListener =
            new TrackListToPlaylistAdapter.OnDeleteButtonClickListener() {

                @Override
                public void onClick(final long playlistTrackId, final long udoId) {
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            mPlaylistMgmt.processDeleteButtonClick(playlistTrackId, udoId);

                        }
                    }).start();
                }
            };

    @Override
    protected boolean albumArtCacheEnabled() {
        return false;
    }

    @Override
    protected TrackListAdapter createTrackListAdapter() {
        // Kept in mAdapter as well as returned, because the callbacks and UpdatePlaylistTrackLuids
        // update this same adapter later.
        this.mAdapter = new AddAlbumDetailToPlaylistAdapter(
                getApplication(),
                getContentUri(), this,
                mOnAddButtonClickListener,
                mOnDeleteButtonClickListener,
                false);
        return this.mAdapter;
    }

    @Override
    public Uri getContentUri() {
        // Adds a "tracks" path segment to the base URI, so the list shows the source's tracks; for
        // example, a base URI ending in an album id becomes that URI plus "/tracks".
        return super.getContentUri().buildUpon().appendEncodedPath("tracks").build();
    }

    @Override
    protected PlaybackPageType getPlaybackPageType() {
        return PlaybackPageType.UNKNOWN;
    }

    @Override
    protected PageType getPageType() {
        return null;
    }

    /**
     * Combines the default track selection with the exclusion of deluxe content.
     *
     * @return Default populated selection
     */
    @Override
    public String getSelection() {
        // Joins the non-deluxe filter and the default track filter with AND, so a track appears
        // only when it passes both.
        return DbUtil.applyBinaryOperator(DeluxeContentUtil.getNonDeluxeSelection(), "AND",
                TrackListAdapter.getDefaultSelection());
    }

    /**
     * Combines the default track selection arguments with those excluding deluxe content.
     *
     * @return Default populated selectionArgs
     */
    @Override
    public String[] getSelectionArgs() {
        // Placeholders bind by position, so these arrays are merged in the same order as the
        // operands in getSelection: deluxe arguments first, then default ones.
        return DbUtil.mergeColumnArrays(DeluxeContentUtil.getNonDeluxeSelectionArgs(),
                TrackListAdapter.getDefaultSelectionArgs());
    }

    @Override
    protected String getSortOrder() {
        return CirrusMediaSource.getAlbumTrackSortOrder();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The header stub must be inflated before init, whose lookups expect the activity's header
        // views to exist.
        initViews();

        init(savedInstanceState);

        // Configure the PlaylistMgmt
        mPlaylistMgmt.setActivity(getActivity());
        mPlaylistMgmt.onActivityCreated(savedInstanceState);

        // Check to make sure that we're not over the limit.
        if ("cirrus".equals(MediaProvider.getSource(mPlaylistUri))) {
            long playlistCount = PlaylistUtil.getPlaylistCount(getActivity(), mPlaylistUri);
            long maxSongCount = PlaylistConfigurationStorage.get()
                    .getMaximumNumberOfTracksInPlaylist();
            if (playlistCount >= maxSongCount) {
                startActivity(DialogActivity.getStartIntent(getActivity(),
                        R.string.dmusic_playlist_edit_max_size_title,
                        R.string.dmusic_playlist_edit_max_size_desc));
                getActivity().finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPlaylistMgmt.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onContentUriChanged() {
        super.onContentUriChanged();

        // Passing null skips restoring state, so the header and LUID refresh run again for the new
        // URI and the title is reloaded only by the new job.
        init(null);

        onSessionConnected(-1L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme is set before super.onCreate so it applies to views created during and after
        // creation.
        getActivity().setTheme(R.style.Theme_AmazonMP3_Playlist);
        super.onCreate(savedInstanceState);

        // Initialize the PlaylistMgmt
        mPlaylistMgmt = new PlaylistMgmt(null, getActivity(), getContentUri(), mMgmtCallback,
                new Intent().putExtras(getArguments()));
        mPlaylistMgmt.onCreate(savedInstanceState);
    }

    @Override
    protected void onCursorRequeried(Cursor cursor) {
        super.onCursorRequeried(cursor);
        // A requery may mean the source row changed, so a fresh header job replaces the tracked
        // id; any older job's result is then ignored.
        mHeaderJob = addJob(new HeaderMetadataJob());
    }

    @Override
    public void onDestroy() {
        mPlaylistMgmt.onDestroy();

        // Drops this fragment's entry from the shared filter registry so it does not outlive the
        // fragment.
        LibraryFilters.remove(getFilterId());

        super.onDestroy();
    }

    @Override
    protected void onJobFinished(long jobId, Job job, int maxJobCount, Bundle data) {
        // PlaylistMgmt sees every finished job first, because jobs it queued through onAddJob
        // share this queue.
        mPlaylistMgmt.onJobFinished(jobId, job, maxJobCount, data);
        if (jobId == mHeaderJob) {
            // Reset so later job ids cannot match; the result is also stored in mHeaderMetadata so
            // onSaveInstanceState can persist it.
            mHeaderJob = -1;
            HeaderMetadataJob j = (HeaderMetadataJob) job;
            initHeaderMetadata(mHeaderMetadata = j.mData);
        }
        super.onJobFinished(jobId, job, maxJobCount, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPlaylistMgmt.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPlaylistMgmt.onResume();

        // Runs after PlaylistMgmt resumes; the guard inside makes the toast check take effect once
        // per fragment instance.
        checkShowPostPurchaseToast();

        // Track that the user hit a final view in the library.
        UxMetricsLogger.registerApplicationAction(UxMetricsLogger.ApplicationAction.LIBRARY_ALBUM_DETAIL_COMPLETE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved until a header job has finished or a title was restored, so
        // EXTRA_HAS_METADATA is absent in that case and init skips the restore.
        if (mHeaderMetadata != null) {
            mHeaderMetadata.saveState(outState);
        }
        if (mPlaylistMgmt != null) {
            mPlaylistMgmt.onSaveInstanceState(outState);
        }
    }

}
