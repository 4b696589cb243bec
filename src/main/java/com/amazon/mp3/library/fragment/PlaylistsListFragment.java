/*
 * Shows the library's playlists in a cursor-backed list and sends taps, long presses and
 * create-dialog results to playlist actions. query builds the content URI from the current source.
 * When no target playlist URI was passed in, it also asks for header rows and a chosen set of
 * smart playlists, and onCursorRequeried wraps the result in a HeaderCursor. A row at cursor
 * position 0 with id -1 is handled as the create-playlist entry, and other rows open a detail
 * screen picked by playlist type. The create dialog's result arrives over EventBus at
 * createOrRenamePlaylist, and many events end in requeryCursorInBackground. Receivers, the
 * playback listener, the EventBus subscriber and the PlaylistMgmt helper are set up in onCreate or
 * onCreateView and released in onDestroy.
 */
package com.amazon.mp3.library.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.actionbar.view.ActionBarSourceToggleView;
import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.activity.NetworkErrorDialogActivity;
import com.amazon.mp3.detailpages.playlist.PlaylistDetailFactory;
import com.amazon.mp3.detailpages.playlist.actions.DeleteUserPlaylistAction;
import com.amazon.mp3.detailpages.playlist.actions.PlaylistUnfollowAction;
import com.amazon.mp3.fragment.FragmentTabActivity;
import com.amazon.mp3.fragment.contextmenu.ContextMenuPageType;
import com.amazon.mp3.fragment.contextmenu.ContextMenuProvider;
import com.amazon.mp3.fragment.contextmenu.PlaylistContextMenuProvider;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.activity.NumberOfPlaylistsLimitReachedActivity;
import com.amazon.mp3.library.adapter.EmptyFilterAdapter;
import com.amazon.mp3.library.adapter.PlaylistsListAdapter;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.db.HeaderCursor;
import com.amazon.mp3.library.item.AbstractItem;
import com.amazon.mp3.library.item.Playlist;
import com.amazon.mp3.library.job.DeletePlaylistJob;
import com.amazon.mp3.library.job.RenamePlaylistJob;
import com.amazon.mp3.library.job.UnfollowPrimePlaylistJob;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.service.sync.PlaylistDatabaseCallback;
import com.amazon.mp3.library.service.sync.PlaylistSyncHelper;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.library.util.CreatePlaylistTask;
import com.amazon.mp3.library.util.LibraryFilters;
import com.amazon.mp3.library.util.PlaylistMgmt;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.playlist.CreatePlaylistDialogFragment;
import com.amazon.mp3.prime.Branding;
import com.amazon.mp3.recentlyplayed.Recents;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PlatformUtil;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.weblab.ExperimentWeblabs;
import com.amazon.mp4.R;
import com.amazon.music.curate.provider.PlaylistIntents;
import com.amazon.music.curate.view.UserPlaylistFragment;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.platform.data.WeblabTreatment;
import com.amazon.music.recents.RecentsException;
import com.amazon.music.recents.model.ActivityType;
import com.amazon.music.subscription.UserSubscription;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fills in the hooks of ArtListFragment (adapter, query, art column, empty layout, page type) and
 * adds playlist-specific click, delete and create handling. A non-null mPlaylistUri switches the
 * fragment into a mode that picks a target playlist instead of browsing.
 */
public class PlaylistsListFragment extends ArtListFragment
{
    private static final String TAG = PlaylistsListFragment.class.getSimpleName();

    private static final int CONFIRM_DELETE_PLAYLIST_ID               = UniqueCodeUtil.nextUniqueCode();
    private static final int CONFIRM_DELETE_PRIME_PLAYLIST_ID         = UniqueCodeUtil.nextUniqueCode();

    /**
     * Columns requested for every list query; getPlaylistTrackUris reads type and _id by name from
     * these rows, so those two must stay in the projection.
     */
    private static final String[] PROJECTION =
            new String[] {
                    "_id",
                    "name",
                    "type",
                    "download_state",
                    "track_count",
                    "visibility"
            };

    /**
     * Smart playlists that query asks for in browse mode. The set is static and query adds or
     * removes RECENTLY_PLAYED_TRACKS on each call based on the current capability, so its contents
     * reflect the last query made by any instance.
     */
    private static final EnumSet<MediaProvider.SmartPlaylists.AvailableSmartPlaylists> SHOWN_SMART_PLAYLISTS =
            EnumSet.of(MediaProvider.SmartPlaylists.AvailableSmartPlaylists.LATEST_PURCHASES,
                       MediaProvider.SmartPlaylists.AvailableSmartPlaylists.LATESET_UPLOADS,
                       MediaProvider.SmartPlaylists.AvailableSmartPlaylists.RECENTLY_ADDED);

    /**
     * Maps job classes to progress string resources; the static block below fills in exactly two
     * entries.
     */
    private static final HashMap<Class<?>, Integer> CLASS_TO_PROGRESS_TEXT_MAP = new HashMap<>();

    static {
        CLASS_TO_PROGRESS_TEXT_MAP.put(DeletePlaylistJob.class, R.string.dmusic_playlist_progress_deleting);
        CLASS_TO_PROGRESS_TEXT_MAP.put(RenamePlaylistJob.class, R.string.dmusic_playlist_progress_renaming);
    }

    /**
     * Target playlist URI read from the fragment arguments in init. When set, the context menu is
     * off, no header cursor is added, the page type is ADD_TO_PLAYLIST_SELECT_PLAYLIST and query
     * excludes that playlist.
     */
    private Uri mPlaylistUri;
    private PlaylistsListAdapter mAdapter;
    private CacheManager mCacheManager;
    /**
     * True when the content URI matches the cloud source. It is set in init and again on a source
     * toggle, and it decides the page type and whether a newly created playlist may open in the
     * remote editors.
     */
    private boolean mIsRemote;
    /**
     * Row position of the last context menu selection, already shifted by the list header view
     * count; deleteContent passes it to deletePlaylist.
     */
    private int mClickedPosition;
    /**
     * -1 means no job is being tracked. onJobFinished resets it to -1, and both canStartNewTask
     * and deletePlaylist check for that value before starting work.
     */
    private long mJob = -1;
    private PlaylistMgmt mPlaylistMgmt;

    private PlaylistContextMenuProvider mContextMenuProvider;
    private Subscription mRecentActivitySubscription;

    /**
     * Callbacks the context menu provider uses to ask whether a new task may start and to delete
     * an item. removeDeletePlaylistMenuItem strips both delete entries, while the download hook is
     * left empty.
     */
    private PlaylistContextMenuProvider.PlaylistContextMenuProviderListener mProviderListener =
        new PlaylistContextMenuProvider.PlaylistContextMenuProviderListener()
        {
            @Override
            public boolean canStartNewTask()
            {
                return mJob == -1;
            }

            @Override
            public void onRenameCompleted(String playlistId, Playlist playlist)
            {}

            @Override
            public void deleteContent(int itemPosition, AbstractItem abstractItem)
            {
                // The passed item is ignored and deletion goes by position; deletePlaylist itself
                // reads the playlist from getClickedItem.
                deletePlaylist(itemPosition);
            }

            @Override
            public ContextMenuPageType getContextMenuPageType()
            {
                return ContextMenuPageType.LONG_PRESS;
            }

            @Override
            public void removeDownloadPlaylistMenuItem(ContextMenu menu)
            {}

            @Override
            public void removeDeletePlaylistMenuItem(ContextMenu menu)
            {
                menu.removeItem(R.id.MenuPlaylistDelete);
                menu.removeItem(R.id.MenuPlaylistContextDeleteDevice);
            }
        };

    /**
     * Subscribes to {@link CreatePlaylistDialogFragment.Result} events so that when
     * the event is emitted the result can be handled appropriately.
     */
    private Object playlistCreateSubscriber = new Object() {
        @Subscribe
        public void onEvent(CreatePlaylistDialogFragment.Result result) {
            // A null event is dropped, so createOrRenamePlaylist never receives a null result.
            if(result != null) {
                createOrRenamePlaylist(result);
            }
        }
    };

    /**
     * Registered just before the create dialog opens. On the first update it requeries the list
     * and then calls deregisterCallback, so later updates no longer requery through this path.
     */
    private PlaylistDatabaseCallback mPlaylistDatabaseCallback = new PlaylistDatabaseCallback()
    {
        @Override
        public void onUpdated(int count)
        {
            requeryCursorInBackground();

            PlaylistSyncHelper.deregisterCallback();
        }
    };

    private BroadcastReceiver mSyncPlaylistBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // delay syncing playlists by 5 seconds
            Handler handler = new Handler(Looper.getMainLooper());
            // The handler is bound to the main looper, and each broadcast schedules its own
            // delayed start, so several broadcasts within five seconds lead to several sync
            // starts.
            handler.postDelayed(() -> SyncService.startSync(context, 3),
                    TimeUnit.SECONDS.toMillis(5));
        }
    };

    private OnPlayStateChangedListener mOnPlayStateChangedListener =
            new OnPlayStateChangedListener()
            {
                @Override
                public void onPlayStateChanged()
                {
                    // Both checks are called before the test, unlike inside ||, which would skip
                    // the second call when the first returns true; the list is redrawn only if
                    // either one reports a change.
                    boolean hasPlayStateChanged = playStateUpdated();
                    boolean hasMediaCollectionChanged = mediaCollectionUpdated();
                    if ((mAdapter != null) && (hasPlayStateChanged || hasMediaCollectionChanged))
                    {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            };

    private BroadcastReceiver mCacheClearedReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Only the flag bit tested below triggers a requery; a missing extra defaults to 0 and
            // causes no requery.
            int flags = intent.getIntExtra("com.amazon.mp3.activity.EXTRA_CLEAR_FLAGS", 0);
            if ((flags & 8) != 0)
            {
                requeryCursorInBackground();
            }
        }
    };

    private View.OnCreateContextMenuListener mOnCreateContextMenuListener =
            new View.OnCreateContextMenuListener()
            {
                @Override
                public void onCreateContextMenu(ContextMenu contextMenu, View view,
                        ContextMenu.ContextMenuInfo contextMenuInfo)
                {
                    // Menus raised from views that are not adapter rows carry other info and get
                    // no menu items here.
                    if (contextMenuInfo instanceof AdapterView.AdapterContextMenuInfo)
                    {
                        AdapterView.AdapterContextMenuInfo info =
                                (AdapterView.AdapterContextMenuInfo) contextMenuInfo;
                        // Records the pressed row's id in mContextMenuId before the provider
                        // builds the menu for that row.
                        mContextMenuId = info.id;

                        // The row view's tag is handed to the provider as the item, so every
                        // adapter row must carry a tag.
                        mContextMenuProvider.onCreateContextMenu(getActivity(), contextMenu,
                                info.targetView.getTag(), info.position, getSourceId());
                        mContextMenuProvider.setPageType(getPageType());

                        // PUI logging
                        final UiClickEvent event =
                                UiClickEvent.builder(ActionType.SHOW_OVERFLOW)
                                        .withInteractionType(InteractionType.TAP)
                                        .withPageType(getPageType())
                                        .withEventTime(System.currentTimeMillis())
                                        .build();
                        MetricsHolder.getManager().handleEvent(event);
                    }
                }
            };

    private PlaylistsListAdapter.OnPlaylistAddAllButtonClickListener mPlaylistAddAllListener =
        new PlaylistsListAdapter.OnPlaylistAddAllButtonClickListener() {
            @Override
            public void onClick(int position) {
                // The position is used on the current cursor exactly as the adapter reports it,
                // then the resulting track URI goes to PlaylistMgmt.
                final Uri playlistTrackUris = getPlaylistTrackUris(position);
                mPlaylistMgmt.processAddAllButton(playlistTrackUris);
            }
        };

    /**
     * Bridges PlaylistMgmt callbacks. Jobs go to this fragment's addJob, and the finish and
     * duration callbacks are forwarded to the host activity when it implements the same interface;
     * the remaining hooks do nothing or return null or false.
     */
    private final PlaylistMgmt.OnPlaylistMgmt mOnPlaylistMgmt = new PlaylistMgmt.OnPlaylistMgmt()
    {
        // Looked up on every call, so it follows the current host; it returns null when there is
        // no activity or the activity does not implement the interface.
        private PlaylistMgmt.OnPlaylistMgmt getOnPlaylistMgmt() {
            PlaylistMgmt.OnPlaylistMgmt onPlaylistMgmt = null;
            if (getActivity() instanceof PlaylistMgmt.OnPlaylistMgmt) {
                onPlaylistMgmt = (PlaylistMgmt.OnPlaylistMgmt) getActivity();
            }
            return onPlaylistMgmt;
        }

        @Override
        public long onAddJob(Job job)
        {
            return addJob(job);
        }

        @Override
        public void onAddAllTracksJobFinish()
        {
            PlaylistMgmt.OnPlaylistMgmt onPlaylistMgmt = getOnPlaylistMgmt();
            if (onPlaylistMgmt != null) {
                onPlaylistMgmt.onAddAllTracksJobFinish();
            }
        }

        @Override
        public Cursor onAddAllTracksCursor()
        {
            return null;
        }

        @Override
        public void onAddAllTracksCursorFinish()
        {}

        @Override
        public void onPlaylistChangedObserver()
        {}

        @Override
        public boolean onShuffleExist()
        {
            return false;
        }

        @Override
        public void onCachePlaylistJobFinish()
        {}

        @Override
        public void onUpdateCachePlaylist(Hashtable<String, PlaylistUtil.PlaylistTrack> hashtable)
        {}

        @Override
        public void onSetDuration(String duration)
        {
            PlaylistMgmt.OnPlaylistMgmt onPlaylistMgmt = getOnPlaylistMgmt();
            if (onPlaylistMgmt != null) {
                onPlaylistMgmt.onSetDuration(duration);
            }
        }
    };

    /**
     * Creates a playlist when the passed result has no associated playlist id.
     *
     * @param result of playlist create dialog.
     */
    private void createOrRenamePlaylist(CreatePlaylistDialogFragment.Result result) {
        if(result.mPlaylistId == null) {
            CreatePlaylistTask task = new CreatePlaylistTask(getActivity(), getSourceId(),
                    result.mPlaylistName, (taskResult, success) -> {
                // The progress dialog is hidden before success is checked, so it is also dismissed
                // when creation fails.
                hideProgressDialog();
                if(success) {
                    UserSubscription userSubscription = UserSubscriptionUtil.getUserSubscription();
                    boolean freeTierUserPlaylistEditingEnabled =
                            AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled();
                    // A created playlist opens in a remote editor only on the cloud source and
                    // only when the user either has a subscription that is not a Hawkfire home one
                    // or free-tier editing is enabled. For example, a subscriber on the local
                    // source still falls through to startEditPlaylist, because mIsRemote is false.
                    if (((!userSubscription.isHawkfireHome() && userSubscription.hasSubscription())
                            || freeTierUserPlaylistEditingEnabled)
                            && mIsRemote) {
                        // bauhausSupported decides between opening UserPlaylistFragment at once
                        // and the recents-dependent flow in showPlaylistCreateExperiment.
                        if(bauhausSupported()) {
                            UserPlaylistFragment fragment = UserPlaylistFragment.Companion.builder()
                                    .withPlaylistId(taskResult.mPlaylistLuid)
                                    .build();
                            mNavigationProvider.changeScreenFragment(fragment, true, false, true);
                        } else {
                            showPlaylistCreateExperiment(taskResult.mPlaylistLuid, result.mPlaylistName, taskResult.mPlaylistUri);
                        }
                    } else {
                        PlaylistUtil.startEditPlaylist(getActivity(), taskResult.mPlaylistUri, true);
                    }
                }
            });
            task.execute();
            // The progress dialog is requested after the task starts, and the task callback hides
            // it again on completion.
            showProgressDialog(R.string.dmusic_playlist_progress_creating, 500);
        }
    }

    /**
     * True when the experiment for this platform is in treatment T1. Fire OS devices read the
     * tablet experiment and all others read the mobile one; && skips the lookup that does not
     * apply.
     */
    private boolean bauhausSupported() {
        final boolean useBauhausTablet = PlatformUtil.isFireOS() && WeblabTreatment.T1 == ExperimentWeblabs.DM_CURATE_PLAYLIST_DETAIL_BAUHAUS_TABLET.getTreatment();
        final boolean useBauhausMobile = !PlatformUtil.isFireOS() && WeblabTreatment.T1 == ExperimentWeblabs.DM_CURATE_PLAYLIST_DETAIL_BAUHAUS.getTreatment();

        return useBauhausTablet || useBauhausMobile;
    }

    // Prime playlists are unfollowed, other playlists are deleted.
    private void deletePlaylist(int position)
    {
        // If no internet and this is a cloud source, throw up the No Network Dialog
        if (!ConnectivityUtil.hasAnyInternetConnection() && "cirrus".equals(MediaProvider.getSource(getContentUri())))
        {
            startActivity(NetworkErrorDialogActivity.getStartIntent(getActivity()));
            return;
        }

        // The playlist comes from getClickedItem, while position is used only for the asin and
        // luid lookups on the cursor.
        Playlist clickedPlaylist = (Playlist)getClickedItem();

        // If this is a Prime playlist, we want to start an unfollow action
        // and not delete.
        if (isPrime(clickedPlaylist.getType()))
        {
            // asin and luid are read from the cursor row at position, so position must be a valid
            // cursor row. The unfollow action also receives whether the playlist's URI is a cloud
            // URI.
            String asin = getAsin(position);
            String luid = getLuid(position);
            Uri contentUri = clickedPlaylist.getContentUri();

            PlaylistUnfollowAction action = new PlaylistUnfollowAction(getActivity(),
                asin, luid, CirrusMediaSource.matchCloud(contentUri));

            action.unfollowPlaylist();
        }

        // If this is not a prime playlist, delete the playlist (only if there are
        // no current jobs in-flight).
        else if (mJob == -1)
        {
            // Reached only while mJob is -1; while another job is tracked, a delete request for a
            // non-Prime playlist does nothing.
            DeleteUserPlaylistAction action = new DeleteUserPlaylistAction(getActivity(),
                clickedPlaylist.getContentUri(), clickedPlaylist.getName());

            action.perform();
        }
    }

    /**
     * Moves the shared list cursor to position and reads the asin column. The cursor is left at
     * that row afterwards, and getLuid works the same way on the luid column.
     */
    private String getAsin(int position)
    {
        final Cursor cursor = this.getCursor();
        cursor.moveToPosition(position);

        return cursor.getString(cursor.getColumnIndex("asin"));
    }

    private String getLuid(int position)
    {
        final Cursor cursor = this.getCursor();
        cursor.moveToPosition(position);

        return cursor.getString(cursor.getColumnIndex("luid"));
    }

    /**
     * Maps the row's type string to the provider URI for that playlist kind, keyed by the row's
     * _id. For example, a smartplaylist row with _id 7 gives
     * SmartPlaylists.Tracks.getContentUri(sourceId, 7). Prime rows get the PrimePlaylists URI
     * instead of a tracks URI. Header types and any other value throw IllegalArgumentException, so
     * callers must not pass a header position.
     */
    private Uri getPlaylistTrackUris(int position)
    {
        Uri playlistTrackUris;
        final Cursor cursor = this.getCursor();
        cursor.moveToPosition(position);
        String playlistType = cursor.getString(cursor.getColumnIndex("type"));
        long playlistId = cursor.getLong(cursor.getColumnIndex("_id"));

        if ("vnd.android.cursor.item/vnd.amazonmp3.udoplaylist".equals(playlistType))
        {
            playlistTrackUris =
                MediaProvider.UdoPlaylists.Tracks.getContentUri(getSourceId(), playlistId);
        }
        else if ("vnd.android.cursor.item/vnd.amazonmp3.smartplaylist".equals(playlistType))
        {
            playlistTrackUris =
                MediaProvider.SmartPlaylists.Tracks.getContentUri(getSourceId(), playlistId);
        }
        else if ("vnd.android.cursor.item/vnd.amazonmp3.primeplaylist".equals(playlistType))
        {
            playlistTrackUris =
                MediaProvider.PrimePlaylists.getContentUri(getSourceId(), playlistId);
        }
        else
        {
            throw new IllegalArgumentException("Invalid playlist type: " + playlistType);
        }
        return playlistTrackUris;
    }

    /**
     * Called from onCreateView each time a view is built. It re-reads the arguments and builds a
     * fresh context menu provider, while an existing adapter survives the view being recreated.
     */
    private void init()
    {
        mIsRemote = CirrusMediaSource.matchCloud(getContentUri());
        mPlaylistUri = getArguments().getParcelable("com.amazon.mp3.library.EXTRA_PLAYLIST_URI");

        // Keep reusing the adapter if it already exists.
        if (mAdapter == null)
        {
            mAdapter = new PlaylistsListAdapter(getActivity(), getContentUri(), mPlaylistUri, this, Branding.shouldShowPrimeBranding());
        }
        // Set on every call, so a reused adapter simply has its listener replaced.
        mAdapter.setPlaylistAddAllButtonClickListener(mPlaylistAddAllListener);
        // Removal is disabled only when the user is Nightwing-only and free-tier editing is
        // enabled; every other combination leaves it enabled.
        Boolean playlistRemovalEnabled = !UserSubscriptionUtil.isNightwingOnly() || !AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled();
        // The header view count is read now, so the provider's position offsets match the list as
        // it is at this moment.
        mContextMenuProvider = new PlaylistContextMenuProvider((BaseActivity)getActivity(),
            getHeaderViewsCount(), mProviderListener, playlistRemovalEnabled);

        // Long tap ("context menu") is disabled when in playlist editing mode
        if (mPlaylistUri == null)
        {
            getListView().setOnCreateContextMenuListener(mOnCreateContextMenuListener);
        }
        else
        {
            getListView().setOnCreateContextMenuListener(null);
        }
    }

    /**
     * Each list section has its own header type; onItemClick uses this check to ignore taps on
     * header rows.
     */
    private boolean isHeader(String playlistType)
    {
        return "vnd.android.cursor.item/vnd.amazonmp3.smartplaylist.header".equals(playlistType) ||
               "vnd.android.cursor.item/vnd.amazonmp3.primeplaylist.header".equals(playlistType) ||
               "vnd.android.cursor.item/vnd.amazonmp3.udoplaylist.header".equals(playlistType);
    }

    private boolean isPrime(String playlistType)
    {
        return "vnd.android.cursor.item/vnd.amazonmp3.primeplaylist".equals(playlistType);
    }

    /**
     * Looks up the playlist luid on an io thread and builds the detail fragment on the main
     * thread. A null luid is logged and nothing opens. Luids that are neither local nor smart open
     * UserPlaylistFragment only when bauhausSupported is true; otherwise the classic page is built
     * from the intent.
     */
    private void navigateToPlaylistDetail(Intent intent, Uri uri)
    {
        Observable.create((Observable.OnSubscribe<String>) subscriber -> {
            // returns actual playlistLuid
            String playlistLuid = MediaProvider.UdoPlaylists.getPlaylistLuid(uri);
            subscriber.onNext(playlistLuid);
            subscriber.onCompleted();
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(playlistLuid -> {
            if (playlistLuid == null) {
                Log.error(TAG, "playlist luid not available, playlistUri : %s", uri == null ? "NULL" : uri.toString());
                return;
            }

            Fragment fragment;

            // Local and smart playlists always use the classic detail page
            if (playlistLuid.startsWith("localPlaylist") ||
                    playlistLuid.startsWith("smart") ||
                    !bauhausSupported()) {
                fragment = PlaylistDetailFactory.createFragment(intent, true, null);
            } else {
                fragment = UserPlaylistFragment.Companion.builder()
                        .withPlaylistId(playlistLuid)
                        .build();
            }
            // The lookup can finish after the fragment is torn down, so navigation is skipped once
            // the fragment is destroyed or when no navigation provider is set.
            if (!this.isDestroyed() && mNavigationProvider != null) {
                mNavigationProvider.changeScreenFragment(fragment, true, false, true);
            }
        });
    }

    /**
     * Called from onActivated, so a tab that becomes active with nothing loaded fetches again,
     * while a populated list is left as it is.
     */
    private void resetCursorIfEmpty()
    {
        // Requery when there is no cursor yet or the cursor is empty.
        Cursor cursor = getCursor();
        if (cursor == null || cursor.getCount() == 0)
        {
            requeryCursorInBackground();
        }
    }

    /**
     * Cancels any earlier recents lookup, then fetches played tracks on an io thread. With at
     * least one recent track it opens CuratePlaylistFragment for the new playlist. With none, or
     * when the fetch fails, it falls back to the standard playlist editor for uri.
     */
    private void showPlaylistCreateExperiment(String playlistId, String playlistName, Uri uri) {
        unsubscribeRecentActivitySubscription();
        mRecentActivitySubscription = Observable.fromCallable(() -> {
            try {
                return Recents.get((Application) getApplication())
                        .withActivityTypes(ActivityType.PLAYED)
                        .withRemoveDuplicateTracks(true)
                        .withFilterSubscription(true)
                        .getRecents();
            } catch (RecentsException recentActivityException) {
                Log.error(TAG, "Failed to get recent tracks list", recentActivityException);
                // Rethrowing turns the failure into onError, which the error handler below maps to
                // the editor fallback.
                throw recentActivityException;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!response.getTracks().isEmpty()) {
                        CuratePlaylistFragment fragment = CuratePlaylistFragment.create()
                                .withId(playlistId)
                                .withName(playlistName)
                                .build();
                        mNavigationProvider.changeScreenFragment(fragment, true, false, true);
                    } else {
                        PlaylistUtil.startEditPlaylist(getActivity(), uri, true);
                    }
                }, error -> PlaylistUtil.startEditPlaylist(getActivity(), uri, true));
    }

    /**
     * The subscription is kept so that a new lookup or onDestroy can stop a pending one before its
     * result navigates.
     */
    private void unsubscribeRecentActivitySubscription() {
        if (mRecentActivitySubscription != null && !mRecentActivitySubscription.isUnsubscribed()) {
            mRecentActivitySubscription.unsubscribe();
        }
    }

    @Override
    public void deleteContent()
    {
        // mClickedPosition is set by onContextItemSelected before it calls the base class, which
        // is how this delete gets its row.
        deletePlaylist(mClickedPosition);
    }

    @Override
    public void onActivated()
    {
        super.onActivated();
        resetCursorIfEmpty();
    }

    @Override
    protected CursorAdapter getAdapter()
    {
        return mAdapter;
    }

    /**
     * Synchronized so that concurrent callers see a single lazily fetched CacheManager.
     */
    @Override
    protected synchronized CacheManager getAlbumArtCache()
    {
        if (mCacheManager == null)
        {
            mCacheManager = CacheManager.getInstance();
        }
        return mCacheManager;
    }

    @Override
    protected String getArtColumnName()
    {
        // Art is keyed by the playlist row id.
        return "_id";
    }

    @Override
    protected ContextMenuProvider<PlaylistsListAdapter.RowViewHolder> getContextMenuProvider()
    {
        return mContextMenuProvider;
    }

    @Override
    protected int getDeleteContentMessage()
    {
        // The toast text depends on whether the clicked item is remote.
        return getClickedItem().isRemote() ? R.string.dmusic_playlist_toast_deleting_playlist_cloud
                                           : R.string.dmusic_playlist_toast_deleting_playlist_device;
    }

    @Override
    protected CursorAdapter getEmptyFilterListAdapter()
    {
        return new EmptyFilterAdapter(getActivity(), getCurrentFilter(),
                R.string.dmusic_library_empty_filter_no_playlists_found);
    }

    @Override
    protected int getEmptyLayoutID()
    {
        return R.layout.empty_playlist_list_layout;
    }

    @Override
    protected String getHeaderText()
    {
        return getString(R.string.dmusic_library_playlists_tab);
    }

    @Override
    protected ImageLoaderFactory.ItemType getImageType()
    {
        return ImageLoaderFactory.ItemType.PLAYLIST_UDO;
    }

    @Override
    protected PageType getPageType()
    {
        // Picker mode takes priority: with mPlaylistUri set, the type is
        // ADD_TO_PLAYLIST_SELECT_PLAYLIST whatever the source; otherwise mIsRemote picks between
        // cloud and offline.
        if (mPlaylistUri != null)
        {
            return PageType.ADD_TO_PLAYLIST_SELECT_PLAYLIST;
        }
        if (mIsRemote)
        {
            return PageType.CLOUD_LIBRARY_PLAYLISTS;
        }
        return PageType.OFFLINE_LIBRARY_PLAYLISTS;
    }

    @Override
    protected void initListViewHeaderForPortrait()
    {
        // The portrait list header is added only when the fragment did not come from the tab host.
        if (!mFromTabHost)
        {
            super.initListViewHeaderForPortrait();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mPlaylistMgmt was created in onCreate, which the fragment lifecycle runs before this
        // callback.
        mPlaylistMgmt.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result)
    {
        // After a successful result, switch to the first tab when this fragment is not visible
        if (resultCode == Activity.RESULT_OK)
        {
            if (!this.isVisible() && getActivity() instanceof FragmentTabActivity)
            {
                ((FragmentTabActivity) getActivity()).getTabHost().setSelectedTab(0);
            }
        }

        // The base class receives every result, whether or not a tab switch happened above.
        super.onActivityResult(requestCode, resultCode, result);
    }

    @Override
    protected void onArtReceived(Context context, Intent intent)
    {
        // Returns early when the broadcast has no extras or the adapter is not built yet.
        // Otherwise the adapter is told which image source and size arrived, with -1 when the size
        // extra is missing.
        if (intent == null || intent.getExtras() == null || mAdapter == null)
        {
            return;
        }

        // refresh the music library browsing section that just received an image
        final String uniqueId = intent.getStringExtra("com.amazon.mp3.library.cache.image.CacheManager.EXTRA_IMAGE_SOURCE");
        final int size = intent.getIntExtra("com.amazon.mp3.library.cache.image.CacheManager.EXTRA_IMAGE_SIZE", -1);
        mAdapter.notifyImageCached(uniqueId, size);
    }

    @Override
    protected void onAvailableItemClick(AbsListView listview, View view, int position, long id)
    {
        // position arrives in list coordinates and is shifted by the header view count so it
        // indexes the cursor; for example, with one header view, list position 3 becomes cursor
        // row 2. A real row id leads to a detail screen, while id -1 at cursor position 0 is the
        // create-playlist entry.
        position -= getHeaderViewsCount();
        if (id != -1L)
        {
            // Computed before the Prime branch, so an unrecognised row type throws here even on
            // the path that does not use the URI.
            final Uri playlistTrackUris = getPlaylistTrackUris(position);

            final TextView trackCount = (TextView) view.findViewById(R.id.TrackCount);
            trackCount.getText().toString();

            final Playlist playlist = (Playlist)getClickedItem();

            String entityId;
            EntityIdType entityIdType;

            // We treat prime playlists differently than other playlist
            if (isPrime(playlist.getType()))
            {
                // Prime rows open a catalog detail page built from the row's asin and the name
                // shown on screen, and the click is logged with the asin as entity id.
                final Cursor cursor = this.getCursor();
                cursor.moveToPosition(position);

                final String sourceId = this.getSourceId();
                final String name = ((TextView)view.findViewById(R.id.PlaylistName)).getText().toString();
                final String asin = cursor.getString(cursor.getColumnIndex("asin"));

                final Bundle extras = new Bundle();
                extras.putString("com.amazon.mp3.library.EXTRA_SOURCE_ID", sourceId);
                extras.putParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI",
                        MediaProvider.Playlists.getCatalogContentUri(cursor, sourceId, asin));
                extras.putBoolean("com.amazon.mp3.library.EXTRA_SHOW_HEADER", true);
                Fragment fragment = PlaylistDetailFactory.createFragment(asin, name, false, extras);
                mNavigationProvider.changeScreenFragment(fragment, true /* addToBackStack */, false, true);
                entityId = asin;
                entityIdType = EntityIdType.ASIN;
            }
            // For non-prime playlists, we follow the traditional route
            else
            {
                final Intent intent = LibraryActivityFactory.getIntentForContentUri(getApplication(),
                    playlistTrackUris, mPlaylistUri);

                // In picker mode the library activity is started directly with
                // FLAG_ACTIVITY_CLEAR_TOP removed from its flags, so activities above the target
                // in the task are kept. In browse mode the screen changes inside this host through
                // navigateToPlaylistDetail.
                if (mPlaylistUri != null)
                {
                    intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else
                {
                    navigateToPlaylistDetail(intent, playlistTrackUris);
                }
                entityId = playlist.getLuid();
                entityIdType = EntityIdType.PLAYLIST_ID;
            }
            // PUI logging
            final UiClickEvent.Builder builder =
                UiClickEvent.builder(ActionType.SELECT_PLAYLIST)
                    .withInteractionType(InteractionType.TAP)
                    .withPageType(getPageType())
                    .withEventTime(System.currentTimeMillis());
            // The entity fields are attached only when an id is present; a blank asin or luid
            // still logs the click, just without them.
            if (StringUtils.isNotBlank(entityId))
            {
                builder.withEntityIdType(entityIdType).withEntityId(entityId);
            }
            MetricsHolder.getManager().handleEvent(builder.build());
        }
        else if (position == 0)
        {
            // If we are looking at the Cloud without a connection, then throw up the no network dialog
            if (!ConnectivityUtil.hasAnyInternetConnection() && "cirrus".equals(MediaProvider.getSource(getContentUri())))
            {
                startActivity(NetworkErrorDialogActivity.getStartIntent(getActivity()));
                return;
            }

            // At the playlist limit the user sees the limit screen, and no dialog or sync callback
            // is set up.
            if (PlaylistUtil.maxNumberOfPlaylistsReached(getActivity()))
            {
                startActivity(NumberOfPlaylistsLimitReachedActivity.getStartIntent());
            }
            else
            {
                // Registered before the dialog opens, so the next playlist database update
                // requeries the list.
                PlaylistSyncHelper.registerCallback(mPlaylistDatabaseCallback);

                // Show create playlist dialog
                CreatePlaylistDialogFragment fragment = CreatePlaylistDialogFragment.create(getPageType()).build();
                fragment.show(getActivity().getSupportFragmentManager(), CreatePlaylistDialogFragment.class.getSimpleName());

                // PUI logging
                final UiClickEvent event =
                        UiClickEvent.builder(ActionType.CREATE_PLAYLIST_ATTEMPT)
                                .withInteractionType(InteractionType.TAP)
                                .withPageType(getPageType())
                                .withEventTime(System.currentTimeMillis())
                                .build();
                MetricsHolder.getManager().handleEvent(event);
            }
        }
    }

    @Override
    protected void onContentUriChanged()
    {
        // The requery starts before the base class handles the new URI.
        requeryCursorInBackground();
        super.onContentUriChanged();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (menuInfo == null)
        {
            // Selections with no menu info are not handled here and are left to other handlers.
            return false;
        }

        // Stored in cursor coordinates, matching how deletePlaylist, getAsin and getLuid index the
        // cursor.
        mClickedPosition = menuInfo.position - getHeaderViewsCount();

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        IntentFilter playlistBroadcastIntentFilter = new IntentFilter(PlaylistIntents.getActionSyncPlaylist());
        // Registered with LocalBroadcastManager, so only in-process broadcasts sent through it
        // reach this receiver; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mSyncPlaylistBroadcastReceiver, playlistBroadcastIntentFilter);

        // The fragment arguments reach PlaylistMgmt as the extras of a new Intent.
        mPlaylistMgmt = new PlaylistMgmt(getActivity(), getActivity(), null, mOnPlaylistMgmt, new Intent().putExtras(getArguments()));
        mPlaylistMgmt.onCreate(savedInstanceState);

        // The playback listener and the EventBus subscriber are added once per fragment instance
        // and removed in onDestroy.
        mPlaybackController.addOnPlayStateChangedListener(mOnPlayStateChangedListener);
        EventBus.getDefault().register(playlistCreateSubscriber);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        registerReceiver(mCacheClearedReceiver, new IntentFilter("com.amazon.mp3.ACTION_CACHE_CLEARED"));
        // init runs after the base view exists because it uses getListView and the header view
        // count.
        init();
        return view;
    }

    @Override
    protected void onCursorRequeried(Cursor cursor)
    {
        super.onCursorRequeried(cursor);
        // prepend a header cursor if no filter text is entered
        changeCursor((mPlaylistUri == null && cursor != null &&
              LibraryFilters.get(getFilterId()).length() == 0) ?
                     new HeaderCursor(cursor, 1, true) : cursor);
    }

    @Override
    public void onDeactivated()
    {
        super.onDeactivated();
    }

    @Override
    public void onDestroy()
    {
        // Undoes each registration made in onCreate and onCreateView, and stops a pending recents
        // lookup so it cannot navigate after destruction.
        unregisterReceiver(mCacheClearedReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mSyncPlaylistBroadcastReceiver);
        super.onDestroy();

        if(mAdapter != null){
            mAdapter.onPauseOrDestroy(getActivity());
        }

        if(mPlaylistMgmt != null){
            mPlaylistMgmt.onDestroy();
        }

        mPlaybackController.removeOnPlayStateChangedListener(mOnPlayStateChangedListener);

        // Clears a sync callback left from a create dialog that never led to a database update.
        PlaylistSyncHelper.deregisterCallback();
        EventBus.getDefault().unregister(playlistCreateSubscriber);

        unsubscribeRecentActivitySubscription();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        removeHeaderView();

        // The filter stored under this fragment's filter id is removed together with the header
        // view.
        LibraryFilters.remove(getFilterId());

        // Release the cursor held by the adapter.
        changeCursor(null);
    }

    @Override
    protected void onItemClick(AbsListView listview, View view, int position, long id)
    {
        // Rows without a view holder tag and header rows are ignored; all other taps go to the
        // base class.
        PlaylistsListAdapter.RowViewHolder holder = (PlaylistsListAdapter.RowViewHolder)view.getTag();
        // Ignore clicks on headers.
        if (holder != null && !isHeader(holder.mPlaylistType))
        {
            super.onItemClick(listview, view, position, id);
        }
    }

    @Override
    protected void onJobFinished(long id, Job job, int result, Bundle data)
    {
        // PlaylistMgmt sees every finished job first; then the progress dialog is hidden and mJob
        // goes back to -1 whatever the result.
        mPlaylistMgmt.onJobFinished(id, job, result, data);
        hideProgressDialog();

        mJob = -1;
        if (job instanceof UnfollowPrimePlaylistJob)
        {
            // For UnfollowPrimePlaylistJob, the result value 3 is logged with the job's luid and
            // error log, and any other result requeries the list.
            if (result == 3)
            {
                UnfollowPrimePlaylistJob unfollowJob = (UnfollowPrimePlaylistJob)job;
                Log.error(TAG, "Error unfollowing prime playlist luid: %s, error log: %s",
                    unfollowJob.getPrimePlaylistLuid(), unfollowJob.getErrorLog());
            }
            else
            {
                requeryCursorInBackground();
            }
        }
        super.onJobFinished(id, job, result, data);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // The adapter and PlaylistMgmt pause after the base class, mirroring onResume, which
        // resumes them after it.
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
    public void onSourceToggled(ActionBarSourceToggleView.Source source)
    {
        // CLOUD selects the cirrus source and any other toggle selects cirrus-local. The content
        // URI is rebuilt with an empty filter, mIsRemote is recomputed from it and the adapter is
        // pointed at it. The old cursor is then released before a background requery.
        super.onSourceToggled(source);
        Uri uri;
        String sourceId;

        // Reset the content for the new source and re-query
        if (source == ActionBarSourceToggleView.Source.CLOUD)
        {
            sourceId = "cirrus";
        }
        else
        {
            sourceId = "cirrus-local";
        }

        uri = MediaProvider.Playlists.getFilterContentUri(sourceId, "");
        resetContent(uri, sourceId);

        mIsRemote = CirrusMediaSource.matchCloud(uri);
        mAdapter.setContentUri(uri);
        changeCursor(null);
        requeryCursorInBackground();
    }

    @Override
    protected Cursor query()
    {
        final Cursor cursor;
        // Browse mode asks for header rows plus the smart playlists in SHOWN_SMART_PLAYLISTS;
        // RECENTLY_PLAYED_TRACKS is included only when recent track sync is supported. Picker mode
        // also asks for headers but passes an id to exclude.
        if (mPlaylistUri == null)
        {
            final Uri.Builder builder = getContentUri().buildUpon()
                .appendQueryParameter("include_playlist_headers", "true");
            if (AmazonApplication.getCapabilities().isRecentTracksSyncSupported())
            {
                SHOWN_SMART_PLAYLISTS.add(MediaProvider.SmartPlaylists.AvailableSmartPlaylists.RECENTLY_PLAYED_TRACKS);
            }
            else
            {
                SHOWN_SMART_PLAYLISTS.remove(MediaProvider.SmartPlaylists.AvailableSmartPlaylists.RECENTLY_PLAYED_TRACKS);
            }

            MediaProvider.SmartPlaylists.setSmartPlaylistsToQuery(builder, SHOWN_SMART_PLAYLISTS);
            cursor = createCursor(getApplication(), builder.build(), PROJECTION);
        }
        else
        {
            // Exclude the playlist identified by the fifth path segment of mPlaylistUri, if present
            final String udoPlaylistIdToExclude = (mPlaylistUri.getPathSegments().size() > 4)
                    ? mPlaylistUri.getPathSegments().get(4) : "-1";
            final Uri.Builder builder = getContentUri().buildUpon();
            builder.appendQueryParameter("udo_playlist_exclude_id",
                    udoPlaylistIdToExclude);
            builder.appendQueryParameter("include_playlist_headers", "true");

            cursor = createCursor(getApplication(), builder.build(), PROJECTION);
        }

        return cursor;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes resume or pause the adapter; before init builds it, mAdapter is null
        // and nothing happens.
        if (mAdapter != null)
        {
            if (isVisibleToUser)
            {
                mAdapter.onResume(getActivity());
            }
            else
            {
                mAdapter.onPauseOrDestroy(getActivity());
            }
        }
    }

    @Override
    protected boolean shouldDisplayContextMenuForPosition(int position)
    {
        // We don't want a context menu on "New Playlist" button.
        return position != 0;
    }

    @Override
    protected boolean shouldPrefetchArt()
    {
        // Art for this list is neither prefetched nor shown with fast scroll.
        return false;
    }

    @Override
    protected boolean shouldUseFastScroll()
    {
        return false;
    }
}
