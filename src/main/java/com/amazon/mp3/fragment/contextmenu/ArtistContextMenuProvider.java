/*
 * Builds and handles the long-press menu for an artist row. updateContextMenuItems starts from the
 * full artist menu resource and removes entries that do not apply, based on whether the artist is
 * remote, its download state, whether it has an ASIN, device capabilities, whether the play queue
 * can be modified, and a feature flag. It also restyles entries that free tier users cannot use.
 * onContextMenuItemSelected gets the artist from the clicked view's tag and records it for
 * metrics. It then hands the chosen entry to download, delete, queue, share, station, playlist or
 * playback helpers, or shows a blocking upsell when isFreeTierIneligible forbids it.
 * mLibraryArtist is fixed at construction and relaxes only the download check in that shared gate.
 */
package com.amazon.mp3.fragment.contextmenu;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.card.prime.StationUtils;
import com.amazon.mp3.download.ImageCacheUri;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.featuregate.Feature;
import com.amazon.mp3.library.activity.AddToPlaylistPopupActivity;
import com.amazon.mp3.library.adapter.ArtistListAdapter;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.item.Artist;
import com.amazon.mp3.library.item.ItemWrapper;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingQueueUtil;
import com.amazon.mp3.library.provider.source.nowplaying.SequencerHelper;
import com.amazon.mp3.library.util.ShopLinkUtil;
import com.amazon.mp3.playlist.PlaylistSeedEntityType;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.browse.PrimeArtistPlaybackHandler;
import com.amazon.mp3.prime.browse.metadata.PrimeArtist;
import com.amazon.mp3.prime.browse.pager.PaginatedDataType;
import com.amazon.mp3.prime.cta.PrimeCollectionTask;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp4.R;
import com.amazon.music.downloads.notification.NotificationInfo;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.StoreLinkType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.share.ArtistShareProvider;

/**
 * Context Menu for handling artist view holders.
 */

public class ArtistContextMenuProvider
    extends ContextMenuProvider<ArtistListAdapter.RowViewHolder>
{
    /**
     * Assigned once when the class loads and passed as the dialog id to both the device delete and
     * the cloud delete flows, so the two confirmations share one id.
     */
    private static final int CONFIRM_DELETE_ARTIST_ID = UniqueCodeUtil.nextUniqueCode();
    /**
     * Created once per provider with the host activity; only the Play entry uses it.
     */
    private final PrimeArtistPlaybackHandler playbackHandler;
    /**
     * Set only by the constructor. When true, the download check in isFreeTierIneligible always
     * passes, so free tier users are not shown the download upsell for this artist.
     */
    private boolean mLibraryArtist;

    /**
     * @param activity Activity that hosts the context menu.
     */
    public ArtistContextMenuProvider(FragmentActivity activity) {
        // Passes false, so the free tier download check applies in full.
        this(activity, false);
    }

    /**
     * @param activity Activity that hosts the context menu.
     * @param libraryArtist Is this in the user's library? If so, free tier users may download it
     * without being shown an upsell
     */
    public ArtistContextMenuProvider(FragmentActivity activity, boolean libraryArtist) {
        super(activity);
        mLibraryArtist = libraryArtist;
        this.playbackHandler = new PrimeArtistPlaybackHandler(activity);
    }

    @Override
    protected int getContextMenuLayoutId() {
        // Holds every artist entry; updateContextMenuItems removes the ones that do not fit the
        // artist.
        return R.menu.library_artist_context;
    }

    /**
     * Handles the selected context menu entry for the artist.
     */
    @Override
    public boolean onContextMenuItemSelected(FragmentActivity activity, MenuItem item,
            AdapterView.AdapterContextMenuInfo adapterInfo, String loggerTag)
    {
        // The base result is ignored; what this method returns depends only on the branches below.
        super.onContextMenuItemSelected(activity, item, adapterInfo, loggerTag);

        // The tag is either a row view holder or a bare Artist. Any other tag, or none, returns
        // false so the selection is not consumed.
        Object tag = adapterInfo.targetView.getTag();
        if (tag == null) {
            return false;
        }

        Artist artist;
        if (tag instanceof ArtistListAdapter.RowViewHolder) {
            ArtistListAdapter.RowViewHolder viewHolder = (ArtistListAdapter.RowViewHolder)
                    adapterInfo.targetView.getTag();
            if (viewHolder == null) {
                return false;
            }
            // Assumes the holder's library item is an Artist; anything else throws
            // ClassCastException here.
            artist = (Artist)viewHolder.mLibraryItem;
        }
        else if (tag instanceof Artist) {
            artist = (Artist)tag;
        }
        else {
            return false;
        }

        // Long.parseLong throws NumberFormatException if the artist id is not numeric. Start
        // download and cancel download both use this same string as their key, which is why a
        // cancel targets the download started here.
        String artistContentUri = MediaProvider.Artists.Tracks.getContentUri("cirrus", Long
                .parseLong(artist.getId())).toString();

        // Built from the logger tag and the adapter row id, not the artist id. Add to playlist,
        // Add to Queue and Play Next act on this URI.
        Uri uri = MediaProvider.Artists.Tracks.getContentUri(loggerTag, adapterInfo.id);
        String artistName = artist.getName();
        int itemId = item.getItemId();
        // Recorded before any branch runs, ahead of each sendMetricEvent call below.
        setClickedEntityIdAndType(artist.getAsin(), EntityIdType.ASIN);
        if (itemId == R.id.MenuArtistContextDownload) {
            // The metric is sent before the free tier check, so blocked attempts are counted as
            // well.
            sendMetricEvent(ActionType.DOWNLOAD_OVERFLOW);
            // A blocked user gets the upsell, and the method returns true so the click is consumed
            // without starting a download.
            if (isFreeTierIneligible(itemId, artist)) {
                UpsellUtil.showBlockingUpsell(activity, artist.getAsin(), UpsellReason.DOWNLOAD_CONTENT, UpsellSourceEntity.ARTIST);
                return true;
            }

            // The notification image is keyed by the artist item type and the artist id; the
            // notification title is the artist name.
            final Uri imageUri = ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.ARTIST.intValue(), artist.getId());
            NotificationInfo notificationInfo =
                    new NotificationInfo(artist.getName(), null, imageUri.toString());

            // The same cirrus URI is passed both as a string key and as a parsed Uri.
            ContextMenuDownloadComponent.startDownload(
                    activity,
                    artistContentUri,
                    Uri.parse(artistContentUri),
                    notificationInfo
            );
            return true;
        }
        else if (itemId == R.id.MenuArtistContextCancelDownload) {
            sendMetricEvent(ActionType.DOWNLOAD_CANCEL_ALL);
            ContextMenuDownloadComponent.cancelDownload(activity, artistContentUri);
            return true;
        }
        else if(itemId == R.id.MenuArtistContextDelete){
            sendMetricEvent(ActionType.REMOVE_FROM_DEVICE_OVERFLOW);
            // Unlike the cloud holder below, the four middle resource arguments are 0 here. The
            // message fills the artist name into the confirm text.
            ContextMenuDownloadComponent.ConfirmDeleteDialogHolder dialogHolder =
                    new ContextMenuDownloadComponent.ConfirmDeleteDialogHolder<>(artist, R.string.dmusic_artist_confirm_delete_title,
                            activity.getString(R.string.dmusic_artist_confirm_delete_msg, artistName), 0, 0, 0, 0, R.string.artist_removed_from_device_content_description);
            // Deletes by artist.getContentUri(), not by the cirrus URI used for downloads.
            ContextMenuDownloadComponent.deleteDeviceContent(activity, CONFIRM_DELETE_ARTIST_ID, artist.getContentUri(), dialogHolder);
            return true;
        }
        else if (itemId == R.id.MenuArtistContextDeleteFromCirrus) {
            sendMetricEvent(ActionType.REMOVE_FROM_CLOUD_OVERFLOW);
            // The track count picks the plural form and also fills the placeholder. For example, 1
            // track selects the singular message and 12 selects the plural one showing 12; counts
            // are truncated to int.
            ContextMenuDownloadComponent.ConfirmDeleteDialogHolder dialogHolder =
                    new ContextMenuDownloadComponent.ConfirmDeleteDialogHolder<>(artist, R.string.dmusic_context_delete_cloud,
                            activity.getResources().getQuantityString(R.plurals.dmusic_artist_confirm_delete_cloud_msg,
                                    (int) artist.getTrackCount(), (int)artist.getTrackCount()),
                            R.string.dmusic_artist_toast_deleting_track_cloud,
                            R.string.dmusic_button_yes, R.string.dmusic_button_no, R.string.artist_removed_content_description,
                            R.string.artist_removed_from_device_content_description);
            ContextMenuDownloadComponent.deleteCloudContent(activity, CONFIRM_DELETE_ARTIST_ID, artist.getContentUri(), dialogHolder, false, null);
            return true;
        }
        else if (itemId == R.id.MenuExploreArtist) {
            // The explore intent is keyed by the adapter row id turned into a string, not by the
            // artist's own id.
            activity.startActivity(ShopLinkUtil.getArtistExploreIntent(activity, Long.valueOf(adapterInfo.id).toString(), artistName, ItemWrapper.ItemType.ARTIST));
            // The store link metric is logged only after the activity has been started.
            MetricsLogger.clickedOnStoreLink(StoreLinkType.ARTIST);
            return true;
        } else if(itemId == R.id.MenuArtistAddToPlaylist) {
            sendMetricEvent(ActionType.ADD_ALL_TO_PLAYLIST_ATTEMPT_OVERFLOW);
            // The popup gets the row's track URI, a comma-separated column list and the current
            // page type.
            activity.startActivity(AddToPlaylistPopupActivity.getStartIntent(activity, uri,
                    "album_id,disc_num,track_num", mPageType));
            return true;
        } else if(itemId == R.id.MenuArtistSimilarRecommend) {
            sendMetricEvent(ActionType.CUSTOMERS_ALSO_LISTENED_TO_OVERFLOW);
            // Searches recommendations by the artist ASIN, using the playlist paginated data type.
            goToSimilarRecommendationsFragment(PaginatedDataType.PLAYLIST, artist.getAsin());
            return true;
        } else if(itemId == R.id.MenuArtistAddToPlayQueue) {
            sendMetricEvent(ActionType.ADD_TO_PLAY_Q_OVERFLOW);
            if (isFreeTierIneligible(itemId, artist)) {
                UpsellUtil.showBlockingUpsell(activity, artist.getAsin(), UpsellReason.ADD_TO_PLAY_QUEUE, UpsellSourceEntity.ARTIST);
                return true;
            }

            // Add to Queue passes false and Play Next passes true; this flag is the only
            // difference between the two calls.
            NowPlayingQueueUtil.getInstance().addToPlayQueue(uri, false);
            return true;
        } else if(itemId == R.id.MenuArtistPlayNext) {
            sendMetricEvent(ActionType.PLAY_NEXT_OVERFLOW);
            if (isFreeTierIneligible(itemId, artist)) {
                // Play Next reuses the add-to-queue upsell reason.
                UpsellUtil.showBlockingUpsell(activity, artist.getAsin(), UpsellReason.ADD_TO_PLAY_QUEUE, UpsellSourceEntity.ARTIST);
                return true;
            }

            NowPlayingQueueUtil.getInstance().addToPlayQueue(uri, true);
            return true;
        } else if (itemId == R.id.MenuArtistContextShare) {
            // The share link is built on the music domain of the current endpoints. The Share
            // entry is hidden when the artist has no ASIN, so the ASIN here is not empty.
            final String musicDomain = EndpointsProvider.get().getMusicDomain();
            final FragmentActivity fragmentActivity = activity;
            new ArtistShareProvider(fragmentActivity, musicDomain, artist.getAsin(), artist.getName()).startShare();
            return true;
        } else if (itemId == R.id.MenuArtistStationFromAnything) {
            // This gate depends only on a capability, not on subscription or ownership. Both paths
            // then send the same click metric.
            if (isFreeTierIneligible(itemId, artist)) {
                UpsellUtil.startStationFromAnything(activity, artist.getAsin(), UpsellSourceEntity.ARTIST, MediaCollectionType.ARTIST);
            } else {
                StationUtils.startSFA(activity, artist.getAsin(), "ARTIST_SEED", PlaybackPageType.ARTISTS_LIST);
            }
            StationUtils.sendStartSFAUiClickMetrics(artist.getAsin(), EntityIdType.SFA_ARTIST_SEED, getPageType());
            return true;
        } else if (itemId == R.id.MenuArtistGoToEntityPlaylist) {
            // updateContextMenuItems keeps at most one of this entry and the station entry,
            // depending on whether entity playlists are supported.
            goToEntityPlaylistFragment(artist.getAsin(), PlaylistSeedEntityType.ARTIST);
            return true;
        } else if (itemId == R.id.MenuArtistPlay) {
            // Rebuilds a PrimeArtist from the library fields, with null for the values the library
            // item does not supply and the counts truncated to int. Playback then starts as a
            // shuffle.
            final ContentOwnershipStatus status = ContentOwnershipStatus.fromValue(artist.getMinContentOwnershipStatusValue());
            final PrimeArtist primeArtist =
                    new PrimeArtist(artist.getName(), artist.getAsin(), null,
                            (int) artist.getTrackCount(), (int) artist.getAlbumCount(), null,
                            status, artist.getCatalogStatusTiers());
            playbackHandler.startPlayback(primeArtist, PrimeCollectionTask.Task.PLAYBACK_SHUFFLE);
            return true;
        }
        // Entry ids that match no branch are not consumed.
        return false;
    }

    @Override
    protected void updateContextMenuItems(Activity activity, ContextMenu contextMenu, Object model, final int position, final String loggerTag) {
        // Resolves the artist the same way onContextMenuItemSelected does. Any other model leaves
        // the menu untouched, header included.
        Artist artist;
        if (model instanceof ArtistListAdapter.RowViewHolder) {
            artist = (Artist) ((ArtistListAdapter.RowViewHolder) model).mLibraryItem;
        } else if (model instanceof Artist) {
            artist = (Artist) model;
        } else {
            return;
        }

        // The header shows the artist name before any entries are pruned.
        setStyledHeaderTitle(artist.getName(), contextMenu);

        contextMenu.removeItem(R.id.MenuArtistSimilarRecommend);
        // Artists that are not remote lose the cloud, download and Play entries.
        if (!artist.isRemote()) {
            contextMenu.removeItem(R.id.MenuArtistContextDownload);
            contextMenu.removeItem(R.id.MenuArtistContextCancelDownload);
            contextMenu.removeItem(R.id.MenuArtistContextDeleteFromCirrus);
            contextMenu.removeItem(R.id.MenuArtistSimilarRecommend);
            contextMenu.removeItem(R.id.MenuArtistPlay);

            // For these artists, device delete is hidden only when the ownership value is below
            // 200 and the download state is 5. Any other combination keeps it.
            if (artist.getMinContentOwnershipStatusValue() < 200
                    && artist.getDownloadState() == 5) {
                contextMenu.removeItem(R.id.MenuArtistContextDelete);
            }

        } else {
            // For cloud artists the download state picks which of download, cancel and device
            // delete stay visible: 0 (downloaded) keeps only device delete, 1 to 4 keep only
            // cancel, 5 keeps only download, and any other value drops cancel.
            switch (artist.getDownloadState()) {
                case 0:
                    contextMenu.removeItem(R.id.MenuArtistContextDownload);
                    contextMenu.removeItem(R.id.MenuArtistContextCancelDownload);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    contextMenu.removeItem(R.id.MenuArtistContextDownload);
                    contextMenu.removeItem(R.id.MenuArtistContextDelete);
                    break;
                case 5:
                    contextMenu.removeItem(R.id.MenuArtistContextCancelDownload);
                    contextMenu.removeItem(R.id.MenuArtistContextDelete);
                    break;
                default:
                    contextMenu.removeItem(R.id.MenuArtistContextCancelDownload);
                    break;
            }

            // This second pass removes device delete again for states 1 and 2; after the first
            // switch it changes nothing, so edits to either switch must be kept in step.
            switch (artist.getDownloadState()) {
                case 1:
                case 2:
                    contextMenu.removeItem(R.id.MenuArtistContextDelete);
                    break;
            }
        }

        // Share needs a non-empty ASIN, a name that ShopLinkUtil does not block, and device
        // support for sharing; failing any one of these removes it.
        if (TextUtils.isEmpty(artist.getAsin())
                || ShopLinkUtil.isArtistBlacklisted(artist.getName())
                || !AmazonApplication.getCapabilities().isSharingSupported()) {
            contextMenu.removeItem(R.id.MenuArtistContextShare);
        }

        // Explore visibility is decided from the artist name alone.
        updateExploreArtistContextMenu(activity, contextMenu, artist.getName());
        // Both queue entries depend on whether the sequencer allows queue changes.
        if(!SequencerHelper.canModifyQueue()) {
            contextMenu.removeItem(R.id.MenuArtistAddToPlayQueue);
            contextMenu.removeItem(R.id.MenuArtistPlayNext);
        }
        if (!AmazonApplication.getCapabilities().shouldShowRecommendations()) {
            contextMenu.removeItem(R.id.MenuArtistSimilarRecommend);
        }

        // For free tier users, item maybe grayed out
        final int[] menuItems = {R.id.MenuArtistContextDownload, R.id.MenuArtistPlayNext, R.id.MenuArtistAddToPlayQueue};
        // Entries that fail the free tier check stay in the menu so a click can still reach the
        // upsell branches; only their title styling is handed to StringUtil.
        for (final int menuItem : menuItems) {
            if (isFreeTierIneligible(menuItem, artist)) {
                StringUtil.tryResetMenuTitleColorForNightwing(contextMenu.findItem(menuItem), mActivity);
            }
        }

        // TextUtils.isEmpty covers both a null and an empty ASIN; either removes these three
        // entries.
        if (TextUtils.isEmpty(artist.getAsin())) {
            contextMenu.removeItem(R.id.MenuArtistStationFromAnything);
            contextMenu.removeItem(R.id.MenuArtistGoToEntityPlaylist);
            contextMenu.removeItem(R.id.MenuArtistAddToPlaylist);
        }

        // When the artist has an ASIN, exactly one of the station entry and the entity playlist
        // entry survives. Without one, both are already gone.
        if (AmazonApplication.getCapabilities().isEntityPlaylistSupported()) {
            contextMenu.removeItem(R.id.MenuArtistStationFromAnything);
        } else {
            contextMenu.removeItem(R.id.MenuArtistGoToEntityPlaylist);
        }

        // This check runs last, so the flag hides download, cancel and Play whatever was decided
        // above.
        if (Feature.hide_artist_context_menu_play_and_download.isEnabled()) {
            contextMenu.removeItem(R.id.MenuArtistContextDownload);
            contextMenu.removeItem(R.id.MenuArtistContextCancelDownload);
            contextMenu.removeItem(R.id.MenuArtistPlay);
        }

    };

    /**
     *
     * @param menuItemId ID of a menu item.
     * @param artist An Artist item.
     * @return true if the item is not available to free tier users, false otherwise
     */
    private boolean isFreeTierIneligible(final int menuItemId, final Artist artist) {
        // The shared gate used both when building the menu and when handling a click. Download is
        // blocked only for a user who has only the free plan, when the artist is not fully owned
        // and the provider was not built for a library artist. For example, with mLibraryArtist
        // true the download check returns false even for a free tier user. Play Next and Add to
        // Queue ignore mLibraryArtist. The station check looks at a capability only. Every other
        // entry returns false, so Share, for instance, is never gated.
        switch (menuItemId) {
            case R.id.MenuArtistContextDownload:
                // Allow free tier users to click on this option so we can present an upsell screen
                return UserSubscriptionUtil.isNightwingOnly()
                        && !artist.isAllOwned() && !mLibraryArtist;
            case R.id.MenuArtistPlayNext:
            case R.id.MenuArtistAddToPlayQueue:
                return UserSubscriptionUtil.isNightwingOnly()
                        && !artist.isAllOwned();
            case R.id.MenuArtistStationFromAnything:
                return AmazonApplication.getCapabilities().areCloudQueueStationsDisabledForFreeTierCustomer();
            default:
                return false;
        }
    }
}
