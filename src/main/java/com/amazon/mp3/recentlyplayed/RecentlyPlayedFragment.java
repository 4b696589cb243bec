/*
 * Shows the user's recently played items in a grid and keeps each tile's download and play
 * indicators current. The provider loads the list and hands it to RecentlyPlayedReceiver, which
 * calls setItems; that swaps between an empty-state child fragment and the grid, fills the
 * adapter, records which content Uris are on screen and starts a background job for any download
 * states not yet cached. mDownloadStateMap holds those states and is written from three places:
 * finished QueryDownloadStateJob results, group status updates from the download listener, and the
 * optimistic value set when a download starts. The context menu listener records the pressed item
 * in mSelectedContextMenuItem and onContextItemSelected consumes it. Listeners are registered and
 * removed in pairs: play state and account listeners in onCreate and onDestroy, the download
 * listener in onResume and onPause, and the AccountJobController in onAttach and onDetach.
 */
package com.amazon.mp3.recentlyplayed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.actionbar.view.ActionBarView;
import com.amazon.mp3.activity.NetworkErrorDialogActivity;
import com.amazon.mp3.activity.util.AccountJobController;
import com.amazon.mp3.catalog.fragment.BrushFragment;
import com.amazon.mp3.dialog.fragment.ContentUnavailableDialogFragment;
import com.amazon.mp3.download.ImageCacheUri;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.adapter.GenreListAdapter;
import com.amazon.mp3.library.adapter.LibraryPagerAdapter;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.fragment.AlbumDeletedHandler;
import com.amazon.mp3.library.fragment.AlbumDetailFragment;
import com.amazon.mp3.library.fragment.DeleteContentFragment;
import com.amazon.mp3.library.fragment.DeleteContentHandler;
import com.amazon.mp3.library.fragment.DownloadSettingDialogFragment;
import com.amazon.mp3.library.fragment.EmptyRecentlyPlayedFragment;
import com.amazon.mp3.library.fragment.GenreDetailFragment;
import com.amazon.mp3.library.fragment.LibraryBaseFragment;
import com.amazon.mp3.library.fragment.VisibleListView;
import com.amazon.mp3.library.item.CatalogContent;
import com.amazon.mp3.library.item.Genre;
import com.amazon.mp3.library.provider.DefaultUriMatcher;
import com.amazon.mp3.library.provider.InactivityProvider;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingManager;
import com.amazon.mp3.library.provider.source.nowplaying.StationTrackProvider;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.playlist.CatalogPlaylist;
import com.amazon.mp3.prime.Branding;
import com.amazon.mp3.prime.ContentUnavailableReason;
import com.amazon.mp3.prime.station.StationStorageUtil;
import com.amazon.mp3.prime.station.StationsFactory;
import com.amazon.mp3.recentlyplayed.provider.RecentlyPlayedProvider;
import com.amazon.mp3.recentlyplayed.sharing.RecentlyPlayedShareProviderHelper;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.styles.BauhausTextStyler;
import com.amazon.mp3.util.ArtworkSizeUtil;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.ContentEnabilityDialogUtil;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PrimeContentUtil;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.view.PlayNotificationIcon;
import com.amazon.mp4.R;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.AccountStateChangeListener;
import com.amazon.music.account.AccountStateField;
import com.amazon.music.downloads.DownloadState;
import com.amazon.music.downloads.Group;
import com.amazon.music.downloads.Item;
import com.amazon.music.downloads.notification.DownloadListener;
import com.amazon.music.downloads.notification.NotificationInfo;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.share.ShareProvider;
import com.amazon.music.station.StationItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fragment displaying the recently played items in a grid. The items are loaded through
 * {@link RecentlyPlayedProvider} and delivered to {@link RecentlyPlayedReceiver}.
 */
public class RecentlyPlayedFragment<T extends CatalogContent> extends LibraryBaseFragment
        implements AdapterView.OnItemClickListener, AlbumDeletedHandler, DeleteContentHandler, VisibleListView,
        RecentStationsUpgradeHandler, RecentlyPlayedAdapter.OnCancelDownloadButtonClickListener {

    /**
     * Tag for the debug log written when a download state is read in QueryDownloadStateJob.
     */
    private static final String TAG = RecentlyPlayedFragment.class.getSimpleName();
    /**
     * Child fragment tags, so that after recreation onActivityCreated can find the delete helper,
     * the disabled-content dialog and the empty-state fragment again instead of adding duplicates.
     */
    private static final String FRAGMENT_TAG_DELETE_CONTENT = "TAG_DELETE_CONTENT_FRAGMENT";
    private static final String FRAGMENT_TAG_RECENTLY_PLAYED_DISABLED_DIALOG = "TAG_RECENTLY_PLAYED_DISABLED_DIALOG";
    private static final String FRAGMENT_TAG_EMPTY_FRAGMENT = "TAG_EMPTY_FRAGMENT";
    /**
     * Used both as a saved-state bundle key and as a shared preferences key, so the grid's first
     * visible position survives recreation and, inside a tab host, later visits too.
     */
    private static final String KEY_LIST_SAVED_POSITION  = "key_list_saved_position";

    /**
     * Bundle keys for the loaded item list and the item waiting for delete confirmation;
     * onSaveInstanceState writes them and onActivityCreated reads them back.
     */
    private static final String SAVE_RECENTLY_PLAYED_ITEMS = "SAVE_RECENTLY_PLAYED_ITEMS";
    private static final String SAVE_RECENTLY_PLAYED_ITEM_TO_DELETE = "SAVE_RECENTLY_PLAYED_ITEM_TO_DELETE";

    /**
     * Headless child fragment that deletes albums; it is added once on first creation and found by
     * tag after recreation.
     */
    private DeleteContentFragment mDeleteContentFragment;
    /**
     * Created together with the adapter in initAdapter; onDestroy clears its binding only if the
     * adapter was ever built.
     */
    private RecentlyPlayedItemBinder mRecentlyPlayedItemBinder;
    private GridView mGridView;
    /**
     * Last play state seen by the play state listener; comparing against it limits grid redraws to
     * callbacks where the item or the playing flag actually changed.
     */
    private MediaItem mSavedMediaItem;
    private boolean mSavedIsPlaying;
    /**
     * First visible grid position, taken from the saved bundle, from shared preferences or zero in
     * onViewCreated, and stored to preferences in onPause.
     */
    private int mSavedPosition;
    /**
     * Last list delivered by the provider; onSaveInstanceState saves it so a recreated fragment
     * can show it before a reload finishes.
     */
    private List<RecentlyPlayedItem> mItems;

    /**
     * The {@link RecentlyPlayedItem} for which the user opened the context menu.
     * It is cleared once a context menu action is handled.
     */
    private RecentlyPlayedItem mSelectedContextMenuItem;

    /**
     * The RecentlyPlayedItem shown in the content enability dialog, deleted when that dialog
     * asks for deletion.
     */
    private RecentlyPlayedItem mRecentlyPlayedItemToDelete;

    private LibraryPagerAdapter.OnListViewCreatedListener mListViewCreatedListener;
    private RecentlyPlayedProvider mRecentlyPlayedProvider;
    /**
     * Created in the field initializer so it already exists when onCreate passes it to the
     * provider.
     */
    private RecentlyPlayedProvider.Receiver mReceiver = new RecentlyPlayedReceiver();
    /**
     * The grid's container, hidden for an empty list while the empty-state fragment takes its
     * place.
     */
    private View mGridViewContainer;
    private View mLoadingView;
    private Fragment mEmptyFragment;

    /**
     * Job id of the pending GenreJob, or -1 when none is pending; onJobFinished compares finished
     * job ids with it.
     */
    private long mGenreJob = -1;

    /**
     * Built on the first non-empty load and kept across view recreation; later loads replace its
     * contents in place.
     */
    private RecentlyPlayedAdapter mAdapter;

    /** Content Uris of the displayed items; a download state change for one of them refreshes the grid **/
    private Set<Uri> mUrisToMonitor = new HashSet<Uri>();

    /**
     * Keeps track of media download state for all the media items displayed in this fragment. The Uri in the map is the
     * one of {@link CatalogContent#getContentUri()} and the value is the download state. The map is filled
     * async by {@link QueryDownloadStateJob} and by the download listener.
     */
    private Map<Uri, Integer> mDownloadStateMap = new HashMap<Uri, Integer>();
    // For context menu
    private View.OnCreateContextMenuListener mOnCreateContextMenuListener = new RecentlyPlayedContextMenuListener();

    /**
     * Fixed for the fragment's life in the constructor and used to read the current media item and
     * to add and remove the play state listener.
     */
    private final PlaybackController mPlaybackController;

    /** Track if we have queried download state since this fragment was last activated **/
    private boolean mDownloadQueried;

    /**
     * Callback to receive the result of {@link AccountJobController}
     */
    private AccountJobController.JobFinishedCallback mJobFinishedCallback;

    /**
     * Helper used to perform Account-related jobs
     */
    private AccountJobController mAccountJobs;

    /**
     * Turns a download task string into the collection Uri used as a key in mDownloadStateMap and
     * mUrisToMonitor, so listener updates line up with the adapter's items.
     */
    private Uri convertToGroupCollectionUri(String contentUri) {
        Uri uri = Uri.parse(contentUri);
        return MediaProvider.Tracks.getNonTrackCollectionUri(uri);
    }

    // Refresh the grid if one of the changed uris is displayed
    private void notifyIfNeeded(Set<Uri> changedContentUris) {
        // Stops at the first displayed Uri, because one notifyDataSetChanged redraws the whole
        // grid.
        for (Uri changedUri : changedContentUris) {
            if (notifyIfNeeded(changedUri)) {
                break;
            }
        }
    }

    /**
     * Returns true only when a redraw was requested; it returns false when the Uri is not
     * currently shown or when no adapter has been built yet.
     */
    private boolean notifyIfNeeded(Uri changedUri) {
        if (mUrisToMonitor.contains(changedUri)) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }

    private final OnPlayStateChangedListener mOnPlayStateChangedListener = new OnPlayStateChangedListener() {

        @Override
        public void onPlayStateChanged() {
            // Redraws only when NowPlayingUtil reports a change from the saved item and flag, then
            // stores the new pair for the next comparison.
            if (NowPlayingUtil.isPlayingChanged(mSavedMediaItem, mSavedIsPlaying)) {
                mSavedMediaItem = mPlaybackController.getCurrentMediaItem();
                // The saved flag comes from the notification icon's animate decision rather than
                // from the controller, so it matches what the tile indicators show.
                mSavedIsPlaying = PlayNotificationIcon.shouldAnimate();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Only a change to the device's explicit filter setting reloads the list, because that setting
     * can change which items the provider returns.
     */
    private AccountStateChangeListener mAccountStateChangeListener = new AccountStateChangeListener() {
        @Override
        public void onAccountStateChange(Set<AccountStateField> updatedFieldSet) {
            if (updatedFieldSet.contains(AccountStateField.EXPLICIT_FILTER_ENABLED_ON_DEVICE)) {
                // Passing true posts the reload through runOnUiThread when an activity is
                // attached; with no activity the reload runs directly on the calling thread.
                refreshView(true);
            }
        }
    };

    /**
     * Keeps the download state cache up to date with the download status updates of collections.
     */
    private DownloadListener mDownloadListener = new DownloadListener(new HashSet<String>()) {

        @Override
        public void onProgressUpdate(String task, Item item, float progress) {
            // No-Op: Don't care about item updates for albums
        }

        @Override
        public void onProgressUpdate(String task, Group group, float progress) {
            // No-Op: Don't care about progress updates
        }

        @Override
        public void onStatusUpdate(DownloadState status, String task, Item item) {
            // No-Op: Don't care about item updates for albums
        }

        @Override
        public void onStatusUpdate(DownloadState status, String task, Group group) {
            // The task string is the tracks collection Uri. Converting it back to the non-track
            // collection Uri makes the key match the content Uris used by the adapter and
            // mUrisToMonitor. The update arrives off the main thread, so the grid is refreshed on
            // the UI thread when the Uri is displayed.
            final Uri collectionUri = convertToGroupCollectionUri(task);
            // Stores the state even when the collection is not displayed, so the cache is already
            // filled if the item appears in a later load; toAppDownloadState maps the library
            // state onto the integer codes the adapter and the menu checks read.
            mDownloadStateMap.put(collectionUri, MusicDownloader.toAppDownloadState(status));
            // If the fragment has been detached the state is still cached, but no redraw is
            // scheduled.
            final Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyIfNeeded(collectionUri);
                    }
                });
            }
        }

    };

    /**
     * Background job that reads download states for a batch of Uris into its own map; the fragment
     * merges that map in onQueryDownloadStateJobFinished once onJobFinished reports the job.
     */
    private static class QueryDownloadStateJob extends Job {
        private Collection<Uri> mContentUris;
        private Map<Uri, Integer> mDownloadStateMap;

        public QueryDownloadStateJob(Collection<Uri> contentUris) {
            mContentUris = contentUris;
            mDownloadStateMap = new HashMap<Uri, Integer>();
        }

        public Map<Uri, Integer> getDownloadStates() {
            return mDownloadStateMap;
        }

        @Override
        public int run() throws Exception {
            // Only the download_state column is read from each content Uri.
            String[] projection = new String[] {
                    "download_state"
            };
            // Uris whose state cannot be found are left out of the result, so the next load finds
            // them missing from the cache and queries them again.
            for( Uri contentUri : mContentUris ){
                // Prime playlists take their download state from the playlist item
                if( MediaProvider.PrimePlaylists.isPrimePlaylist(contentUri) ) {
                    CatalogPlaylist playlist = AmazonApplication.getLibraryItemFactory().getPrimePlaylist(contentUri);
                    if( playlist != null ) {
                        int state = playlist.getDownloadState();
                        mDownloadStateMap.put(contentUri, state);
                    }
                }
                else if (MediaProvider.PrimeBrowseTracksCollection.isCollection(
                        contentUri.buildUpon().appendPath("tracks").build())) {
                    // This is a Prime Browse collection. No need to query the download state
                    continue;
                } else if (MediaProvider.Station.isStation(contentUri)) {
                    // No download state is queried for stations
                    continue;
                }
                else if (MediaProvider.AlexaRecentlyPlayed.isAlexaRecentlyPlayedCollection(contentUri))
                {
                    // no download state is queried for this
                    continue;
                }
                else if (MediaProvider.CastingRecentlyPlayed.isCastingRecentlyPlayedCollection(contentUri))
                {
                    // no download state is queried for this
                    continue;
                }
                else {
                    // Only rows that pass the ownership_status filter count; a Uri with no such
                    // row yields no cursor row, and nothing is stored for it.
                    Cursor cursor = getContext().getContentResolver().query(contentUri, projection,
                            "ownership_status < 300", null, null);
                    if (cursor == null) {
                        continue;
                    }
                    try {
                        if (cursor.moveToFirst()) {
                            // Only the first row is read, and its state is used for the whole
                            // collection.
                            int state = cursor.getInt(cursor.getColumnIndex("download_state"));
                            mDownloadStateMap.put(contentUri, state);
                            Log.debug(TAG, "Retrieved download state for uri = %s, download state = %d",
                                    contentUri, state);
                        }
                    } finally {
                        DbUtil.closeCursor(cursor);
                    }
                }
            }
            // The fragment does not inspect this job's return value; its result is read only
            // through getDownloadStates.
            return 0;
        }
    }

    /**
     * Builds the image cache Uri for the download notification from the item type and the id
     * parsed out of the content Uri; types not listed here, such as stations, get null, so their
     * notification has no artwork Uri.
     */
    private String getImageCacheUri(Uri contentUri, RecentlyPlayedItem.Type type) {
        switch (type) {
        case ARTIST:
            return ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.ARTIST.intValue(),
                    MediaProvider.Artists.getArtistId(contentUri)).toString();
        case ALBUM:
            return ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.ALBUM.intValue(),
                    MediaProvider.Albums.getAlbumId(contentUri)).toString();
        case GENRE:
            return ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.GENRE.intValue(),
                    MediaProvider.Genres.getGenreId(contentUri)).toString();
        case  PLAYLIST:
            return ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.PLAYLIST_UDO.intValue(),
                  MediaProvider.UdoPlaylists.getPlaylistId(contentUri)).toString();
        case  SMART_PLAYLIST:
            return ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.PLAYLIST_SMART.intValue(),
                  MediaProvider.SmartPlaylists.getPlaylistId(contentUri)).toString();
        case  PRIME_PLAYLIST:
            return ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.PRIME_PLAYLIST_THUMBNAIL.intValue(),
                    MediaProvider.PrimePlaylists.getPlaylistId(contentUri)).toString();
        default:
            return null;
        }
    }

    /**
     * The controller is fetched here so the final field is set before any lifecycle callback uses
     * it.
     */
    public RecentlyPlayedFragment() {
        mPlaybackController = PlaybackControllerProvider.getController(ControlSource.APP_UI);
    }

    /**
     * An empty arguments bundle is set so onCreate can call getArguments without a null check;
     * without the tab host extra, mFromTabHost stays false.
     */
    public static RecentlyPlayedFragment newInstance() {
        RecentlyPlayedFragment fragment = new RecentlyPlayedFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected void initHomeNav() {
        // When recent track sync is supported, the home button acts as Up instead of using the
        // base navigation setup.
        if (!AmazonApplication.getCapabilities().isRecentTracksSyncSupported()) {
            super.initHomeNav();
        } else {
            requestHomeButtonAsUp();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fm = getChildFragmentManager();
        // A null bundle means first creation, so the delete helper is created; otherwise the child
        // fragment manager has already restored it and it is looked up by tag.
        if (savedInstanceState == null) {
            mDeleteContentFragment = new DeleteContentFragment();
            fm.beginTransaction().add(mDeleteContentFragment, FRAGMENT_TAG_DELETE_CONTENT).commitAllowingStateLoss();
        } else {
            mDeleteContentFragment =
                    (DeleteContentFragment) fm.findFragmentByTag(FRAGMENT_TAG_DELETE_CONTENT);

            Fragment dialog = getChildFragmentManager().findFragmentByTag(
                    FRAGMENT_TAG_RECENTLY_PLAYED_DISABLED_DIALOG);
            // The pending delete item is restored before the dialog lookup, because a restored
            // dialog needs its name and, through the handler, deleteContent needs the item.
            mRecentlyPlayedItemToDelete = savedInstanceState.getParcelable(SAVE_RECENTLY_PLAYED_ITEM_TO_DELETE);
            // A dialog restored by the fragment manager does not get its delete handler back, so
            // it is attached again here along with the item name.
            if (dialog instanceof ContentUnavailableDialogFragment) {
                ((ContentUnavailableDialogFragment) dialog).setDeleteHandler(this);
                ((ContentUnavailableDialogFragment) dialog).setItemName(
                        mRecentlyPlayedItemToDelete.getLibraryItemName(getResources()));
            }

            // rehydrate the mEmptyFragment after recreation
            mEmptyFragment = getChildFragmentManager().findFragmentByTag(
                    FRAGMENT_TAG_EMPTY_FRAGMENT);

            // Restored items are shown at once; onActivityCreated runs after onViewCreated, so the
            // grid and loading views already exist for setItems.
            ArrayList<RecentlyPlayedItem> items = savedInstanceState.getParcelableArrayList(SAVE_RECENTLY_PLAYED_ITEMS);
            if (items != null) {
                setItems(items);
            }
        }

        // Set on both paths because a restored DeleteContentFragment does not keep its handler
        // reference.
        mDeleteContentFragment.setAlbumDeletedHandler(this);
        setHeaderView(new ActionBarView(getActivity(), getString(R.string.dmusic_recently_played), 
                false, true));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // mAccountJobs is created in onAttach, so it exists whenever an activity result is
        // delivered while the fragment is attached.
        mAccountJobs.onActivityResult(getSession(), requestCode, resultCode, data);
    }

    @Override
    public void onAlbumDeleted(int nbDeleted) {
        // Reloads the list after a deletion; the new list comes back through
        // RecentlyPlayedReceiver and setItems.
        mRecentlyPlayedProvider.getRecentlyPlayed();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created per attachment and destroyed in onDetach.
        mAccountJobs = new AccountJobController(this, activity);
    }

    @Override
    public void onCancelDownloadClick(RecentlyPlayedItem item) {
        // Downloads are keyed by the track collection Uri string, so a Uri ending in albums/7 is
        // cancelled as albums/7/tracks, the same form startDownload registers.
        Uri collectionUri = item.getContentUri();
        if (!collectionUri.getLastPathSegment().equals("tracks")) {
            collectionUri = collectionUri.buildUpon().appendPath("tracks").build();
        }

        MusicDownloader.getInstance(getContext()).cancel(collectionUri.toString());
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The selected item is taken and cleared before handling, so an action can never run
        // against a stale selection from an earlier menu, even in the default branch.
        RecentlyPlayedItem recentlyPlayedItem = mSelectedContextMenuItem;
        mSelectedContextMenuItem = null;

        switch (item.getItemId()) {
        case R.id.MenuDownload:
            // Without a connection, an error dialog activity is started and nothing is queued.
            if (!ConnectivityUtil.hasAnyInternetConnection()) {
                startActivity(NetworkErrorDialogActivity.getStartIntent(getActivity()));
            } else {
                Uri contentUri = recentlyPlayedItem.getContentUri();
                String cacheUri = getImageCacheUri(contentUri, recentlyPlayedItem.getItemType());
                // The subscribed-fetch flag is true only for an album whose catalog status is
                // hawkfire and that is not already in the library.
                startDownload(contentUri, new NotificationInfo(recentlyPlayedItem.getTitle(), null, cacheUri),
                        recentlyPlayedItem.getItemType() == RecentlyPlayedItem.Type.ALBUM
                                && recentlyPlayedItem.getCatalogStatus().isHawkfire()
                                && !recentlyPlayedItem.getOwnershipStatus().isInLibrary());
            }
            return true;
        case R.id.MenuViewDetails:
            // The factory picks the target screen for the Uri; the fragment-name extra is then
            // checked to add the extras that screen needs.
            Intent intent = LibraryActivityFactory.getIntentForContentUri(getActivity(), recentlyPlayedItem.getContentUri());

            if (AlbumDetailFragment.class.getSimpleName().equals(
                    intent.getStringExtra("com.amazon.mp3.fragment.extra"))) {
                intent.putExtra("com.amazon.mp3.library.activity.EXTRA_ALBUM_ASIN", recentlyPlayedItem.getCollectionAsin());
                intent.putExtra("com.amazon.mp3.EXTRA_ALWAYS_SHOW_NON_LIB_CONTENT", true);
            } else if (GenreDetailFragment.class.getSimpleName().equals(
                    intent.getStringExtra("com.amazon.mp3.fragment.extra"))) {
                // Genre screens need counts and a name that are loaded by a job, so the intent is
                // started later in onJobFinished rather than here.
                mGenreJob = addJob(new GenreJob(intent, recentlyPlayedItem.getContentUri()));
                return true;
            } else if (BrushFragment.class.getSimpleName().equals(
                    intent.getStringExtra("com.amazon.mp3.fragment.extra"))) {
                String uriString = intent.getStringExtra("brush_uri_extra");
                // Only brush Uris that mention an artist get the collection ASIN.
                if (uriString != null && uriString.contains("artist")) {
                    intent.putExtra("brush_asin_extra", recentlyPlayedItem.getCollectionAsin());
                }
            }

            startActivity(intent);
            // Replaces the default transition with a zoom-in for the detail screen.
            getActivity().overridePendingTransition(R.anim.zoom_in, R.anim.fragment_fade_out);
            return true;
        case R.id.MenuShare:
            ShareProvider shareProvider = RecentlyPlayedShareProviderHelper.getShareProvider(recentlyPlayedItem, getActivity());
            if (shareProvider != null) {
                shareProvider.startShare();
            }
            return true;
        default:
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider is created here with the receiver, before onResume first calls refreshView
        // to load items.
        mRecentlyPlayedProvider = new RecentlyPlayedProvider(mReceiver);

        Bundle args = getArguments();
        // Decides whether the scroll position is kept in shared preferences between visits.
        mFromTabHost = args.getBoolean("com.amazon.mp3.library.EXTRA_FRAGMENT_IN_TAB_HOST", false);

        // listen for play state changes
        mPlaybackController.addOnPlayStateChangedListener(mOnPlayStateChangedListener);

        //Register for account state changes
        AccountManagerSingleton.get().registerListener(mAccountStateChangeListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up in onViewCreated, not here.
        return inflater.inflate(R.layout.fragment_recently_played, container, false);
    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();
        // reset the download query flag when this fragment becomes deactivated
        if (mDownloadQueried) {
            // Cleared on deactivation so the next activation can record a fresh query.
            mDownloadQueried = false;
        }
    }

    @Override
    public void onDestroy() {

        // stop listening for play state changes
        mPlaybackController.removeOnPlayStateChangedListener(mOnPlayStateChangedListener);

        // The play state listener is removed before super.onDestroy so it cannot fire during
        // teardown.
        super.onDestroy();
        // The binder exists only if a non-empty list was ever loaded.
        if (mRecentlyPlayedItemBinder != null) {
            mRecentlyPlayedItemBinder.clearBinding();
        }

        // clear the grid view's touch listener
        if (mGridView != null) {
            mGridView.setOnTouchListener(null);
        }

        // Paired with setHeaderView in onActivityCreated.
        removeHeaderView();

        // Paired with the registration in onCreate.
        AccountManagerSingleton.get().deregisterListener(mAccountStateChangeListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Paired with the construction in onAttach; the reference is cleared so the released
        // controller is not used again.
        mAccountJobs.destroy();
        mAccountJobs = null;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View v, int position, final long id) {
        // The clicked item comes from the adapter attached to the grid.
        final RecentlyPlayedItem recentlyPlayedItem = (RecentlyPlayedItem) parent.getItemAtPosition(position);

        MetricsLogger.sendUiClickMetricForRecentlyPlayedItem(recentlyPlayedItem);

        ContentAccessUtil.ContentAccessOperation operation;
        // Items from the "cirrus" source are checked for streaming; any other source is checked
        // for offline playback.
        if("cirrus".equals(recentlyPlayedItem.getSource())) {
            operation = ContentAccessUtil.ContentAccessOperation.STREAM;
        } else {
            operation = ContentAccessUtil.ContentAccessOperation.PLAY_OFFLINE;
        }

        ContentUnavailableReason disabledReason = ContentAccessUtil.getCatalogContentUnavailableReason(recentlyPlayedItem, operation);
        // A null reason means the item is available; playback still starts only if the
        // continue-action check reports true to the listener.
        if (disabledReason == null) {
            ContentAccessUtil.checkContinueActionWithoutEnabilityCheck(getActivity(), recentlyPlayedItem, operation, new ContentAccessUtil.CatalogActionListener<T>() {
                @Override
                public void continueCatalogAction(T contentOperated, boolean result) {
                    if (result) {
                        startRecentlyPlayed(recentlyPlayedItem);
                    }
                }
            });
        }
        else {
            // An unavailable item never starts playback here; it either goes to the account check
            // or shows a dialog.
            handleRecentlyPlayedDisabled(recentlyPlayedItem, disabledReason, operation);
        }
    }

    @Override
    protected void onJobFinished(long id, Job job, int result, Bundle data) {
        super.onJobFinished(id, job, result, data);

        // The genre job id is checked first and reset to -1 so a later job with an unrelated id
        // cannot match; every finished job is also forwarded to the account controller below.
        if (id == mGenreJob) {
            mGenreJob = -1;
            startActivity(((GenreJob) job).mIntent);
        } else if (job instanceof QueryDownloadStateJob) {
            // Download state jobs are recognised by type, since several may be running.
            onQueryDownloadStateJobFinished(job);
        }
        // Let the account job controller handle its own jobs
        mAccountJobs.onJobFinished(id, job, result, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Inside a tab host, the first visible position is written to this class's preference file
        // so the next onViewCreated can restore it.
        if (mFromTabHost) {
            SharedPreferences sharedPref = getActivity().getSharedPreferences(getSharedPrefName(),
                    Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = sharedPref.edit();
            mSavedPosition = mGridView.getFirstVisiblePosition();
            editor.putInt(KEY_LIST_SAVED_POSITION, mSavedPosition);
            editor.apply();
        }

        // No longer interested in getting notified about download state changes for the recently played items
        MusicDownloader.getInstance(getContext()).unregisterDownloadListener(mDownloadListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the list, so changes made elsewhere while paused are picked up.
        refreshView();

        // Listen for download state changes of the items displayed in this fragment
        MusicDownloader.getInstance(getContext()).registerDownloadListener(mDownloadListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mItems != null) {
            // The list is copied into an ArrayList because the bundle API accepts only that type.
            outState.putParcelableArrayList(SAVE_RECENTLY_PLAYED_ITEMS, new ArrayList<RecentlyPlayedItem>(mItems));
        }
        if (mRecentlyPlayedItemToDelete != null) {
            outState.putParcelable(SAVE_RECENTLY_PLAYED_ITEM_TO_DELETE, mRecentlyPlayedItemToDelete);
        }
        if (mGridView != null) {
            // A saved bundle position takes priority over the preference value when the view is
            // recreated.
            outState.putInt(KEY_LIST_SAVED_POSITION, mGridView.getFirstVisiblePosition());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mGridView = (GridView) view.findViewById(R.id.GridView);
        mGridViewContainer = view.findViewById(R.id.GridViewContainer);
        mLoadingView = view.findViewById(R.id.LoadingScreen);

        mGridView.setOnItemClickListener(this);
        mGridView.setOnCreateContextMenuListener(mOnCreateContextMenuListener);

        // The adapter survives view recreation as a field, so it is attached to the new grid here;
        // on first creation it is attached later in updateGridView.
        if (mAdapter != null) {
            mGridView.setAdapter(mAdapter);
        }

        // Position source order: saved bundle first, then shared preferences when inside a tab
        // host, otherwise the top.
        if (savedInstanceState != null
                && savedInstanceState.containsKey(KEY_LIST_SAVED_POSITION)) {
            mSavedPosition = savedInstanceState.getInt(KEY_LIST_SAVED_POSITION);
        } else if (mFromTabHost) {
            // Load preferred position for this List
            SharedPreferences sharedPref = getActivity().getSharedPreferences(getSharedPrefName(),
                    Context.MODE_PRIVATE);
            mSavedPosition = sharedPref.getInt(KEY_LIST_SAVED_POSITION, 0);
        } else{
            mSavedPosition = 0;
        }
        // The saved position is skipped when InactivityProvider reports the activity inactive.
        if(!InactivityProvider.isInactive(getActivity())){
            mGridView.setSelection(mSavedPosition);
        }
    }

    private String getSharedPrefName() {
      // Built from the runtime class name, so for this class the file is
      // com.amazon.mp3_RecentlyPlayedFragment.
      return "com.amazon.mp3_" + getClass().getSimpleName();
    }

    // Handle the callback once the list of RecentlyPlayedItems is loaded
    private void setItems(List<RecentlyPlayedItem> recentlyPlayedItems) {
        // Updates the empty-state fragment before the grid so the finished removal and the grid's
        // visibility change happen together, then hides the loading view in every case.
        mItems = recentlyPlayedItems;
        updateEmptyFragment(recentlyPlayedItems);
        updateGridView(recentlyPlayedItems);
        mLoadingView.setVisibility(View.GONE);
    }

    private void refreshView(final boolean shouldRunOnUiThread) {
        // runOnUiThread is used only when asked and when an activity is attached; otherwise the
        // reload runs on the caller's thread.
        if (getActivity() != null && shouldRunOnUiThread) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshView();
                }
            });
        } else {
            refreshView();
        }

    }

    private void refreshView() {
        // reload the recently played items
        mRecentlyPlayedProvider.getRecentlyPlayed();

        // Listeners are told about the grid again after each reload, when one is set.
        if (mListViewCreatedListener != null) {
            mListViewCreatedListener.onListViewCreated(getListView());
        }
    }

    @Override
    protected boolean shouldSaveLastViewedSource() {
        // Returning false keeps this screen from being stored as the last viewed source.
        return false;
    }

    @Override
    public void scrollToTop() {
        // Scrolls smoothly back to position 0 with no offset.
        mGridView.smoothScrollToPositionFromTop(0,0);
    }

    public AbsListView getListView() {
        return mGridView;
    }

    private void updateEmptyFragment(List<RecentlyPlayedItem> recentlyPlayedItems) {
        final FragmentManager fm = getChildFragmentManager();

        // An empty list always replaces the container's fragment with a fresh instance, so
        // repeated empty loads do not stack empty fragments.
        if (recentlyPlayedItems.isEmpty()) {
            mEmptyFragment = EmptyRecentlyPlayedFragment.newInstance();
            fm.beginTransaction().replace(
                    R.id.EmptyRecentlyPlayedFragmentContainer,
                    mEmptyFragment,
                    FRAGMENT_TAG_EMPTY_FRAGMENT)
            .commitAllowingStateLoss();
        } else if (mEmptyFragment != null) {
                // executePendingTransactions makes the removal happen before the grid is shown, so
                // both are never visible at once.
                fm.beginTransaction().remove(mEmptyFragment).commitAllowingStateLoss();
                // force the fragment to be removed synchronously
                fm.executePendingTransactions();
                mEmptyFragment = null;
        }
    }

    private void updateGridView(List<RecentlyPlayedItem> recentlyPlayedItems) {
        // Only the container is hidden for an empty list; the adapter keeps its old items until
        // the next non-empty load.
        if (recentlyPlayedItems.isEmpty()) {
            mGridViewContainer.setVisibility(View.GONE);
        } else {
            mGridViewContainer.setVisibility(View.VISIBLE);

            // The first non-empty load builds the adapter with the list; later loads reuse it.
            if (mAdapter == null) {
                initAdapter(recentlyPlayedItems);
                mGridView.setAdapter(mAdapter);
            } else {
                // Change notification is turned off so clear and addAll do not each trigger a
                // redraw; one explicit notify follows.
                mAdapter.setNotifyOnChange(false);
                mAdapter.clear();
                mAdapter.addAll(recentlyPlayedItems);
                mAdapter.notifyDataSetChanged();
            }

            // The monitored set is rebuilt from the current list so items no longer shown stop
            // causing redraws; the state cache itself is not cleared, so states already known are
            // kept.
            mUrisToMonitor.clear();
            for (RecentlyPlayedItem item : recentlyPlayedItems) {
                mUrisToMonitor.add(item.getContentUri());
            }

            // Only Uris missing from the cache are queried, so a reload with the same items starts
            // no job.
            queryDownloadStates(mUrisToMonitor);
            startQueryingDownloadProgress();
        }
    }

    private void initAdapter(List<RecentlyPlayedItem> recentlyPlayedItems) {
        // Artwork size depends on the activity's screen and is fixed when the adapter is built.
        int imageCacheSize = ArtworkSizeUtil.getGridArtworkSize(getActivity());
        mRecentlyPlayedItemBinder = new RecentlyPlayedItemBinder(getActivity());
        mAdapter = new RecentlyPlayedAdapter(getActivity(), recentlyPlayedItems, mRecentlyPlayedItemBinder,
                imageCacheSize, Branding.shouldShowPrimeBranding());
        // The adapter reads download states from this map when drawing tiles, and the cancel
        // button calls back into onCancelDownloadClick.
        mAdapter.setDownloadStateMap(mDownloadStateMap);
        mAdapter.setOnCancelDownloadClickListener(this);
    }

    // Query for the download states if the urisToQuery contains any uri that is not contained
    // in the download state cache.
    private void queryDownloadStates(Set<Uri> albumsToQuery) {
        // For example, if three items are shown and two already have cached states, the job
        // queries only the third.
        List<Uri> urisToQuery = new ArrayList<Uri>();
        for (Uri uri : albumsToQuery) {
            if (!mDownloadStateMap.containsKey(uri)) {
                urisToQuery.add(uri);
            }
        }
        // No job is queued when every Uri is already cached.
        if (!urisToQuery.isEmpty()) {
            addJob(new QueryDownloadStateJob(urisToQuery));
        }
    }

    private void onQueryDownloadStateJobFinished(Job job) {
        Map<Uri, Integer> downloadStates = ((QueryDownloadStateJob) job).getDownloadStates();
        // Results are merged instead of replacing the map, so states from the listener and from
        // optimistic updates stay in place.
        mDownloadStateMap.putAll(downloadStates);

        notifyIfNeeded(downloadStates.keySet());
    }

    private void startQueryingDownloadProgress() {
        // Only marks that a query ran since activation; onDeactivated clears it.
        mDownloadQueried = true;
    }

    @Override
    public void deleteContent() {
        // Set only when a content enability dialog was shown, or restored from saved state, so a
        // stray call with nothing pending does nothing.
        if (mRecentlyPlayedItemToDelete != null) {
            String source = mRecentlyPlayedItemToDelete.getSource();
            // Deletion works on the item's track collection, built by appending the encoded
            // "tracks" segment.
            Uri collectionUri = mRecentlyPlayedItemToDelete.getContentUri().buildUpon().appendEncodedPath("tracks").build();
            String collectionName = mRecentlyPlayedItemToDelete.getTitle();
            // The helper reports completion through onAlbumDeleted, which reloads the list.
            mDeleteContentFragment.deleteAlbum(source, collectionUri, collectionName);
            //we want to set the mRecentlyPlayedItemToDelete to null to avoid
            //accidental deletion.
            mRecentlyPlayedItemToDelete = null;
        }
    }

    @Override
    public void doStationsUpgrade(final Intent intent, final String seedId, final String providerState,
            final RecentlyPlayedItem item) {
        // The activity is captured before the async work so the callbacks use the one that started
        // the upgrade.
        final FragmentActivity activity = getActivity();
        // The loading view stays visible until the upgrade completes or fails.
        mLoadingView.setVisibility(View.VISIBLE);
        // Runs the station storage upgrade and the seed lookup on the io scheduler with a three
        // second timeout, and delivers results on the main thread; a timeout arrives as onError.
        Observable.create(new Observable.OnSubscribe<StationItem>() {
            @Override
            public void call(Subscriber<? super StationItem> subscriber) {
                try {
                    StationStorageUtil.doUpgrade(activity);
                    subscriber.onNext(StationsFactory.getInstance(RecentlyPlayedFragment.this.getContext())
                            .getStationManager().getStationItemBySeedId(seedId));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).timeout(3L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<StationItem>() {
            @Override
            public void onCompleted() {
                // onCompleted follows onNext, so the playback restore or remote playback has
                // already been started when the intent is launched.
                mLoadingView.setVisibility(View.GONE);
                RecentlyPlayedFragment.this.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out);
            }

            @Override
            public void onError(Throwable e) {
                mLoadingView.setVisibility(View.GONE);
                // Every failure, including the timeout, is shown to the user as a no-connection
                // toast.
                BauhausToastUtils.showTextToast(activity, R.string.dmusic_no_connection_title, Toast.LENGTH_SHORT);
            }

            @Override
            public void onNext(StationItem stationItem) {
                try {
                    // The upgraded station's key gives the new content Uri used by both branches.
                    Uri stationUri = MediaProvider.Station.getContentUri(stationItem.getKey());
                    // With a saved provider state, playback resumes from that state with the
                    // upgraded station spliced in as its "provider" object; otherwise the item is
                    // pointed at the new station Uri and played remotely.
                    if (!StringUtil.isNullOrWhiteSpaces(providerState)) {
                        // restore the saved playback state with the upgraded station as provider
                        JSONObject state = new JSONObject(providerState);
                        JSONObject provider = new JSONObject();
                        StationTrackProvider.stationItemToJson(provider, stationItem, stationUri);
                        state.put("provider", provider);
                        NowPlayingManager.getInstance().restore(state, true);
                    } else {
                        // The item is changed in place, so the caller's item also points at the
                        // station Uri afterwards.
                        item.setContentUri(stationUri);
                        RecentsPlaybackHelper.handleRemoteRecentPlayback(activity, item);
                    }
                } catch (JSONException e) {
                    // an unparsable provider state is ignored
                }
            }
        });
    }

    private void startRecentlyPlayed(RecentlyPlayedItem recentlyPlayedItem) {
        // This fragment is passed as the stations upgrade handler, so an item that needs an
        // upgrade comes back through doStationsUpgrade.
        RecentsPlaybackHelper.startRecentlyPlayed(recentlyPlayedItem, getActivity(), this);
    }

    private void handleRecentlyPlayedDisabled(final RecentlyPlayedItem recentlyPlayedItem, ContentUnavailableReason disabledReason,
            ContentAccessUtil.ContentAccessOperation operation) {
        // A device that is not Prime authorized gets an account check first; every other reason
        // shows a dialog.
        if (disabledReason == ContentUnavailableReason.DEVICE_NOT_PRIME_AUTHORIZED) {
            // The callback is kept in a field for the length of the check and cleared when it
            // succeeds or fails.
            mJobFinishedCallback = new AccountJobCallback(recentlyPlayedItem);
            mAccountJobs.checkImmediate(getSession(), mJobFinishedCallback);
        }
        else {
            //show the user a dialog explaining why the item is unavailable
            showContentEnabilityDialog(recentlyPlayedItem, disabledReason, operation);
        }
    }

    private boolean isContentAvailableToDownload(RecentlyPlayedItem item) {
        final ContentUnavailableReason disabledReason = item.getContentUnavailableReason();
        // Items hidden only by the explicit content filter still count as downloadable.
        return disabledReason == null || disabledReason == ContentUnavailableReason.EXPLICIT_CONTENT_FILTERED;
    }

    private void startDownload(Uri contentUri, NotificationInfo notifyInfo, boolean isSubscribedFetch) {
        // Downloads always target a track collection; a Uri that is not already one gets "tracks"
        // appended.
        Uri tracksUri = contentUri;
        if (!MediaProvider.Tracks.isTrackCollection(contentUri)) {
            tracksUri = contentUri.buildUpon().appendPath("tracks").build();
        }

        String uri = tracksUri.toString();
        // When the settings dialog is due, it takes over starting the download and the state cache
        // is left unchanged here.
        if (DownloadSettingDialogFragment.shouldShowDownloadSettingsDialogFragment(this.getActivity())) {
            DownloadSettingDialogFragment.showSettingsDialog(this.getActivity(), uri, tracksUri, notifyInfo, false );
        } else {
            BauhausToastUtils.showTextToast(getActivity(), R.string.dmusic_download_queue_started, Toast.LENGTH_LONG);
            // immediately set the download state to 'queued' in the cache to ensure the UI reflects it until the
            // download manager notifies us that the download is in progress
            mDownloadStateMap.put(contentUri, 1);
            // Redraws at once so the tile shows the queued state even before any listener update.
            notifyIfNeeded(contentUri);

            // Register URI with the download listener, so we can show the correct download progress
            mDownloadListener.addRequestId(uri);

            // The track collection Uri string serves as the task id, the same form onStatusUpdate
            // converts back and onCancelDownloadClick cancels.
            MusicDownloader.getInstance(getContext()).download(uri, tracksUri, notifyInfo,isSubscribedFetch,true);
        }
    }

    private boolean shouldEnableDownloadMenuItem(Uri contentUri) {
        boolean shouldEnable;
        // A state of null, -1 or 5 enables the item; for example 1, set by startDownload, disables
        // it until the state changes again.
        Integer state = mDownloadStateMap.get(contentUri);
        // enabled when the state is unknown, not downloaded (-1) or failed (5)
        if (state == null || state == -1 || state == 5) {
            shouldEnable = true;
        } else {
            shouldEnable = false;
        }
        return shouldEnable;
    }

    private boolean shouldShowDownloadMenuItem(RecentlyPlayedItem item) {
        // All four conditions must hold, so stations, all-songs tiles and items from sources other
        // than "cirrus" never get a download item.
        return (item.getItemType() != RecentlyPlayedItem.Type.ALL_SONGS
            && item.getItemType() != RecentlyPlayedItem.Type.STATION
            && item.getSource().equals("cirrus")
            && isContentAvailableToDownload(item));
    }

    private void showContentEnabilityDialog(RecentlyPlayedItem item, ContentUnavailableReason disabledReason,
            ContentAccessUtil.ContentAccessOperation operation) {
        DialogFragment frag = ContentEnabilityDialogUtil.getDialogForDisabledReason(getContext(),
                disabledReason, this, item.getLibraryItemName(getResources()), item, operation);
        // When the util returns no dialog, nothing is shown and the pending delete item is left as
        // it was.
        if (frag != null) {
            // Set before the dialog is shown so deleteContent can find the item if the dialog asks
            // for deletion.
            mRecentlyPlayedItemToDelete = item;
            frag.show(getChildFragmentManager(), FRAGMENT_TAG_RECENTLY_PLAYED_DISABLED_DIALOG);
        }
    }

    private class RecentlyPlayedReceiver implements RecentlyPlayedProvider.Receiver {

        @Override
        public void onRecentlyPlayedLoaded(RecentlyPlayedRequestInfo recentlyPlayedRequestInfo){
            // Every completed load goes through setItems, whether it came from a resume, an
            // account change or a deletion.
            List<RecentlyPlayedItem> recentlyPlayedItems = recentlyPlayedRequestInfo.getRecentlyPlayed();
            setItems(recentlyPlayedItems);
        }

        @Override
        public LoaderManager getLoaderManager() {
            // The provider runs its loader through this fragment's LoaderManager.
            return RecentlyPlayedFragment.this.getLoaderManager();
        }

        @Override
        public Context getContext() {
           // Returns the activity, which is null while the fragment is detached.
           return RecentlyPlayedFragment.this.getActivity();
        }
    }

    private class RecentlyPlayedContextMenuListener implements View.OnCreateContextMenuListener {
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // Menus not opened from an adapter item get no entries.
            if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
                // The item is read from the adapter by the pressed position.
                final RecentlyPlayedItem item = mAdapter.getItem(info.position);
                RecentlyPlayedItem.Type type = item.getItemType();

                // Prime Browse songs, Alexa recents and casting recents tiles get no context menu.
                if (type == RecentlyPlayedItem.Type.PRIME_BROWSE_SONGS
                        || type == RecentlyPlayedItem.Type.ALEXA_RECENTS || type == RecentlyPlayedItem.Type.CASTING_RECENTS) {
                    return;
                }

                // No context menu for single track items
                if("vnd.android.cursor.item/vnd.amazonmp3.track".equals(DefaultUriMatcher.getType(item.getContentUri()))){
                    return;
                }

                // Recorded before inflation so onContextItemSelected knows which item the menu
                // belongs to.
                mSelectedContextMenuItem = item;
                getActivity().getMenuInflater().inflate(R.menu.recently_played_item_menu,
                        menu);

                BauhausTextStyler textStyler = new BauhausTextStyler();
                menu.setHeaderTitle(textStyler.styleText(item.getTitle()));

                // Hide the download menu item if the item can't be downloaded, disable it while a download is in progress
                if (!shouldShowDownloadMenuItem(item)) {
                    // Hiding takes priority; the enabled check runs only for items that can be
                    // downloaded at all.
                    menu.findItem(R.id.MenuDownload).setVisible(false);
                } else if (!shouldEnableDownloadMenuItem(item.getContentUri())) {
                    menu.findItem(R.id.MenuDownload).setEnabled(false);
                }

                if (!item.shouldShowShareMenuItem()) {
                    menu.findItem(R.id.MenuShare).setVisible(false);
                } else {
                    item.updateShareMenuItemTitle(menu);
                }

                // Stations get no view details entry.
                if (item.getItemType() == RecentlyPlayedItem.Type.STATION) {
                    menu.findItem(R.id.MenuViewDetails).setVisible(false);
                }

                // Styling runs last so it covers the items and titles set above.
                textStyler.styleMenu(menu);
            }
        }
    }

    /**
     * Inner, not static, because it needs the fragment's activity to format the count text; the
     * intent it fills is started in onJobFinished.
     */
    private class GenreJob extends Job {
        private final Uri mGenreContentUri;
        private Genre mGenre;
        private Intent mIntent;

        private GenreJob(Intent startIntent, Uri genreUri) {
            // Rejects non-genre Uris at construction, so a wrong Uri fails before any job is
            // queued.
            if (!MediaProvider.Genres.isGenre(genreUri)) {
                throw new IllegalArgumentException("Not a genre content URI");
            }
            mGenreContentUri = genreUri;
            mIntent = startIntent;
        }

        @Override
        public int run() throws Exception {
            mGenre = AmazonApplication.getLibraryItemFactory().getGenre(mGenreContentUri);
            // Counts are cast from long to int before formatting.
            int albumCount = (int) mGenre.getAlbumCount();
            int trackCount = (int) mGenre.getTrackCount();
            String countText = GenreListAdapter.formatCountText(RecentlyPlayedFragment.this.getActivity(), albumCount, trackCount);

            mIntent.putExtra("com.amazon.mp3.library.activity.EXTRA_GENRE_COUNT", countText);
            mIntent.putExtra("com.amazon.mp3.library.activity.EXTRA_GENRE_NAME", mGenre.getName());
            // The return value is not checked; the fragment relies on the job id and the filled
            // intent.
            return 1;
        }
    }

    /** Handles the completion of the {@link AccountJobController} */
    private class AccountJobCallback implements AccountJobController.JobFinishedCallback {
        /**
         * The item whose playback waits for the account check.
         */
        private RecentlyPlayedItem mItem;

        public AccountJobCallback(RecentlyPlayedItem item) {
            mItem = item;
        }

        /** Handles the successful completion of the {@link AccountJobController} */
        @Override
        public void onSuccess() {
            // try to resolve the enability problem of a still unavailable item before playing it
            if (mItem.getContentUnavailableReason() != null) {
                // The result is not used, so playback starts below whether or not the problem is
                // resolved.
                PrimeContentUtil.tryToAutoResolveEnabilityProblem(mItem, new PrimeContentUtil.ContentAvailabilityStateListener() {
                    @Override
                    public void resultReceived(boolean isContentAvailable, ContentUnavailableReason reason) {
                        // Nothing to do with the result
                    }
                });
            }

            // The callback field is cleared after starting playback, since the check is finished.
            startRecentlyPlayed(mItem);
            mJobFinishedCallback = null;
        }

        /** Handles unsuccessful completion of the {@link AccountJobController} */
        @Override
        public void onFailure() {
            // A failed check does not start playback; only the callback reference is released.
            mJobFinishedCallback = null;
        }
    }
}
