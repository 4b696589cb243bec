/*
 * Drives the detail screen of one smart or UDO playlist on top of the track list: it inflates a
 * header into a view stub and keeps the header's name, song count, duration and button state
 * current. It does this by starting background jobs whenever the cursor changes or the fragment
 * resumes. Each job's id field doubles as an in-flight flag; onJobFinished clears it and hands the
 * results to the subclass hooks updatePlaylistName and updateCountAndDuration. The header values
 * are also kept in a HeaderMetadata bundle, so a recreated fragment can show them before its first
 * job ends. For a cloud smart playlist whose loaded cursor is empty, outside a sync, the activity
 * is swapped for the empty smart playlist screen.
 */
package com.amazon.mp3.library.fragment;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.NetworkErrorDialogActivity;
import com.amazon.mp3.library.activity.EmptySmartPlaylistActivity;
import com.amazon.mp3.library.activity.SavePlaylistActivity;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.provider.DefaultUriMatcher;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.provider.source.cirrus.CirrusPlaylistScratch;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp4.R;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;

import java.util.List;
import java.util.Set;

public abstract class PlaylistDetailEditFragment extends TrackListFragment {
    /**
     * Only the row count of the query matters, so a single column is fetched.
     */
    private static final String[] COUNT_PROJECTION = new String[] { "download_state" };
    private static final String[] HEADER_PROJECTION = new String[] { "name" };

    protected View mHeaderButton;
    protected TextView mPlaylistName;

    private boolean mUdo;
    private boolean mIsRemote;
    private boolean mIsSmart;
    private boolean mCanRenamePlaylist = true;

    private long mPlaylistArtJob = -1;
    /**
     * Starts at 5, which hideHeaderButtonIfDownloading treats as not downloading;
     * UpdateHeaderInformationJob only ever lowers it to 0.
     */
    private int mHeaderDownloadState = 5;
    private HeaderMetadata mHeaderMetadata = null;
    private String mSongsCountAndDuration = null;

    /**
     * -1 means no count job is running; startCountAndDurationJob and onJobFinished use it to keep
     * at most one such job in flight.
     */
    private long mUpdateSongsCountAndDurationJobId = -1;
    private long mGetPlaylistNameJobId = -1;
    private String mPlaylistNameString;

    private Handler mBackgroundHandler = AmazonApplication.getBackgroundHandler();

    /**
     * Snapshot of the header values that survives recreation through saveState and
     * restoreFromBundle; a count job builds a fresh one each time it runs.
     */
    private class HeaderMetadata {
        int mTrackCount;
        int mDownloadState;
        Drawable mPlaylistArt;
        String mSongsCountAndDuration;

        public void restoreFromBundle(Bundle savedState, Context context) {
            mSongsCountAndDuration = savedState.getString("EXTRA_SONGS_INFO");
            // Missing keys fall back to the same defaults as the fragment fields: state 5 and zero
            // tracks.
            mDownloadState = savedState.getInt("EXTRA_DOWNLOAD_STATE", 5);
            mTrackCount = savedState.getInt("EXTRA_TRACK_COUNT", 0);

            final int size = context.getResources().getDimensionPixelSize(R.dimen.detail_view_art_size);
            final ImageLoaderFactory.ItemType type = mUdo
                    ? ImageLoaderFactory.ItemType.PLAYLIST_UDO : ImageLoaderFactory.ItemType.PLAYLIST_SMART;
            final CacheManager cm = CacheManager.getInstance();
            final String source = MediaProvider.getSource(getContentUri());
            final String playlistId = Long.toString(MediaProvider.Playlists.getPlaylistId(getContentUri()));
            // Art is restored only if the image cache already holds it at the detail size, so
            // restoring never starts a load; otherwise mPlaylistArt stays null and
            // initHeaderMetadata leaves the image view alone.
            if(cm.contains(type, source, size, playlistId)) {
                mPlaylistArt = cm.getOnCurrentThread(type, source, size, playlistId, true);
            }
        }

        public void saveState(Bundle outState) {
            outState.putString("EXTRA_SONGS_INFO", mSongsCountAndDuration);
            outState.putInt("EXTRA_DOWNLOAD_STATE", mDownloadState);
            outState.putInt("EXTRA_TRACK_COUNT", mTrackCount);
            // doInit checks this flag before it restores, so a bundle from a fragment that never
            // finished a count job restores nothing.
            outState.putBoolean("EXTRA_HAS_METADATA", true);
        }
    }

    /**
     * Gets the playlist title.
     */
    private class GetPlaylistTitleJob extends Job {

        @Override
        public int run() throws Exception {
            final Uri contentUri = getSinglePlaylistUri();
            final Cursor playlist = getActivity().getContentResolver().query(contentUri, HEADER_PROJECTION, null, null, null);
            if (playlist != null) {
                try {
                    // The name is taken only when exactly one row comes back; otherwise
                    // mPlaylistNameString keeps its earlier value, which is null before the first
                    // success.
                    if (playlist.getCount() == 1 && playlist.moveToFirst()) {
                        mPlaylistNameString = playlist.getString(playlist.getColumnIndex("name"));
                    }
                } finally {
                    DbUtil.closeCursor(playlist);
                }
            }
            final Application context = getContext();
            // With no context the rename flag keeps its default of true.
            if (context != null) {
                mCanRenamePlaylist = PlaylistUtil.canRenamePlaylist(context, contentUri);
            }
            // The result reaches the UI through onJobFinished, which calls updatePlaylistName with
            // the flag set here.
            return 0;
        }
    }

    /**
     * Observes content changes on the cursor and updates the header.
     */
    private ContentObserver mCursorChangedObserver = new ContentObserver(mHandler) {
        @Override
        public void onChange(boolean selfChange) {
            updateHeader();
        }
    };

    /**
     * Observes the cursor to update the header when the dataset changes.
     */
    private DataSetObserver mCursorDatasetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateHeader();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init(savedInstanceState);

        setShowEmptyList();

        // The id guard keeps a recreated view from starting a second title job while one is still
        // pending.
        if (mGetPlaylistNameJobId == -1) {
            mGetPlaylistNameJobId = addJob(new GetPlaylistTitleJob());
        }
    }

    /**
     * Chooses the cloud theme only when the argument URI matches a cloud source, and the device
     * theme when there are no arguments or the URI is local.
     */
    void setTheme(Bundle savedState) {
        final Bundle args = getArguments();
        final int theme = ((args != null)
                && (CirrusMediaSource.matchCloud((Uri)args.getParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI")))) ?
                R.style.Theme_AmazonMP3_Library_Cirrus : R.style.Theme_AmazonMP3_Library_Device;
        getActivity().setTheme(theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate so that views built afterwards pick it
        // up.
        setTheme(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * @return the playlist id
     */
    protected long getPlaylistId() {
        return PlaylistUtil.getPlaylistId(getContentUri());
    }

    /**
     * @return the name of the playlist
     */
    protected String getPlaylistName() {
        return mPlaylistNameString;
    }

    /**
     * Removes the "delete from playlist" item from the context menu for smart playlists.
     * @param menu
     */
    @Override
    protected void removeItemRemoveFromPlaylist(Menu menu) {
        // Smart playlists have no entry that can be removed by hand, so the item is dropped only
        // for them.
        if (MediaProvider.SmartPlaylists.isSmartPlaylist(getContentUri())) {
            menu.removeItem(R.id.MenuTrackContextDeleteFromPlaylist);
        }
    }

    @Override
    protected boolean shouldRemoveAddToPlaylistButton() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes counts and download state that may have changed while the fragment was paused.
        updateHeader();
    }

    @Override
    protected void onCursorChanged(Cursor newCursor, Cursor oldCursor) {
        super.onCursorChanged(newCursor, oldCursor);

        // Observers move with the cursor: unhooking them from the old one stops header updates for
        // data the list no longer shows.
        if (oldCursor != null) {
            oldCursor.unregisterContentObserver(mCursorChangedObserver);
            oldCursor.unregisterDataSetObserver(mCursorDatasetObserver);
        }

        if (newCursor != null) {
            newCursor.registerContentObserver(mCursorChangedObserver);
            newCursor.registerDataSetObserver(mCursorDatasetObserver);
        }

        // When the activity has just been replaced by the empty smart playlist screen, the header
        // is not refreshed.
        if (!checkShowEmptySmartPlaylistActivity()) {
            updateHeader();
        }
    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();
    }

    protected void updateHeaderButtons(Cursor cursor) {
        final boolean isEmpty;
        // A null cursor is treated as empty, so a UDO playlist shows the add label until its
        // tracks load.
        if ((cursor == null) || (cursor.getCount() == 0)) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }

        if (getActivity() == null) {
            return;
        }

        // Only UDO playlists get the add/edit label
        if (mHeaderButton != null && mUdo && mHeaderButton instanceof Button) {
            // Empty playlists show the add label, and playlists with tracks show the edit label.
            final int message = isEmpty ? R.string.dmusic_library_udo_playlists_add : R.string.dmusic_library_udo_playlists_edit;
            ((Button)mHeaderButton).setText(message);
        }

        updateHeaderButtonBackgrounds();
    }

    protected void updateHeader() {
        updatePlaylistInfos();
        updateHeaderButtons(getCursor());
    }

    /**
     * Hook for subclasses; called once the title job ends, with whether the playlist may be
     * renamed.
     */
    protected void updatePlaylistName(boolean canRename) {}

    /**
     * Hook for subclasses; receives the text built by PlaylistUtil.calculateSongsDuration.
     */
    protected void updateCountAndDuration(String text) {}

    protected void updatePlaylistInfos() {
        startCountAndDurationJob();
    }

    protected void startCountAndDurationJob() {
        // Nothing is started without a cursor, because the job counts the cursor's rows.
        if (mUpdateSongsCountAndDurationJobId == -1 && getCursor() != null) {
            mUpdateSongsCountAndDurationJobId = addJob(new UpdateHeaderInformationJob());
        }
    }

    @Override
    protected void onJobFinished(long id, Job job, int resultCode, Bundle args) {
        if (mUpdateSongsCountAndDurationJobId == id) {
            mUpdateSongsCountAndDurationJobId = -1;

            // If the job produced no text, the header still gets the zero-songs, zero-duration
            // text.
            if (mSongsCountAndDuration == null) {
                mSongsCountAndDuration = PlaylistUtil.calculateSongsDuration(getActivity(), 0, 0);
            }
            updateCountAndDuration(mSongsCountAndDuration);

            UpdateHeaderInformationJob uhij = (UpdateHeaderInformationJob) job;
            if (uhij != null) {
                // Keeping the job's snapshot here is what lets onSaveInstanceState store the
                // header values.
                mHeaderMetadata = uhij.mData;
            }
        } else if (mGetPlaylistNameJobId == id) {
            mGetPlaylistNameJobId = -1;
            updatePlaylistName(mCanRenamePlaylist);
        }

        // The base class is called last, after both id fields are reset.
        super.onJobFinished(id, job, resultCode, args);
    }

    /**
     * Job to update the information in the header view: song count, duration and
     * download state.
     */
    private class UpdateHeaderInformationJob extends Job {
        HeaderMetadata mData;

        public UpdateHeaderInformationJob() {
            mData = new HeaderMetadata();
        }

        @Override
        public int run() throws Exception {
            final Cursor cursor = getCursor();
            // This count is later compared with the number of rows in download state 0.
            final int count = (cursor != null) ? cursor.getCount() : 0;

            final Cursor downloadCursor = getActivity().getContentResolver()
                    .query(getContentUri(), COUNT_PROJECTION,
                            "download_state in ( 0 )", null,
                            null);
            if (downloadCursor != null) {
                try {
                    // Example: 10 rows in the list and 10 rows in state 0 set the state to 0; 9 of
                    // 10 leave it unchanged. An empty playlist also matches, because 0 equals 0.
                    if (downloadCursor.getCount() == count) {
                        mHeaderDownloadState = 0;
                    }
                } finally {
                    DbUtil.closeCursor(downloadCursor);
                }
            }

            // The header button is changed through mHandler rather than from the job's own run
            // method.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (showDownloadButton()) {
                        hideHeaderButtonIfDownloading();
                    }
                }
            });

            // Updates song count and duration
            Uri tracksUri = getSinglePlaylistUri();
            // The track info is built from the single-playlist URI, with the remote flag chosen
            // from the content URI's source.
            final boolean isRemote = CirrusMediaSource.match(getContentUri());
            PlaylistUtil.PlaylistTrackInfo playlistTrackInfo = PlaylistUtil.createPlaylistInfo(getActivity(), tracksUri, isRemote);
            mSongsCountAndDuration = PlaylistUtil.calculateSongsDuration(getActivity(), playlistTrackInfo.mTrackCount, playlistTrackInfo.mCalcDuration);

            mData.mDownloadState = mHeaderDownloadState;
            // The track count stored is the list cursor's row count, not the count from
            // PlaylistUtil.
            mData.mTrackCount = count;
            mData.mSongsCountAndDuration = mSongsCountAndDuration;
            return 0;
        }
    }

    /**
     * Updates the header button background.
     */
    private void updateHeaderButtonBackgrounds() {
        if (mHeaderButton != null) {
            mHeaderButton.setBackgroundResource(R.drawable.btn_secondary);
        }
    }

    /**
     * Reads the source from path segment 1, the type from segment 3 and the id from segment 4.
     * Example: segments [a, src, b, udo, 42, tracks] give UdoPlaylists.getContentUri("src", 42). A
     * non-numeric id makes parseLong throw, and any type other than smart or udo throws
     * IllegalArgumentException.
     */
    protected Uri getSinglePlaylistUri() {
        final List<String> pathSegments = getContentUri().getPathSegments();
        final String source = pathSegments.get(1);
        final String type = pathSegments.get(3);
        final long playlistId = Long.parseLong(pathSegments.get(4));

        Uri inputUri = null;
        if ("smart".equals(type)) {
            inputUri = MediaProvider.SmartPlaylists.getContentUri(source, playlistId);
        } else if ("udo".equals(type)) {
            inputUri = MediaProvider.UdoPlaylists.getContentUri(source, playlistId);
            // Besides building the URI, this sets mUdo to true; the smart branch leaves mUdo as it
            // was.
            mUdo = true;
        } else {
            throw new IllegalArgumentException("Unknown playlist type!");
        }

        return inputUri;
    }

    private void initHeaderViewStub() {
        final ViewStub stub = (ViewStub) getActivity().findViewById(R.id.HeaderViewStub);
        stub.setLayoutResource(R.layout.library_playlist_detail_edit_header);
        // The header layout must be inflated before doInit looks up the playlist name view inside
        // it.
        stub.inflate();
    }

    /**
     * Builds the fragment based on the arguments supplied.
     *
     * @param savedInstanceState
     */
    private void init(final Bundle savedInstanceState) {

        final Uri contentUri = getContentUri();
        final int match = DefaultUriMatcher.match(contentUri);
        // mIsRemote and mIsSmart must be set before doInit, because
        // checkShowEmptySmartPlaylistActivity reads them.
        mUdo = (match == 16);
        mIsRemote = CirrusMediaSource.matchCloud(contentUri);
        mIsSmart = MediaProvider.isSmartPlaylist(contentUri);
        doInit(savedInstanceState);
    }

    protected void doInit(Bundle savedInstanceState) {
        initHeaderViewStub();

        mPlaylistName = (TextView) getActivity().findViewById(R.id.HeaderViewStub).findViewById(R.id.ThePlaylistName);

        // The check runs without the transition override here; if the activity is replaced, header
        // state is not restored.
        if (checkShowEmptySmartPlaylistActivity(false)) {
            return;
        }

        if (savedInstanceState != null && savedInstanceState.getBoolean("EXTRA_HAS_METADATA", false)) {
            mHeaderMetadata = new HeaderMetadata();
            mHeaderMetadata.restoreFromBundle(savedInstanceState, getActivity());
            initHeaderMetadata(mHeaderMetadata);
        }
    }

    /**
     * Checks to see if this is a smart playlist and if it is open the empty playlist view.  The pending
     * transition is overridden with no animation.
     *
     * @return true if the smart playlist activity is opened.
     */
    protected boolean checkShowEmptySmartPlaylistActivity() {
        return checkShowEmptySmartPlaylistActivity(true);
    }

    /**
     * Checks to see if this is a smart playlist and if it is open the empty playlist view.
     *
     * @param applyAnimation if true, overrides the pending transition with no animation.
     *
     * @return true if the smart playlist activity is opened.
     */
    protected boolean checkShowEmptySmartPlaylistActivity(boolean applyAnimation) {
        // Only cloud smart playlists are redirected, and never while a sync runs, because a sync
        // may still fill the playlist; onSyncServiceStopped checks again once the sync ends.
        if (!mIsRemote || !mIsSmart || SyncService.isRunning()) {
            return false;
        }

        //if we don't have a cursor yet, it doesn't mean it is empty, so don't transition.
        final Cursor cursor = getCursor();
        // A cursor that is not yet loaded says nothing about emptiness, so only a loaded cursor
        // with zero rows triggers the switch.
        if ((cursor == null) || (cursor.getCount() != 0)) {
            return false;
        }

        // The current activity is finished before the replacement starts, so going back does not
        // return to the empty detail view.
        getActivity().finish();
        final Intent intent = EmptySmartPlaylistActivity.getStartIntent(getApplication(),
                getSourceId(), getContentUri());
        startActivity(intent);

        if (applyAnimation) {
            getActivity().overridePendingTransition(0, 0);
        }
        return true;
    }

    private void initHeaderMetadata(HeaderMetadata headerMetadata) {
        // The restored state and text are copied into the fragment fields, so the header is
        // correct before the next count job finishes.
        mHeaderDownloadState = headerMetadata.mDownloadState;
        mSongsCountAndDuration = headerMetadata.mSongsCountAndDuration;
        updateCountAndDuration(mSongsCountAndDuration);

        if (headerMetadata.mPlaylistArt != null) {
            final ImageView imageView = (ImageView) getActivity().findViewById(R.id.PlaylistDetailImage);
            if (imageView != null) {
                imageView.setImageDrawable(headerMetadata.mPlaylistArt);
            }
        }
    }

    protected void hideHeaderButtonIfDownloading() {
        // Only states 1 to 4 count as downloading; 0 and the default 5 keep the button visible.
        final boolean isDownloading = mHeaderDownloadState  > 0
                && mHeaderDownloadState < 5;
        // Only UDO playlists show or hide the header button.
        if (mHeaderButton != null && mUdo) {
            mHeaderButton.setVisibility( (isDownloading) ? View.GONE : View.VISIBLE);
            updateHeaderButtonBackgrounds();
        }
    }

    @Override
    protected boolean shouldBringEmptyUIToFront() {
        return false;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.library_playlist_detail_fragment;
    }

    @Override
    protected boolean shouldPrefetchArt() {
        return false;
    }

    @Override
    protected void onArtReceived(Context context, Intent intent) {
        super.onArtReceived(context, intent);
        if (intent != null && intent.getExtras() == null) {
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The art job id is saved under the job-id key next to the header metadata.
        outState.putLong("com.amazon.mp3.library.service.job.EXTRA_JOB_ID", mPlaylistArtJob);
        // Metadata exists only after a count job has finished or a state restore, so earlier saves
        // store nothing for the header.
        if (mHeaderMetadata != null) {
            mHeaderMetadata.saveState(outState);
        }
    }

    @Override
    protected PageType getPageType() {
        return null;
    }

    @Override
    protected PlaybackPageType getPlaybackPageType() {
        return PlaybackPageType.UNKNOWN;
    }

    protected boolean showDownloadButton() {
        return true;
    }

    @Override
    protected void updateEmptyView(View view, boolean isFilterEmpty) {
        super.updateEmptyView(view, isFilterEmpty);
        if (view != null && view instanceof TextView) {
            ((TextView)view).setText(isFilterEmpty ? R.string.dmusic_playlist_loading_playlist : R.string.dmusic_playlist_empty);
        }
    }

    @Override
    protected String getSortOrder() {
        return null;
    }

    /**
     * Makes sure the URI ends in a tracks segment. Example: .../udo/42 becomes .../udo/42/tracks,
     * while .../udo/42/tracks is returned as is, so segment 4 still holds the id.
     */
    @Override
    public Uri getContentUri() {
        Uri contentUri = super.getContentUri();
        if (!"tracks".equals(contentUri.getLastPathSegment())) {
            contentUri = contentUri.buildUpon().appendEncodedPath("tracks").build();
        }
        return contentUri;
    }

    @Override
    protected void onSyncServiceStopped() {
        super.onSyncServiceStopped();
        // The empty-screen check is skipped while syncing, so it is repeated when the sync stops.
        checkShowEmptySmartPlaylistActivity();
    }


    @Override
    protected void removeFromPlaylist(final Uri playlistTrackUri) {
        // All the work runs on the application background handler, away from the caller's thread.
        mBackgroundHandler.post(() -> {
            // Only cloud-sourced playlists need a connection; without one the network error screen
            // opens and nothing is changed.
            if (!ConnectivityUtil.hasAnyInternetConnection() && "cirrus".equals(MediaProvider.getSource(getContentUri()))) {
                startActivity(NetworkErrorDialogActivity.getStartIntent(getActivity()));
            } else {
                final Uri originalPlaylistUri = getSinglePlaylistUri();
                final Uri playlistTracksUri = originalPlaylistUri.buildUpon().appendEncodedPath("tracks").build();

                // Edits go to a scratch copy of the playlist. The edit URI is built from the
                // playlist's tracks URI with the scratch argument added.
                final Uri uri = PlaylistUtil.getEditPlaylistUri(PlaylistUtil.withAppendedScratchArgument(playlistTracksUri));

                // creates scratch playlist
                final long playlistId = PlaylistUtil.getPlaylistId(uri);
                // The scratch playlist has to exist before the matching entries are looked up and
                // deleted in it.
                CirrusPlaylistScratch.create(getApplication(), playlistId);

                // A track can appear in a playlist more than once; the loop takes only the first
                // entry from the returned set.
                final Set<Uri> playlistTrackUris = PlaylistUtil.getPlaylistTrackUrisFromTrack(getActivity(), uri, playlistTrackUri);
                for (Uri trackUri : playlistTrackUris) {
                    doRemoveTrackFromPlaylist(trackUri);
                    break; // only the first matching entry is removed
                }
                // The save screen receives the scratch edit URI, so the removal is applied to the
                // playlist only through that screen.
                startActivityForResult(SavePlaylistActivity.getStartIntent(getApplication(), uri), SavePlaylistActivity.REQUEST_CODE);
            }
        });
    }

    private void doRemoveTrackFromPlaylist(final Uri trackUri) {

        final String udo = String.valueOf(mUdo);
        // The udo query parameter carries the playlist kind, as "true" or "false", to the delete.
        Uri finalTrackUri = trackUri.buildUpon().appendQueryParameter("udo", udo).build();

        if (CirrusMediaSource.match(finalTrackUri)) {
            // For cloud URIs the scratch argument is added again, so the delete targets the
            // scratch copy.
            finalTrackUri = PlaylistUtil.withAppendedScratchArgument(finalTrackUri);
        }

        final Uri uri = finalTrackUri;
        // The delete is queued on the same background handler, so when called from
        // removeFromPlaylist it runs after that task, including its startActivityForResult call,
        // has finished.
        mBackgroundHandler.post(() -> getContentResolver().delete(uri, null, null));
    }
}
