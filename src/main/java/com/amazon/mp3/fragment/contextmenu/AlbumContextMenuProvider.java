/*
 * Builds and handles the long-press menu for one album in a library list. updateContextMenuItems
 * starts from the album menu resource and removes entries based on the album's availability, ASIN,
 * remote flag, download state, ownership and app capabilities, with the listener having a say on
 * the delete, download, play and add-to-playlist entries. onContextMenuItemSelected resolves the
 * album from the row's tag, sends a metric for most actions and dispatches to download, removal,
 * queueing, navigation, sharing, station, preset or playback helpers. It returns true when an item
 * was handled; the preset items, unknown ids and rows without a usable tag return false. The
 * shared albumModelConfiguration decides the shuffle, play and download-upsell cases in both
 * methods.
 */
package com.amazon.mp3.fragment.contextmenu;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.auto.carmode.CarModePresetsUtility;
import com.amazon.mp3.baseviews.model.configuration.AlbumModelConfiguration;
import com.amazon.mp3.card.prime.StationUtils;
import com.amazon.mp3.cloudqueue.NoOpCloudQueueClientHandler;
import com.amazon.mp3.detailpages.actions.DefaultTrackInformationFetcher;
import com.amazon.mp3.detailpages.actions.PlayCollectionAction;
import com.amazon.mp3.detailpages.actions.TrackListContainerBaseViewModelFetcher;
import com.amazon.mp3.download.ImageCacheUri;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.library.activity.AddToPlaylistPopupActivity;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.adapter.AlbumListAdapter;
import com.amazon.mp3.library.adapter.TrackListAdapter;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.item.Album;
import com.amazon.mp3.library.item.ItemWrapper;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingQueueUtil;
import com.amazon.mp3.library.provider.source.nowplaying.SequencerHelper;
import com.amazon.mp3.library.util.ShopLinkUtil;
import com.amazon.mp3.playback.start.StartPlaybackUtil;
import com.amazon.mp3.playlist.PlaylistSeedEntityType;
import com.amazon.mp3.prime.browse.pager.PaginatedDataType;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.MathUtil;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp4.R;
import com.amazon.music.downloads.notification.NotificationInfo;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.StoreLinkType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.share.AlbumShareProvider;

import java.util.Arrays;

import rx.Observable;

public class AlbumContextMenuProvider extends ContextMenuProvider<AlbumListAdapter.RowViewHolder> {
    private static final int CONFIRM_DELETE_ALBUM_ID = UniqueCodeUtil.nextUniqueCode();
    /**
     * Passed to each RemoveLibraryContentProvider built for the remove-from-device and
     * remove-from-cloud actions.
     */
    private RemoveLibraryContentProvider.OnRemoveLibraryContentListener onRemoveLibraryContentListener = null;

    /**
     * Decides whether the shuffle, play and download-upsell entries apply to a given album.
     */
    private AlbumModelConfiguration albumModelConfiguration = new AlbumModelConfiguration();

    /**
     * Host hooks that supply the page type and may prune the delete and download entries.
     */
    protected AlbumContextMenuProviderListener mProviderListener;

    public AlbumContextMenuProvider(FragmentActivity activity, AlbumContextMenuProviderListener providerListener) {
        super(activity);
        mProviderListener = providerListener;
    }

    @Override
    public boolean onContextMenuItemSelected(FragmentActivity activity, MenuItem item,
            AdapterView.AdapterContextMenuInfo menuInfo, String contentUri)
    {
        super.onContextMenuItemSelected(activity, item, menuInfo, contentUri);
        // Built on every selection, but only the shuffle and play handlers below use it.
        DefaultTrackInformationFetcher trackInformationFetcher = new DefaultTrackInformationFetcher(new TrackListContainerBaseViewModelFetcher());
        PlayCollectionAction playCollectionAction = new PlayCollectionAction(trackInformationFetcher, PlaybackPageType.ALBUM_DETAIL);
        View targetView = menuInfo.targetView;
        Object tagObject = targetView.getTag();
        // A row without a tag cannot be resolved to an album, so the selection is reported as not
        // handled.
        if(tagObject == null) return false;
        Album album;

        // The tag is either a row holder wrapping the album or the album itself; any other tag
        // type is not handled.
        if(tagObject instanceof AlbumListAdapter.RowViewHolder) {
            AlbumListAdapter.RowViewHolder holder = (AlbumListAdapter.RowViewHolder)menuInfo.targetView.getTag();
            if(holder == null) {
                return false;
            }
            album = (Album)holder.mLibraryItem;
        } else if(tagObject instanceof Album) {
            album = (Album)tagObject;

        } else {
            return false;
        }
        // Track URI built from the caller's source and the row id; it feeds add-to-playlist and
        // both queue actions.
        final Uri uri = MediaProvider.Albums.Tracks.getContentUri(contentUri, menuInfo.id);
        int id = item.getItemId();

        setClickedEntityIdAndType(album.getAsin(), EntityIdType.ASIN);

        // The album id must be a decimal number string, since Long.parseLong throws
        // NumberFormatException otherwise.
        long albumId = Long.parseLong(album.getId());
        // Unlike uri, this always uses the "cirrus" source and the album's own id; it serves as
        // the key for both starting and cancelling a download.
        String mediaUri = MediaProvider.Albums.Tracks.getContentUri("cirrus", albumId).toString();

        if (id == R.id.MenuAlbumContextDownload) {
            sendMetricEvent(ActionType.DOWNLOAD_OVERFLOW);
            // A Nightwing-only user who does not own the whole album, or any album the
            // configuration marks for upsell, gets the blocking upsell instead of a download.
            if ((UserSubscriptionUtil.isNightwingOnly() && !album.isAllOwned()) || albumModelConfiguration.shouldShowContextMenuDownloadUpsellButton(album)) {
                UpsellUtil.showBlockingUpsell(activity, album.getAsin(), UpsellReason.DOWNLOAD_CONTENT, UpsellSourceEntity.ALBUM);
            } else {
                String title = album.getTitle();
                String artistName = album.getArtistName();
                // The notification shows the album title, artist and an image URI keyed by the
                // album id.
                String imageUri = ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.ALBUM.intValue(), albumId).toString();
                NotificationInfo notificationInfo = new NotificationInfo(title, artistName, imageUri);

                ContextMenuDownloadComponent.startDownload(activity, mediaUri, Uri.parse(mediaUri), notificationInfo);
            }
        } else if (id == R.id.MenuAlbumContextCancelDownload) {
            sendMetricEvent(ActionType.DOWNLOAD_CANCEL_ALL);
            ContextMenuDownloadComponent.cancelDownload(activity, mediaUri);
        } else if (id == R.id.MenuAlbumContextDelete) {
            sendMetricEvent(ActionType.REMOVE_FROM_DEVICE_OVERFLOW);
            RemoveLibraryContentProvider removeLibraryContentProvider = new RemoveLibraryContentProvider(activity, onRemoveLibraryContentListener);
            removeLibraryContentProvider.removeAlbumFromDevice(album);
        } else if (id == R.id.MenuAlbumContextDeleteFromCirrus) {
            sendMetricEvent(ActionType.REMOVE_FROM_CLOUD_OVERFLOW);
            RemoveLibraryContentProvider removeLibraryContentProvider = new RemoveLibraryContentProvider(activity, onRemoveLibraryContentListener);
            removeLibraryContentProvider.removeAlbumFromCloud(album);
        } else if (id == R.id.MenuExploreArtist) {
            // The row id is turned into a string and passed as the id for the artist explore
            // intent.
            activity.startActivity(ShopLinkUtil.getArtistExploreIntent(
                    activity, Long.valueOf(menuInfo.id).toString(), album.getArtistName(), ItemWrapper.ItemType.ALBUM));
            MetricsLogger.clickedOnStoreLink(StoreLinkType.ARTIST);
        } else if (id == R.id.MenuAlbumAddToPlaylist) {
            sendMetricEvent(ActionType.ADD_ALL_TO_PLAYLIST_ATTEMPT_OVERFLOW);
            activity.startActivity(AddToPlaylistPopupActivity.getStartIntent(
                    activity, uri, CirrusMediaSource.getAlbumTrackSortOrder(), null, false, album.getAsin(), mPageType));
        } else if (id == R.id.MenuAlbumAddToPlayQueue) {
            sendMetricEvent(ActionType.ADD_TO_PLAY_Q_OVERFLOW);
            // The same ownership gate as for downloads, but without the configuration check.
            if ((UserSubscriptionUtil.isNightwingOnly() && !album.isAllOwned())) {
                UpsellUtil.showBlockingUpsell(activity, album.getAsin(), UpsellReason.ADD_TO_PLAY_QUEUE, UpsellSourceEntity.ALBUM);
            } else {
                // The last argument is false here and true for Play Next, which is the only
                // difference between the two queue actions.
                NowPlayingQueueUtil.getInstance().addToPlayQueue(uri, TrackListAdapter.getDefaultSelection(),
                TrackListAdapter.getDefaultSelectionArgs(), false);
            }
        } else if (id == R.id.MenuAlbumPlayNext) {
            sendMetricEvent(ActionType.PLAY_NEXT_OVERFLOW);
            if (UserSubscriptionUtil.isNightwingOnly() && !album.isAllOwned()) {
                UpsellUtil.showBlockingUpsell(activity, album.getAsin(), UpsellReason.ADD_TO_PLAY_QUEUE, UpsellSourceEntity.ALBUM);
            } else {
                NowPlayingQueueUtil.getInstance().addToPlayQueue(uri, TrackListAdapter.getDefaultSelection(),
                        TrackListAdapter.getDefaultSelectionArgs(), true);
            }
        } else if (id == R.id.MenuAlbumGoToArtist) {
            sendMetricEvent(ActionType.VIEW_ARTIST_OVERFLOW);
            Uri artistUri = MediaProvider.Artists.getContentUri(contentUri, album.getArtistId());
            mActivity.startActivity(LibraryActivityFactory.getArtistDetailsIntent(
                    mActivity, album.getArtistName(), album.getArtistAsin(), artistUri, contentUri));
        } else if (id == R.id.MenuAlbumSimilarRecommend) {
            sendMetricEvent(ActionType.CUSTOMERS_ALSO_LISTENED_TO_OVERFLOW);
            goToSimilarRecommendationsFragment(PaginatedDataType.ALBUM, album.getAsin());
        } else if (id == R.id.MenuAlbumContextShare) {
            // The share link is built from the current music domain and the album's ASIN, title
            // and artist name.
            final String musicDomain = EndpointsProvider.get().getMusicDomain();
            AlbumShareProvider shareProvider = new AlbumShareProvider(activity, musicDomain, album.getAsin(), album.getTitle(), album.getArtist().getName());
            shareProvider.startShare();
        } else if(id == R.id.MenuAlbumStationFromAnything) {
            // When cloud-queue stations are disabled for free-tier customers the station goes
            // through the upsell helper; otherwise it starts directly. The click metric is sent in
            // both cases.
            if (AmazonApplication.getCapabilities().areCloudQueueStationsDisabledForFreeTierCustomer()){
                UpsellUtil.startStationFromAnything(activity, album.getAsin(), UpsellSourceEntity.ALBUM, MediaCollectionType.ALBUM);
            }
            else {
                StationUtils.startSFA(activity, album.getAsin(), "ALBUM_SEED", PlaybackPageType.ALBUMS_LIST);
            }
            StationUtils.sendStartSFAUiClickMetrics(album.getAsin(), EntityIdType.SFA_ALBUM_SEED, getPageType());
        } else if (id == R.id.MenuAlbumAddToPresets) {
            // Preset changes are carried out, yet the method returns false for them rather than
            // true.
            CarModePresetsUtility.addToPresets(activity, album, getPageType());
            return false;
        } else if (id == R.id.MenuAlbumRemoveFromPresets) {
            CarModePresetsUtility.removeFromPresets(activity, album, getPageType());
            return false;
        } else if (id == R.id.MenuAlbumGoToEntityPlaylist) {
            goToEntityPlaylistFragment(album.getAsin(), PlaylistSeedEntityType.ALBUM);
        } else if(id == R.id.MenuAlbumShuffle) {
            // A random start index is drawn from the track count, cast to int; the same index goes
            // to the playback call and to the handler, so both begin at one track.
            final int startPosition = MathUtil.INSTANCE.generateRandomStartIndex((int) album.getTrackCount());
            StartPlaybackUtil.startCollectionPlayback(activity.getApplicationContext(), album.getTitle(),
                    album.getContentUri(), null, startPosition, true, true,
                    null, PlaybackPageType.ALBUM_DETAIL, false, ControlSource.APP_UI, null, false,
                    null, false, new NoOpCloudQueueClientHandler() {
                        @Override
                        public void handlePlayback() {
                            playCollectionAction.beginPlayQueuePlayback(activity,
                                    startPosition, true, album.getContentUri(),
                                    Observable.just(null), true, null);
                        }
                    });
        } else if (id == R.id.MenuAlbumPlay) {
            // Unlike shuffle, this passes the album's track list and always starts at index 0.
            StartPlaybackUtil.startCollectionPlayback(activity.getApplicationContext(), album.getTitle(),
                    album.getContentUri(), Arrays.asList(album.getTracks().toArray()), 0, true, true,
                    null, PlaybackPageType.ALBUM_DETAIL, false, ControlSource.APP_UI, null, false,
                    null, false, new NoOpCloudQueueClientHandler() {
                        @Override
                        public void handlePlayback() {
                            playCollectionAction.beginPlayQueuePlayback(activity,
                                    0, true, album.getContentUri(), Observable.just(null), true, null);
                        }
                    });
        } else {
            // Ids not listed above are reported as not handled.
            return false;
        }

        return true;
    }

    /**
     * Implemented by the host screen to supply its page type and adjust the menu for that screen.
     */
    public abstract static class AlbumContextMenuProviderListener {
        public abstract void removeDeleteAlbumMenuItem(ContextMenu menu);

        public abstract void removeDownloadAlbumMenuItem(ContextMenu menu);

        public abstract boolean shouldDisplayAddToPlaylist();

        public abstract ContextMenuPageType getContextMenuPageType();
    }

    @Override
    protected int getContextMenuLayoutId(){
        // The full album menu, which updateContextMenuItems then prunes.
        return R.menu.library_album_context;
    }

    @Override
    protected void updateContextMenuItems(Activity activity, ContextMenu menu,
            Object tag, int position, String contentUri)
    {
        Album album;

        // Tags are resolved the same way as on selection; an unknown tag leaves the menu
        // unchanged.
        if(tag instanceof AlbumListAdapter.RowViewHolder) {
            AlbumListAdapter.RowViewHolder holder = (AlbumListAdapter.RowViewHolder)tag;
            album = (Album)holder.mLibraryItem;
        }
        else if(tag instanceof Album){
            album = (Album)tag;
        }
        else{
            return;
        }

        setStyledHeaderTitle(album.getTitle(), menu);
        // An unavailable album can be neither added to a playlist nor downloaded.
        if(!album.isAvailable()) {
            menu.removeItem(R.id.MenuAlbumAddToPlaylist);
            menu.removeItem(R.id.MenuAlbumContextDownload);
            menu.removeItem(R.id.MenuAlbumContextCancelDownload);
        }
        if (!albumModelConfiguration.shouldShowContextMenuShuffleButton(album, album.isAllOwned(), mProviderListener.getContextMenuPageType())) {
            menu.removeItem(R.id.MenuAlbumShuffle);
        }
        // Recommendations, sharing, stations and entity playlists all rely on an ASIN, so an album
        // without one loses them.
        if (TextUtils.isEmpty(album.getAsin())) {
            menu.removeItem(R.id.MenuAlbumSimilarRecommend);
            menu.removeItem(R.id.MenuAlbumContextShare);
            menu.removeItem(R.id.MenuAlbumStationFromAnything);
            menu.removeItem(R.id.MenuAlbumGoToEntityPlaylist);
        }
        if(!AmazonApplication.getCapabilities().isSharingSupported()) {
            menu.removeItem(R.id.MenuAlbumContextShare);
        }
        if(AmazonApplication.getCapabilities().shouldHideArtistLink()) {
            menu.removeItem(R.id.MenuAlbumGoToArtist);
        }
        // The first switch sets which of download, cancel and delete stay for each download state;
        // the second also removes delete for states 1 and 2.
        if (album.isRemote()) {
            // Worked cases for the first switch: state 0 keeps only delete, states 1 to 4 keep
            // only cancel, state 5 keeps only download, and any other value keeps download and
            // delete.
            switch (album.getDownloadState()) {
                case 0:
                    menu.removeItem(R.id.MenuAlbumContextDownload);
                    menu.removeItem(R.id.MenuAlbumContextCancelDownload);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    menu.removeItem(R.id.MenuAlbumContextDownload);
                    menu.removeItem(R.id.MenuAlbumContextDelete);
                    break;
                case 5:
                    menu.removeItem(R.id.MenuAlbumContextCancelDownload);
                    menu.removeItem(R.id.MenuAlbumContextDelete);
                    break;
                default:
                    menu.removeItem(R.id.MenuAlbumContextCancelDownload);
            }

            // After both switches, delete stays only for state 0 and unmatched states.
            switch (album.getDownloadState()) {
                case 1:
                case 2:
                    menu.removeItem(R.id.MenuAlbumContextDelete);
                    break;
                default:
            }
            // find MenuDeleteFromCirrus so we can update the menu text
            MenuItem deleteFromCirrus = menu.findItem(R.id.MenuAlbumContextDeleteFromCirrus);
            if (deleteFromCirrus != null) {
                // Remote albums retitle the cloud delete entry as removal from the library.
                deleteFromCirrus.setTitle(R.string.dmusic_context_remove_from_library);
            }

        } else {
            // A local album has nothing to download or cancel, no cloud copy to remove and no
            // recommendations.
            menu.removeItem(R.id.MenuAlbumContextDownload);
            menu.removeItem(R.id.MenuAlbumContextCancelDownload);
            menu.removeItem(R.id.MenuAlbumContextDeleteFromCirrus);
            menu.removeItem(R.id.MenuAlbumSimilarRecommend);
            // Delete goes only when both conditions hold; for example, ownership 100 with state 5
            // loses it, while ownership 300 with state 5 keeps it.
            if (album.getMaxContentOwnershipStatusValue() < 200) {
                if (album.getDownloadState() == 5) {
                    menu.removeItem(R.id.MenuAlbumContextDelete);
                }
            }
            // A local album without an ASIN cannot be added to a playlist.
            if(TextUtils.isEmpty(album.getAsin())) {
                menu.removeItem(R.id.MenuAlbumAddToPlaylist);
            }
        }

        updateExploreArtistContextMenu(activity, menu, album.getArtistName());

        // When the queue cannot be modified, both queue actions are removed.
        if (!SequencerHelper.canModifyQueue()) {
            menu.removeItem(R.id.MenuAlbumAddToPlayQueue);
            menu.removeItem(R.id.MenuAlbumPlayNext);
        }
        if(!AmazonApplication.getCapabilities().shouldShowRecommendations()) {
            menu.removeItem(R.id.MenuAlbumSimilarRecommend);
        }

        // Exactly one of station and entity playlist stays, based on whether entity playlists are
        // supported.
        if(AmazonApplication.getCapabilities().isEntityPlaylistSupported()) {
            menu.removeItem(R.id.MenuAlbumStationFromAnything);
        }
        else{
            menu.removeItem(R.id.MenuAlbumGoToEntityPlaylist);
        }

        // For albums not fully owned, the download and queue entries get their titles recoloured
        // for Nightwing.
        if (!album.isAllOwned()) {
            StringUtil.tryResetMenuTitleColorForNightwing(menu.findItem(R.id.MenuAlbumContextDownload), mActivity);
            StringUtil.tryResetMenuTitleColorForNightwing(menu.findItem(R.id.MenuAlbumPlayNext), mActivity);
            StringUtil.tryResetMenuTitleColorForNightwing(menu.findItem(R.id.MenuAlbumAddToPlayQueue), mActivity);
        }
        updatePresetsContextMenu(activity, album, menu, R.id.MenuAlbumAddToPresets, R.id.MenuAlbumRemoveFromPresets);
        // The listener gets the last word on delete after all the state-based pruning above.
        mProviderListener.removeDeleteAlbumMenuItem(menu);

        // This overrides the download-state logic above: download survives only when the upsell
        // applies, and then with dimmed text.
        if (albumModelConfiguration.shouldShowContextMenuDownloadUpsellButton(album, album.isInLibrary())) {
            StringUtil.dimTextColor(menu.findItem(R.id.MenuAlbumContextDownload), mActivity);
        } else {
            menu.removeItem(R.id.MenuAlbumContextDownload);
        }
        // The downloading and downloaded status entries are always removed from this menu.
        menu.removeItem(R.id.MenuAlbumContextDownloading);
        menu.removeItem(R.id.MenuAlbumContextDownloaded);
        updatePresetsContextMenu(activity, album, menu, R.id.MenuAlbumAddToPresets, R.id.MenuAlbumRemoveFromPresets);

        if(!albumModelConfiguration.shouldShowContextMenuDownloadUpsellButton(album)) {
            mProviderListener.removeDownloadAlbumMenuItem(menu);
        }

        // The configuration decides Play from the album and the page type the listener reports.
        if (!albumModelConfiguration.shouldShowContextMenuPlayButton(album, mProviderListener.getContextMenuPageType())) {
            menu.removeItem(R.id.MenuAlbumPlay);
        }

        // Add to playlist stays only if the listener allows it and isAllAsinTracksAlbum returns
        // true for the album's tracks under this content source.
        if (!mProviderListener.shouldDisplayAddToPlaylist() || !MediaProvider.Albums.Tracks.isAllAsinTracksAlbum(activity.getApplicationContext(), album.getContentUri(contentUri))) {
            menu.removeItem(R.id.MenuAlbumAddToPlaylist);
        }
    }
}
