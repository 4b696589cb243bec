/*
 * Shows the albums of one media source as a list or grid, built from a content-provider cursor
 * that query() builds and onCursorRequeried() hands to the adapter. The source is either the cloud
 * ("cirrus") or the device ("cirrus-local"). The source is recorded in mIsRemote, and the
 * add-to-playlist flow is marked by a non-null mPlaylistUri from the arguments. These two fields
 * decide the page type for metrics, the empty view, the query filter and what a row tap opens.
 * onCreate builds the PlaylistMgmt and registers the play-state listener. onCreateView then calls
 * init(), which builds the adapter and context menu provider, so view-dependent members are null
 * before that. Lifecycle, job and activity-result callbacks are forwarded to PlaylistMgmt after
 * the base class handles them.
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.actionbar.view.ActionBarSourceToggleView;
import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.eux.EUXProvider;
import com.amazon.mp3.fragment.contextmenu.AlbumContextMenuProvider;
import com.amazon.mp3.fragment.contextmenu.ContextMenuPageType;
import com.amazon.mp3.fragment.contextmenu.ContextMenuProvider;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.adapter.AlbumListAdapter;
import com.amazon.mp3.library.adapter.EmptyFilterAdapter;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.item.AbstractItem;
import com.amazon.mp3.library.item.Album;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.job.DeleteTrackJob;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.provider.source.local.DeleteUtil;
import com.amazon.mp3.library.util.LibraryFilters;
import com.amazon.mp3.library.util.PlaylistMgmt;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.prime.Branding;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.widget.eux.EUXConfiguration;
import com.amazon.music.widget.eux.adapters.EUXAlbumAdapter;
import com.amazon.music.widget.eux.adapters.EUXOfflineContentAdapter;

import java.util.Hashtable;

import org.apache.commons.lang3.StringUtils;

/**
 * Display a list of albums
 */
public class AlbumListFragment extends ArtListFragment {
    private static final String LOGTAG = AlbumListFragment.class.getSimpleName();
    /**
     * Dialog id handed to showDialog with the confirm-delete dialog, drawn from UniqueCodeUtil
     * once per class load.
     */
    private static final int CONFIRM_DELETE_ALBUM_ID = UniqueCodeUtil.nextUniqueCode();

    /**
     * Created only once in init() and kept across view recreation, so a recreated view reuses the
     * same adapter and only gets its listener set again.
     */
    private AlbumListAdapter mAdapter;
    /**
     * Latest cursor from onCursorRequeried; onDestroyView sets it to null.
     */
    private Cursor mCursor;
    private ContextMenuProvider<AlbumListAdapter.RowViewHolder> mContextMenuProvider;
    /**
     * Non-null means the add-to-playlist flow: no context menu, taps start an activity, and the
     * page type becomes ADD_TO_PLAYLIST_ALBUMS.
     */
    private Uri mPlaylistUri;
    /**
     * True for the cloud source. Set from the content URI in init() and from the toggle in
     * onSourceToggled.
     */
    private boolean mIsRemote;
    /**
     * Created in onCreate; every later lifecycle method dereferences it without a null check.
     */
    private PlaylistMgmt mPlaylistMgmt;

    /**
     * Create fragment constructor
     */
    public AlbumListFragment() {
        super();
    }

    /**
     * Album context menu provider standard implementation.
     */
    private AlbumContextMenuProvider.AlbumContextMenuProviderListener mProviderListener
            = new AlbumContextMenuProvider.AlbumContextMenuProviderListener() {
        @Override
        public ContextMenuPageType getContextMenuPageType() {
            return ContextMenuPageType.LIBRARY;
        }

        @Override
        public void removeDownloadAlbumMenuItem(final ContextMenu menu) {
            // No-op.
        }

        @Override
        public boolean shouldDisplayAddToPlaylist() {
            return true;
        }

        @Override
        public void removeDeleteAlbumMenuItem(final ContextMenu menu) {
            // No op.
        }
    };

    /** OnPlayStateChanged events handler. */
    private OnPlayStateChangedListener mOnPlayStateChangedListener = new OnPlayStateChangedListener() {
        @Override
        public void onPlayStateChanged() {
            // Both checks are evaluated before the test, so the second is not skipped by ||
            // short-circuiting.
            boolean playStateUpdated = playStateUpdated();
            boolean mediaCollectionUpdated = mediaCollectionUpdated();
            // The listener is registered in onCreate but the adapter is only built in init() from
            // onCreateView, so it may still be null here.
            if ((playStateUpdated || mediaCollectionUpdated) && mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * The on create context menu listener.
     */
    private View.OnCreateContextMenuListener mOnCreateContextMenuListener = new View.OnCreateContextMenuListener() {
        @Override
        public void onCreateContextMenu(final ContextMenu menu, final View v,
                final ContextMenu.ContextMenuInfo menuInfo) {
            // Only adapter-row menus carry this info type; any other menu gets no provider items
            // and no metric.
            if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
                // Stores the pressed row's id in the inherited field.
                mContextMenuId = info.id;

                // Passes the row view's tag (the row holder) and the current source id so the
                // provider can build items for that album.
                mContextMenuProvider.onCreateContextMenu(getActivity(), menu,
                        info.targetView.getTag(), info.position, getSourceId());

                mContextMenuProvider.setPageType(getPageType());

                // Logs that the overflow menu was shown, tagged with the current page type.
                UiClickEvent clickEvent = UiClickEvent.builder(ActionType.SHOW_OVERFLOW)
                        .withInteractionType(InteractionType.TAP)
                        .withPageType(getPageType())
                        .withEventTime(System.currentTimeMillis())
                        .build();
                MetricsHolder.getManager().handleEvent(clickEvent);
            }
        }
    };

    /**
     * Click listener for the "add all to playlist" button on the album
     * rows within the album list.
     */
    private AlbumListAdapter.OnPlaylistAddAllButtonClickListener mPlaylistAddAllListener = new AlbumListAdapter.OnPlaylistAddAllButtonClickListener() {
        @Override
        public void onClick(long albumId) {
            // Builds the album's tracks URI on the current source id, then hands it to
            // PlaylistMgmt.
            Uri uri = getAlbumTracksContentUri(albumId);
            // Now call the playlist mgmt code to add the songs to a playlist
            mPlaylistMgmt.processAddAllButton(uri);
        }
    };

    /**
     * The on playlist mgmt.
     */
    private final PlaylistMgmt.OnPlaylistMgmt mOnPlaylistMgmt = new PlaylistMgmt.OnPlaylistMgmt() {

        // Returns the hosting activity when it implements the same callbacks, else null; the
        // forwarding callbacks below then do nothing.
        private PlaylistMgmt.OnPlaylistMgmt getOnPlaylistMgmt()
        {
            return (getActivity() instanceof PlaylistMgmt.OnPlaylistMgmt) ? (PlaylistMgmt.OnPlaylistMgmt)getActivity() : null;
        }

        @Override
        public Cursor onAddAllTracksCursor()
        {
            // Returns null, so no cursor is supplied from here for "add all".
            return null;
        }

        @Override
        public long onAddJob(final Job job)
        {
            // Routes the job through the fragment's addJob so its id and completion reach
            // onJobFinished, which forwards back to PlaylistMgmt.
            return addJob(job);
        }

        @Override
        public void onAddAllTracksJobFinish()
        {
            final PlaylistMgmt.OnPlaylistMgmt callbacks = getOnPlaylistMgmt();
            if (callbacks != null)
            {
                callbacks.onAddAllTracksJobFinish();
            }
        }

        @Override
        public boolean onShuffleExist()
        {
            return false;
        }

        @Override
        public void onAddAllTracksCursorFinish()
        {
            // we don't care
        }

        @Override
        public void onSetDuration(String duration)
        {
            final PlaylistMgmt.OnPlaylistMgmt callbacks = getOnPlaylistMgmt();
            if (callbacks != null)
                callbacks.onSetDuration(duration);
        }

        @Override
        public void onCachePlaylistJobFinish()
        {
            // we don't care
        }

        @Override
        public void onUpdateCachePlaylist(Hashtable<String, PlaylistUtil.PlaylistTrack> playlist) {
        }

        @Override
        public void onPlaylistChangedObserver() {
        }
    };

    /**
     * Throws IllegalArgumentException for id -1; Long.parseLong also throws on a non-numeric id.
     * The item must be an Album because of the casts. Not-owned albums get "remove from library"
     * wording, owned ones get "delete from cloud" wording.
     */
    private Dialog buildConfirmDeleteAlbumDialog(final AbstractItem album) {
        if (Long.parseLong(album.getId()) == -1) {
            throw new IllegalArgumentException("invalid album id!");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        int positiveButtonMessageId;

        if (album.isNotOwned()) {
            positiveButtonMessageId = R.string.dmusic_button_remove;
            builder.setTitle(R.string.dmusic_context_remove_from_library);
            builder.setMessage(getString(R.string.dmusic_album_confirm_remove_library_msg,
                    ((Album) album).getTitle()));
        } else {
            positiveButtonMessageId = R.string.dmusic_button_delete;
            builder.setTitle(R.string.dmusic_context_delete_cloud);
            builder.setMessage(getString(R.string.dmusic_album_confirm_delete_cloud_msg,
                    ((Album) album).getTitle()));
        }

        builder.setPositiveButton(positiveButtonMessageId,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The toast text comes from getDeleteContentMessage(), which reads the
                        // clicked item at tap time.
                        BauhausToastUtils.showTextToast(getActivity(), getDeleteContentMessage(), Toast.LENGTH_LONG);

                        // Deletes by the content URI of the item clicked at tap time.
                        addJob(new DeleteTrackJob(getClickedItem().getContentUri()));

                        // Also remove the local copies of a not-owned album in download state 0
                        if (album.isNotOwned() && album.getDownloadState() == 0) {
                            // The same album id is reused to address the album's tracks on the
                            // device source.
                            long albumId = Long.parseLong(album.getId());
                            DeleteUtil.deleteTracksFromDevice(getApplication(),
                                    MediaProvider.Albums.Tracks.getContentUri("cirrus-local", albumId));
                        }
                    }
                }
        );

        // A null listener means Cancel only dismisses the dialog.
        builder.setNegativeButton(R.string.dmusic_button_cancel, null);

        return builder.create();
    }

    private Uri getAlbumTracksContentUri(long albumId) {
        return MediaProvider.Albums.Tracks.getContentUri(getSourceId(), albumId);
    }

    /**
     * Reads mIsRemote, so it must run after init() or onSourceToggled: cloud uses the album EUX
     * view, device uses the offline-content one.
     */
    private View getEmptyView() {
        EUXConfiguration configuration = EUXProvider.buildEUXConfiguration(getContext());
        return (mIsRemote ? new EUXAlbumAdapter(getContext()) : new EUXOfflineContentAdapter(getContext()))
                .getView(configuration);
    }

    /**
     * Runs on every view creation. getArguments() must be non-null. The context menu provider and
     * listeners are rebuilt each time, while the adapter is built only once.
     */
    private void init() {
        mPlaylistUri = getArguments().getParcelable("com.amazon.mp3.library.EXTRA_PLAYLIST_URI");

        if (mAdapter == null) {
            mAdapter = new AlbumListAdapter(getActivity(), getContentUri(), mPlaylistUri,
                    mUseGridView, this, Branding.shouldShowPrimeBranding());
        }

        mAdapter.setPlaylistAddAllButtonClickListener(mPlaylistAddAllListener);

        mContextMenuProvider = new AlbumContextMenuProvider((BaseActivity) getActivity(), mProviderListener);

        // The long-press menu is only offered outside the add-to-playlist flow; it is cleared
        // otherwise.
        if (mPlaylistUri == null) {
            this.getListView().setOnCreateContextMenuListener(
                    mOnCreateContextMenuListener);
        } else {
            this.getListView().setOnCreateContextMenuListener(null);
        }

        // Computed after the adapter and provider are built; later getters such as getPageType()
        // and getEmptyView() read it.
        mIsRemote = CirrusMediaSource.matchCloud(getContentUri());

        // mCursor may still be null here, since onDestroyView clears it and the first query may
        // not have finished.
        checkFastScrollerRequired(mCursor, 25);
    }

    @Override
    protected void deleteCloudContent() {
        // Shows the confirmation dialog for the clicked item; deletion only starts from its
        // positive button.
        showDialog(CONFIRM_DELETE_ALBUM_ID, buildConfirmDeleteAlbumDialog(getClickedItem()));
    }

    @Override
    protected CursorAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected CacheManager getAlbumArtCache() {
        return CacheManager.getInstance();
    }

    protected String getAlbumSortOrder() {
        return CirrusMediaSource.getAlbumSortOrder();
    }

    @Override
    protected String getArtColumnName() {
        // Art is keyed by the cursor's "_id" column.
        return "_id";
    }

    @Override
    protected ContextMenuProvider<AlbumListAdapter.RowViewHolder> getContextMenuProvider() {
        return mContextMenuProvider;
    }

    @Override
    protected int getDeleteContentMessage() {
        // Offline availability is checked first. For example, a not-owned in-library album that is
        // also available offline gets the device message, not the cloud-removal one.
        AbstractItem album = getClickedItem();

        if (album.isAvailableOffline()) {
            return R.string.dmusic_album_toast_deleting_album_device;
        } else if (album.isNotOwned() && album.isInLibrary()) {
            return R.string.dmusic_album_toast_removing_album_cloud;
        } else {
            return R.string.dmusic_album_toast_deleting_album_cloud;
        }
    }

    @Override
    protected CursorAdapter getEmptyFilterListAdapter() {
        return new EmptyFilterAdapter(getActivity(), getCurrentFilter(),
                R.string.dmusic_library_empty_filter_no_albums_found);
    }

    @Override
    protected String getHeaderText() {
        return getString(R.string.dmusic_library_albums_tab);
    }

    @Override
    protected ImageLoaderFactory.ItemType getImageType() {
        return ImageLoaderFactory.ItemType.ALBUM;
    }

    @Override
    protected PageType getPageType() {
        // The add-to-playlist flow takes precedence over the cloud/device split.
        if (mPlaylistUri != null) {
            return PageType.ADD_TO_PLAYLIST_ALBUMS;
        }
        if (mIsRemote) {
            return PageType.CLOUD_LIBRARY_ALBUMS;
        } else {
            return PageType.OFFLINE_LIBRARY_ALBUMS;
        }
    }

    @Override
    protected void initListViewHeaderForPortrait() {
        // The portrait header is added only when the fragment is not hosted in a tab host.
        if (!mFromTabHost) {
            super.initListViewHeaderForPortrait();
        }
    }

    @Override
    public void onActivated() {
        super.onActivated();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        mPlaylistMgmt.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPlaylistMgmt.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onAvailableItemClick(AbsListView lv, View v, int position, long id) {
        // A row id of -1 is ignored entirely: no navigation and no metric.
        if (id != -1) {
            Uri contentUri = MediaProvider.Albums.getContentUri(getSourceId(), id);
            // Requires the clicked item to be an Album. Its ASIN goes into the intent extras and
            // the click metric.
            String asin = ((Album) getClickedItem()).getAsin();
            Intent intent = LibraryActivityFactory.getIntentForContentUri(getApplication(),
                    contentUri, mPlaylistUri);
            // The extra keys depend on whether the ADP capability is on. The offline-navigation
            // flag is added only for the device source.
            if(AmazonApplication.getCapabilities().isBauhausADPEnabled()) {
                intent.putExtra("EXTRA_ALBUM_ASIN", asin);
                intent.putExtra("com.amazon.mp3.library.EXTRA_SOURCE_ID", getSourceId());
                if (!mIsRemote) {
                    intent.putExtra("EXTRA_OFFLINE_LIBRARY_NAVIGATION", true);
                }
            } else {
                intent.putExtra("com.amazon.mp3.library.EXTRA_SHOW_HEADER", true);
                intent.putExtra("com.amazon.mp3.library.activity.EXTRA_ALBUM_ASIN", asin);
            }

            // When opened from the add to playlist flow, start the activity
            // directly instead of showing the detail fragment.
            if (mPlaylistUri != null) {
                // Clears FLAG_ACTIVITY_CLEAR_TOP if the factory set it, so starting the activity
                // does not remove activities above an existing instance.
                intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Fragment albumDetail;
                if(AmazonApplication.getCapabilities().isBauhausADPEnabled()) {
                    albumDetail = new com.amazon.mp3.detailpages.album.AlbumDetailFragment();
                } else {
                    albumDetail = new AlbumDetailFragment();
                }
                // The intent only carries the extras that become the detail fragment's arguments.
                albumDetail.setArguments(intent.getExtras());

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.zoom_in, R.anim.fragment_fade_out);
                transaction.replace(R.id.music_screen_container, albumDetail);
                // The back-stack entry uses the ADP fragment's class name in both branches.
                transaction.addToBackStack(com.amazon.mp3.detailpages.album.AlbumDetailFragment.class.getSimpleName());
                transaction.commit();
            }

            UiClickEvent.Builder clickEventBuilder = UiClickEvent.builder(ActionType.SELECT_ALBUM)
                    .withInteractionType(InteractionType.TAP)
                    .withPageType(getPageType())
                    .withEventTime(System.currentTimeMillis());

            // The entity id and its type are attached only for a non-blank ASIN.
            if (StringUtils.isNotBlank(asin)) {
                clickEventBuilder.withEntityId(asin).withEntityIdType(EntityIdType.ASIN);
            }

            MetricsHolder.getManager().handleEvent(clickEventBuilder.build());
        }
    }

    @Override
    protected void onContentUriChanged() {
        // Starts the requery before the base class handles the URI change.
        requeryCursorInBackground();
        super.onContentUriChanged();
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Copies the fragment arguments into a fresh Intent for PlaylistMgmt and passes this
        // fragment's callbacks.
        mPlaylistMgmt = new PlaylistMgmt(getActivity(), getActivity(), null, mOnPlaylistMgmt, new Intent().putExtras(getArguments()));
        mPlaylistMgmt.onCreate(icicle);

        // Registered here and removed in onDestroy, so it can fire before the adapter exists.
        mPlaybackController.addOnPlayStateChangedListener(mOnPlayStateChangedListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Runs after the base view is created, because init() uses getListView().
        init();

        return v;
    }

    @Override
    protected void onCursorRequeried(Cursor cursor) {
        super.onCursorRequeried(cursor);

        // Keeps the new cursor so a later init() can rerun the fast-scroller check.
        mCursor = cursor;

        changeCursor(mCursor);

        // Rechecks the fast scroller against the new cursor's contents.
        checkFastScrollerRequired(mCursor, 25);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is null if no view was ever created.
        if(mAdapter != null) {
            mAdapter.onPauseOrDestroy(getActivity());
        }

        mPlaylistMgmt.onDestroy();

        mPlaybackController.removeOnPlayStateChangedListener(mOnPlayStateChangedListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the header and this fragment's filter entry and drops the cursor, while the
        // adapter survives for the next onCreateView.
        removeHeaderView();
        LibraryFilters.remove(getFilterId());
        mCursor = null;
    }

    @Override
    protected void onJobFinished(long jobId, Job job, int result, Bundle resultExtras) {
        super.onJobFinished(jobId, job, result, resultExtras);
        mPlaylistMgmt.onJobFinished(jobId, job, result, resultExtras);
    }

    @Override
    protected void onMediaScannerFinished() {
        super.onMediaScannerFinished();

        // A media scan only changes device content, so only the local source is requeried.
        if (!mIsRemote) {
            requeryCursorInBackground();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Assumes onCreateView already built the adapter.
        mAdapter.onPauseOrDestroy(getActivity());

        mPlaylistMgmt.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        mAdapter.onResume(getActivity());

        mPlaylistMgmt.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        mPlaylistMgmt.onSaveInstanceState(outState);
    }

    @Override
    public void onSourceToggled(ActionBarSourceToggleView.Source source) {
        super.onSourceToggled(source);

        // Update the flag before resetContent() so that getters such as
        // getPageType() return correct values.
        mIsRemote = (ActionBarSourceToggleView.Source.CLOUD == source);

        String sourceId = mIsRemote ? "cirrus" : "cirrus-local";
        // Uses an empty filter string, so the new source starts unfiltered.
        Uri contentUri = MediaProvider.Albums.getFilterContentUri(sourceId, "");
        resetContent(contentUri, sourceId);

        // The adapter keeps its own content URI, so it must be told about the new source as well.
        mAdapter.setContentUri(contentUri);

        // Ensure that the UI reflects that no results have been found, and not that the UI is empty.
        changeCursor(null);

        // Loads the new source's albums; onCursorRequeried installs the result.
        requeryCursorInBackground();
    }

    @Override
    protected Cursor query() {
        String selection = null;
        String selectionArgs[] = null;

        // Cloud only: keeps albums whose ownership_status is below 300 and whose
        // playlist_track_status equals the NOT_CATALOG_TRACK value. The device source is queried
        // without a selection.
        if(!isSourceLocal()) {
            selectionArgs = new String[] {
                String.valueOf(300),
                String.valueOf(MusicTrack.PlaylistTrackStatus.NOT_CATALOG_TRACK.getValue())
            };
            selection = "ownership_status < ? AND playlist_track_status = ?";
        }

        return createCursor(getApplication(), getContentUri(),
                AmazonApplication.getLibraryItemFactory().getAlbumProjection(),
                selection,
                selectionArgs,
                getAlbumSortOrder());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint can arrive before onCreateView, hence the null check. Becoming visible resumes
        // the adapter; becoming hidden pauses it.
        super.setUserVisibleHint(isVisibleToUser);
        if(mAdapter != null) {
            if(isVisibleToUser) {
                mAdapter.onResume(getActivity());
            } else {
                mAdapter.onPauseOrDestroy(getActivity());
            }
        }
    }

    @Override
    protected void showEmptyUI() {
        // Shows the source-specific empty view chosen by getEmptyView().
        showEmptyView(getEmptyView(), false);
    }
}
