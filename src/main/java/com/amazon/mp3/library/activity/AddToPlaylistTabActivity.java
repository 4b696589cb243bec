/*
 * Lets the user add library content to one playlist through five tabs: playlists, artists, albums,
 * songs and genres. onCreate reads the playlist Uri, source and save flag from the start intent
 * and normalizes the Uri. It then builds the header and the tabs and selects the songs tab; each
 * tab's fragment is created lazily with the playlist Uri and a shared filter id. Header text comes
 * from an AsyncTask, and a job refreshes the count and duration on resume when another tab is
 * showing. Done or back opens SavePlaylistActivity when PlaylistUtil's mutated flag is set, and
 * its result is passed back before the activity finishes.
 */
package com.amazon.mp3.library.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.fragment.FragmentTabActivity;
import com.amazon.mp3.fragment.FragmentTabHost;
import com.amazon.mp3.library.fragment.LibraryFragmentFactory;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.service.sync.PlaylistSyncHelper;
import com.amazon.mp3.library.util.LibraryFilters;
import com.amazon.mp3.library.util.PlaylistMgmt;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.styles.BauhausTextStyler;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp4.R;
import com.amazon.music.curate.data.PlaylistIntentReceiverService;

import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Of the listener callbacks shown, onAddAllTracksJobFinish, onCachePlaylistJobFinish and
 * onSetDuration do work; the rest are empty or return fixed values.
 */
public class AddToPlaylistTabActivity extends FragmentTabActivity implements PlaylistMgmt.OnPlaylistMgmt {

    private static final String TAG = AddToPlaylistTabActivity.class.getSimpleName();

    /**
     * Taken from UniqueCodeUtil so that callers can tell this activity's result apart from other
     * requests.
     */
    public static final int REQUEST_CODE = UniqueCodeUtil.nextUniqueCode();

    /**
     * These values are both tab positions and fragment keys: onCreate adds tabs in this order, and
     * lazyCreateFragmentForTab switches on the same values. TAB_COUNT bounds the add loop.
     */
    private static final int TAB_PLAYLISTS = 0;
    private static final int TAB_ARTISTS = 1;
    private static final int TAB_ALBUMS = 2;
    private static final int TAB_SONGS = 3;
    private static final int TAB_GENRES = 4;
    private static final int TAB_COUNT = 5;

    /**
     * Cached duration text for the header, set through onSetDuration or filled lazily by
     * getDuration.
     */
    private String mPlaylistDuration;
    /**
     * Created once per instance and put into every tab fragment's arguments, so all tabs share one
     * filter id.
     */
    private final int mFilterId = LibraryFilters.createFilterId();
    private Uri mPlaylistUri;

    private TextView mPlaylistName;
    private TextView mPlaylistTrackCount;
    /**
     * Id of the pending count job; -1 means none is running, which keeps
     * updateSongsCountAndDuration from queueing a second one.
     */
    private long mUpdateSongsCountAndDurationJobId = -1;
    /**
     * Written by UpdateSongsCountAndDurationJob off the main thread and read in onJobFinished.
     */
    private String mSongsCountAndDuration = null;

    private boolean mIsLocal;
    /**
     * Read from EXTRA_SHOULD_SAVE, which defaults to true; when it is false, Done and back never
     * open the save screen.
     */
    private boolean mSaveOnDone;
    private String mSourceId;

    private final View.OnClickListener mOnDoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // When the save screen opens, the activity stays up; onActivityResult finishes it once
            // saving returns.
            if (!savePlaylistIfChanged()) {
                finish();
            }
        }
    };

    /**
     * If the playlist Uri ends with a "tracks" segment, rebuilds it without that
     * segment and anything after it. Cirrus playlists not yet marked as scratch
     * get the scratch argument appended.
     */
    private void checkAndModifyPlaylist() {
        final String mimeType = mPlaylistUri.getLastPathSegment();
        if ("tracks".equals(mimeType)) {
            final List<String> pathSegments = mPlaylistUri.getPathSegments();
            final String authority = mPlaylistUri.getAuthority();
            final String queryParameters = mPlaylistUri.getEncodedQuery();
            final String scheme = mPlaylistUri.getScheme();

            // Build the new Uri
            final Uri.Builder uriBuilder = new Uri.Builder();
            uriBuilder.scheme(scheme);
            uriBuilder.authority(authority);
            // Segments are copied up to the first "tracks" and the encoded query is kept, so a
            // path /playlists/7/tracks becomes /playlists/7.
            for (final String pathSegment : pathSegments) {
                if ("tracks".equals(pathSegment)) {
                    break;
                }
                uriBuilder.appendPath(pathSegment);
            }
            uriBuilder.encodedQuery(queryParameters);

            mPlaylistUri = uriBuilder.build();
        }

        // Only an exact "true" counts as scratch, which keeps the argument from being appended a
        // second time.
        final String scratch = mPlaylistUri.getQueryParameter("scratch");
        final boolean isTemporary = "true".equals(scratch);
        if (CirrusMediaSource.match(mPlaylistUri) && !isTemporary) {
            mPlaylistUri = PlaylistUtil.withAppendedScratchArgument(mPlaylistUri);
        }
    }

    /**
     * Until onSetDuration stores a value, the first call caches text computed with zero count and
     * zero duration.
     */
    private String getDuration() {
        if (mPlaylistDuration == null) {
            mPlaylistDuration = PlaylistUtil.calculateSongsDuration(this, 0, 0);
        }
        return mPlaylistDuration;
    }

    /**
     * Packs the three extras that handleIntent reads back; passing false for shouldSave suppresses
     * the save screen on Done or back.
     */
    public static Intent getStartIntent(final Context context, final Uri playlistUri, 
            final String sourceId, final boolean shouldSave) {
        final Intent intent = new Intent(context, AddToPlaylistTabActivity.class);
        intent.putExtra("com.amazon.mp3.library.EXTRA_CONTENT_URI", playlistUri);
        intent.putExtra("com.amazon.mp3.library.EXTRA_SOURCE_ID", sourceId);
        intent.putExtra("com.amazon.mp3.library.EXTRA_SHOULD_SAVE", shouldSave);
        return intent;
    }

    /**
     * If the intent or its extras are missing, mPlaylistUri stays null and mSaveOnDone stays
     * false. A missing source id becomes "cirrus-local" when all radios are off and "cirrus"
     * otherwise, and that choice is written back into the intent.
     */
    private void handleIntent(final Intent intent) {
        String sourceId = null;
        if ((intent != null) && (intent.getExtras() != null)) {
            mPlaylistUri = intent.getParcelableExtra("com.amazon.mp3.library.EXTRA_CONTENT_URI");
            mSaveOnDone = intent.getBooleanExtra("com.amazon.mp3.library.EXTRA_SHOULD_SAVE", true);

            sourceId = intent.getExtras().getString("com.amazon.mp3.library.EXTRA_SOURCE_ID");
        }

        if (sourceId == null) {
            if (ConnectivityUtil.allRadiosOff()) {
                sourceId = "cirrus-local";
            } else {
                sourceId = "cirrus";
            }

            if (intent != null) {
                intent.putExtra("com.amazon.mp3.library.EXTRA_SOURCE_ID", sourceId);
            }
        } 
        
        // Fall back to the local source when the cloud isn't supported
        if ("cirrus".equals(sourceId) && !AmazonApplication.getCapabilities().shouldCloudBeSupported()) {
            sourceId = "cirrus-local";
        }

        mSourceId = sourceId;
        mIsLocal = "cirrus-local".equals(sourceId);
    }

    /**
     * Show save playlist dialog on done. 
     * @return true if save playlist dialog shows
     */
    private boolean savePlaylistIfChanged() {
        final Context context = this.getApplicationContext();
        boolean dialogShown = false;
        // All three must hold: a playlist Uri, saving enabled, and the mutated flag set in
        // PlaylistUtil.
        if ((mPlaylistUri != null) && mSaveOnDone && PlaylistUtil.getMutatedFlag(this)) {
            /* Only pop playlist save dialog when the current playlist is modified */
            startActivityForResult(SavePlaylistActivity.getStartIntent(this, mPlaylistUri), SavePlaylistActivity.REQUEST_CODE);

            // The luid lookup runs on an io thread and the update call on the main thread; it
            // starts alongside the save screen and does not wait for its result.
            Observable<String> observable = Observable
                .create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        subscriber.onNext(PlaylistUtil.getPlaylistLuid(context, mPlaylistUri));
                        subscriber.onCompleted();
                }});
            observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override public void call(String luid) {
                        // A blank luid only logs a warning, and no update is sent.
                        if (StringUtils.isNotBlank(luid)) {
                            PlaylistIntentReceiverService.processUpdatePlaylist(context, luid);
                        } else {
                            Log.warning(TAG, "Luid not found for playlist: %s", mPlaylistUri == null ? "null" : mPlaylistUri.toString());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        Log.error(TAG, "Error when save playlist", throwable.getMessage());
                }});
            dialogShown = true;
        }

        if (mIsLocal) {
            if (dialogShown) {
                // Mark the playlist as changed
                PlaylistUtil.setUpdatedSinceLastSync(context, MediaProvider.UdoPlaylists.getPlaylistId(mPlaylistUri), true);
            } else {
                // Sync local playlists to cloud
                PlaylistSyncHelper.syncUnifiedPlaylistsToCloud(context);
            }
        }

        // True tells callers not to finish; finishing then happens in onActivityResult.
        return dialogShown;
    }

    private void setPlaylistDuration(final String playlistDuration) {
        mPlaylistDuration = playlistDuration;
    }

    /**
     * Each call starts a new task, on create and whenever an add-all or cache job finishes.
     */
    private void updatePlaylistInfo() {
        new UpdatePlaylistInfoTask().execute();
    }

    private void updateSongsCountAndDuration() {
        // Skipped while the songs tab is selected or a count job is already pending, and also when
        // the TrackCount view is absent.
        if (getTabHost().getSelectedTab() != TAB_SONGS && mUpdateSongsCountAndDurationJobId == -1) {
            final TextView textView = (TextView) findViewById(R.id.TrackCount);
            if (textView != null) {
                final UpdateSongsCountAndDurationJob job = new UpdateSongsCountAndDurationJob();
                // addJob's id is kept so that onJobFinished can pick out this job among others.
                mUpdateSongsCountAndDurationJobId = addJob(job);
            }
        }
    }

    /**
     * The playlists, artists, albums and genres tabs browse the current source with an empty
     * filter; the songs tab shows the playlist Uri itself. Each fragment gets the playlist Uri and
     * the shared filter id in its arguments, so the factory must supply an arguments bundle. An
     * unknown index returns null.
     */
    @Override
    public Fragment lazyCreateFragmentForTab(final int tabIndex) {
        Fragment lazyFragment = null;
        switch (tabIndex) {
            case TAB_PLAYLISTS:
                // Only the playlists tab adds playlist_edit_mode=true and passes the target
                // playlist Uri to the factory.
                lazyFragment = LibraryFragmentFactory.getFragment(this, MediaProvider.Playlists.getFilterContentUri(mSourceId, StringUtils.EMPTY).buildUpon()
                        .appendQueryParameter("playlist_edit_mode", "true").build(), mPlaylistUri);
                Bundle playlistBundle = lazyFragment.getArguments();
                playlistBundle.putParcelable("com.amazon.mp3.library.EXTRA_PLAYLIST_URI", mPlaylistUri);
                playlistBundle.putInt("com.amazon.mp3.EXTRA_LIBRARY_FILTER_ID", mFilterId);
                break;
            case TAB_ARTISTS:
                lazyFragment = LibraryFragmentFactory.getFragment(this, MediaProvider.Artists.getFilterContentUri(mSourceId, StringUtils.EMPTY));
                Bundle artistBundle = lazyFragment.getArguments();
                artistBundle.putParcelable("com.amazon.mp3.library.EXTRA_PLAYLIST_URI", mPlaylistUri);
                artistBundle.putInt("com.amazon.mp3.EXTRA_LIBRARY_FILTER_ID", mFilterId);
                break;
            case TAB_ALBUMS:
                lazyFragment = LibraryFragmentFactory.getFragment(this, MediaProvider.Albums.getFilterContentUri(mSourceId, StringUtils.EMPTY));
                Bundle albumBundle = lazyFragment.getArguments();
                albumBundle.putParcelable("com.amazon.mp3.library.EXTRA_PLAYLIST_URI", mPlaylistUri);
                albumBundle.putInt("com.amazon.mp3.EXTRA_LIBRARY_FILTER_ID", mFilterId);
                break;
            case TAB_SONGS:
                lazyFragment = LibraryFragmentFactory.getFragment(this, mPlaylistUri);
                Bundle songsBundle = lazyFragment.getArguments();
                songsBundle.putParcelable("com.amazon.mp3.library.EXTRA_PLAYLIST_URI", mPlaylistUri);
                songsBundle.putInt("com.amazon.mp3.EXTRA_LIBRARY_FILTER_ID", mFilterId);
                break;
            case TAB_GENRES:
                lazyFragment = LibraryFragmentFactory.getFragment(this, MediaProvider.Genres.getFilterContentUri(mSourceId, StringUtils.EMPTY));
                Bundle genresBundle = lazyFragment.getArguments();
                genresBundle.putParcelable("com.amazon.mp3.library.EXTRA_PLAYLIST_URI", mPlaylistUri);
                genresBundle.putInt("com.amazon.mp3.EXTRA_LIBRARY_FILTER_ID", mFilterId);
                break;
            default:
                break;
        }
        return lazyFragment;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SavePlaylistActivity.REQUEST_CODE) {
            // Clear the playlist mutated flag for commit
            PlaylistUtil.clearMutatedFlag(this);

            // Pass the save result back to the caller
            setResult(resultCode);

            // Edit done, finish the activity
            finish();
        }
    }

    @Override
    public Cursor onAddAllTracksCursor() {
        return null;
    }

    @Override
    public void onAddAllTracksCursorFinish() {
    }

    @Override
    public void onAddAllTracksJobFinish() {
        updatePlaylistInfo();
    }

    @Override
    public long onAddJob(final Job job) {
        return 0;
    }

    @Override
    public void onBackPressed() {
        // If the inherited handler consumes the press, nothing else runs; otherwise back behaves
        // like Done.
        if (handleBackButtonForAlexa()) {
            return;
        }

        if (!savePlaylistIfChanged()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCachePlaylistJobFinish() {
        updatePlaylistInfo();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleIntent(getIntent());

        final FragmentTabHost tabHost = getTabHost();
        tabHost.setLeftAligned(true);

        final ViewStub viewStub = (ViewStub) findViewById(R.id.PlaylistHeaderViewStub);
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.library_add_to_playlist_header);
            final View viewInflated = viewStub.inflate();

            // Hide filter box for AddSongsToPlaylist
            final View filter = viewInflated.findViewById(R.id.HeaderBarFilter);
            if (filter != null) {
                filter.setVisibility(View.GONE);
            }

            // These header views are the ones UpdatePlaylistInfoTask writes the title and duration
            // into.
            mPlaylistName = (TextView) findViewById(R.id.PlaylistName);
            mPlaylistTrackCount = (TextView) findViewById(R.id.TrackCount);

            // Set OnClickListener to done button
            findViewById(R.id.DoneButton).setOnClickListener(mOnDoneClickListener);
        }

        checkAndModifyPlaylist();

        mSourceId = MediaProvider.getSource(mPlaylistUri);
        mIsLocal = "cirrus-local".equals(mSourceId);

        // Only a fresh start clears the mutated flag, adds the tabs and selects the songs tab.
        if (savedInstanceState == null) {
            PlaylistUtil.clearMutatedFlag(this);

            // The loop index fixes tab order as playlists, artists, albums, songs, genres,
            // matching the constants even though the switch lists albums before artists.
            for (int tabIndex = 0; tabIndex < TAB_COUNT; tabIndex++) {
                switch (tabIndex) {
                    case TAB_PLAYLISTS:
                        tabHost.addTab(null, R.string.dmusic_library_playlists_tab);
                        break;
                    case TAB_ALBUMS:
                        tabHost.addTab(null, R.string.dmusic_library_albums_tab);
                        break;
                    case TAB_ARTISTS:
                        tabHost.addTab(null, R.string.dmusic_library_artists_tab);
                        break;
                    case TAB_SONGS:
                        tabHost.addTab(null, R.string.dmusic_library_songs_tab);
                        break;
                    case TAB_GENRES:
                        tabHost.addTab(null, R.string.dmusic_library_genres_tab);
                        break;
                    default:
                        break;
                }
            }

            if (mPlaylistUri != null) {
                if (CirrusMediaSource.match(mPlaylistUri)) {
                    mPlaylistUri = PlaylistUtil.withAppendedScratchArgument(mPlaylistUri);
                }
            }
            // With songs selected, the first onResume's updateSongsCountAndDuration does nothing.
            tabHost.setSelectedTab(TAB_SONGS);
        }
        // Runs on every create, including recreation from saved state.
        updatePlaylistInfo();
    }

    @Override
    protected void onJobFinished(final long id, final Job job, final int resultCode, final Bundle data) {
        // Only the count job's id is handled here; resetting it to -1 allows the next job. If the
        // job skipped its work because the songs tab was selected, the text falls back to a zero
        // count and duration.
        if (mUpdateSongsCountAndDurationJobId == id) {
            mUpdateSongsCountAndDurationJobId = -1;

            final TextView textView = (TextView) findViewById(R.id.TrackCount);
            if (textView != null) {
                if (mSongsCountAndDuration == null) {
                    mSongsCountAndDuration = PlaylistUtil.calculateSongsDuration(this, 0, 0);
                }
                textView.setText(mSongsCountAndDuration);
            }
        } else {
            super.onJobFinished(id, job, resultCode, data);
        }
    }

    @Override
    public void onPlaylistChangedObserver() {
    }

    @Override
    public void onResume() {
        super.onResume();
        initializeAlexa();

        updateSongsCountAndDuration();

        // A playlist not on the local source closes the activity when the account is signed out.
        if (!mIsLocal) {
            AccountCredentialUtil accountCredentialUtil = AccountCredentialUtil.get(this);
            if (accountCredentialUtil.isSignedOut()) {
                finish();
            }
        }
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    public void onSetDuration(final String duration) {
        // Only stores the value for the next header refresh; no view is updated here.
        setPlaylistDuration(duration);
    }

    @Override
    public boolean onShuffleExist() {
        return false;
    }

    @Override
    public void onUpdateCachePlaylist(final Hashtable<String, PlaylistUtil.PlaylistTrack> table) {
    }

    /**
     * Resolves the playlist name off the main thread, then sets the title and duration on the
     * header views in onPostExecute.
     */
    private class UpdatePlaylistInfoTask extends AsyncTask<Void, Void, Void> {

        private String mTitle;

        @Override
        protected Void doInBackground(final Void... ignored) {
            mTitle = getString(R.string.dmusic_title_add_to_playlist,
                    PlaylistUtil.getPlaylistName(AddToPlaylistTabActivity.this, mPlaylistUri));
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            final String duration = getDuration();
            // The capability flag chooses between styled and plain text for both header lines.
            if (AmazonApplication.getCapabilities().isBauhausLibraryEnabled()) {
                final BauhausTextStyler styler = new BauhausTextStyler();
                mPlaylistName.setText(styler.styleText(mTitle));
                mPlaylistTrackCount.setText(styler.styleText(duration));
            } else {
                mPlaylistName.setText(mTitle);
                mPlaylistTrackCount.setText(duration);
            }
        }

    }

    /**
     * Runs in the activity's job queue: it builds track info for the playlist Uri and formats the
     * count and duration into mSongsCountAndDuration. It always returns 0.
     */
    private class UpdateSongsCountAndDurationJob extends Job {

        @Override
        public int run() throws Exception {
            if (getTabHost().getSelectedTab() != TAB_SONGS) {
                final boolean isCirrus = CirrusMediaSource.match(mPlaylistUri);
                final PlaylistUtil.PlaylistTrackInfo playlistInfo = PlaylistUtil.createPlaylistInfo(AddToPlaylistTabActivity.this, mPlaylistUri, isCirrus);
                mSongsCountAndDuration = PlaylistUtil.calculateSongsDuration(AddToPlaylistTabActivity.this, playlistInfo.mTrackCount, playlistInfo.mCalcDuration);
            }

            return 0;
        }
    }
}
