/*
 * Builds and handles the long-press context menu for playlist rows in a library list.
 * updateContextMenuItems starts from the full menu resource and removes entries according to the
 * playlist kind (smart, catalog or user), device capabilities, subscription tier, ownership,
 * download state and queue state. onContextMenuItemSelected reads the same playlist facts again
 * from the clicked view's tag and sends the chosen action to playback, queue, download, share,
 * station, preset, visibility, moderation or editing helpers. Both methods accept three item
 * shapes: a row view holder, a Playlist or a CatalogPlaylist. The listener, header count and edit
 * and download flags are fixed at construction and shared by both paths.
 */
package com.amazon.mp3.fragment.contextmenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.auto.carmode.CarModePresetsUtility;
import com.amazon.mp3.baseviews.model.configuration.PlaylistModelConfiguration;
import com.amazon.mp3.card.prime.StationUtils;
import com.amazon.mp3.cloudqueue.NoOpCloudQueueClientHandler;
import com.amazon.mp3.detailpages.actions.DefaultTrackInformationFetcher;
import com.amazon.mp3.detailpages.actions.PlayCollectionAction;
import com.amazon.mp3.detailpages.actions.TrackListContainerBaseViewModelFetcher;
import com.amazon.mp3.detailpages.playlist.playlistSongSearch.PlaylistSongSearchHandler;
import com.amazon.mp3.dialog.RenamePlaylistDialog;
import com.amazon.mp3.download.ImageCacheUri;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.library.adapter.PlaylistsListAdapter;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.item.AbstractItem;
import com.amazon.mp3.library.item.Playlist;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingQueueUtil;
import com.amazon.mp3.library.provider.source.nowplaying.SequencerHelper;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.moderation.ModerationEntity;
import com.amazon.mp3.moderation.ModerationHandler;
import com.amazon.mp3.playback.start.StartPlaybackUtil;
import com.amazon.mp3.playback.state.ContentPlaybackUtils;
import com.amazon.mp3.playlist.CatalogPlaylist;
import com.amazon.mp3.playlist.CatalogPlaylistTrack;
import com.amazon.mp3.playlist.api.PlaylistFactory;
import com.amazon.mp3.prime.PrimePlaylistTracksTable;
import com.amazon.mp3.prime.browse.pager.PaginatedDataType;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity;
import com.amazon.mp3.sharing.ShareProviderActionHandler;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.MathUtil;
import com.amazon.mp3.util.PlatformUtil;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp4.R;
import com.amazon.music.downloads.notification.NotificationInfo;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.util.ThreadUtils;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.share.PlaylistShareProvider;
import com.amazon.music.share.UserPlaylistShareProvider;
import com.amazon.musicplayqueueservice.client.common.casting.Track;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Typed to the adapter's row holder, but both entry points also accept a bare Playlist or
 * CatalogPlaylist, so every field read has to cover all three shapes.
 */
public class PlaylistContextMenuProvider
        extends ContextMenuProvider<PlaylistsListAdapter.RowViewHolder> {

    /**
     * Taken from the runtime class, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * The host screen supplies deletion, a gate on starting new tasks, final trimming of the menu
     * and the page type used by the configuration checks; it also receives rename results from
     * RenamePlaylistDialog.
     */
    public interface PlaylistContextMenuProviderListener extends
            RenamePlaylistDialog.OnPlaylistRenamedListener {

        /**
         * Checked by addSongsToPlaylist before the editor opens; returning false drops the request
         * without any feedback.
         */
        boolean canStartNewTask();

        /**
         * Receives the position after mHeaderCount has been subtracted; it is used for the three
         * delete items and for Remove Download alike.
         */
        void deleteContent(int positon, AbstractItem libraryItem);

        /**
         * Called on every non-header menu after this class has done its own pruning, so the host
         * gets the last word on delete entries.
         */
        void removeDeletePlaylistMenuItem(ContextMenu menu);

        /**
         * Called only when the download upsell check says no upsell applies, letting the host drop
         * the download entry.
         */
        void removeDownloadPlaylistMenuItem(ContextMenu menu);

        /**
         * Passed to the configuration checks that decide whether Shuffle and Play stay in the
         * menu.
         */
        ContextMenuPageType getContextMenuPageType();
    }

    protected PlaylistContextMenuProviderListener mProviderListener;
    /**
     * Number of list rows that come before the playlists; it is subtracted from the adapter
     * position, so a header count of 1 and a clicked position of 3 give 2.
     */
    protected int mHeaderCount;

    /**
     * Computed once in the constructor, so a later change of subscription or capability only shows
     * up in a newly built provider.
     */
    private boolean mAllowsEdit;
    /**
     * When false, Download is removed for items that are not all owned, and a download click by a
     * Nightwing-only user goes to the upsell.
     */
    private boolean mAllowsDownload;
    /**
     * One instance per provider; it decides visibility of Shuffle and Play and whether Download
     * leads to an upsell.
     */
    private PlaylistModelConfiguration playlistModelConfiguration = new PlaylistModelConfiguration();

    /**
     * Fields are assigned before init(activity) runs, so they are already set if init calls back
     * into this class. For mAllowsEdit, a user who is not Nightwing-only gets true; a
     * Nightwing-only user gets true only when free-tier playlist editing is enabled.
     */
    public PlaylistContextMenuProvider(@NonNull BaseActivity activity,
                                       int headerCount,
                                       @NonNull PlaylistContextMenuProviderListener listener,
                                       boolean allowsDownload) {
        mProviderListener = listener;
        mHeaderCount = headerCount;
        mAllowsEdit = (!UserSubscriptionUtil.isNightwingOnly()
                || AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled());
        mAllowsDownload = allowsDownload;
        init(activity);
    }

    /**
     * Every pruning rule below removes entries from this full resource; none of them adds entries.
     */
    @Override
    protected int getContextMenuLayoutId() {
        return R.menu.library_playlist_context;
    }

    /**
     * The menu is suppressed only at position 0; every other position shows it, whatever the item
     * is.
     */
    @Override
    protected boolean shouldDisplayMenuForItem(int position, Object item) {
        return position != 0;
    }

    /**
     * Normalizes the item into local fields, then applies a series of removals. Removing an id
     * that is already gone has no effect, so an entry stays only if it passes every rule. The
     * order of the rules matters only where a later step looks up an entry with findItem.
     */
    @Override
    @SuppressLint("WrongConstant")
    protected void updateContextMenuItems(Activity activity, ContextMenu menu, Object item, int position, String source) {
        // These defaults describe a plain, non-catalog playlist; a trackCount of 0 causes the
        // station entries to be removed unless a branch fills it in.
        boolean isSmartPlaylist = false;
        boolean isCatalogPlaylist = false;
        boolean isEntityPlaylist = false;
        AbstractItem libraryItem = null;
        String playlistType = null;
        Long playlistId = null;
        String playlistName = null;
        String playlistLuid = null;
        int trackCount = 0;

        // The name comes from the text shown in the row, not from the model.
        if (item instanceof PlaylistsListAdapter.RowViewHolder) {
            PlaylistsListAdapter.RowViewHolder rowViewHolder = (PlaylistsListAdapter.RowViewHolder) item;
            playlistType = rowViewHolder.mPlaylistType;
            // Row holders are expected to carry a Playlist; any other item type makes this cast
            // throw ClassCastException.
            libraryItem = (Playlist) rowViewHolder.mLibraryItem;
            // Returns before any pruning, so the menu keeps all its inflated entries.
            if (libraryItem == null) {
                return;
            }
            playlistId = rowViewHolder.mPlaylistId;
            playlistName = rowViewHolder.mName.getText().toString();
            isSmartPlaylist = rowViewHolder.mIsSmartPlaylist;
            isCatalogPlaylist = rowViewHolder.mIsCatalogPlaylist;
            isEntityPlaylist = rowViewHolder.mIsEntityPlaylist;
            int position2 = rowViewHolder.mPosition;
            if (libraryItem != null) {
                playlistLuid = ((Playlist) libraryItem).getLuid();
                trackCount = (int) ((Playlist) libraryItem).getTrackCount();
            }
        } else if (item instanceof Playlist) {
            Playlist playlist = (Playlist) item;
            libraryItem = playlist;
            playlistType = playlist.getType();
            playlistId = Long.parseLong(playlist.getId());
            playlistLuid = playlist.getLuid();
            playlistName = playlist.getName();
            isCatalogPlaylist = playlist.isCatalog();
            isSmartPlaylist = playlistType.equals("vnd.android.cursor.item/vnd.amazonmp3.smartplaylist");
            trackCount = (int) playlist.getTrackCount();
        } else if (item instanceof CatalogPlaylist) {
            libraryItem = (CatalogPlaylist) item;
            playlistType = "vnd.android.cursor.item/vnd.amazonmp3.primeplaylist";
            isCatalogPlaylist = true;
            playlistLuid = ((CatalogPlaylist)
                    libraryItem).getLuid();
            playlistName = ((CatalogPlaylist)
                    libraryItem).getTitle();
            boolean isPrime = ((CatalogPlaylist)
                    libraryItem).isPrime();
            isEntityPlaylist = ((CatalogPlaylist)
                    libraryItem).isEntityPlaylist();
            ((CatalogPlaylist)
                    libraryItem).setCatalogStatusForCatalogOnlyContent(isPrime, !isPrime);
            trackCount = ((CatalogPlaylist)
                    libraryItem).getTrackCount();
        }
        // An item of none of the three shapes gets an empty menu.
        if (libraryItem == null) {
            menu.clear();
        } else {
            // Removed at the outset; the later removals of the same id then change nothing.
            menu.removeItem(R.id.MenuPlaylistSimilarRecommend);

            if (!AmazonApplication.getCapabilities().isCustomerProfileSupported()) {
                menu.removeItem(R.id.MenuPlaylistMakePublic);
                menu.removeItem(R.id.MenuPlaylistMakePrivate);
            }

            if (!AmazonApplication.getCapabilities().isEntityModerationSupported() ||
                    PlatformUtil.isFireOS()) {
                menu.removeItem(R.id.MenuPlaylistReport);
            }

            // Header rows and the placeholder id -1 get an empty menu.
            if (isHeader(playlistType) || (playlistId != null && playlistId == -1L)) {
                menu.clear();
            } else {
                // The styled title is set only when a name is present; otherwise the menu keeps
                // its default header.
                if (!TextUtils.isEmpty(playlistName)) {
                    setStyledHeaderTitle(playlistName.toString(), menu);
                }

                // Station and Shuffle Mix need at least one track, an eligible customer and
                // network access; if any of these fails, both entries go.
                if (trackCount <= 0 ||
                        !StationUtils.isCustomerAllowedToPlaySFAStation() ||
                        !ConnectivityUtil.isAvailable(activity.getApplicationContext())) {
                    menu.removeItem(R.id.MenuPlaylistStationFromAnything);
                    menu.removeItem(R.id.MenuPlaylistShuffleMix);
                } else {
                    // Check in the background whether this user playlist contains ASINs that
                    // support SFA and Shuffle Mix, then update the menu on the main thread.
                    if (playlistType.equals("vnd.android.cursor.item/vnd.amazonmp3.udoplaylist")) {
                        // Copies into final locals so the lambda can capture them. Only user
                        // playlists get this check; other kinds keep both entries at this step.
                        String finalPlaylistLuid = playlistLuid;
                        AbstractItem finalLibraryItem = libraryItem;
                        // The lookup runs on an io thread and the result comes back on the main
                        // thread. The menu may already be on screen when the entries are removed.
                        Observable.create(subscriber ->
                                subscriber.onNext(
                                        StationUtils.containsValidAsinsInUserPlaylist(
                                                activity,
                                                finalPlaylistLuid,
                                                finalLibraryItem.getSource())))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(valid -> {
                                    // The emitted value is a boxed Boolean; only a false result
                                    // removes the entries.
                                    if (!(boolean) valid) {
                                        // If there are no valid ASINs within this playlist,
                                        // remove the SFA and Shuffle Mix options from the menu.
                                        menu.removeItem(R.id.MenuPlaylistStationFromAnything);
                                        menu.removeItem(R.id.MenuPlaylistShuffleMix);
                                    }
                                }, throwable ->
                                        Log.error(TAG, "Error determining if the playlist " +
                                                "has a list of asins for SFA support"));
                    }
                }

                // Smart playlists lose editing, sharing, visibility, station, delete and report
                // entries. Download stays only if PlaylistUtil accepts the smart playlist URI
                // built from the numeric id.
                if (isSmartPlaylist) {
                    menu.removeItem(R.id.MenuPlaylistContextDelete);
                    menu.removeItem(R.id.MenuPlaylistContextEdit);
                    menu.removeItem(R.id.MenuPlaylistContextRename);
                    menu.removeItem(R.id.MenuPlaylistContextAddSongsToPlaylist);
                    menu.removeItem(R.id.MenuPlaylistContextShare);
                    menu.removeItem(R.id.MenuPlaylistMakePublic);
                    menu.removeItem(R.id.MenuPlaylistMakePrivate);
                    menu.removeItem(R.id.MenuPlaylistStationFromAnything);
                    menu.removeItem(R.id.MenuPlaylistShuffleMix);
                    menu.removeItem(R.id.MenuPlaylistDelete);
                    menu.removeItem(R.id.MenuPlaylistContextDeleteDevice);
                    menu.removeItem(R.id.MenuPlaylistRemoveDownload);
                    menu.removeItem(R.id.MenuPlaylistReport);
                    if (!PlaylistUtil.canDownloadPlaylist(MediaProvider.SmartPlaylists.getContentUri(source, playlistId.longValue()))) {
                        menu.removeItem(R.id.MenuPlaylistDownload);
                        menu.removeItem(R.id.MenuPlaylistContextDownload);
                    }
                } else if (isCatalogPlaylist) {
                    menu.removeItem(R.id.MenuPlaylistContextAddSongsToPlaylist);
                    menu.removeItem(R.id.MenuPlaylistContextEdit);
                    menu.removeItem(R.id.MenuPlaylistContextRename);

                    menu.removeItem(R.id.MenuPlaylistMakePublic);
                    menu.removeItem(R.id.MenuPlaylistMakePrivate);

                    menu.removeItem(R.id.MenuPlaylistDelete);
                    menu.removeItem(R.id.MenuPlaylistContextDeleteDevice);

                    String profileId = ((CatalogPlaylist) libraryItem).getProfileId();
                    // Report is kept only when the playlist has a profile id that is neither null
                    // nor empty.
                    boolean hasProfileId = profileId != null && !profileId.isEmpty();
                    if (!hasProfileId) {
                        menu.removeItem(R.id.MenuPlaylistReport);
                    }
                } else {
                    // The visibility query decides which toggle stays: PUBLIC keeps only Make
                    // Private, PRIVATE keeps only Make Public, and any other state removes both.
                    Uri uri = MediaProvider.UdoPlaylists.getContentUri(source, playlistId.longValue());
                    MediaProvider.Playlists.VisibilityState visStatus = PlaylistUtil.getPlaylistVisibilityStateFromUri(activity.getApplicationContext(), uri);
                    switch (visStatus) {
                        case PUBLIC:
                            menu.removeItem(R.id.MenuPlaylistMakePublic);
                            break;
                        case PRIVATE:
                            menu.removeItem(R.id.MenuPlaylistMakePrivate);
                            break;
                        default:
                            menu.removeItem(R.id.MenuPlaylistMakePublic);
                            menu.removeItem(R.id.MenuPlaylistMakePrivate);
                            break;
                    }
                    // Delete stays only if PlaylistUtil reports that this user playlist can be
                    // removed; Rename and Report are always removed for this kind.
                    if (!PlaylistUtil.canRemovePlaylist(activity.getApplicationContext(), uri)) {
                        menu.removeItem(R.id.MenuPlaylistContextDelete);
                    }
                    menu.removeItem(R.id.MenuPlaylistContextRename);
                    menu.removeItem(R.id.MenuPlaylistReport);
                }

                // Whether Shuffle stays depends on the item, its full ownership and the host's
                // page type.
                if (!playlistModelConfiguration.shouldShowContextMenuShuffleButton(
                        libraryItem,
                        libraryItem.isAllOwned(),
                        mProviderListener.getContextMenuPageType())) {
                    menu.removeItem(R.id.MenuPlaylistShuffle);
                }
                // Remote items have no local download to remove; local items lose the context
                // Delete instead.
                if (libraryItem.isRemote()) {
                    menu.removeItem(R.id.MenuPlaylistRemoveDownload);
                } else {
                    menu.removeItem(R.id.MenuPlaylistContextDelete);
                }

                // Album share and similar recommendations are kept only for catalog playlists.
                if (!isCatalogPlaylist) {
                    menu.removeItem(R.id.MenuPlaylistSimilarRecommend);
                    menu.removeItem(R.id.MenuAlbumContextShare);
                }

                // For example, an item that is available but not offline keeps Download and loses
                // Remove Download, while a downloaded item keeps Remove Download. An item that
                // triggers the download upsell also keeps Download.
                if ((!libraryItem.isAvailableOffline()
                        && libraryItem.isAvailable())
                            || playlistModelConfiguration.shouldShowContextMenuDownloadUpsellButton(libraryItem, isCatalogPlaylist)) {
                    menu.removeItem(R.id.MenuPlaylistRemoveDownload);
                } else {
                    menu.removeItem(R.id.MenuPlaylistContextDownload);
                }

                // A catalog playlist that is not followed has nothing in the library to delete.
                if (libraryItem instanceof CatalogPlaylist && !((CatalogPlaylist) libraryItem).isFollowed()) {
                    menu.removeItem(R.id.MenuPlaylistContextDelete);
                }

                // Either condition removes Shuffle Mix. Only catalog playlists, when free-tier
                // users may follow playlists, swap Station for Shuffle Mix.
                if (!AmazonApplication.getCapabilities().canFreeTierUserFollowPlaylists() | !isCatalogPlaylist) {
                    menu.removeItem(R.id.MenuPlaylistShuffleMix);
                } else {
                    menu.removeItem(R.id.MenuPlaylistStationFromAnything);
                }

                // Play Next and Add to Queue need a queue that can be changed.
                if (!SequencerHelper.canModifyQueue()) {
                    menu.removeItem(R.id.MenuPlaylistAddToPlayQueue);
                    menu.removeItem(R.id.MenuPlaylistPlayNext);
                }

                // A playlist counts as local only when the source is "cirrus-local" and it is not
                // a catalog playlist.
                boolean isLocal = "cirrus-local".equals(source) && !isCatalogPlaylist;

                // Local playlists cannot be shared or have their visibility changed.
                if (!AmazonApplication.getCapabilities().isSharingSupported() || isLocal) {
                    menu.removeItem(R.id.MenuPlaylistContextShare);
                }
                if (!AmazonApplication.getCapabilities().shouldShowRecommendations()) {
                    menu.removeItem(R.id.MenuPlaylistSimilarRecommend);
                }
                if (isLocal) {
                    menu.removeItem(R.id.MenuPlaylistMakePublic);
                    menu.removeItem(R.id.MenuPlaylistMakePrivate);
                }
                // Entity playlists cannot be shared or added to presets.
                if (isEntityPlaylist) {
                    menu.removeItem(R.id.MenuPlaylistContextShare);
                    menu.removeItem(R.id.MenuPlaylistAddToPresets);
                }
                // Because the item is already known not to be all owned, isPartiallyOwned here
                // means "owns some tracks". The Download title colour is reset only when the item
                // owns none of them, while the queue entries are reset in every not-all-owned
                // case.
                if (!libraryItem.isAllOwned()) {
                    boolean canResetTitleColor = true;
                    if (isPartiallyOwned(libraryItem)) {
                        canResetTitleColor = false;
                    }
                    if (canResetTitleColor) {
                        StringUtil.tryResetMenuTitleColorForNightwing(
                                menu.findItem(R.id.MenuPlaylistContextDownload),
                                mActivity);
                    }
                    StringUtil.tryResetMenuTitleColorForNightwing(
                            menu.findItem(R.id.MenuPlaylistPlayNext),
                            mActivity);
                    StringUtil.tryResetMenuTitleColorForNightwing(
                            menu.findItem(R.id.MenuPlaylistAddToPlayQueue),
                            mActivity);
                }
                // Applies only to Nightwing-only users with free-tier editing. A user playlist
                // loses Download when it is local, has download state 0 or is a catalog playlist;
                // a playlist that is not a user playlist and not all owned gets its Download title
                // colour reset.
                Uri contentUri = libraryItem.getContentUri();
                if (UserSubscriptionUtil.isNightwingOnly()
                        && AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled()) {
                    if (MediaProvider.UdoPlaylists.isUdoPlaylist(contentUri)
                            && (!libraryItem.isRemote()
                            || libraryItem.getDownloadState() == 0
                            || isCatalogPlaylist)) {
                        menu.removeItem(R.id.MenuPlaylistContextDownload);
                    } else if (!MediaProvider.UdoPlaylists.isUdoPlaylist(contentUri) &&
                            !libraryItem.isAllOwned()) {
                        StringUtil.tryResetMenuTitleColorForNightwing(
                                menu.findItem(R.id.MenuPlaylistContextDownload),
                                mActivity);
                    }
                }

                // Remove queue, download and station options when the first track is a video.
                if (libraryItem instanceof CatalogPlaylist) {
                    // Only the first track is examined; the raw List cast lets the catalog's track
                    // list be read as CatalogPlaylistTrack.
                    List<CatalogPlaylistTrack> trackList = (List) ((CatalogPlaylist) libraryItem).getTracks();
                    if (trackList != null &&
                            !trackList.isEmpty() &&
                            trackList.get(0) != null &&
                            trackList.get(0).getAssetType() == PrimePlaylistTracksTable.AssetType.VIDEO) {
                        menu.removeItem(R.id.MenuPlaylistContextDelete);
                        menu.removeItem(R.id.MenuPlaylistStationFromAnything);
                        menu.removeItem(R.id.MenuPlaylistShuffleMix);
                        menu.removeItem(R.id.MenuPlaylistContextDownload);
                        menu.removeItem(R.id.MenuPlaylistPlayNext);
                        menu.removeItem(R.id.MenuPlaylistAddToPlayQueue);
                    }
                }

                // Hands both preset ids to the shared helper, which decides between the add and
                // remove entries for this item.
                updatePresetsContextMenu(activity, libraryItem, menu,
                        R.id.MenuPlaylistAddToPresets, R.id.MenuPlaylistRemoveFromPresets);

                // Host callbacks run after this class's own rules, so they can only remove further
                // entries.
                mProviderListener.removeDeletePlaylistMenuItem(menu);
                if (!playlistModelConfiguration.shouldShowContextMenuDownloadUpsellButton(libraryItem, isCatalogPlaylist)) {
                    mProviderListener.removeDownloadPlaylistMenuItem(menu);
                }
                // Play visibility depends on the item and the host page type.
                if (!playlistModelConfiguration.shouldShowContextMenuPlayButton(
                        libraryItem,
                        mProviderListener.getContextMenuPageType())) {
                    menu.removeItem(R.id.MenuPlaylistPlay);
                }
                if (!SequencerHelper.canModifyQueue()) {
                    menu.removeItem(R.id.MenuPlaylistAddToPlayQueue);
                    menu.removeItem(R.id.MenuPlaylistPlayNext);
                }

                if (playlistModelConfiguration.shouldShowContextMenuDownloadUpsellButton(libraryItem, isCatalogPlaylist)) {
                    // Dim the download option when it leads to an upsell.
                    StringUtil.dimTextColor(menu.findItem(R.id.MenuPlaylistContextDownload), mActivity);
                }
                // When downloads are not allowed and the user does not own every track, Download
                // is removed outright rather than sent to the upsell.
                if (!mAllowsDownload && !libraryItem.isAllOwned()) {
                    menu.removeItem(R.id.MenuPlaylistContextDownload);
                }
                // Without edit rights, Edit is removed here; a click on Edit is gated again in
                // onContextMenuItemSelected.
                if (!mAllowsEdit) {
                    menu.removeItem(R.id.MenuPlaylistContextEdit);
                }
            }
        }
    }

    /**
     * Reads the playlist again from the clicked view's tag rather than reusing the menu-build
     * values. Returns true when the action consumes the click; Rename, Report, Download, the
     * preset entries, Similar and unknown ids fall through and return false.
     */
    @Override
    public boolean onContextMenuItemSelected(@NonNull FragmentActivity activity,
                                             MenuItem item,
                                             AdapterView.AdapterContextMenuInfo menuInfo,
                                             String source) {
        super.onContextMenuItemSelected(activity, item, menuInfo, source);
        // Built for each click; used only by the playback callbacks of Play and Shuffle.
        DefaultTrackInformationFetcher trackInformationFetcher = new DefaultTrackInformationFetcher(new TrackListContainerBaseViewModelFetcher());
        PlayCollectionAction playCollectionAction = new PlayCollectionAction(trackInformationFetcher, PlaybackPageType.PLAYLIST_DETAIL);

        boolean isSmartPlaylist = false;
        boolean isCatalogPlaylist = false;
        Long playlistId = null;
        String asin = null;
        // Left unassigned on purpose: every branch that carries on assigns it, and the others
        // return.
        String luid;
        String version = null;
        String name = null;
        String download = null;
        int trackCount = 0;

        AbstractItem libraryItem;

        // Adapter position minus the header rows; with 2 headers, a click at position 4 gives 2.
        int position = menuInfo.position - mHeaderCount;
        int itemId = item.getItemId();
        Object itemData = menuInfo.targetView.getTag();
        // A row holder also supplies the asin and the download id shown in the row.
        if (itemData instanceof PlaylistsListAdapter.RowViewHolder) {
            PlaylistsListAdapter.RowViewHolder rowViewHolder = (PlaylistsListAdapter.RowViewHolder) menuInfo.targetView.getTag();
            libraryItem = (Playlist) rowViewHolder.mLibraryItem;
            if (libraryItem == null) {
                return false;
            }
            trackCount = (int) ((Playlist) libraryItem).getTrackCount();
            asin = (rowViewHolder).mAsin;
            luid = ((Playlist) libraryItem).getLuid();
            version = ((Playlist) libraryItem).getVersion();
            playlistId = (rowViewHolder).mPlaylistId;
            isSmartPlaylist = (rowViewHolder).mIsSmartPlaylist;
            isCatalogPlaylist = (rowViewHolder).mIsCatalogPlaylist;
            name = rowViewHolder.mName.getText().toString();
            download = rowViewHolder.mDownloadId;
        } else if (itemData instanceof Playlist) {
            asin = ((Playlist) itemData).getAsin();
            luid = ((Playlist) itemData).getLuid();
            version = ((Playlist) itemData).getVersion();
            playlistId = Long.parseLong(((Playlist) itemData).getId());
            isSmartPlaylist = ((Playlist) itemData).getType().equals("vnd.android.cursor.item/vnd.amazonmp3.smartplaylist");
            isCatalogPlaylist = ((Playlist) itemData).isCatalog();
            name = ((Playlist) itemData).getName();
            download = ((Playlist) itemData).getContentUri().toString();
            trackCount = (int) ((Playlist) itemData).getTrackCount();
            libraryItem = (Playlist) itemData;
        } else if (itemData instanceof CatalogPlaylist) {
            isCatalogPlaylist = true;
            asin = ((CatalogPlaylist) itemData).getAsin();
            luid = ((CatalogPlaylist) itemData).getLuid();
            version = ((CatalogPlaylist) itemData).getVersion();
            name = ((CatalogPlaylist) itemData).getTitle();
            download = ((CatalogPlaylist) itemData).getContentUri().toString();
            trackCount = ((CatalogPlaylist) itemData).getTrackCount();
            libraryItem = (CatalogPlaylist) itemData;
        } else {
            return false;
        }

        // Records the asin as the clicked entity before any metric event below is sent.
        setClickedEntityIdAndType(asin, EntityIdType.ASIN);
        Uri contentUri = libraryItem.getContentUri();
        switch (itemId) {
            // Plays from index 0. The handler's handlePlayback starts play-queue playback from the
            // same content URI and index.
            case R.id.MenuPlaylistPlay:
                sendMetricEvent(ActionType.PLAY_NOW_OVERFLOW);

                StartPlaybackUtil.startCollectionPlayback(
                        activity.getApplicationContext(),
                        libraryItem.getId(),
                        contentUri,
                        null,
                        0,
                        true,
                        true,
                        null,
                        PlaybackPageType.PLAYLIST_DETAIL,
                        false,
                        ControlSource.APP_UI,
                        null,
                        false,
                        null,
                        false,
                        new NoOpCloudQueueClientHandler() {
                            @Override
                            public void handlePlayback() {
                                playCollectionAction.beginPlayQueuePlayback(
                                        activity,
                                        0,
                                        true,
                                        contentUri,
                                        Observable.just(null),
                                        true,
                                        null);
                            }
                        });

                return true;
            case R.id.MenuPlaylistShuffle:
                sendMetricEvent(ActionType.SHUFFLE_ON_OVERFLOW);

                // One random index is shared by both playback paths, so both start on the same
                // track.
                int startPosition = MathUtil.INSTANCE.generateRandomStartIndex(trackCount);

                StartPlaybackUtil.startCollectionPlayback(
                        activity.getApplicationContext(),
                        libraryItem.getId(),
                        contentUri,
                        null,
                        startPosition,
                        true,
                        true,
                        null,
                        PlaybackPageType.PLAYLIST_DETAIL,
                        false,
                        ControlSource.APP_UI,
                        null,
                        false,
                        null,
                        false,
                        new NoOpCloudQueueClientHandler() {
                            @Override
                            public void handlePlayback() {
                                playCollectionAction.beginPlayQueuePlayback(
                                        activity,
                                        startPosition,
                                        true,
                                        contentUri,
                                        Observable.just(null),
                                        true,
                                        null);
                            }
                        });
                return true;
            // Nightwing-only users who do not own every track see the upsell instead, except when
            // the adjusted position is 2. Otherwise the tracks go into the queue with playNext set
            // to true.
            case R.id.MenuPlaylistPlayNext:
                sendMetricEvent(ActionType.PLAY_NEXT_OVERFLOW);
                //If we are Nightwing Only and the user is trying to play a playlist
                //that they do not have fully owned, show the upsell with
                //corresponding UpsellReason.ADD_TO_PLAY_QUEUE reason.
                if (UserSubscriptionUtil.isNightwingOnly() && position != 2 && !libraryItem.isAllOwned()) {
                    UpsellUtil.showBlockingUpsell(activity,
                            asin,
                            UpsellReason.ADD_TO_PLAY_QUEUE,
                            UpsellSourceEntity.PLAYLIST);
                    return true;
                }
                addToPlayQueue(isSmartPlaylist, isCatalogPlaylist, playlistId, asin, source, true);
                return true;
            // Same gate as Play Next, but the tracks are added with playNext set to false.
            case R.id.MenuPlaylistAddToPlayQueue:
                sendMetricEvent(ActionType.ADD_TO_PLAY_Q_OVERFLOW);
                //If we are Nightwing Only and the user is trying to queue a playlist
                //that they do not have fully owned, show the upsell with
                //corresponding UpsellReason.ADD_TO_PLAY_QUEUE reason.
                if (UserSubscriptionUtil.isNightwingOnly() && position != 2 && !libraryItem.isAllOwned()) {
                    UpsellUtil.showBlockingUpsell(activity,
                            asin,
                            UpsellReason.ADD_TO_PLAY_QUEUE,
                            UpsellSourceEntity.PLAYLIST);
                    return true;
                }
                addToPlayQueue(isSmartPlaylist, isCatalogPlaylist, playlistId, asin, source, false);
                return true;
            // The cast requires a Playlist; a catalog item here throws ClassCastException. The
            // listener receives the renamed result.
            case R.id.MenuPlaylistContextRename:
                new RenamePlaylistDialog(activity, (Playlist) libraryItem,
                        name, mProviderListener).show();
                break;
            case R.id.MenuPlaylistReport:
                sendMetricEvent(ActionType.REPORT_OVERFLOW);

                new ModerationHandler(activity, libraryItem, ModerationEntity.PLAYLIST).startModeration();
                break;
            // All three delete ids share one handler, which passes the header-adjusted position to
            // the host.
            case R.id.MenuPlaylistContextDelete:
            case R.id.MenuPlaylistContextDeleteDevice:
            case R.id.MenuPlaylistDelete:
                sendMetricEvent(ActionType.DELETE_PLAYLIST);
                mProviderListener.deleteContent(position, libraryItem);
                return true;
            case R.id.MenuPlaylistContextEdit:
                sendMetricEvent(ActionType.EDIT_PLAYLIST);
                // Edit is upsold only when the user is Nightwing-only and edit rights are missing;
                // otherwise the editor opens in non-scratch mode, using the adapter row id as the
                // user playlist id.
                if (UserSubscriptionUtil.isNightwingOnly() && !mAllowsEdit) {
                    UpsellUtil.showBlockingUpsell(activity,
                            asin,
                            UpsellReason.OTHER,
                            UpsellSourceEntity.PLAYLIST);
                } else {
                    addSongsToPlaylist(activity, menuInfo.id, false, source);
                }
                return true;
            case R.id.MenuPlaylistContextDownload:
                sendMetricEvent(ActionType.DOWNLOAD_OVERFLOW);
                // For example, a Nightwing-only user at position 5 with an all-owned item and
                // downloads allowed passes the first group, so only the upsell configuration can
                // still block the download.
                if ((UserSubscriptionUtil.isNightwingOnly()
                        && position != 2
                        && (!libraryItem.isAllOwned()
                        || isPartiallyOwned(libraryItem)
                        || !mAllowsDownload))
                        || playlistModelConfiguration.shouldShowContextMenuDownloadUpsellButton(libraryItem, isCatalogPlaylist)) {
                    //show the upsell with corresponding UpsellReason.DOWNLOAD_CONTENT reason.
                    UpsellUtil.showBlockingUpsell(activity,
                            asin,
                            UpsellReason.DOWNLOAD_CONTENT,
                            UpsellSourceEntity.PLAYLIST);
                    return true;
                }
                // A null image URI yields a notification without artwork.
                Uri imageUri = getImageUri(libraryItem.getContentUri(), playlistId, asin);
                NotificationInfo info = new NotificationInfo(name,
                        null,
                        imageUri == null ? null : imageUri.toString());

                // The stored download id is passed as is, and is also parsed and passed through
                // appendTracksIfNeeded, so it must be a parsable URI string.
                ContextMenuDownloadComponent.startDownload(activity,
                        download,
                        ContentPlaybackUtils.INSTANCE.appendTracksIfNeeded(Uri.parse(download)),
                        info);
                break;
            case R.id.MenuPlaylistAddToPresets:
                CarModePresetsUtility.addToPresets(activity, libraryItem, getPageType());
                break;
            case R.id.MenuPlaylistRemoveFromPresets:
                CarModePresetsUtility.removeFromPresets(activity, libraryItem, getPageType());
                break;
            case R.id.MenuPlaylistContextShare:
                String musicDomain = EndpointsProvider.get().getMusicDomain();
                // Catalog playlists are shared by asin. User playlists are shared by luid and
                // version, and only after the connectivity check passes.
                if (isCatalogPlaylist) {
                    new PlaylistShareProvider(activity, musicDomain, asin, name).startShare();
                } else {
                    if (ConnectivityUtil.checkConnectivityAndShowDialog(activity)) {
                        AmazonApplication.getLibraryItemFactory();

                        ShareProviderActionHandler actionHandler =
                                ShareProviderActionHandler
                                        .newInstance();
                        new UserPlaylistShareProvider(activity,
                                musicDomain,
                                luid,
                                name,
                                version,
                                PlaylistFactory.createPlaylistLibrary(activity),
                                actionHandler).startShare();
                    }
                }
                return true;
            case R.id.MenuPlaylistContextAddSongsToPlaylist:
                sendMetricEvent(ActionType.ADD_TO_PLAYLIST_ATTEMPT_OVERFLOW);
                // Song search needs the capability, an internet connection and a non-null luid and
                // name; without any of them, the scratch editor opens instead.
                if (AmazonApplication.getCapabilities().isPlaylistSongSearchEnabled() &&
                        ConnectivityUtil.hasAnyInternetConnection(activity.getApplicationContext()) &&
                        luid != null && name != null) {
                    new PlaylistSongSearchHandler(activity, luid, name).startPlaylistSongSearchActivty();
                } else {
                    addSongsToPlaylist(activity, menuInfo.id, true, source);
                }
                return true;
            case R.id.MenuPlaylistRemoveDownload:
                sendMetricEvent(ActionType.REMOVE_FROM_DEVICE_OVERFLOW);
                // Uses the same host deletion call as Delete; the host gets the same position and
                // item.
                mProviderListener.deleteContent(position, libraryItem);
                return true;
            case R.id.MenuPlaylistStationFromAnything:
            case R.id.MenuPlaylistShuffleMix:
                Uri libraryItemUri = libraryItem.getContentUri();
                // When cloud queue stations are off for free tier, stations start through the
                // upsell helper; otherwise they start through StationUtils. In both modes, user
                // playlists and followed prime playlists are seeded with a track list, other prime
                // playlists with their asin, and any other URI does nothing but still returns
                // true.
                if (AmazonApplication.getCapabilities()
                        .areCloudQueueStationsDisabledForFreeTierCustomer()) {
                    if (MediaProvider.UdoPlaylists.isUdoPlaylist(libraryItemUri) ||
                            isFollowedPlaylist(libraryItemUri, asin, luid)) {
                        // Building the asin seed list is done in the background, and the station
                        // and metrics are started from that thread.
                        ThreadUtils.postInBackground(() -> {
                            List<String> asins;
                            if (MediaProvider.UdoPlaylists.isUdoPlaylist(libraryItemUri)) {
                                asins = StationUtils.getAsinListSeedFromUserPlaylistLuid(
                                        activity, luid, libraryItem.getSource());
                            } else {
                                asins = StationUtils.getAsinListSeedFromFollowedPlaylistId(
                                        activity, libraryItem.getId());
                            }
                            UpsellUtil.startStationFromAnything(activity, asins,
                                    UpsellSourceEntity.PLAYLIST,
                                    MediaCollectionType.USER_PLAYLIST, true);
                            StationUtils.sendStartSFAUiClickMetrics(StringUtil.join(",", asins),
                                    EntityIdType.SFA_TRACK_LIST_SEED, getPageType());
                        });
                    } else if (MediaProvider.PrimePlaylists.isPrimePlaylist(libraryItemUri)) {
                        UpsellUtil.startStationFromAnything(activity, libraryItem.getAsin(),
                                UpsellSourceEntity.PLAYLIST,
                                MediaCollectionType.PRIME_PLAYLIST);
                        StationUtils.sendStartSFAUiClickMetrics(
                                libraryItem.getAsin(),
                                EntityIdType.SFA_PLAYLIST_SEED,
                                getPageType());
                    }
                } else {
                    if (MediaProvider.UdoPlaylists.isUdoPlaylist(libraryItemUri) ||
                            isFollowedPlaylist(libraryItemUri, asin, luid)) {
                        ThreadUtils.postInBackground(() -> {
                            List<String> asins;
                            List<Track> tracks;

                            // A catalog item that counts as followed is seeded from its own track
                            // list, trimmed by the "WithLimitation" helper; user and other
                            // followed playlists are looked up by luid or id and converted to
                            // tracks.
                            if (libraryItem instanceof CatalogPlaylist) {
                                tracks = StationUtils.getTrackListFromSharedPlaylistWithLimitation(
                                        (CatalogPlaylist) libraryItem);
                                asins = StationUtils.convertTracksToAsins(tracks);
                            } else if (MediaProvider.UdoPlaylists.isUdoPlaylist(libraryItemUri)) {
                                asins = StationUtils.getAsinListSeedFromUserPlaylistLuid(
                                        activity, luid, libraryItem.getSource());
                                tracks = StationUtils.convertAsinsToTracks(asins);
                            } else {
                                asins = StationUtils.getAsinListSeedFromFollowedPlaylistId(
                                        activity, libraryItem.getId());
                                tracks = StationUtils.convertAsinsToTracks(asins);
                            }
                            StationUtils.startSFA(activity, tracks, "TRACK_LIST_SEED",
                                    PlaybackPageType.PLAYLISTS_LIST);
                            StationUtils.sendStartSFAUiClickMetrics(StringUtil.join(",", asins),
                                    EntityIdType.SFA_TRACK_LIST_SEED, getPageType());
                        });
                    } else if (MediaProvider.PrimePlaylists.isPrimePlaylist(libraryItemUri)) {
                        StationUtils.startSFA(activity, libraryItem.getAsin(),
                                "PLAYLIST_SEED", PlaybackPageType.PLAYLISTS_LIST);
                        StationUtils.sendStartSFAUiClickMetrics(
                                libraryItem.getAsin(),
                                EntityIdType.SFA_PLAYLIST_SEED,
                                getPageType());
                    }
                }
                return true;
            // The adapter row id is used as the user playlist id for both visibility entries.
            case R.id.MenuPlaylistMakePublic:
                setUserPlaylistVisibility(activity, menuInfo.id, source, MediaProvider.Playlists.VisibilityState.PUBLIC);
                return true;
            case R.id.MenuPlaylistMakePrivate:
                setUserPlaylistVisibility(activity, menuInfo.id, source, MediaProvider.Playlists.VisibilityState.PRIVATE);
                return true;
            case R.id.MenuPlaylistSimilarRecommend:
                sendMetricEvent(ActionType.CUSTOMERS_ALSO_LISTENED_TO_OVERFLOW);
                goToSimilarRecommendationsFragment(PaginatedDataType.PLAYLIST, asin);
                break;
            default:
                // Unknown ids are logged and return false.
                Log.warning(TAG, "onContextMenuSelected %s is not handled. Please add a case", itemId);
        }

        return false;
    }

    /**
     * Builds the user playlist URI from the row id and always appends the scratch argument;
     * isScratchPlaylist is true for Add Songs and false for Edit.
     */
    private void addSongsToPlaylist(Activity activity, long id, boolean isScratchPlaylist, String source) {
        if (!mProviderListener.canStartNewTask()) {
            return;
        }
        Uri contentUri = MediaProvider.UdoPlaylists.getContentUri(source, id);

        PlaylistUtil.startEditPlaylist(
                activity, PlaylistUtil.withAppendedScratchArgument(contentUri), isScratchPlaylist);
    }

    private void setUserPlaylistVisibility(FragmentActivity activity, long id, String source, MediaProvider.Playlists.VisibilityState vis) {
        Uri contentUri = MediaProvider.UdoPlaylists.getContentUri(source, id);
        PlaylistUtil.setPlaylistVisibility(activity, contentUri, vis);
    }

    /**
     * The catalog flag is checked before the smart flag, so a catalog playlist always gets the
     * prime tracks URI keyed by asin; the other two kinds are keyed by the numeric id.
     */
    private void addToPlayQueue(boolean isSmartPlaylist,
                                boolean isCatalogPlaylist,
                                Long playlistId,
                                String asin,
                                String source,
                                boolean playNext) {
        Uri contentUri;
        if (isCatalogPlaylist) {
            contentUri = MediaProvider.PrimePlaylists.Tracks.getContentUri(source, asin);
        } else if (isSmartPlaylist) {
            contentUri = MediaProvider.SmartPlaylists.Tracks.getContentUri(source, playlistId);
        } else {
            contentUri = MediaProvider.UdoPlaylistTracks.getContentUri(source, playlistId);
        }
        // playNext is passed through: true from Play Next, false from Add to Queue.
        NowPlayingQueueUtil.getInstance().addToPlayQueue(contentUri, playNext);
    }

    /**
     * User and smart playlists are keyed in the image cache by numeric id, while prime and shared
     * user playlists are keyed by asin; any other URI returns null.
     */
    private Uri getImageUri(Uri contentUri, Long playlistId, String asin) {
        Uri uri = null;
        if (MediaProvider.UdoPlaylists.isUdoPlaylist(contentUri)) {
            // Requires a non-null playlistId; only the row holder and Playlist branches set one.
            uri = ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.PLAYLIST_UDO.intValue(), playlistId.longValue());
        } else if (MediaProvider.SmartPlaylists.isSmartPlaylist(contentUri)) {
            uri = ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.PLAYLIST_SMART.intValue(), playlistId.longValue());
        } else if (MediaProvider.PrimePlaylists.isPrimePlaylist(contentUri) ||
                MediaProvider.SharedUserPlaylists.isSharedUserPlaylist(contentUri)) {
            uri = ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.PRIME_PLAYLIST_THUMBNAIL.intValue(), asin);
        }
        return uri;
    }

    /**
     * Calling equals on the literals means a null type simply returns false.
     */
    private boolean isHeader(String str) {
        return "vnd.android.cursor.item/vnd.amazonmp3.smartplaylist.header".equals(str)
                || "vnd.android.cursor.item/vnd.amazonmp3.primeplaylist.header".equals(str)
                || "vnd.android.cursor.item/vnd.amazonmp3.udoplaylist.header".equals(str);
    }

    /**
     * True when the item is neither marked not owned nor all owned, meaning it owns some tracks
     * but not all of them.
     */
    private boolean isPartiallyOwned(AbstractItem libraryItem) {
        return (!libraryItem.isNotOwned() && !libraryItem.isAllOwned());
    }

    /**
     * True only for a prime playlist URI whose luid contains the asin as a substring.
     */
    private boolean isFollowedPlaylist(Uri libraryItemUri, String asin, String luid) {
        return MediaProvider.PrimePlaylists.isPrimePlaylist(libraryItemUri) &&
                luid.contains(asin);
    }
}
