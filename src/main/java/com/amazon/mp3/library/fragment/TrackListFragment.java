/*
 * Lists the tracks of a content URI and plays a track that is tapped, deep-linked, chosen by
 * broadcast or picked by shuffle. It also tracks whether the whole collection is downloaded.
 * onCreateView adds the optional shuffle header, then init creates the adapter and the context
 * menu provider; query builds the cursor and scrolls to a requested luid. Taps go through
 * onAvailableItemClick and initiatePlayback to deluxe content, the cloud queue or startPlayback.
 * mGroupDownloadState is refreshed by updateGroupState and read by handleDownloadBtnClick, and
 * add-prime-track job ids wait in two collections until onJobFinished handles them.
 */
package com.amazon.mp3.library.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.amazon.digitalmusicplayback.DownloadPriority;
import com.amazon.digitalmusicplayback.DownloadReason;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.actionbar.view.ActionBarSourceToggleView;
import com.amazon.mp3.actionbar.view.PlayerControlsView;
import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.activity.DeluxeContentLauncherActivity;
import com.amazon.mp3.activity.NetworkErrorDialogActivity;
import com.amazon.mp3.cloudqueue.NoOpCloudQueueClientHandler;
import com.amazon.mp3.download.DownloadProgressListener;
import com.amazon.mp3.download.ImageCacheUri;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.download.MusicDownloaderKt;
import com.amazon.mp3.download.OfflineTrackCorruptedListener;
import com.amazon.mp3.download.generator.GroupGenerator;
import com.amazon.mp3.elf.ExplicitLanguageUtil;
import com.amazon.mp3.eux.EUXProvider;
import com.amazon.mp3.external.api.uri.FindUriByAsinJob;
import com.amazon.mp3.fragment.contextmenu.ContextMenuPageType;
import com.amazon.mp3.fragment.contextmenu.ContextMenuProvider;
import com.amazon.mp3.fragment.contextmenu.TrackContextMenuProvider;
import com.amazon.mp3.haptics.HapticsUtil;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.adapter.EmptyFilterAdapter;
import com.amazon.mp3.library.adapter.TrackListAdapter;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.db.CursorSelector;
import com.amazon.mp3.library.item.AbstractItem;
import com.amazon.mp3.library.item.DeluxeContentUtil;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.job.AddPrimeTrackJob;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingQueueHelper;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.library.util.LibraryFilters;
import com.amazon.mp3.library.util.TrackUtil;
import com.amazon.mp3.playback.harley.PlayQueueSequencer;
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation;
import com.amazon.mp3.playback.start.StartPlaybackUtil;
import com.amazon.mp3.prime.Branding;
import com.amazon.mp3.prime.ContentCatalogStatus;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.ContentUnavailableReason;
import com.amazon.mp3.prime.cta.AddRemovePrimeManager;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp4.R;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.AccountStateChangeListener;
import com.amazon.music.account.AccountStateField;
import com.amazon.music.destination.parser.Action;
import com.amazon.music.downloads.DownloadState;
import com.amazon.music.downloads.Group;
import com.amazon.music.downloads.Item;
import com.amazon.music.downloads.PriorityInfo;
import com.amazon.music.downloads.RequestItem;
import com.amazon.music.downloads.RequestProvider;
import com.amazon.music.downloads.notification.NotificationInfo;
import com.amazon.music.events.NavigationAppEvent;
import com.amazon.music.externalstorage.DeviceStorageConfiguration;
import com.amazon.music.externalstorage.StorageLocationFileManager;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.SequencerPlaybackProvider;
import com.amazon.music.media.playback.sequencer.Sequencer;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.DirectedPlayStatus;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.widget.eux.EUXConfiguration;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Several protected methods here do nothing or return a fixed value (getEmptyView,
 * onGroupProgressUpdated, onGroupDownloadStateUpdated, showRedownloadIcon, getCollectionName,
 * computeGroupDownloadStateWithNonLibTracks). A subclass can change one step by overriding a
 * single method while the flows that call it stay in this class.
 */
public class TrackListFragment extends ArtListFragment {

    private static final String TAG = TrackListFragment.class.getSimpleName();
    /**
     * Passed as the availability flag by the no-argument updatePlayerControlsViewState; together
     * with the cursor contents it decides whether the player controls are enabled.
     */
    protected boolean mIsAvailable;
    /**
     * Set by setUpGroupUri from the content URI. Its string form is the request id for group
     * download, cancel, retry and progress, so every one of those calls must use the same value.
     */
    protected Uri mGroupTracksUri;
    /**
     * True when the content URI matches the cloud source. It is recomputed in init,
     * onSourceToggled and updatePlayerControlsViewState. It picks the page type, lets
     * updateGroupState run, and stops the media-scanner requery.
     */
    protected boolean mIsRemote;
    protected PlayerControlsView mPlayerControlsView;
    protected View mShuffleContainer;
    /**
     * Written in updatePlayerControlsViewState; it becomes true only when free tier playlist
     * editing applies and the controls ended up disabled, and the same value is handed to the
     * player controls view.
     */
    protected boolean mShouldBlockPlaybackAndDownload = false;
    /**
     * Taken from the arguments in onCreateView and used by query to scroll to the row with this
     * luid. onPause clears it, so requeries after the fragment resumes do not jump back to that
     * row.
     */
    protected String mScrollLuid = null;
    /**
     * Ids of jobs started from the context menu's plain add action. onJobFinished removes a
     * finished id and reports the result with a toast, which tells these jobs apart from
     * add-then-download jobs.
     */
    protected Set<Long> mAddPrimeTrackJobIds = new HashSet<Long>();
    /**
     * Holds the subscriptions made by showEmptyUI. onDestroy unsubscribes them, so a pending
     * configuration result cannot build an empty view for a destroyed fragment.
     */
    protected CompositeSubscription mEXUSubscription = new CompositeSubscription();
    /**
     * Connects TrackContextMenuProvider callbacks to this fragment. The menu's add, remove and
     * playlist actions end in the fragment's jobs, hooks and menu-item removal.
     */
    protected TrackContextMenuProvider.TrackContextMenuProviderListener mProviderListener
            = new TrackContextMenuProvider.TrackContextMenuProviderListener() {
        @Override
        public void addAndDownloadPrimeTrack(int position, Uri contentUri, AbstractItem libraryItem) {
            // The context menu's add-and-download action goes through the cursor row at this
            // position, which reads the track and album columns before starting the add job.
            addPrimeTrackToLibraryForDownloadByPosition(position, contentUri, libraryItem);
        }

        @Override
        public void addPrimeTrack(String asin, String title) {
            // The returned job id is remembered so that onJobFinished can recognise this job and
            // show the added-to-library toast.
            mAddPrimeTrackJobIds.add(addJob(new AddPrimeTrackJob(getActivity(), asin)));
        }

        @Override
        public ContextMenuPageType getContextMenuPageType() {
            return ContextMenuPageType.DETAIL;
        }

        @Override
        public boolean isNotAddedPrime(int position, AbstractItem item) {
            // The item argument is not read; the answer comes from the cursor row at this
            // position. isPrimeNotAdded throws IllegalStateException when the cursor is not ready
            // or the position cannot be reached.
            return isPrimeNotAdded(position);
        }

        @Override
        public void onAddContentComplete(Uri uri) {
            onAddPrimeTrackFinished();
        }

        @Override
        public void onRemoveContentComplete(Uri contentUri) {
            onDeletePrimeTrackFinished();
        }

        @Override
        public void onRemoveContentConfirm() {

        }

        @Override
        public void removeFromPlayQueueMenuItem(ContextMenu contextMenu) {
            removeItemRemoveFromPlayQueue(contextMenu);
        }

        @Override
        public void removeFromPlaylistMenuItem(ContextMenu contextMenu) {
            removeItemRemoveFromPlaylist(contextMenu);
        }

        @Override
        public void removeTrackFromPlayQueue(int index, boolean shouldSkipToNext) {
        }

        @Override
        public void removeTrackFromPlaylist(Uri trackUri) {
            removeFromPlaylist(trackUri);
        }

        @Override
        public boolean shouldRemoveAddToPlaylist() {
            return shouldRemoveAddToPlaylistButton();
        }

        @Override
        public boolean shouldRemoveAlbumDetailItem() {
            // Flag 1 removes the "go to album" item.
            return (mContextMenuFlags & 1) != 0;
        }

        @Override
        public boolean shouldRemoveTrackDownloadItem() {
            return false;
        }

        @Override
        public boolean shouldRemoveVideoPlayItem(Boolean showDownload) {
            return true;
        }
    };

    /**
     * Keeps everything startDownload needs until an add-prime-track job finishes. Instances are
     * stored in mAddPrimeTrackThenDownloadJobIds under the job id and are never changed after
     * construction.
     */
    private static class DownloadInfo {
        /**
         * Filled with the track ASIN by addPrimeTrackToLibraryThenDownload and later passed to
         * startDownload as the download request id.
         */
        final String mRequestId;
        final Uri mContentUri;
        /**
         * Computed from the whole list by showingPrimeNonAddedTracks when the add job is created,
         * not when the job finishes.
         */
        final boolean mDownloadNonAddedPrimeTracks;
        final NotificationInfo mNotificationInfo;

        public DownloadInfo(String requestId, Uri contentUri, boolean downloadNonAddedPrimeTracks, NotificationInfo notificationInfo) {
            mRequestId = requestId;
            mContentUri = contentUri;
            mDownloadNonAddedPrimeTracks = downloadNonAddedPrimeTracks;
            mNotificationInfo = notificationInfo;
        }

        public Uri getContentUri() {
            return mContentUri;
        }

        public NotificationInfo getNotificationInfo() {
            return mNotificationInfo;
        }

        public String getRequestId() {
            return mRequestId;
        }

        public boolean isDownloadNonAddedPrimeTracks() {
            return mDownloadNonAddedPrimeTracks;
        }
    }

    private TrackListAdapter mAdapter;
    private CacheManager mArtCache;
    /**
     * Source of the random starting row that selectTrackPosition returns when shuffle is
     * requested.
     */
    private Random mShuffleRandom = new Random();
    /**
     * Records the shuffle flag of the most recent initiatePlayback call.
     */
    private boolean mShuffleAll;
    /**
     * Saved by onSaveInstanceState and restored by onRestoreInstanceState under the same key, so
     * the compressed layout choice survives recreation.
     */
    public boolean mShowCompressedView = true;
    public boolean mIsShowAllTracksButtonAdded = false;
    /**
     * Last shuffle state seen. shuffleStateUpdated compares it with the controller to detect a
     * toggle and then stores the current value, so each toggle is reported once.
     */
    private boolean mSavedIsShuffled;
    /**
     * Row index without list header rows. For example, with the shuffle row as the only header, a
     * tap at list position 4 is stored as 3.
     */
    private int mListViewClickPosition;
    private TrackListAdapter.RowViewHolder mListViewClickHolder;
    private Uri mListViewUri;
    /**
     * Uses the codes of toAppDownloadState, with 5 (unknown) as the starting value.
     * handleDownloadBtnClick sets -2 while a group download is being started, and updateGroupState
     * overwrites it with the next computed state.
     */
    private int mGroupDownloadState = 5;
    /**
     * Bit flags read in init from the arguments; 0, the default, keeps every optional context menu
     * item.
     */
    private int mContextMenuFlags;
    private TrackContextMenuProvider mContextMenuProvider;
    /**
     * Read from the arguments in onCreateView before anything else. When it is true,
     * mShuffleContainer is inflated, so showEmptyUI and hideEmptyUI touch that view only under
     * this flag.
     */
    private boolean mIsShuffleAllButtonEnabled;
    private final TPATrackPlayReceiver mTPATrackPlayReceiver = new TPATrackPlayReceiver();
    /**
     * Maps the ids of add-then-download jobs to their pending downloads. onJobFinished removes
     * each entry when its job finishes, whatever the result.
     */
    private Hashtable<Long, DownloadInfo> mAddPrimeTrackThenDownloadJobIds = new Hashtable<>();
    /**
     * Only a change of the on-device explicit filter triggers a refresh; other account fields are
     * ignored.
     */
    private AccountStateChangeListener mAccountStateChangeListener = new AccountStateChangeListener() {
        @Override
        public void onAccountStateChange(Set<AccountStateField> updatedFields) {
            if (updatedFields.contains(AccountStateField.EXPLICIT_FILTER_ENABLED_ON_DEVICE)) {
                refreshView();
            }
        }
    };

    /**
     * Interface to obtain track information in the abstract.
     */
    protected final PlayerControlsView.TrackInformationFetcher mFetcher =
            new PlayerControlsView.TrackInformationFetcher() {
                @Override
                public List<MusicTrack> getAllTracks() {
                    return mAdapter.getAllTracks();
                }

                @Override
                public MusicTrack getTrack(int trackIndex) {
                    return pickTrackItem(trackIndex);
                }

                @Override
                public int getTrackPositionForPlayback(boolean isShuffleEnabled) {
                    return selectTrackPosition(isShuffleEnabled);
                }

                @Override
                public String getCollectionName() {
                    return TrackListFragment.this.getCollectionName();
                }
            };

    /**
     * Provides the selection used to query the tracks.
     */
    protected final PlayerControlsView.SelectionProvider mSelectionProvider =
            new PlayerControlsView.SelectionProvider() {
                @Override
                public String getSelectionString() {
                    return TrackListFragment.this.getSelection();
                }

                @Override
                public String[] getSelectionArgsArray() {
                    return TrackListFragment.this.getSelectionArgs();
                }
            };

    /**
     * Stores the row id and refreshes the provider's page type before building the menu, because
     * the source toggle may have changed mIsRemote since the provider was created.
     */
    protected View.OnCreateContextMenuListener mOnCreateContextMenuListener =
            new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                    if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
                        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
                        mContextMenuId = info.id;
                        // Update the page type in case the user has toggled the CI / CL selector
                        mContextMenuProvider.setPageType(getPageType());
                        if (info != null && shouldDisplayContextMenuForPosition(info.position)) {
                            onCreateListViewContextMenu(menu, view, info);
                        }
                        // The overflow metric is sent for any adapter-view menu request, even when
                        // shouldDisplayContextMenuForPosition left the menu empty.
                        sendUiClickMetric(ActionType.SHOW_OVERFLOW);
                    }
                }
            };

    /**
     * Cancels a running track download or offers a retry for a failed one.
     */
    protected TrackListAdapter.TrackRowDownloadClickListener mTrackRowDownloadClickListener =
            new TrackListAdapter.TrackRowDownloadClickListener() {

                @Override
                public void onDownloadingRowClick(TrackListAdapter.RowViewHolder rowHolder) {
                    // The row holder's download id identifies the single-track request to cancel;
                    // the retry dialog below receives both the track URI and that id.
                    MusicDownloader.getInstance(getActivity()).cancel(rowHolder.mDownloadId);
                }

                @Override
                public void onFailedRowClick(TrackListAdapter.RowViewHolder rowHolder) {
                    MusicDownloader.showRetryDialog(getActivity(), rowHolder.mTrackUri, rowHolder.mDownloadId);
                }
            };

    /**
     * Refreshes the list when shuffle, play state or the playing collection changes.
     */
    private OnPlayStateChangedListener mOnPlayStateChangedListener = new OnPlayStateChangedListener() {
        @Override
        public void onPlayStateChanged() {
            // The non-short-circuit | makes all three checks run every time. shuffleStateUpdated
            // must store the new shuffle state and requery even when another check already
            // returned true; with || it would be skipped.
            boolean shouldRefresh = shuffleStateUpdated() |
                    playStateUpdated() |
                    mediaCollectionUpdated();

            if (shouldRefresh && mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Forwards the progress of the group download.
     */
    private DownloadProgressListener mGroupDownloadListener = new DownloadProgressListener(new HashSet<>()) {
        @Override
        public void onProgressUpdate(String s, Item item, float v) {
        }

        @Override
        public void onProgressUpdate(String requestId, Group group, final float progress) {
            // The callback is posted through mHandler so the subclass hook runs on that handler's
            // thread. The float is truncated, so 42.9 is reported as 42.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onGroupProgressUpdated((int)progress);
                }
            });
        }
    };

    private OfflineTrackCorruptedListener mOfflineTrackCorruptedListener = new OfflineTrackCorruptedListener() {
        @Override
        public void onOfflineTrackCorrupted(String requestId) {
            // The cursor is queried again so the list shows the track's changed offline state; the
            // request id itself is not inspected.
            requeryCursorInBackground();
        }
    };

    @Override
    protected void onContentUriChanged() {
        // The adapter and the player controls get the new URI before the background requery, so
        // rows from the new query are matched against the right collection.
        if (mAdapter != null) {
            mAdapter.setContentUri(getContentUri());
        }
        if (mPlayerControlsView != null) {
            mPlayerControlsView.setContentUri(getContentUri());
        }
        requeryCursorInBackground();
        // setUpGroupUri runs after the requery is started and before super, so the group URI and
        // its listener id follow the new content.
        setUpGroupUri();
        super.onContentUriChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each registration here has a matching removal in onDestroy, so these listeners live
        // exactly as long as the fragment.
        AccountManagerSingleton.get().registerListener(mAccountStateChangeListener);

        // Seeding the saved shuffle state here means the first play-state callback reports a
        // shuffle change only if one really happened.
        mSavedIsShuffled = mPlaybackController.isShuffled();

        // Register for play state changes.
        mPlaybackController.addOnPlayStateChangedListener(mOnPlayStateChangedListener);

        MusicDownloaderKt.INSTANCE.registerOfflineTrackCorruptedListener(mOfflineTrackCorruptedListener);
    }

    /**
     * Destroy this fragment and release the adapter and listeners.
     */
    @Override
    public void onDestroy() {
        // Dropping the cached reference makes getAlbumArtCache fetch the CacheManager instance
        // again if it is needed later.
        mArtCache = null;
        if (mAdapter != null) {
            mAdapter.onPauseOrDestroy(getActivity());
        }

        AccountManagerSingleton.get().deregisterListener(mAccountStateChangeListener);
        mPlaybackController.removeOnPlayStateChangedListener(mOnPlayStateChangedListener);

        MusicDownloaderKt.INSTANCE.unregisterOfflineTrackCorruptedListener(mOfflineTrackCorruptedListener);

        super.onDestroy();
        // The EXU subscriptions are cancelled after super.onDestroy; any configuration result
        // still pending is discarded.
        if (mEXUSubscription != null && !mEXUSubscription.isUnsubscribed()) {
            mEXUSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The header view and this fragment's library filter are removed along with the view, and
        // onCreateView builds them again.
        removeHeaderView();
        LibraryFilters.remove(getFilterId());
    }

    @Override
    protected void onJobFinished(long jobId, Job job, int result, Bundle data) {
        // Which collection holds the id decides the handling. Plain add jobs get a toast,
        // add-then-download jobs may start a download, and any other id goes only to super, which
        // is called in every case.
        if (mAddPrimeTrackJobIds.contains(jobId)) {
            mAddPrimeTrackJobIds.remove(jobId);
            onAddPrimeTrackJobFinished(result, true);
        } else if (mAddPrimeTrackThenDownloadJobIds.containsKey(jobId)) {
            // The entry is read before it is removed, so the download details are not lost when
            // the job finishes.
            DownloadInfo downloadInfo = mAddPrimeTrackThenDownloadJobIds.get(jobId);
            mAddPrimeTrackThenDownloadJobIds.remove(jobId);
            onAddPrimeTrackThenDownloadJobFinished(result, downloadInfo);
        }
        super.onJobFinished(jobId, job, result, data);
    }

    @Override
    protected void onMediaScannerFinished() {
        super.onMediaScannerFinished();

        // Re-query the cursor with the assumption that the media
        // scanner has correctly displayed newly added tracks.
        if (!mIsRemote) {
            requeryCursorInBackground();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is registered in onResume and unregistered here.
        unregisterReceiver(mTPATrackPlayReceiver);

        // mAdapter is set by init during onCreateView, which runs before onPause can be reached.
        mAdapter.onPauseOrDestroy(getActivity());
        // Clearing the scroll target makes later requeries keep the user's own scroll position.
        mScrollLuid = null;

        AddRemovePrimeManager addRemvoePrimeManager = AddRemovePrimeManager.getInstance(getActivity());
        // If there are events pending in AddRemovePrimeManager when leaving the fragment
        if (!addRemvoePrimeManager.isAddQueueEmpty() || !addRemvoePrimeManager.isRemoveQueueEmpty()) {
            SyncService.startSync(getActivity(), 1042);
        }
        // Unregistering here pairs with onResume, so group progress only reaches the fragment
        // while it is resumed.
        MusicDownloader.getInstance(getApplication()).unregisterDownloadListener(mGroupDownloadListener);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // With no saved state, the field keeps its default of true.
        if (savedInstanceState != null){
            mShowCompressedView = savedInstanceState.getBoolean("com.amazon.mp3.SHOW_COMPRESSED_VIEW");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final IntentFilter filter = new IntentFilter("com.amazon.mp3.ACTION_TPA_PLAY_TRACK");
        // The filter matches only the action that TPATrackPlayReceiver checks.
        registerReceiver(mTPATrackPlayReceiver, filter);
        // The adapter is resumed before notifyDataSetChanged, so the redrawn rows use the resumed
        // adapter.
        mAdapter.onResume(getActivity());
        notifyDataSetChanged();
        // The group download listener is registered again on each resume, matching the removal in
        // onPause.
        MusicDownloader.getInstance(getApplication()).registerDownloadListener(mGroupDownloadListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the compressed view flag is written, under the key that onRestoreInstanceState
        // reads.
        outState.putBoolean("com.amazon.mp3.SHOW_COMPRESSED_VIEW", mShowCompressedView);
    }

    @Override
    public void onSourceToggled(ActionBarSourceToggleView.Source source) {
        super.onSourceToggled(source);
        // CLOUD maps to "cirrus"; every other source maps to "cirrus-local".
        String musicSource = source == ActionBarSourceToggleView.Source.CLOUD ? "cirrus" : "cirrus-local";
        // An empty filter string gives the unfiltered track list of the chosen source.
        Uri uri = MediaProvider.Tracks.getFilterContentUri(musicSource, "");
        resetContent(uri, musicSource);
        // mIsRemote is recomputed from the new URI, so page type, group state and media-scanner
        // handling follow the toggle.
        mIsRemote = CirrusMediaSource.matchCloud(uri);
        mAdapter.setContentUri(uri);
        // Clearing the cursor empties the list at once, so rows of the old source do not remain
        // while the background requery runs.
        changeCursor(null);
        requeryCursorInBackground();
    }

    @Override
    protected Cursor query() {
        // CursorSelector wraps the query made with the current projection, selection, arguments
        // and sort order; the rest of query works on that result.
        Cursor c = CursorSelector.getProperCursor(createCursor(getActivity(), getContentUri(),
                getProjection(), getSelection(), getSelectionArgs(), getSortOrder()));

        // scroll to the desired track
        if (mScrollLuid != null) {
            int oldposition = c.getPosition();
            int columnIndex = c.getColumnIndex("luid");
            // A cursor without a luid column, or with no rows, is returned unscanned.
            if (columnIndex != -1 && c.moveToFirst()) {
                int i = 0;
                do {
                    String luid = c.getString(columnIndex);
                    if (mScrollLuid.equals(luid)) {
                        final int scrollPos = i;
                        // The selection is posted 250 ms later because query builds the cursor
                        // before it is shown in the list. For example, a match on the third row
                        // posts setSelection(2).
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getListView().setSelection(scrollPos);
                            }
                        }, 250);
                        break;
                    }
                    i++;
                } while (c.moveToNext());
                // The original cursor position is restored, so the caller gets the cursor where
                // CursorSelector left it.
                c.moveToPosition(oldposition);
            }
        }
        return c;
    }

    /**
     * Returns a value indicating if the group is downloaded or not.
     *
     * @param context activity or application context
     * @return true if all tracks of the group associated with the contentUri are downloaded
     */
    protected boolean queryIsTrackGroupDownloaded(Context context) {
        // Deluxe rows are excluded and prime_status must be below 400, with further ownership
        // limits added below; only the download_state column is read.
        String selection = DeluxeContentUtil.getNonDeluxeSelection() + " AND " +
                "prime_status" + "<?";
        LinkedList<String> selectionArgList = new LinkedList<String>(Arrays.asList(DeluxeContentUtil.getNonDeluxeSelectionArgs()));
        selectionArgList.add(String.valueOf(400));

        // With free tier playlist editing, ownership_status must be below 200. Otherwise the bound
        // 300 applies only when computeGroupDownloadStateWithNonLibTracks returns false; with its
        // default true, no ownership limit is added.
        if (isFreeTierUserPlaylistEditingEnabled()) {
            selection = selection + " AND " +
                    "ownership_status" + "<?";
            selectionArgList.add(String.valueOf(200));
        } else if (!computeGroupDownloadStateWithNonLibTracks()) {
            selection = selection + " AND " +
                    "ownership_status" + "<?";
            selectionArgList.add(String.valueOf(300));
        }

        Cursor c = createCursor(context, getContentUri(), new String[] {
                "download_state"
        },
        selection,
                selectionArgList.toArray(new String[selectionArgList.size()]), null);
        // Keeps the largest state seen. For example, states 0, 0 and 1 give 1, so the result is
        // false.
        int state = Integer.MIN_VALUE;
        try {
            while (c != null && c.moveToNext()) {
                int newState = c.getInt(c.getColumnIndex("download_state"));
                if (state < newState) {
                    state = newState;
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // True only when the largest state is 0. With no matching rows the state stays
        // Integer.MIN_VALUE and the result is false.
        return state == 0;
    }

    public void refreshGroupDownloadState() {
        // Nothing is computed before the view exists or for a local source; updateGroupState also
        // returns at once unless the list is remote.
        if (getView() != null && !isSourceLocal()) {
            updateGroupState();
        }
    }

    /**
     * Remove this track from the active playlist. <br>
     * <br><em>Note:</em> override for specialty track lists<p/>
     * @param trackUri
     */
    protected void removeFromPlaylist(Uri trackUri) {
    }

    /**
     * Remove the 'Remove from Play Queue' from the track row context menu.
     * @param menu
     */
    protected void removeItemRemoveFromPlayQueue(Menu menu) {
        // Called by mProviderListener while the provider builds a row menu, so the removal applies
        // to that menu only.
        menu.removeItem(R.id.MenuTrackRemoveFromPlayQueue);
    }

    /**
     * Remove the 'Remove from Playlist' from the track row context menu.
     * @param menu
     */
    protected void removeItemRemoveFromPlaylist(Menu menu) {
        menu.removeItem(R.id.MenuTrackContextDeleteFromPlaylist);
    }

    /**
     * Send a click metric event of the given type
     * @param actionType
     */
    public void sendUiClickMetric(ActionType actionType) {
        // Passing in null and -1 values to tell the UI click event builder that it isn't needed.
        sendUiClickMetric(actionType, null, (String)null, -1);
    }

    /**
     * Send a ui click metric event of the given type
     * @param actionType
     * @param entityId
     * @param entityIdType
     * @param entityPos
     */
    public void sendUiClickMetric(ActionType actionType, String entityId, EntityIdType entityIdType, final Integer entityPos) {
        // The page type comes from getPageType, so the metric reflects the current cloud or
        // offline source.
        UiClickEvent.Builder builder = UiClickEvent.builder(actionType)
                .withInteractionType(InteractionType.TAP)
                .withPageType(getPageType())
                .withEventTime(System.currentTimeMillis())
                .withEntityId(entityId)
                .withEntityIdType(entityIdType);

        // The String overload boxes its int, so its calls always set a position, -1 for the
        // single-argument form. This is skipped only when a caller of this overload passes null.
        if (entityPos != null) {
            builder.withEntityPos(entityPos);
        }

        MetricsHolder.getManager().handleEvent(builder.build());
    }

    public void sendUiClickMetric(ActionType actionType, String asin, String contentLuid, int trackPosition) {
        // The ASIN wins when present; with a null ASIN the content luid is sent with type
        // CD_OBJECT_ID.
        String entityId = asin != null ? asin : contentLuid;
        EntityIdType entityIdType = asin != null ? EntityIdType.ASIN : EntityIdType.CD_OBJECT_ID;
        sendUiClickMetric(actionType, entityId, entityIdType, trackPosition);
    }

    /**
     * Send a navigation page view event
     * @param pageType
     * @param entityId
     * @param entityIdType
     * @deprecated Use {@link NavigationAppEvent#builder(String)}
     */
    @Deprecated
    public void sendUiPageViewMetric(String pageType, String entityId, String entityIdType) {
        sendUiPageViewMetric(pageType, entityId, entityIdType, null, null);
    }

    /**
     * Send a navigation page view event
     * @param pageType
     * @param entityId
     * @param entityIdType
     * @param refMarker
     * @param associateTag
     * @deprecated Use {@link NavigationAppEvent#builder(String)}
     */
    @Deprecated
    public void sendUiPageViewMetric(String pageType, String entityId, String entityIdType, String refMarker, String associateTag) {
        // The screen orientation is added from the current context at publish time; null marker
        // and tag values are passed to the builder as they are.
        NavigationAppEvent.builder(pageType)
                .withOrientation(ScreenUtil.getScreenOrientation(getContext()))
                .withItemIdentifier(entityId)
                .withItemIdentifierType(entityIdType)
                .withRefMarker(refMarker)
                .withAssociateTag(associateTag)
                .publish();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView creates the adapter there is nothing to pause or resume. Afterwards
        // the adapter follows visibility, such as when a pager hides this page.
        if (mAdapter != null) {
            if (isVisibleToUser) {
                mAdapter.onResume(getActivity());
            } else {
                mAdapter.onPauseOrDestroy(getActivity());
            }
        }
    }

    @Override
    protected boolean shouldPrefetchArt() {
        // Art is prefetched only when the adapter has rows and the superclass also agrees.
        return (mAdapter != null && !mAdapter.isEmpty()) && super.shouldPrefetchArt();
    }

    protected boolean shouldRemoveAddToPlaylistButton() {
        return false;
    }

    @Override
    protected void showEmptyUI() {
        // The shuffle row exists only when its flag is set, so it is hidden only then.
        if (mIsShuffleAllButtonEnabled) {
            mShuffleContainer.setVisibility(View.GONE);
        }

        // The EXU configuration is built on an io thread and delivered on the main thread. A null
        // view from getEmptyView, or an error, falls back to the superclass empty UI.
        mEXUSubscription.add(getEXUConfigurationObservable().subscribe(new Action1<EUXConfiguration>() {
            @Override
            public void call(EUXConfiguration euxConfiguration) {
                View emptyView = getEmptyView(euxConfiguration);
                if (emptyView == null) {
                    TrackListFragment.super.showEmptyUI();
                } else {
                    showEmptyView(emptyView, false);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) { Log.error(TAG, "error retreiving eux configuration", throwable);
                TrackListFragment.super.showEmptyUI();
            }
        }));
    }

    protected void addPrimeTrackToLibraryThenDownload(String asin, String artistName, String trackName, Uri contentUri, Uri imageuri) {

        // Without any connection, the network error dialog is shown and no job or pending download
        // is recorded.
        if (!ConnectivityUtil.hasAnyInternetConnection()) {
            startActivity(NetworkErrorDialogActivity.getStartIntent(getActivity()));
            return;
        }

        // Ensure the track is added to the library, then download occurs.
        long jobId = createPrimeTrackAddJob(asin);

        // imageuri must be non-null because its string form is used for the notification image.
        NotificationInfo notificationInfo = new NotificationInfo(trackName, artistName, imageuri.toString());

        // The download starts only when onJobFinished reports success for this job id; until then
        // the details wait in the table.
        mAddPrimeTrackThenDownloadJobIds.put(jobId, new DownloadInfo(asin, contentUri, showingPrimeNonAddedTracks(), notificationInfo));
    }

    public void highlightAndScrollTo(String itemid, final int position) {
        // A null id leaves the list unchanged. Otherwise the highlight is set at once and the
        // scroll is posted to the list so it runs after layout.
        if (itemid == null) {
            return;
        }
        mAdapter.setTrackAsinHighlight(itemid);
        getListView().post(new Runnable() {
            @Override
            public void run() {
                getListView().smoothScrollToPositionFromTop(position, 0);
            }
        });
    }

    @Override
    protected void initListViewHeaderForPortrait() {
        // Fragments opened from a tab host skip the portrait list header.
        if(!mFromTabHost) {
            super.initListViewHeaderForPortrait();
        }
    }

    /**
     * Test if the non-library content should always be shown or not in conjunction with other library filters.<p/>
     * @return boolean value <em>true</em> if the non-library content should be displayed
     */
    protected boolean isAlwaysShowNonLibContent() {
        // Missing arguments entries default to false, but getArguments itself must be non-null.
        return getArguments().getBoolean("com.amazon.mp3.EXTRA_ALWAYS_SHOW_NON_LIB_CONTENT", false);
    }

    protected void isRedownloadRequired() {
        // The group is generated on an io thread with user-initiated priority and reasons; a
        // non-empty group means some tracks would be downloaded again.
        Observable.create((Subscriber<? super Boolean> subscriber) -> {
            GroupGenerator groupGenerator = new GroupGenerator(getContext(),
                            getContentUri(), null, null, null, getStorageLocationFileManager());
            Group group = groupGenerator.generate(false,
                    new PriorityInfo(DownloadPriority.USERINITIATED.name(), DownloadReason.USERINITIATED.name()), null);

            subscriber.onNext(group != null && group.size() > 0);
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.error(TAG, "Failed to get the redownload status: " + throwable.getMessage());
                    }

                    @Override
                    public void onNext(Boolean isRedownloadRequired) {
                        // Only a true result calls showRedownloadIcon, which does nothing here;
                        // errors are logged and change nothing.
                        if (isRedownloadRequired) {
                            showRedownloadIcon();
                        }
                    }
                });
    }

    @Override
    public void onActivated() {
        super.onActivated();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Codes 1 and 2 are the request codes handleDeluxeContent uses for video and document.
            // data must then be non-null, because its ASIN and luid extras are read.
            case 1:
                MetricsLogger.deluxeVideoStreamingTerminated(data.getStringExtra(DeluxeContentUtil.EXTRA_ASIN),
                        data.getStringExtra(DeluxeContentUtil.EXTRA_LUID));
                break;
            case 2:
                MetricsLogger.deluxeBookletReadingCompleted(data.getStringExtra(DeluxeContentUtil.EXTRA_ASIN),
                        data.getStringExtra(DeluxeContentUtil.EXTRA_LUID));
                break;
            default:
        }

        // super runs for every request code, including the two handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Perform other tasks needed after adding prime track when the user has asked for adding a prime track.
     */
    protected void onAddPrimeTrackFinished() {

    }

    protected boolean onAddPrimeTrackJobFinished(int result, boolean showToast) {
        boolean succesful = false;
        // Result 1 means the job succeeded.
        if (result == 1) {
            succesful = true;
            if (showToast) {
                // Only the plain add path passes true; the add-then-download path passes false, so
                // no added-to-library toast appears there.
                String addedToLibraryText = getResources().getString(R.string.dmusic_prime_song_added_to_library);
                BauhausToastUtils.showTextToast(getActivity(), addedToLibraryText, Toast.LENGTH_SHORT);
            }
            // The requery lets the row show its new library state after a successful add.
            requeryCursorInBackground();
        } else {
            Log.verbose(TAG, "Failed to add prime track");
        }

        return succesful;
    }

    protected void onAddPrimeTrackThenDownloadJobFinished(int result, DownloadInfo downloadInfo) {
        // The add result is handled first; the download starts only if that add succeeded.
        boolean added = onAddPrimeTrackJobFinished(result, false);

        if (added) {
            startDownload(downloadInfo.getRequestId(), downloadInfo.getContentUri(), downloadInfo.isDownloadNonAddedPrimeTracks(), downloadInfo.getNotificationInfo());
        }
    }

    @Override
    protected void onAvailableItemClick(AbsListView l, View v, int position, long id) {
        // The row tag is the adapter's RowViewHolder; the position is shifted past header rows
        // before it is used as a cursor index.
        mListViewClickHolder = (TrackListAdapter.RowViewHolder) v.getTag();
        mListViewClickPosition = position - getHeaderViewsCount();
        // Send the UI click metrics
        if (mListViewClickHolder != null) {
            // The metric uses the raw list position, headers included, while playback below uses
            // the shifted index.
            sendUiClickMetric(ActionType.PLAY_SONG, mListViewClickHolder.mLibraryItem.getAsin(), mListViewClickHolder.mLibraryItem.getId(), position);
        }
        // A row without a track URI sends the metric but starts no playback.
        if (mListViewClickHolder != null && mListViewClickHolder.mTrackUri != null) {
            final PlaybackMetricInformation metricInformation = new PlaybackMetricInformation(DirectedPlayStatus.DIRECTED, getPlaybackPageType());
            // Shuffle follows the controller's current setting, and the now playing screen is
            // always shown for a tap.
            initiatePlayback((MusicTrack)mListViewClickHolder.mLibraryItem, mListViewClickPosition, isShuffleEnabled(), metricInformation, true);
        }
    }

    protected void onCreateListViewContextMenu(ContextMenu menu, View targetView, AdapterView.AdapterContextMenuInfo menuInfo) {
        if (menuInfo==null) {
            return;
        }

        Cursor c = getCursor();
        // Header rows are subtracted and the cursor is moved there, so the provider reads the
        // tapped row. The target view's tag is passed as the row holder.
        int index = menuInfo.position - getHeaderViewsCount();
        c.moveToPosition(index);

        getContextMenuProvider().onCreateContextMenu(getActivity(), menu, menuInfo.targetView.getTag(), index, getSourceId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Read before super.onCreateView; the header inflated below depends on it.
        mIsShuffleAllButtonEnabled = getArguments().getBoolean("com.amazon.mp3.library.EXTRA_SHOW_SHUFFLE", false);

        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Only a non-empty luid becomes a scroll target; otherwise an earlier value is kept.
        if (!TextUtils.isEmpty(getArguments().getString("com.amazon.mp3.library.activity.EXTRA_TRACK_LUID"))) {
            mScrollLuid = getArguments().getString("com.amazon.mp3.library.activity.EXTRA_TRACK_LUID");
        }

        if (mIsShuffleAllButtonEnabled) {
            mShuffleContainer = View.inflate(getActivity(), R.layout.library_track_shuffle_row, null);
            ((ListView)getListView()).addHeaderView(mShuffleContainer);

            mShuffleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isSourceCloud = !isSourceLocal();
                    // The random start row is chosen before the branch, so even the upsell path
                    // uses it.
                    int position = selectTrackPosition(true);
                    // A Nightwing-only user on a cloud source gets a blocking upsell for the
                    // picked track's ASIN instead of playback.
                    if (isSourceCloud && UserSubscriptionUtil.isNightwingOnly()) {
                        MusicTrack musicTrack = pickTrackItem(position);
                        UpsellUtil.showBlockingUpsell(getActivity(), musicTrack.getAsin(), UpsellReason.SHUFFLE_ALL, UpsellSourceEntity.TRACK);
                    } else {
                        sendUiClickMetric(ActionType.PLAY_SHUFFLE_ALL);
                        PlaybackMetricInformation metricsInformation = new PlaybackMetricInformation(DirectedPlayStatus.NOT_DIRECTED, getPlaybackPageType());
                        initiatePlayback(pickTrackItem(position), position, true, metricsInformation, true);
                    }
                }
            });
        }
        // init needs the list view and its headers, so it runs after super.onCreateView and after
        // the shuffle row is added.
        init();
        return v;
    }

    @Override
    protected void onCursorChanged(Cursor oldCursor, Cursor newCursor) {
        super.onCursorChanged(oldCursor, newCursor);
        // The group state is refreshed only when an existing cursor is replaced, the source is not
        // local and the view exists.
        if (oldCursor != null && !isSourceLocal() && getView() != null) {
            updateGroupState();
        }
    }

    @Override
    protected void onCursorRequeried(Cursor newCursor) {
        super.onCursorRequeried(newCursor);
        // The requeried cursor is swapped in here. The fast scroller check then runs on it with
        // threshold 50.
        changeCursor(newCursor);
        checkFastScrollerRequired(newCursor, 50);
    }

    /**
     * Perform other tasks needed after removing prime track when the user has asked
     * for removing a prime track.
     */
    protected void onDeletePrimeTrackFinished() {

    }

    /**
     * Downloads the content. While the user has not yet chosen where downloads go, the download
     * settings dialog is shown and starts the download itself; otherwise it is queued at once and
     * a toast says so.
     */
    protected void startDownload(String requestId, Uri contentUri, boolean downloadNonAddedPrimeTracks, NotificationInfo notificationInfo) {
        final FragmentActivity activity = getActivity();
        // A detached fragment has no activity, and nothing is shown or queued.
        if (activity == null) {
            return;
        }
        if (DownloadSettingDialogFragment.shouldShowDownloadSettingsDialogFragment(activity)) {
            DownloadSettingDialogFragment.showSettingsDialog(activity, requestId, contentUri, notificationInfo, downloadNonAddedPrimeTracks);
        } else {
            BauhausToastUtils.showTextToast(activity, R.string.dmusic_download_queue_started, Toast.LENGTH_LONG);
            MusicDownloader.getInstance(activity).download(requestId, contentUri, notificationInfo, downloadNonAddedPrimeTracks, true);
        }
    }

    protected void startGroupDownload(String requestId, Uri contentUri, boolean downloadNonAddedPrimeTracks, NotificationInfo notificationInfo) {
        // Subclasses can override this to treat whole-collection downloads differently from
        // startDownload; here both behave the same.
        startDownload(requestId, contentUri, downloadNonAddedPrimeTracks, notificationInfo);
    }

    protected void onGroupDownloadStateUpdated() {
        // Let the subclass override this method if needed.
    }

    protected void onGroupProgressUpdated(int progress) {
        // Let the subclass override this method if needed.
    }

    protected String getCollectionName() {
        // The empty default is handed to collection playback and to the player controls fetcher.
        return "";
    }

    protected void handleDownloadedBtnClick() {

    }

    protected String getSelection() {
        // A local source queries with no selection; otherwise the adapter's default selection
        // applies, paired with getSelectionArgs.
        if (isSourceLocal())
            return null;
        else
            return TrackListAdapter.getDefaultSelection();
    }

    protected boolean computeGroupDownloadStateWithNonLibTracks() {
        // Returning true leaves queryIsTrackGroupDownloaded without the ownership bound of 300.
        return true;
    }

    /**
     * Maps a download state to the app's state:
     * 0 downloaded, 1 queued, 2 error, 3 paused, 4 downloading, 5 unknown.
     */
    private int toAppDownloadState(DownloadState downloadState) {
        // PAUSED_PRIORITY is counted as downloading (4); only policy and user pauses give 3. Any
        // state without a case gives 5.
        switch (downloadState) {
            case DOWNLOADED:
                return 0;
            case ERROR:
                return 2;
            case QUEUED:
                return 1;
            case DOWNLOADING:
            case PAUSED_PRIORITY:
                return 4;
            case PAUSED_POLICY:
            case PAUSED_USER:
                return 3;
            default:
                return 5;
        }
    }

    @Override
    protected CursorAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected CacheManager getAlbumArtCache() {
        // Fetched lazily because onDestroy clears the field.
        if (mArtCache == null) {
            mArtCache = CacheManager.getInstance();
        }
        return mArtCache;
    }

    @Override
    protected String getArtColumnName() {
        return "album_id";
    }

    @Override
    protected ContextMenuProvider<TrackListAdapter.RowViewHolder> getContextMenuProvider() {
        return mContextMenuProvider;
    }

    @Override
    protected int getDeleteContentMessage() {
        // The order of checks decides the message. A track available offline always gets the
        // device message; otherwise a track not owned but in the library gets the removing
        // message, and any other track gets the deleting message.
        AbstractItem clickedItem = getClickedItem();

        if (clickedItem.isAvailableOffline()) {
            return R.string.dmusic_track_toast_deleting_track_device;
        } else if (clickedItem.isNotOwned() && clickedItem.isInLibrary()) {
            return R.string.dmusic_track_toast_removing_track_cloud;
        } else {
            return R.string.dmusic_track_toast_deleting_track_cloud;
        }
    }

    protected Observable<EUXConfiguration> getEXUConfigurationObservable(){
        // Every subscription builds a fresh configuration on an io thread, emits that single value
        // and completes, with delivery on the main thread.
        return Observable.create(new Observable.OnSubscribe<EUXConfiguration>() {
            @Override
            public void call(Subscriber<? super EUXConfiguration> subscriber) {
                subscriber.onNext(EUXProvider.buildEUXConfiguration(getContext()));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    protected CursorAdapter getEmptyFilterListAdapter() {
        // Shown when the current filter matches no tracks.
        return new EmptyFilterAdapter(getActivity(), getCurrentFilter(),
                R.string.dmusic_library_empty_filter_no_tracks_found);
    }

    /**
     *
     * @param euxConfiguration
     * @return null if TrackListFragment will show legacy empty view
     */
    protected View getEmptyView(EUXConfiguration euxConfiguration) {
        return null;
    }

    public int getGroupDownloadState() {
        return mGroupDownloadState;
    }

    @Override
    protected String getHeaderText() {
        return getString(R.string.dmusic_library_songs_tab);
    }

    @Override
    protected ImageLoaderFactory.ItemType getImageType() {
        return ImageLoaderFactory.ItemType.ALBUM;
    }

    @Override
    protected PageType getPageType() {
        // Follows mIsRemote, which the context menu listener refreshes into the provider on each
        // menu.
        return mIsRemote ? PageType.CLOUD_LIBRARY_SONGS : PageType.OFFLINE_LIBRARY_SONGS;
    }

    protected PlaybackPageType getPlaybackPageType() {
        return PlaybackPageType.SONGS_LIST;
    }

    protected String[] getProjection() {
        return TrackListAdapter.getDefaultProjection();
    }

    protected String getSortOrder() {
        return CirrusMediaSource.getTrackSortOrder();
    }

    protected String[] getSelectionArgs() {
        if (isSourceLocal())
            return null;
        else
            return TrackListAdapter.getDefaultSelectionArgs();
    }

    protected StorageLocationFileManager getStorageLocationFileManager() {
        // A new manager for the music directory is created on each call.
        return StorageLocationFileManager.create(
                getContext(),
                new DeviceStorageConfiguration(getContext(), Environment.DIRECTORY_MUSIC),
                Environment.DIRECTORY_MUSIC);
    }

    @Override
    protected void hideEmptyUI() {
        super.hideEmptyUI();
        // Only the shuffle row needs to be shown again beyond the superclass work.
        if (mIsShuffleAllButtonEnabled) {
            mShuffleContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Proceed to download/cancel after checking if the download is already initiated, else handle the download action.
     */
    protected void handleDownloadBtnClick(boolean isDownloadNonAddedPrimeTracks, NotificationInfo notificationInfo) {
        // A state of -2 ignores repeated taps while a start is in progress. States 4, 3 and 1
        // cancel, 0 calls the downloaded hook and 2 offers retry. Anything else, such as 5, sets
        // -2 and starts the download; for example a first tap in state 5 starts it and an
        // immediate second tap does nothing.
        switch (mGroupDownloadState) {
        case -2:
            // A group download is already being started.
            break;
        case 4:
        case 3:
        case 1:
            MusicDownloader.getInstance(getActivity()).cancel(mGroupTracksUri.toString());
            break;
        case 0:
            handleDownloadedBtnClick();
            break;
        case 2:
            MusicDownloader.showRetryDialog(getActivity(), mGroupTracksUri, mGroupTracksUri.toString());
            break;
        default:
            mGroupDownloadState = -2;
            startGroupDownload(mGroupTracksUri.toString(), mGroupTracksUri, isDownloadNonAddedPrimeTracks, notificationInfo);
        }
    }

    private boolean isShuffleEnabled() {
        // Reads the live controller setting on each call.
        return mPlaybackController.isShuffled();
    }

    /**
     * Determine if Prime track is not added to the library.
     * @param position
     * @return true if the Prime track is not added to the library.
     */
    private boolean isPrimeNotAdded(int position) {
        // The checks throw instead of returning false, so callers must only ask once the adapter's
        // cursor is ready.
        if (!mAdapter.isCursorReady()) {
            throw new IllegalStateException("The cursor is not ready");
        }

        Cursor cursor = getCursor();
        if (cursor == null) {
            throw new IllegalStateException("The cursor is null");
        }

        boolean isNotAddedPrime = false;
        // The cursor is left at this position afterwards; no earlier position is restored.
        if (cursor.moveToPosition(position)) {
            ContentCatalogStatus status = getContentCatalogStatus(cursor);
            ContentOwnershipStatus ownershipStatus = getContentOwnershipStatus(cursor);

            // A row counts as not added prime when its catalog status isHawkfire and its ownership
            // status is not in the library.
            if (status.isHawkfire() && !ownershipStatus.isInLibrary()) {
                isNotAddedPrime = true;
            }
        } else {
            throw new IllegalStateException("Unable to move to posiiton: " + position);
        }
        return isNotAddedPrime;
    }

    protected void addPrimeTrackToLibraryForDownloadByPosition(final int position, final Uri contentUri, AbstractItem aitem) {
        Cursor cursor = getCursor();

        // A null cursor or an unreachable position silently starts nothing.
        if (cursor != null && cursor.moveToPosition(position)) {
            String trackAsin = cursor.getString(cursor.getColumnIndex("asin"));
            String artistName = cursor.getString(cursor.getColumnIndex("artist"));
            String trackName = cursor.getString(cursor.getColumnIndex("title"));
            String albumName = cursor.getString(cursor.getColumnIndex("album"));
            String albumAsin = cursor.getString(cursor.getColumnIndex("album_asin"));
            // The album id is derived from the album ASIN and name so that the notification image
            // URI points at the cached album art.
            long albumId = IdGenerator.generateAlbumId(albumAsin, albumName);
            Uri imageUri = ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.ALBUM.intValue(), albumId);
            addPrimeTrackToLibraryThenDownload(trackAsin, artistName, trackName, contentUri, imageUri);
        }
    }

    protected long createPrimeTrackAddJob(String trackAsin) {
        Log.verbose(TAG, "Add prime track with asin: " + trackAsin);
        // The returned job id is the key later used to find the pending download.
        return addJob((new AddPrimeTrackJob(getActivity(), trackAsin)));
    }

    protected TrackListAdapter createTrackListAdapter() {
        // init calls this only when no adapter exists yet, so an adapter kept from an earlier view
        // is reused.
        return new TrackListAdapter(getActivity(), getContentUri(), this, Branding.shouldShowPrimeBranding());
    }

    private ContentCatalogStatus getContentCatalogStatus(Cursor cursor) {
        int catalogStatusIndex = cursor.getColumnIndex("prime_status");
        // The index is checked against the column count before the row value is converted by
        // ContentCatalogStatus.fromValue.
        if (catalogStatusIndex >= cursor.getColumnCount()) {
            throw new IllegalStateException("The catalogStatusIndex is out of cursor columns bounds: " + catalogStatusIndex);
        }
        return ContentCatalogStatus.fromValue(cursor.getInt(catalogStatusIndex));
    }

    private ContentOwnershipStatus getContentOwnershipStatus(Cursor cursor) {
        int ownershipIndex = cursor.getColumnIndex("ownership_status");
        // Same check as for the catalog status, here for the ownership column.
        if (ownershipIndex >= cursor.getColumnCount()) {
            throw new IllegalStateException("The ownershipIndex is out of cursor columns bounds: " + ownershipIndex);
        }
        return ContentOwnershipStatus.fromValue(cursor.getInt(ownershipIndex));
    }

    protected void setGroupDownloadState(int groupDownloadState) {
        mGroupDownloadState = groupDownloadState;
    }

    protected void showRedownloadIcon() {
    }

    /**
     * Determine if there is a track on the page that isn't added to the library.
     * @return True if there are non-added prime tracks
     */
    protected boolean showingPrimeNonAddedTracks() {
        Cursor cursor = getCursor();
        // Scans from the first row and returns at the first match. The cursor is left on that row,
        // or past the end when no row matches; an empty cursor gives false.
        if (cursor != null && cursor.moveToFirst()) {
            int catalogStatusIndex = cursor.getColumnIndex("prime_status");
            int ownerShipIndex = cursor.getColumnIndex("ownership_status");

            do {
                ContentCatalogStatus status = ContentCatalogStatus.fromValue(cursor.getInt(catalogStatusIndex));
                ContentOwnershipStatus ownershipStatus = ContentOwnershipStatus.fromValue(cursor.getInt(ownerShipIndex));
                if (status.isHawkfire() && !ownershipStatus.isInLibrary()) {
                    // Found a non-added prime track
                    return true;
                }
            } while (cursor.moveToNext());
        } else {
            Log.debug(TAG, "Unable to move cursor to first");
        }
        return false;
    }

    protected void updatePlayerControlsViewState() {
        // The adapter's current cursor and the stored mIsAvailable flag are passed on.
        updatePlayerControlsViewState(((TrackListAdapter)getAdapter()).getCursor(), mIsAvailable);
    }

    protected void updatePlayerControlsViewState(Cursor cursor, boolean isAvailable) {
        if (mPlayerControlsView == null) {
            return;
        }

        // For a Nightwing-only user on smart playlist id 1, the controls are hidden and no other
        // state is updated.
        if (UserSubscriptionUtil.isNightwingOnly() && getContentUri() != null &&
                MediaProvider.SmartPlaylists.getPlaylistId(getContentUri()) == 1L) {
            mPlayerControlsView.setVisibility(View.GONE);
            return;
        }

        mIsRemote = CirrusMediaSource.matchCloud(getContentUri());
        // The controls are enabled only when the caller says the content is available, the list is
        // not empty and at least one track is available.
        boolean enabled = isAvailable && !isEmpty() && TrackUtil.containsAtLeastOneAvailableTrack(cursor,  mIsRemote);

        boolean isFreeTierUserPlaylistEditingEnabled = isFreeTierUserPlaylistEditingEnabled();
        if (isFreeTierUserPlaylistEditingEnabled) {
            // Free tier playlist editing uses the enable call without SFA; all other users use the
            // plain enable call.
            mPlayerControlsView.setEnabledWithoutSFA(enabled);
        } else {
            mPlayerControlsView.setEnabled(enabled);
        }
        mShouldBlockPlaybackAndDownload = isFreeTierUserPlaylistEditingEnabled && !enabled;
        mPlayerControlsView.setShouldBlockPlaybackAndDownload(mShouldBlockPlaybackAndDownload);
        // disable play/download if explicit content is filtered fully
        if (enabled && shouldDisablePlaybackForExplicit(cursor)) {
            mPlayerControlsView.disablePlaybackControlState();
        }
    }

    private void init() {
        setHeaderTitle(getString(R.string.dmusic_library_songs_tab));
        // Flags default to 0 when the arguments lack them.
        mContextMenuFlags = getArguments().getInt("com.amazon.mp3.library.EXTRA_CONTEXT_MENU_FLAGS", 0);

        if (mAdapter == null) {
            mAdapter = createTrackListAdapter();
        }

        // The download click listener and Nightwing settings are applied each time, even when the
        // adapter was reused.
        mAdapter.setTrackRowDownloadClickListener(mTrackRowDownloadClickListener);
        mAdapter.initNightwingSettings();

        // The provider captures the header count when it is created, so onCreateView calls this
        // after the list's headers, the shuffle row too, are added.
        mContextMenuProvider = new TrackContextMenuProvider((BaseActivity) getActivity(), getHeaderViewsCount(), mProviderListener);
        // The context menu listener is attached after the provider exists, since the listener uses
        // the provider.
        getListView().setOnCreateContextMenuListener(mOnCreateContextMenuListener);
        // setUpGroupUri runs before mIsRemote is set, both from the same content URI.
        setUpGroupUri();
        mIsRemote = CirrusMediaSource.matchCloud(getContentUri());
        // The show-all-tracks flag is reset because the view is being built again.
        mIsShowAllTracksButtonAdded = false;
    }

    /**
     * Matches by track title, not by id. The item at the cursor position wins if its name matches,
     * otherwise the first queued item with the same name. When the sequencer is missing or nothing
     * matches, the cursor position is used instead.
     */
    private int findIndexInCurrentQueue(MusicTrack selectedTrack, int defaultSelectedTrackPosition) {
        String selectedTrackName = selectedTrack.getTitle();
        // The playback provider is cast to SequencerPlaybackProvider to reach the current queue.
        Sequencer currentSequencer = ((SequencerPlaybackProvider) Playback.getInstance().getPlaybackProvider()).getSequencer();

        if (currentSequencer != null) {
            // For example, if the tap was on row 3 and queue item 3 has the same title, 3 is
            // returned without scanning. Otherwise, if item 7 is the first with that title, 7 is
            // returned.
            if (defaultSelectedTrackPosition >= 0 && defaultSelectedTrackPosition < currentSequencer.getNumMediaItems()
                    && currentSequencer.getMediaItem(defaultSelectedTrackPosition) != null
                    && currentSequencer.getMediaItem(defaultSelectedTrackPosition).getName().equals(selectedTrackName)) {
                return defaultSelectedTrackPosition;
            }
            for (int index = 0; index < currentSequencer.getNumMediaItems(); ++index) {
                if (currentSequencer.getMediaItem(index) != null && currentSequencer.getMediaItem(index).getName().equals(selectedTrackName)) {
                    return index;
                }
            }
        }
        return defaultSelectedTrackPosition;
    }

    /**
     * Determine if the user is free tier only and free tier playlist editing is enabled.
     * @return boolean value <em>true<em> if free tier playlist editing applies to the user.
     */
    private boolean isFreeTierUserPlaylistEditingEnabled() {
        // Both the Nightwing-only subscription and the app capability must hold.
        return UserSubscriptionUtil.isNightwingOnly() &&
                AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled();
    }

    private MusicTrack pickTrackItem(int position) {
        if (mAdapter == null) {
            return null;
        }

        Cursor c = mAdapter.getCursor();
        if (c == null || c.getCount() == 0) {
            return null;
        }

        // The cursor position is restored after the row is read, so the adapter's own cursor
        // position is unchanged.
        int oldPosition = c.getPosition();
        c.moveToPosition(position);
        MusicTrack track = AmazonApplication.getLibraryItemFactory().getTrack(c);
        c.moveToPosition(oldPosition);
        return track;
    }

    /**
     * Initiate Playback of the selected track
     * @param selectedTrack - Selected Track for playback
     * @param trackPosition - Position of the selected cursor.
     * @param isShuffled - Is playback set as shuffled
     * @param source - Playback metric information
     * @param showNowPlayingUi - if set to true, will show the now playing screen when playback begins
     */
    private void initiatePlayback(final MusicTrack selectedTrack, final int trackPosition, final boolean isShuffled, final PlaybackMetricInformation source, final boolean showNowPlayingUi) {
        // The URI, position and shuffle choice are recorded before any branch, so even the deluxe
        // path updates them.
        mListViewUri = getContentUri();
        mListViewClickPosition = trackPosition;
        mShuffleAll = isShuffled;

        // Deluxe files on a cloud source open the deluxe launcher instead of playing.
        if (CirrusMediaSource.matchCloud(mListViewUri)) {
            String extension = selectedTrack.getExtension();
            if (DeluxeContentUtil.isDeluxeContent(extension)) {
                handleDeluxeContent(selectedTrack, extension);
                return;
            }
        }

        // Collections with 1000 or more adapter rows skip the cloud queue. For example, 999 rows
        // with the capability enabled use startCollectionPlayback, while 1000 rows go straight to
        // startPlayback.
        boolean isLimitedCollection = mAdapter.getCount() >= 1000;
        HapticsUtil.Companion.hapticFeedbackOnPlayback();
        if (!isLimitedCollection && AmazonApplication.getCapabilities().isCloudQueuePlaybackEnabled()) {
            StartPlaybackUtil.startCollectionPlayback(getActivity(), getCollectionName(), mListViewUri,
                                                      mAdapter.getAllTracks(), trackPosition, isShuffled, showNowPlayingUi,
                                                      null, source.getPageType(), false, ControlSource.APP_UI, null, false, 
                                                      null, false, new NoOpCloudQueueClientHandler() {
                // The cloud queue handler calls back into startPlayback with the same arguments,
                // so both paths end in the same method.
                @Override
                public void handlePlayback() {
                    startPlayback(trackPosition, mListViewUri, isShuffled, selectedTrack, source, showNowPlayingUi);
                }
            });
        } else {
            startPlayback(trackPosition, mListViewUri, isShuffled, selectedTrack, source, showNowPlayingUi);
        }
    }

    private void setUpGroupUri() {
        // A URI that is not already a track collection gets the "tracks" path segment appended.
        // Its string is then registered with the group download listener.
        mGroupTracksUri = getContentUri();
        if (!CirrusDatabase.Tracks.isTrackCollection(mGroupTracksUri)) {
            mGroupTracksUri = mGroupTracksUri.buildUpon()
                    .appendEncodedPath("tracks")
                    .build();
        }
        mGroupDownloadListener.addRequestId(mGroupTracksUri.toString());
    }

    private boolean shouldDisablePlaybackForExplicit(Cursor cursor) {
        // With the explicit filter capability off, playback is never disabled for explicit
        // content.
        if (!AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled()) {
            return false;
        }
        return ExplicitLanguageUtil.containsOnlyExplicitContent(cursor);
    }

    private boolean shuffleStateUpdated() {
        boolean shuffleEnabled = mSavedIsShuffled != mPlaybackController.isShuffled();

        if (shuffleEnabled) {
            // The rows are queried again whenever the shuffle setting changed.
            requeryCursorInBackground();
        }

        // The current state is always stored, so the next call compares against it.
        mSavedIsShuffled = mPlaybackController.isShuffled();

        return shuffleEnabled;
    }

    private void startPlayback(int trackPosition, Uri trackUri, boolean isShuffled, MusicTrack selectedTrack, PlaybackMetricInformation information, boolean showNowPlayingUi) {
        long startOfPlayback = Clock.now();
        // If the selected ASIN is already the current item, playback simply resumes.
        if (MediaItemHelper.isCurrentlyPlayingItem(selectedTrack.getAsin())) {
            // The next branch applies when the same collection is already playing, skipping is
            // allowed and the collection is not unlimited; then the selected track is found in the
            // existing queue.
            mPlaybackController.play();
        } else if (MediaItemHelper.isCurrentlyPlayingCollection(trackUri)
                && mPlaybackController.canSkipToIndex()
                && !new NowPlayingQueueHelper(getContext()).isUnlimitedCollection(trackUri)) {
            // For a Prime-only user whose current item is an ad, the queue is started again for
            // this collection before the skip below.
            if (UserSubscriptionUtil.getUserSubscription().isPrimeOnly()
                    && PlayQueueSequencer.getInstance().getCurrentMediaItem() != null
                    && PlayQueueSequencer.getInstance().getCurrentMediaItem().getType() == MediaItem.Type.AD_CONTENT) {
                PlayQueueSequencer.getInstance().start(ControlSource.APP_UI, trackUri, getSelection(), getSelectionArgs(),
                        null, trackPosition, isShuffled, information, selectedTrack, startOfPlayback);
            }
            // Shuffle is switched off around skipToIndex and back on afterwards, so the skip
            // happens while the controller is unshuffled and the shuffle setting is kept.
            if (mPlaybackController.isShuffled()) {
                mPlaybackController.setShuffled(false);
                mPlaybackController.skipToIndex(findIndexInCurrentQueue(selectedTrack, trackPosition));
                mPlaybackController.setShuffled(true);
            } else {
                mPlaybackController.skipToIndex(findIndexInCurrentQueue(selectedTrack, trackPosition));
            }

            mPlaybackController.play();
        } else {
            // Any other case starts a new queue from this collection's URI, selection and tapped
            // position.
            PlayQueueSequencer.getInstance().start(ControlSource.APP_UI, trackUri, getSelection(), getSelectionArgs(),
                    null, trackPosition, isShuffled, information, selectedTrack, startOfPlayback);
        }

        if (showNowPlayingUi) {
            // The now playing screen gets the sort order, collection URI, position, shuffle flag
            // and track, then opens with a slide-up transition.
            Intent playingTrackIntent = LibraryActivityFactory.getIntentForContentUri(getActivity(), MediaProvider.NowPlaying.CONTENT_URI);
            playingTrackIntent.putExtra("com.amazon.mp3.library.EXTRA_COLLECTION_SORT_ORDER", getSortOrder());
            playingTrackIntent.putExtra("com.amazon.mp3.library.EXTRA_COLLECTION_URI", trackUri);
            playingTrackIntent.putExtra("com.amazon.mp3.library.EXTRA_TRACK_POSITION", trackPosition);
            playingTrackIntent.putExtra("com.amazon.mp3.library.EXTRA_TRACK_SHUFFLE", isShuffled);
            playingTrackIntent.putExtra("com.amazon.mp3.library.EXTRA_TRACK_PLAYING", true);
            playingTrackIntent.putExtra("com.amazon.mp3.library.EXTRA_TRACK", selectedTrack);
            startActivity(playingTrackIntent);
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out);
        }
    }

    private void updateGroupState() {
        // Local lists never compute a group state here.
        if (!mIsRemote)
            return;
        final MusicDownloader downloader = MusicDownloader.getInstance(getContext());
        downloader.getRequestProvider().getRequests(new RequestProvider.RequestProviderCallback() {
            @Override public void requestsSubmitted(Set<RequestItem> items) {
                boolean found = false;
                for (RequestItem item : items) {
                    // A submitted request whose id equals the group URI string means the
                    // downloader knows this group. With no group object the state is taken as 0;
                    // otherwise the group's state is mapped.
                    if (item.getRequestId().equals(mGroupTracksUri.toString())) {
                        found = true;
                        Group group = downloader.getGroup(mGroupTracksUri.toString());
                        if (group == null) {
                            mGroupDownloadState = 0;
                        } else {
                            mGroupDownloadState = toAppDownloadState(group.getDownloadState());
                        }
                        break;
                    }
                }
                // handle no request item found
                if (!found) {
                    // With no matching request, the database decides: 0 when every counted row is
                    // downloaded, otherwise 5.
                    if (queryIsTrackGroupDownloaded(getContext())) {
                        mGroupDownloadState = 0;
                    } else {
                        mGroupDownloadState = 5;
                    }
                }
                groupDownloadStateUpdated();
            }
        });
    }

    private void groupDownloadStateUpdated() {
        // The hook is posted through mHandler, so it runs on that handler's thread, not in the
        // request callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onGroupDownloadStateUpdated();
            }
        });
    }

    private void handleDeluxeContent(MusicTrack selectedTrack, String extension) {
        Intent activityIntent = new Intent(AmazonApplication.getContext(), DeluxeContentLauncherActivity.class);

        Uri trackUri = selectedTrack.getContentUri();
        // Without a track URI a warning is logged and no launcher is started.
        if (trackUri == null) {
            Log.warning(TAG, "Received invalid track uri for deluxe content.");
            return;
        }

        String trackUriString = trackUri.toString();

        activityIntent.putExtra(DeluxeContentUtil.EXTRA_URI_KEY, trackUriString);

        DeluxeContentUtil.ContentType type = DeluxeContentUtil.getMediaType(extension);
        // Documents pass title and extension and use request code 2; videos use request code 1.
        // onActivityResult logs metrics for these codes, and other media types start nothing.
        switch (type) {
            case DOCUMENT:
                activityIntent.putExtra(DeluxeContentUtil.EXTRA_TITLE_KEY, selectedTrack.getTitle());
                activityIntent.putExtra(DeluxeContentUtil.EXTRA_EXTENSION_KEY, selectedTrack.getExtension());
                activityIntent.putExtra(DeluxeContentUtil.EXTRA_REQUEST_KEY, DeluxeContentUtil.ContentType.DOCUMENT);
                startActivityForResult(activityIntent, 2);
                break;
            case VIDEO:
                activityIntent.putExtra(DeluxeContentUtil.EXTRA_REQUEST_KEY, DeluxeContentUtil.ContentType.VIDEO);
                startActivityForResult(activityIntent, 1);
                break;
            default:
                // invalid media type
        }
    }

    /**
     * Runs once the list has settled: image loading resumes and the rows are redrawn, so art that
     * was skipped meanwhile gets requested.
     */
    private final Runnable mOnScrollSettledRunnable = new Runnable() {
        @Override
        public void run() {
            CacheManager.getInstance().unpause();
            CursorAdapter adapter = getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    private void refreshView() {
        // A detached fragment has no activity, and nothing is scheduled.
        if (getActivity() == null) {
            return;
        }
        // Run the scroll-settled work on the UI thread after a short delay.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The refresh runs one second later on mHandler, which unpauses image loading and
                // redraws the rows.
                mHandler.postDelayed(mOnScrollSettledRunnable, 1000);
            }
        });
    }

    private int selectTrackPosition(boolean isShuffleEnabled) {
        // -1 means there is nothing to play: no adapter, no cursor or no rows.
        if (mAdapter == null) {
            return -1;
        }

        Cursor c = mAdapter.getCursor();
        if (c == null) {
            return -1;
        } else {
            int size = c.getCount();

            if (size == 0) {
                return -1;
            }

            // Shuffle picks uniformly from 0 to size minus 1, so 10 rows give 0 to 9; without
            // shuffle the first row is used.
            return isShuffleEnabled ? mShuffleRandom.nextInt(size) : 0;
        }
    }

    /**
     * Broadcast receiver that plays the track at the requested row.
     */
    private class TPATrackPlayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if ("com.amazon.mp3.ACTION_TPA_PLAY_TRACK".equals(action)) {
                // A missing track number defaults to 0, the first row.
                int position = intent.getIntExtra("com.amazon.mp3.EXTRAS_TPA_PLAY_TRACK_NUMBER", 0);
                setSelectedRowPosition(position);
            }
        }

        /**
         * Handles selecting the proper item in the list based on the track number passed in
         * and then invokes a list item click.
         * @param trackPosition
         */
        private void setSelectedRowPosition(final int trackPosition) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Set the selected row to the index of clickIndex.
                    getListView().setSelection(trackPosition);
                    // Invoke TPA & Deeplink playback with row position
                    invokeListItemClick(trackPosition);
                }
            });
        }

        private void invokeListItemClick(final int trackPosition) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Position 0 uses the first visible child and any other position the second.
                    // For example, position 5 passes getChildAt(1) to onItemClick along with
                    // position 5.
                    int index = trackPosition == 0 ? 0 : 1;
                    View row = getListView().getChildAt(index);
                    // The click runs one second after the selection is posted, through the same
                    // onItemClick path as a user tap.
                    onItemClick(getListView(), row, trackPosition, 0);
                }
            }, 1000L);
        }
    }

    /**
     * Finds the deep-linked track's index on a background thread, then highlights it and, when an
     * action is present, plays it on the main thread.
     */
    protected class HandleDeeplinkTask extends AsyncTask<Void, Void, Integer> {
        private final FindUriByAsinJob.QueryByAsin mQueryByAsin;

        protected HandleDeeplinkTask(FindUriByAsinJob.QueryByAsin queryByAsin) {
            mQueryByAsin = queryByAsin;
        }

        @Override
        protected Integer doInBackground(Void... ignored) {
            String trackAsin = getArguments().getString("com.amazon.mp3.library.fragment.EXTRA_DEEPLINK_TRACK_ASIN");

            // Without an ASIN in the arguments, position 0 is returned, and onPostExecute then
            // finds a null id.
            if (trackAsin == null) {
                return 0;
            }

            return mQueryByAsin.findTrackIndexInCollectionByAsin(getContentUri(), trackAsin);
        }

        @Override
        protected void onPostExecute(Integer position) {
            // A negative index means the ASIN was not found, and nothing happens.
            if (position < 0) { // Invalid position was received.
                return;
            }

            final Bundle args = getArguments();
            final String itemId = args.getString("com.amazon.mp3.library.fragment.EXTRA_DEEPLINK_TRACK_ASIN");

            // The ASIN is removed after being read, so a later run of this task gets position 0
            // and highlightAndScrollTo returns on the null id.
            args.remove("com.amazon.mp3.library.fragment.EXTRA_DEEPLINK_TRACK_ASIN");

            highlightAndScrollTo(itemId, position);

            // With no deep link action, the task stops after highlighting.
            if ((Action)args.getSerializable("com.amazon.mp3.library.fragment.EXTRA_DEEPLINK_ACTION") == null) {
                return;
            }

            // The track is read from the cursor row at the found index through the fetcher, which
            // gives null for an empty list.
            final MusicTrack item = mFetcher.getTrack(position);
            if (item != null) {
                // Update the click metric variables.
                setClickedItem(item);

                // Called before the availability check, so the action is removed from the
                // arguments even when the track cannot play.
                boolean showNowShowingPlaying = shouldDisplayNowPlayingScreen();
                if (item.isAvailable()) {

                    PlaybackMetricInformation metricInformation = new PlaybackMetricInformation(DirectedPlayStatus.DIRECTED, getPlaybackPageType());

                    // Deep-link playback is directed and never shuffled.
                    initiatePlayback(item, position, false, metricInformation, showNowShowingPlaying);
                }
                else {
                    ContentUnavailableReason status =
                            ContentAccessUtil.getPlayCatalogContentUnavailableReason(item);
                    // An unavailable track gets its unavailable reason, which is passed to the
                    // disabled content error handling.
                    handleDisabledContentError(status, item);
                }
            }
        }

        private boolean shouldDisplayNowPlayingScreen() {
            final Bundle args = getArguments();
            Action action = (Action)args.getSerializable("com.amazon.mp3.library.fragment.EXTRA_DEEPLINK_ACTION");
            // The action is removed once read, so it is acted on a single time.
            args.remove("com.amazon.mp3.library.fragment.EXTRA_DEEPLINK_ACTION");
            // A PLAY action plays without opening the now playing screen; any other action,
            // including none, opens it.
            if (action != Action.PLAY) {
                return true;
            }
            return false;
        }
    }
}
