/*
 * Shows the music library's genres for the cloud or local source, or in an add-to-playlist mode
 * when the arguments carry a playlist URI. query() supplies the genre cursor, and
 * onCursorRequeried hands each new one to the adapter and rechecks the fast scroller. Tapping a
 * row either starts an activity in playlist mode or swaps in a GenreDetailFragment. A PlaylistMgmt
 * built in onCreate receives the fragment's lifecycle, result and job callbacks and reports back
 * through mOnPlaylistMgmt. Scrolling pauses the shared image CacheManager until 500 ms after the
 * first visible row last changed.
 */
package com.amazon.mp3.library.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.actionbar.view.ActionBarSourceToggleView;
import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.eux.EUXProvider;
import com.amazon.mp3.fragment.contextmenu.ContextMenuProvider;
import com.amazon.mp3.fragment.contextmenu.GenreContextMenuProvider;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.adapter.EmptyFilterAdapter;
import com.amazon.mp3.library.adapter.GenreListAdapter;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.item.Genre;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.job.DeleteTrackJob;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.util.LibraryFilters;
import com.amazon.mp3.library.util.PlaylistMgmt;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.widget.eux.EUXConfiguration;
import com.amazon.music.widget.eux.adapters.EUXGenreAdapter;
import com.amazon.music.widget.eux.adapters.EUXOfflineContentAdapter;

import java.util.Hashtable;

public class GenreListFragment extends ArtListFragment {
    /**
     * Id passed to showDialog for the cloud delete confirmation; it is taken once, when the class
     * loads.
     */
    private static final int CONFIRM_DELETE_GENRE_ID = UniqueCodeUtil.nextUniqueCode();

    /**
     * Created only when null in init, so the same adapter survives when the view is destroyed and
     * rebuilt.
     */
    private GenreListAdapter mAdapter = null;
    /**
     * Latest cursor from onCursorRequeried; null before the first requery and after onDestroyView.
     */
    private Cursor mCursor = null;
    /**
     * True from the first scroll change until mOnScrollSettledRunnable runs, so the cache is
     * paused only once per scroll.
     */
    private boolean mListScrolling = false;
    /**
     * Starts at 0, so scroll callbacks while the top row is still first are ignored by onScroll.
     */
    private int mFirstVisible;
    /**
     * Cached from isSourceLocal in init and after a source toggle; read by getPageType, the empty
     * view and the media-scanner requery.
     */
    private boolean mIsLocal;
    /**
     * Non-null means add-to-playlist mode: no context menu, row clicks start an activity, and the
     * page type is ADD_TO_PLAYLIST_GENRES.
     */
    private Uri mPlaylistUri;
    private PlaylistMgmt mPlaylistMgmt;
    private ContextMenuProvider<GenreListAdapter.RowViewHolder> mContextMenuProvider;

    /**
     * Both checks run before being combined, so neither call is skipped by short-circuit
     * evaluation; rows are redrawn when either reports a change and the adapter exists.
     */
    private OnPlayStateChangedListener mOnPlayStateChangedListener = new OnPlayStateChangedListener() {
        @Override
        public void onPlayStateChanged() {
            boolean forceupdate = GenreListFragment.this.playStateUpdated();
            boolean updatequeue = GenreListFragment.this.mediaCollectionUpdated();
            if ((forceupdate || updatequeue) && mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Posted by onScroll to run 500 ms after the latest scroll change; it ends the scrolling
     * state, resumes the cache and redraws rows so they can load art now that the cache is
     * unpaused.
     */
    private Runnable mOnScrollSettledRunnable = new Runnable() {
        @Override
        public void run() {
            mListScrolling = false;
            CacheManager.getInstance().unpause();

            CursorAdapter adapter = GenreListFragment.this.getAdapter();
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        }
    };


    /**
     * Attached only outside playlist mode; it records the row id in mContextMenuId and passes the
     * row view's tag to the provider, then sets the page type after the menu is built.
     */
    private View.OnCreateContextMenuListener mOnCreateContextMenuListener = new View.OnCreateContextMenuListener() {
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo info) {
            if (info instanceof AdapterView.AdapterContextMenuInfo) {
                AdapterView.AdapterContextMenuInfo adapterInfo = (AdapterView.AdapterContextMenuInfo) info;
                mContextMenuId = adapterInfo.id;
                mContextMenuProvider.onCreateContextMenu(getActivity(), menu, adapterInfo.targetView.getTag(),
                        adapterInfo.position, getSourceId());
                mContextMenuProvider.setPageType(getPageType());

            }
        }
    };

    /**
     * Turns the tapped row's genre id into that genre's track URI for the current source and lets
     * PlaylistMgmt add all of those tracks.
     */
    private GenreListAdapter.OnPlaylistAddAllButtonClickListener mPlaylistAddAllListener =
        new GenreListAdapter.OnPlaylistAddAllButtonClickListener() {

        @Override
        public void onClick(long id) {
            Uri URI = getGenreTrackContentUri(id);
            mPlaylistMgmt.processAddAllButton(URI);
        }
    };


    /**
     * Callbacks from PlaylistMgmt; several are empty, duration and add-all completion are
     * forwarded to the hosting activity when it implements this interface, and jobs go through the
     * fragment's addJob so their completion returns via onJobFinished.
     */
    private final PlaylistMgmt.OnPlaylistMgmt mOnPlaylistMgmt = new PlaylistMgmt.OnPlaylistMgmt() {

        /* (non-Javadoc)
         * @see com.amazon.mp3.library.util.PlaylistMgmt.OnPlaylistMgmt#onAddAllTracksCursor()
         */
        @Override
        public Cursor onAddAllTracksCursor() {
            return null;
        }

        /* (non-Javadoc)
         * @see com.amazon.mp3.library.util.PlaylistMgmt.OnPlaylistMgmt#onAddAllTracksCursorFinish()
         */
        @Override
        public void onAddAllTracksCursorFinish() {
        }

        /* (non-Javadoc)
         * @see com.amazon.mp3.library.util.PlaylistMgmt.OnPlaylistMgmt#onCachePlaylistJobFinish()
         */
        @Override
        public void onCachePlaylistJobFinish() {
        }

        /* (non-Javadoc)
         * @see com.amazon.mp3.library.util.PlaylistMgmt.OnPlaylistMgmt#onPlaylistChangedObserver()
         */
        @Override
        public void onPlaylistChangedObserver() {
        }

        /* (non-Javadoc)
         * @see com.amazon.mp3.library.util.PlaylistMgmt.OnPlaylistMgmt#onSetDuration(java.lang.String)
         */
        @Override
        public void onSetDuration(String text) {
            PlaylistMgmt.OnPlaylistMgmt onPlaylistMgmt = getOnPlaylistMgmt();
            if (onPlaylistMgmt != null) {
                onPlaylistMgmt.onSetDuration(text);
            }
        }

        /* (non-Javadoc)
         * @see com.amazon.mp3.library.util.PlaylistMgmt.OnPlaylistMgmt#onShuffleExist()
         */
        @Override
        public boolean onShuffleExist() {
            return false;
        }

        /* (non-Javadoc)
         * @see com.amazon.mp3.library.util.PlaylistMgmt.OnPlaylistMgmt#onAddJob(com.amazon.mp3.service.job.Job)
         */
        @Override
        public long onAddJob(Job job) {
            return addJob(job);
        }

        /* (non-Javadoc)
         * @see com.amazon.mp3.library.util.PlaylistMgmt.OnPlaylistMgmt#onUpdateCachePlaylist(java.util.Hashtable)
         */
        @Override
        public void onUpdateCachePlaylist(Hashtable<String, PlaylistUtil.PlaylistTrack> trackSet) {
        }

        /* (non-Javadoc)
         * @see com.amazon.mp3.library.util.PlaylistMgmt.OnPlaylistMgmt#onAddAllTracksJobFinish()
         */
        @Override
        public void onAddAllTracksJobFinish() {
            PlaylistMgmt.OnPlaylistMgmt onPlaylistMgmt = getOnPlaylistMgmt();
            if (onPlaylistMgmt != null) {
                onPlaylistMgmt.onAddAllTracksJobFinish();
            }
        }

        // Looks the activity up on each call; a detached fragment has no activity, instanceof is
        // then false and null is returned, so callers skip forwarding.
        private PlaylistMgmt.OnPlaylistMgmt getOnPlaylistMgmt() {
            return (getActivity() instanceof PlaylistMgmt.OnPlaylistMgmt) ?
                    (PlaylistMgmt.OnPlaylistMgmt) getActivity() : null;
        }
    };

    /**
     * Track URI for one genre, scoped to the current source id.
     */
    private Uri getGenreTrackContentUri(long genreId) {
        return MediaProvider.Genres.Tracks.getContentUri(getSourceId(), genreId);
    }

    /**
     * Runs from onCreateView on every view creation; the fragment's arguments must be set or the
     * first line throws.
     */
    private void init() {
        mPlaylistUri = getArguments().getParcelable("com.amazon.mp3.library.EXTRA_PLAYLIST_URI");

        if(mAdapter == null){
            mAdapter = new GenreListAdapter(getActivity(), getContentUri(), mPlaylistUri, mUseGridView, this);
        }
        mAdapter.setPlaylistAddAllButtonClickListener(mPlaylistAddAllListener);
        // A new provider is made for each view, bound to the hosting BaseActivity.
        mContextMenuProvider = new GenreContextMenuProvider((BaseActivity) getActivity());

        mIsLocal = isSourceLocal();

        // In playlist mode long presses must not open the genre menu, so any earlier listener is
        // cleared.
        if (mPlaylistUri == null) {
            getListView().setOnCreateContextMenuListener(mOnCreateContextMenuListener);
        } else {
            //clear the long click if need
            getListView().setOnCreateContextMenuListener(null);
        }
        // On the first view creation mCursor is still null; onCursorRequeried repeats this check
        // once a real cursor arrives.
        checkFastScrollerRequired(mCursor, 25);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        init();
        return view;
    }

    @Override
    protected void initListViewHeaderForPortrait() {
     // The base header is skipped when the fragment is hosted in a tab host.
     if (!mFromTabHost) {
         super.initListViewHeaderForPortrait();
     }
    }

    @Override
    public void onActivated() {
        super.onActivated();

        if (albumArtCacheEnabled()) {
            getAlbumArtCache().unpause();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity();
        // mPlaylistMgmt already exists here because onCreate builds it before the activity-created
        // callback.
        mPlaylistMgmt.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        mPlaylistMgmt.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onAvailableItemClick(AbsListView l, View v, int position, long id) {
        // An id of -1 marks a row with no genre behind it, so such clicks are ignored.
        if (id != -1L) {
            Uri uri = MediaProvider.Genres.getContentUri(getSourceId(), id);
            Intent intent = LibraryActivityFactory.getIntentForContentUri(getActivity(), uri, mPlaylistUri);
            // Title and subtitle are read from the row's text views, so the row layout must
            // contain GenreName and Counts.
            String genreName = ((TextView)v.findViewById(R.id.GenreName)).getText().toString();
            String subtitle = ((TextView)v.findViewById(R.id.Counts)).getText().toString();

            if (mPlaylistUri != null) {
                intent.putExtra("com.amazon.mp3.library.EXTRA_PLAYLIST_URI",  mPlaylistUri);
                intent.putExtra("com.amazon.mp3.library.TITLE",  genreName);
                intent.putExtra("com.amazon.mp3.library.SUBTITLE",  subtitle);
                startActivity(intent);
            } else {

                // The source is taken from the intent's EXTRA_CONTENT_URI extra, so the factory
                // intent must carry that extra or this line throws.
                GenreDetailFragment newFragment = GenreDetailFragment.newInstance(genreName, subtitle,
                        MediaProvider.getSource((Uri) intent.getExtras().getParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI")));
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.zoom_in, R.anim.fragment_fade_out);
                // Replace whatever is in the music screen container with this fragment
                transaction.replace(R.id.music_screen_container, newFragment, newFragment.getClass().getSimpleName());
                // commitAllowingStateLoss lets the swap happen even after state was saved, at the
                // cost of the transaction possibly not surviving a restore.
                transaction.addToBackStack(newFragment.getClass().getSimpleName()).commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void deleteCloudContent() {
        // The clicked item is cast to Genre and its track count narrowed to int for the plural
        // message.
        showDialog(CONFIRM_DELETE_GENRE_ID,
                buildConfirmDeleteGenreDialog(getClickedItem().getContentUri(), (int)((Genre)getClickedItem()).getTrackCount()));
    }

    @Override
    protected void onContentUriChanged() {
        // The background requery is started before the base class handles the new URI.
        requeryCursorInBackground();

        super.onContentUriChanged();
    }

    /**
     * Yes shows a toast and then queues a DeleteTrackJob for the genre URI; No only closes the
     * dialog.
     */
    private Dialog buildConfirmDeleteGenreDialog(final Uri contentUri, final int numberOfTracks) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setPositiveButton(R.string.dmusic_button_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Ensure that the toast message is made before deleting the genre.
                BauhausToastUtils.showTextToast(getActivity(), R.string.dmusic_genre_toast_deleting_track_cloud, Toast.LENGTH_LONG);
                // Delete genre from cloud.
                addJob(new DeleteTrackJob(contentUri));
            }
        });
        builder.setNegativeButton(R.string.dmusic_button_no, null);
        builder.setTitle(R.string.dmusic_context_delete_cloud);
        // The count both picks the plural form and fills the placeholder, e.g. 3 selects the form
        // for 3 and shows 3.
        String message = getResources().getQuantityString(R.plurals.dmusic_genre_confirm_delete_cloud_msg, numberOfTracks, numberOfTracks);
        builder.setMessage(message);
        return builder.create();
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // PlaylistMgmt gets the fragment arguments wrapped as intent extras, so it sees the same
        // playlist URI as init.
        mPlaylistMgmt = new PlaylistMgmt(getActivity(), getActivity(), null, mOnPlaylistMgmt, new Intent().putExtras(getArguments()));
        mPlaylistMgmt.onCreate(savedState);
        // Removed again in onDestroy so the controller stops calling into a dead fragment.
        mPlaybackController.addOnPlayStateChangedListener(mOnPlayStateChangedListener);
    }

    @Override
    protected void onCursorRequeried(Cursor cursor) {
        super.onCursorRequeried(cursor);
        // Kept so init can recheck the fast scroller when the view is rebuilt.
        mCursor = cursor;
        changeCursor(mCursor);
        checkFastScrollerRequired(mCursor, 25);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is null if no view was ever created.
        if(mAdapter != null) mAdapter.onPauseOrDestroy(getActivity());
        mPlaylistMgmt.onDestroy();
        mPlaybackController.removeOnPlayStateChangedListener(mOnPlayStateChangedListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeHeaderView();

        // Drops the filter stored under this fragment's filter id along with the view.
        LibraryFilters.remove(getFilterId());

        mCursor = null;
    }

    @Override
    protected void onJobFinished(long jobId, Job job, int result, Bundle data) {
        super.onJobFinished(jobId, job, result, data);
        mPlaylistMgmt.onJobFinished(jobId, job, result, data);
    }

    @Override
    protected void onMediaScannerFinished() {
        super.onMediaScannerFinished();

        // Only the local library is affected by the media scanner, so cloud lists are not
        // requeried.
        if (mIsLocal) {
            requeryCursorInBackground();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Assumes a view was created, since mAdapter is only set in init.
        mAdapter.onPauseOrDestroy(getActivity());
        mPlaylistMgmt.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdapter.onResume(getActivity());
        mPlaylistMgmt.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mPlaylistMgmt.onSaveInstanceState(outState);
    }

    @Override
    public void onScroll(AbsListView v, int firstVisible, int visibleCount, int totalCount) {
        super.onScroll(v, firstVisible, visibleCount, totalCount);
        // Only changes of the first visible position count; moving from row 10 to 11 pauses the
        // cache, and further callbacks still at 11 return here.
        if (firstVisible == mFirstVisible) {
            return;
        } else {
            mFirstVisible = firstVisible;
        }

        if (!mListScrolling) {
            CacheManager.getInstance().pause();

            mListScrolling = true;
        }

        // Removing before reposting debounces: the runnable fires 500 ms after the last change,
        // not after the first.
        mHandler.removeCallbacks(mOnScrollSettledRunnable);
        mHandler.postDelayed(mOnScrollSettledRunnable, 500);
    }

    @Override
    public void onSourceToggled(ActionBarSourceToggleView.Source newSource) {
        super.onSourceToggled(newSource);

        // The cloud toggle maps to "cirrus"; any other source maps to "cirrus-local".
        String sourceId = newSource == ActionBarSourceToggleView.Source.CLOUD
            ? "cirrus" : "cirrus-local";

        // An empty filter string asks for the unfiltered genre list of the new source.
        Uri contentUri = MediaProvider.Genres.getFilterContentUri(sourceId, "");
        resetContent(contentUri, sourceId);
        mIsLocal = isSourceLocal();

        // The adapter is pointed at the new URI and its old cursor dropped so stale rows from the
        // previous source are not shown while the requery runs.
        mAdapter.setContentUri(getActivity(), contentUri);
        changeCursor(null);
        requeryCursorInBackground();
    }

    @Override
    protected Cursor query() {
        String selection = null;
        String selectionArgs[] = null;

        // only get cloud tracks when the source is cloud
        if (!isSourceLocal()) {
            // Binds the two placeholders in order: ownership_status must be below 300 and
            // playlist_track_status must equal the NOT_CATALOG_TRACK value; for a local source
            // both stay null and the URI alone decides the rows.
            selectionArgs = new String[]{
                String.valueOf(300),
                String.valueOf(MusicTrack.PlaylistTrackStatus.NOT_CATALOG_TRACK.getValue()) };

            selection = "ownership_status < ? AND playlist_track_status = ?";
        }

        return createCursor(getApplication(),
            getContentUri(),
            AmazonApplication.getLibraryItemFactory().getGenreProjection(),
            selection, selectionArgs, null);
    }

    @Override
    protected PageType getPageType() {
        // Playlist mode takes precedence over the local or cloud distinction.
        if (mPlaylistUri != null) {
            return PageType.ADD_TO_PLAYLIST_GENRES;
        } else if (mIsLocal) {
            return PageType.OFFLINE_LIBRARY_GENRES;
        } else {
            return PageType.CLOUD_LIBRARY_GENRES;
        }
    }

    private View getEmptyView() {
        // Local sources get the offline empty-state view, cloud sources the genre one, both built
        // from the same configuration.
        EUXConfiguration mEUXConfiguration = EUXProvider.buildEUXConfiguration(getContext());
        return (mIsLocal ?
            new EUXOfflineContentAdapter(getContext()) :
            new EUXGenreAdapter(getContext())).getView(mEUXConfiguration);
    }

    @Override
    protected void showEmptyUI() {
        showEmptyView(getEmptyView(), false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter is resumed or paused with visibility, e.g. when a pager swaps tabs without
        // pausing the fragment.
        if ( null != mAdapter ) {
            if (isVisibleToUser) {
                mAdapter.onResume(getActivity());
            } else {
                mAdapter.onPauseOrDestroy(getActivity());
            }
        }
    }

    @Override
    protected boolean shouldPrefetchArt() {
        // Art is loaded per visible row rather than fetched ahead.
        return false;
    }

    @Override
    protected CursorAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected ContextMenuProvider<GenreListAdapter.RowViewHolder> getContextMenuProvider() {
        return mContextMenuProvider;
    }

    @Override
    protected String getArtColumnName() {
        // Genre art is keyed by the row's _id column.
        return "_id";
    }

    @Override
    protected ImageLoaderFactory.ItemType getImageType() {
        return ImageLoaderFactory.ItemType.GENRE;
    }

    @Override
    protected String getHeaderText() {
        return getString(R.string.dmusic_library_genres_tab);
    }

    @Override
    protected CacheManager getAlbumArtCache() {
        return CacheManager.getInstance();
    }

    @Override
    protected CursorAdapter getEmptyFilterListAdapter() {
        return new EmptyFilterAdapter(getActivity(),
                getCurrentFilter(),
                R.string.dmusic_library_empty_filter_no_genres_found);
    }

    @Override
    protected int getDeleteContentMessage() {
        // The toast names the device when the clicked genre is available offline, otherwise the
        // cloud.
        return getClickedItem().isAvailableOffline() ?
                R.string.dmusic_genre_toast_deleting_track_device :
                    R.string.dmusic_genre_toast_deleting_track_cloud;
    }
}
