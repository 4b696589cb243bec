/*
 * Builds and handles the long-press context menu for a single music track in track lists.
 * updateContextMenuItems starts from the inflated library_track_context menu and removes, retitles
 * or dims items. It decides by platform capabilities, the track's ASIN, remote or local status,
 * download state, ownership and the answers of a listener supplied by the hosting screen.
 * onContextMenuItemSelected resolves the same track from the clicked view's tag and sends the
 * chosen item id to downloads, store pages, playlists, the play queue, sharing, stations or
 * removals. The listener both vetoes items while the menu is built and carries out playlist, queue
 * and Prime-add work when an item is chosen.
 */
package com.amazon.mp3.fragment.contextmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.audioquality.ContextMenuDownloadHelper;
import com.amazon.mp3.baseviews.model.configuration.TrackModelConfiguration;
import com.amazon.mp3.card.prime.StationUtils;
import com.amazon.mp3.detailpages.album.AlbumDetailFragment;
import com.amazon.mp3.download.ImageCacheUri;
import com.amazon.mp3.download.helper.RedownloadStateResolver;
import com.amazon.mp3.download.library.DownloadFileUtil;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.library.activity.AddToPlaylistPopupActivity;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.adapter.TrackListAdapter;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.item.AbstractItem;
import com.amazon.mp3.library.item.Album;
import com.amazon.mp3.library.item.Artist;
import com.amazon.mp3.library.item.DeluxeContentUtil;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.local.DeleteUtil;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingQueueUtil;
import com.amazon.mp3.library.provider.source.nowplaying.SequencerHelper;
import com.amazon.mp3.library.service.sync.blacklist.database.BlacklistDatabase;
import com.amazon.mp3.library.service.sync.blacklist.entity.LocalUri;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.library.util.TrackUtil;
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.playlist.CatalogPlaylist;
import com.amazon.mp3.playlist.PlaylistSeedEntityType;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.ContentUnavailableReason;
import com.amazon.mp3.prime.PrimePlaylistTracksTable;
import com.amazon.mp3.prime.browse.pager.PaginatedDataType;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.store.activity.HTMLStoreActivityFactory;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp4.R;
import com.amazon.music.downloads.notification.NotificationInfo;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.media.playback.util.ThreadUtils;
import com.amazon.music.metrics.mts.event.types.LinkType;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.SelectionSourceType;
import com.amazon.music.metrics.mts.event.types.StoreLinkType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.share.TrackShareProvider;

import java.util.Collections;
import java.util.HashSet;

import org.apache.commons.lang3.StringUtils;

/**
 * Typed on the adapter's RowViewHolder, but both the menu-building and the selection paths also
 * accept a bare MusicTrack as the item or view tag.
 */
public class TrackContextMenuProvider extends ContextMenuProvider<TrackListAdapter.RowViewHolder> {

    private static final String TAG = TrackContextMenuProvider.class.getSimpleName();

    /**
     * Callbacks implemented by the hosting screen: the shouldRemove methods and the two
     * remove...MenuItem methods are consulted while the menu is built, and the rest run when an
     * item is chosen.
     */
    public interface TrackContextMenuProviderListener extends OnAddLibraryContentListener,
            RemoveLibraryContentProvider.OnRemoveLibraryContentListener {
        /**
         * Decides whether a download goes through addAndDownloadPrimeTrack instead of the normal
         * download component; row has already had the header count subtracted.
         */
        boolean isNotAddedPrime(int row, AbstractItem item);
        void addAndDownloadPrimeTrack(int row, Uri uri, AbstractItem item);
        void addPrimeTrack(String asin, String luid);
        void removeFromPlaylistMenuItem(ContextMenu contextMenu);
        void removeFromPlayQueueMenuItem(ContextMenu contextMenu);
        boolean shouldRemoveAddToPlaylist();
        boolean shouldRemoveTrackDownloadItem();
        boolean shouldRemoveAlbumDetailItem();
        void removeTrackFromPlaylist(Uri trackUri);
        boolean shouldRemoveVideoPlayItem(Boolean isVideo);
        /**
         * The selection handler passes the track's track number as index and false for
         * clearItemsPlayed.
         */
        void removeTrackFromPlayQueue(int index, boolean clearItemsPlayed);

        /**
         * Default page type for the context menu
         * @return DETAIL for context menu
         */
        default ContextMenuPageType getContextMenuPageType() {
            // Passed to shouldShowContextMenuAddToMyMusicButton when the menu is built for a
            // remote track, so overriding it changes whether add-to-library can appear.
            return ContextMenuPageType.DETAIL;
        }
    }

    /**
     * Defaults to false, so remote tracks lose the add-to-library item unless a caller sets this
     * to true before the menu is built.
     */
    public boolean canAddToLibrary;
    /**
     * When false, the delete-from-device item is removed early in menu building; the rebuild path
     * near the end adds it back for a local track when its conditions hold.
     */
    public boolean canRemoveFromDevice = true;
    /**
     * Fetched once per provider with the APP_UI control source; its current queue size decides
     * whether play-next and add-to-queue stay in the menu.
     */
    private PlaybackController mPlaybackController =
            PlaybackControllerProvider.getController(ControlSource.APP_UI);
    /**
     * Decides whether a blocked download shows as a dimmed upsell item and whether add-to-library
     * is allowed for the current page type.
     */
    private TrackModelConfiguration trackModelConfiguration = new TrackModelConfiguration();

    protected TrackContextMenuProviderListener mProviderListener;

    /**
     * Subtracted from the list position to get a data row: with 2 header rows, a long-press on
     * list position 5 gives row 3.
     */
    protected int mHeaderCount;

    /**
     * Read once in each constructor, so a subscription change while this provider lives is not
     * seen; when true, add-to-library shows an upsell instead of adding.
     */
    protected boolean mIsNightwingOnlyUser;

    /**
     * Leaves mProviderListener and mHeaderCount unset and does not call init; menu building calls
     * the listener without a null check, so the listener must be set before any menu is built.
     */
    public TrackContextMenuProvider() {
        mIsNightwingOnlyUser = UserSubscriptionUtil.isNightwingOnly();
    }

    public TrackContextMenuProvider(FragmentActivity act, int itemsInListViewHeader, TrackContextMenuProviderListener listener) {
        mProviderListener = listener;
        mHeaderCount = itemsInListViewHeader;
        mIsNightwingOnlyUser = UserSubscriptionUtil.isNightwingOnly();
        // Runs last, after the listener and header count are stored.
        init(act);
    }

    /**
     * Builds an intent only to collect its extras, which become the fragment's arguments; the
     * intent itself is never started. The two album fragment classes read the album ASIN under
     * different extra keys, and only the older one gets the show-header flag.
     */
    private Fragment getAlbumDetailFragment(Activity activity, MusicTrack track, String pageType) {
        // Use the new album detail page when Bauhaus ADP is enabled
        Intent intent = LibraryActivityFactory.getIntentForContentUri(activity, MediaProvider.Albums.getContentUri(pageType, track.getAlbumId()));
        Fragment albumFragment;
        if (AmazonApplication.getCapabilities().isBauhausADPEnabled()) {
            intent.putExtra("EXTRA_ALBUM_ASIN", track.getAlbumAsin());
            albumFragment = new AlbumDetailFragment();
        } else {
            intent.putExtra("com.amazon.mp3.library.EXTRA_SHOW_HEADER", true);
            intent.putExtra("com.amazon.mp3.library.activity.EXTRA_ALBUM_ASIN", track.getAlbumAsin());
            albumFragment = new com.amazon.mp3.library.fragment.AlbumDetailFragment();
        }
        albumFragment.setArguments(intent.getExtras());

        return albumFragment;
    }

    /**
     * Builds a store search intent for the given artist name, restricted to the author field.
     */
    private Intent getArtistShopIntent(Activity activity, String artist) {
        Intent storeIntent =
                HTMLStoreActivityFactory.intentForSearch(activity,
                        HTMLStoreActivityFactory.bundleForSearchString(artist,1,"field-author"));

        return storeIntent;
    }

    /**
     * When download is not allowed, either keeps the download item dimmed (so tapping it shows the
     * upsell in the selection handler) or removes it, and always removes cancel-download. When
     * showDownload is true, nothing changes.
     */
    private void modifyDownloadButton(ContextMenu menu, MusicTrack track, boolean showDownload) {
        if (!showDownload) {
            if (trackModelConfiguration.shouldShowContextMenuDownloadUpsellButton(track)) {
                StringUtil.dimTextColor(menu.findItem(R.id.MenuTrackContextDownload), mActivity);
            } else {
                menu.removeItem(R.id.MenuTrackContextDownload);
            }
            menu.removeItem(R.id.MenuTrackContextCancelDownload);
        }
    }

    @Override
    protected int getContextMenuLayoutId() {
        // The full item set that updateContextMenuItems then prunes for each track.
        return R.menu.library_track_context;
    }

    /**
     * Returns true when the item id was handled here, and false when the view tag is missing or of
     * another type or the id is not one of this menu's items.
     */
    @Override
    public boolean onContextMenuItemSelected(FragmentActivity activity, MenuItem item, AdapterView.AdapterContextMenuInfo menuInfo, final String pageType) {
        // resolve the music track from the item or the view holder.
        MusicTrack track;
        // The base class's return value is ignored; the result depends only on the id checks
        // below.
        super.onContextMenuItemSelected(activity, item, menuInfo, pageType);

        // before actually doing anything, check to see if the tag was defined.
        Object tag = menuInfo.targetView.getTag();
        if (tag == null) {
            return false;
        }

        // check to see what kind of tag was defined.
        if (tag instanceof TrackListAdapter.RowViewHolder) {
            // obtain the holder from the target.
            TrackListAdapter.RowViewHolder holder = (TrackListAdapter.RowViewHolder) menuInfo.targetView.getTag();
            if (holder == null) {
                return false;
            }

            // get the track.
            track = (MusicTrack) holder.mLibraryItem;

        } else if (tag instanceof MusicTrack) {
            // get the track.
            track = (MusicTrack) tag;

        } else {
            return false;
        }

        // make the row position relative to the data instead of just the list.
        final int row = menuInfo.position - mHeaderCount;

        // Get the menu item id
        final int id = item.getItemId();

        // Download key for both start and cancel: the ASIN, or the LUID when the ASIN is null or
        // empty. For example, a side-loaded file with no ASIN is downloaded and cancelled under
        // its LUID.
        String clickedAsin = "";
        if (TextUtils.isEmpty(track.getAsin())) {
            clickedAsin = track.getLuid();
        } else {
            clickedAsin = track.getAsin();
        }

        // Unlike clickedAsin, the metrics entity always uses the raw ASIN, even when it is empty.
        setClickedEntityIdAndType(track.getAsin(), EntityIdType.ASIN);

        if (id == R.id.MenuTrackContextDownload) {
            // Same check that dimmed the item while the menu was built: tapping the dimmed item
            // shows a blocking upsell and starts no download.
            if (trackModelConfiguration.shouldShowContextMenuDownloadUpsellButton(track)) {
                UpsellUtil.showBlockingUpsell(activity, track.getAsin(), UpsellReason.DOWNLOAD_CONTENT, UpsellSourceEntity.TRACK);
                return true;
            }

            // Tracks already available offline are logged as a re-download instead of a download.
            ActionType metricsAction = ActionType.DOWNLOAD_OVERFLOW;
            if (track.isAvailableOffline()) {
                metricsAction = ActionType.REDOWNLOAD_OVERFLOW;
            }
            sendMetricEvent(metricsAction);

            // Only IllegalStateException is caught; it is logged and the item still counts as
            // handled.
            try {
                // Prime tracks not yet added are handed to the listener, which adds and downloads
                // them using the header-adjusted row.
                if ( mProviderListener.isNotAddedPrime(row, track) ) {
                    mProviderListener.addAndDownloadPrimeTrack(row, track.getContentUri(), track);
                } else {
                    String title = track.getTitle();
                    String artist = track.getArtistName();
                    // The download notification shows the album art from the image cache, keyed by
                    // the track's album id.
                    String imageUri = ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.ALBUM.intValue(),
                            track.getAlbumId()).toString();
                    NotificationInfo info = new NotificationInfo(title, artist, imageUri);

                    Uri cirrusTrackUri = track.getContentUri();
                    // For a local track, looks up a cirrus LUID by the local file location so the
                    // download targets the cirrus track URI; when no LUID is found, the track's
                    // own content URI is kept.
                    if(!track.isRemote() && activity != null) {
                        String luid = TrackUtil.getTrackLuidByLocalFileLocation(CirrusDatabase.getWritableDatabase(activity), track.getLocalUri(), 0);
                        if(luid != null) {
                            cirrusTrackUri = MediaProvider.Tracks.getContentUri("cirrus", luid);
                        }
                    }

                    // The final flag is true when the track is already available offline or has a
                    // non-empty local path.
                    ContextMenuDownloadComponent.startDownload(activity, clickedAsin,
                            cirrusTrackUri, info, track.isAvailableOffline() || StringUtils.isNotEmpty(track.getLocalUri()));
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "Unable to download a track: " + e.getMessage(), e);
            }
            return true;

        } else if (id == R.id.MenuTrackContextCancelDownload){
            // Cancels under the same ASIN-or-LUID key that the download was started with, so the
            // two must stay consistent.
            sendMetricEvent(ActionType.DOWNLOAD_CANCEL_ONE);
            ContextMenuDownloadComponent.cancelDownload(activity, clickedAsin);
            return true;

        } else if (id == R.id.MenuTrackContextDelete) {
            sendMetricEvent(ActionType.REMOVE_FROM_DEVICE_OVERFLOW);
            // The listener doubles as the removal callback, since its interface extends
            // OnRemoveLibraryContentListener.
            new RemoveLibraryContentProvider(activity, mProviderListener).removeTrackFromDevice(track);
            return true;

        } else if (id == R.id.MenuTrackContextDeleteFromCirrus) {
            sendMetricEvent(ActionType.REMOVE_FROM_CLOUD_OVERFLOW);
            new RemoveLibraryContentProvider(activity, mProviderListener).removeTrackFromCloud(track);
            return true;

        } else if (id == R.id.MenuTrackContextBuySong){
            // Add buy song action metric
            sendMetricEvent(ActionType.BUY_SONG_OVERFLOW);

            // Buying a song opens the store page of the track's album, not a track page.
            HTMLStoreActivityFactory.start(activity,
                    HTMLStoreActivityFactory.bundleForAlbum(track.getAlbumAsin(),""));
            MetricsLogger.clickedOnStoreLink(StoreLinkType.ALBUM);
            return true;

        } else if (id == R.id.MenuTrackContextAddToPlaylist) {
            sendMetricEvent(ActionType.ADD_TO_PLAYLIST_ATTEMPT_OVERFLOW);
            // The add-to-playlist popup receives the track's content URI and the base class's page
            // type.
            Intent intent = AddToPlaylistPopupActivity.getStartIntent(activity, track.getContentUri(), mPageType);
            intent.putExtra("com.amazon.mp3.library.EXTRA_SAVE_SOURCE_ON_RESUME_ID", false);
            activity.startActivity(intent);
            return true;

        } else if (id == R.id.MenuTrackContextDeleteFromPlaylist) {
            sendMetricEvent(ActionType.REMOVE_FROM_PLAYLIST_OVERFLOW);
            // The listener performs the removal; this class only forwards the track's content URI.
            mProviderListener.removeTrackFromPlaylist(track.getContentUri());
            return true;

        } else if(id == R.id.MenuTrackShowAlbumDetail){
            sendMetricEvent(ActionType.VIEW_ALBUM_OVERFLOW);

            // From now playing start the album in a new activity, otherwise display album detail fragment
            if (mActivity instanceof NowPlayingFragmentActivity) {
                // From the now-playing screen, album detail opens in a new activity with the same
                // extras getAlbumDetailFragment builds, so both places must be changed together
                // when the album extras change.
                Intent intent = LibraryActivityFactory.getIntentForContentUri(activity, MediaProvider.Albums.getContentUri(pageType, track.getAlbumId()));

                if (AmazonApplication.getCapabilities().isBauhausADPEnabled()) {
                    intent.putExtra("EXTRA_ALBUM_ASIN", track.getAlbumAsin());
                } else {
                    intent.putExtra("com.amazon.mp3.library.EXTRA_SHOW_HEADER", true);
                    intent.putExtra("com.amazon.mp3.library.activity.EXTRA_ALBUM_ASIN", track.getAlbumAsin());
                }
                mActivity.startActivity(intent);

            } else {
                // show Album
                Fragment albumFragment = getAlbumDetailFragment(mActivity, track, pageType);
                // Elsewhere the album fragment replaces the current screen through mActivity's
                // support fragment manager, not through the activity parameter.
                changeScreenFragment(mActivity.getSupportFragmentManager(), albumFragment);
            }
            return true;

        } else if (id == R.id.MenuTrackExploreArtist) {
            sendMetricEvent(ActionType.SHOP_FOR_ARTIST_OVERFLOW);
            // Opens a store search for the track's artist name, built by getArtistShopIntent.
            activity.startActivity(getArtistShopIntent(activity, track.getArtistName()));
            MetricsLogger.clickedOnStoreLink(StoreLinkType.ARTIST);
            return true;

        } else if (id == R.id.MenuTrackContextAddToCirrus) {
            sendMetricEvent(ActionType.ADD_TO_LIBRARY_OVERFLOW);

            // Nightwing-only users get a blocking upsell instead of the add.
            if (mIsNightwingOnlyUser) {
                UpsellUtil.showBlockingUpsell(activity, track.getAsin(), UpsellReason.ADD_TO_LIBRARY, UpsellSourceEntity.TRACK);
            } else {
                String asin = track.getAsin();
                mProviderListener.addPrimeTrack(asin, track.getLuid());

                if (track instanceof MusicTrack) {
                    // Logged with the track's album ASIN as the selection source, of type ALBUM.
                    MetricsLogger.clickedAddPrimeContent(
                            LinkType.TRACK,
                            asin,
                            SelectionSourceType.ALBUM,
                            track.getAlbumAsin());
                } else if ((Object) track instanceof Album) {
                    MetricsLogger.clickedAddPrimeContent(
                            LinkType.TRACK,
                            asin,
                            SelectionSourceType.ALBUM,
                            track.getAsin());
                } else if ((Object) track instanceof Artist) {
                    MetricsLogger.clickedAddPrimeContent(
                            LinkType.TRACK,
                            asin,
                            SelectionSourceType.ARTIST,
                            track.getAsin());
                } else if((Object) track instanceof CatalogPlaylist) {
                    MetricsLogger.clickedAddPrimeContentFromCatalogPlaylist(
                            LinkType.TRACK,
                            asin,
                            track.getAsin());
                }
            }

            return true;

        } else if(id == R.id.MenuTrackContextGoToArtist){
            sendMetricEvent(ActionType.VIEW_ARTIST_OVERFLOW);
            // Content uri of the clicked artist
            Uri uri = MediaProvider.Artists.getContentUri(pageType, track.getArtistId());
            // Artist detail is opened with the artist's content URI, built from the artist id and
            // page type, along with the artist's name and ASIN.
            mActivity.startActivity(LibraryActivityFactory.getArtistDetailsIntent(mActivity, track.getArtistName(), track.getArtistAsin(), uri, pageType));
            return true;

        } else if (id == R.id.MenuTrackSimilarRecommend) {
            sendMetricEvent(ActionType.CUSTOMERS_ALSO_LISTENED_TO_OVERFLOW);
            // Similar recommendations are keyed by the track's ASIN; the menu removes this item
            // when the ASIN is empty.
            goToSimilarRecommendationsFragment(PaginatedDataType.TRACK, track.getAsin());
            return true;

        } else if (id == R.id.MenuTrackAddToPlayQueue) {
            sendMetricEvent(ActionType.ADD_TO_PLAY_Q_OVERFLOW);
            // The boolean is the only difference from play-next: false here for add-to-queue, true
            // below for play-next.
            NowPlayingQueueUtil.getInstance().addToPlayQueue(track.getContentUri(), false);
            return true;

        } else if (id == R.id.MenuTrackPlayNext) {
            sendMetricEvent(ActionType.PLAY_NEXT_OVERFLOW);
            NowPlayingQueueUtil.getInstance().addToPlayQueue(track.getContentUri(), true);
            return true;

        } else if (id == R.id.MenuTrackRemoveFromPlayQueue){
            sendMetricEvent(ActionType.REMOVE_FROM_PLAY_Q_OVERFLOW);
            // The track's track number is passed as the queue index, with clearItemsPlayed false.
            mProviderListener.removeTrackFromPlayQueue((int) track.getTrackNum(), false);
            return true;

        } else if ( id == R.id.MenuTrackContextShare ) {
            // Unlike the other items, sharing sends no sendMetricEvent call here.
            String musicDomain = EndpointsProvider.get().getMusicDomain();

            final TrackShareProvider shareProvider = new TrackShareProvider(activity, musicDomain, track.getAlbumAsin(), track.getAsin(), track.getTitle(), track.getArtistName());
            shareProvider.startShare();
            return true;

        } else if (id == R.id.MenuTrackContextDeleteSideLoadedContentFromMyMusic) {
            sendMetricEvent(ActionType.REMOVE_FROM_MY_MUSIC_FOR_SIDE_LOADED_CONTENT);

            // Nothing is removed until the user confirms; cancel only dismisses the dialog.
            final AlertDialog.Builder AlertBox = new AlertDialog.Builder(activity);
            AlertBox.setCancelable(true);
            AlertBox.setTitle(activity.getString(R.string.side_loaded_content_removal_confirm_dialog_title));
            AlertBox.setMessage(activity.getString(R.string.side_loaded_content_removal_confirm_dialog_message));
            AlertBox.setNegativeButton(activity.getString(R.string.side_loaded_content_removal_confirm_dialog_negative_button_text),
                    (dialog, which) -> dialog.dismiss());
            AlertBox.setPositiveButton(activity.getString(R.string.side_loaded_content_removal_confirm_dialog_positive_button_text),
                    (arg0, arg1) -> ThreadUtils.postInBackground(() -> {
                // On a background thread, first records the local path in the blacklist database,
                // then deletes the track's cirrus-local row by LUID, then notifies both the media
                // store URI and this app's provider authority so observing lists reload.
                BlacklistDatabase db = BlacklistDatabase.getInstance(activity);
                db.blacklistDao().insert(new LocalUri(track.getLocalUri()));

                // Call the deleteTracksByLuids method from DeleteUtil class
                DeleteUtil.deleteTracksByLuids("cirrus-local",
                        new HashSet<>(Collections.singletonList(track.getLuid())));

                // Notify the content change to remove deleted item from the list
                ContentResolver resolver = AmazonApplication.getContext().getContentResolver();
                resolver.notifyChange(Uri.parse("content://media"), null);
                resolver.notifyChange(Uri.parse("content://" + MediaProvider.AUTHORITY), null);
            }));
            AlertBox.create().show();
            return true;

        } else if (id == R.id.MenuTrackStationFromAnything) {
            // When cloud-queue stations are disabled for free-tier customers, the station starts
            // through the upsell flow; otherwise it starts directly, seeded with the track.
            if (AmazonApplication.getCapabilities().areCloudQueueStationsDisabledForFreeTierCustomer()) {
                UpsellUtil.startStationFromAnything(activity,
                        track.getAsin(),
                        UpsellSourceEntity.TRACK,
                        MediaCollectionType.AMF_STATION_SEED);
            } else {
                StationUtils.startSFA(activity, track.getAsin(), "TRACK_SEED", PlaybackPageType.SONGS_LIST);
            }

            // Sent on both station paths.
            StationUtils.sendStartSFAUiClickMetrics(track.getAsin(), EntityIdType.SFA_TRACK_SEED, getPageType());

            return true;
        } else if (id == R.id.MenuTrackGoToEntityPlaylist) {
            goToEntityPlaylistFragment(track.getAsin(), PlaylistSeedEntityType.TRACK);
            return true;
        }

        // Unknown ids return false so other handlers can process the selection.
        return false;
    }

    @Override
    public void onCreateContextMenu(Activity activity, ContextMenu menu, Object item, int index, String pageType) {

        // The base class runs first; the likes-everywhere removals below apply after it, whatever
        // the base has done to the menu.
        super.onCreateContextMenu(activity, menu, item, index, pageType);

        // With likes everywhere enabled, remove the library (my music) related items
        if (AmazonApplication.getCapabilities().isLikesEverywhereEnabled()) {
            menu.removeItem(R.id.MenuTrackContextAddToCirrus);
            menu.removeItem(R.id.menu_songs_add_to_library);
            menu.removeItem(R.id.menu_songs_in_library);
        }
    }

    @Override
    protected void updateContextMenuItems(Activity activity, ContextMenu menu, Object item, int index, String pageType) {
        // The normal entry point always allows the duplicate-options rebuild near the end of the
        // overload.
        updateContextMenuItems(activity, menu, item, index, pageType, true);
    }

    /**
     * Steps run in a fixed order and later steps override earlier ones: the rebuild step may clear
     * the menu and add back up to two items, and the video and queue checks run after it. Moving a
     * removal past that rebuild changes what survives it.
     */
    protected void updateContextMenuItems(Activity activity, ContextMenu menu, Object item, int index, String pageType, boolean removeDuplicateOptions) {
        // The "nowplaying" page type marks the play-queue screen, where queue and library items
        // are dropped.
        boolean isQueue = "nowplaying".equals(pageType);

        // A null or unrecognised item, or a holder without a track URI, leaves the inflated menu
        // unpruned.
        if (item == null) {
            return;
        }

        MusicTrack track;

        if (item instanceof TrackListAdapter.RowViewHolder) {
            TrackListAdapter.RowViewHolder holder = (TrackListAdapter.RowViewHolder) item;
            if (holder == null || holder.mTrackUri == null) {
                return;
            }

            track = (MusicTrack) holder.mLibraryItem;
        } else if (item instanceof MusicTrack) {
            track = (MusicTrack) item;
        } else {
            return;
        }

        // Tracks that are not available lose the similar-recommendations item.
        if (!track.isAvailable()) {
            menu.removeItem(R.id.MenuTrackSimilarRecommend);
        }

        if (!canRemoveFromDevice) {
            menu.removeItem(R.id.MenuTrackContextDelete);
        }

        // isBlank also treats a whitespace-only ASIN as missing, unlike the isEmpty checks further
        // down.
        if (StringUtils.isBlank(track.getAsin())) {
            menu.removeItem(R.id.MenuTrackContextAddToPlaylist);
            menu.removeItem(R.id.MenuTrackStationFromAnything);
        }
        if (!StationUtils.isCustomerAllowedToPlaySFAStation()) {
            menu.removeItem(R.id.MenuTrackStationFromAnything);
        }

        // Computed once and used for both the download and the re-download titles.
        String quality = new ContextMenuDownloadHelper().getDownloadQuality(track,mActivity);

        // Dmusic Quality String
        MenuItem downloadItem = menu.findItem(R.id.MenuTrackContextDownload);
        // Only with spatial audio enabled does the download item carry the quality in its title.
        if (AmazonApplication.getCapabilities().isSpatialAudioEnabled(mActivity)) {
            downloadItem.setTitle(mActivity.getResources().getString(R.string.dmusic_context_download_with_quality, quality));
        }

        // Download is allowed only when the content access check finds no unavailable reason for
        // DOWNLOAD.
        boolean showDownload = ContentAccessUtil.getCatalogContentUnavailableReason(track, ContentAccessUtil.ContentAccessOperation.DOWNLOAD) == null;

        modifyDownloadButton(menu, track, showDownload);

        // Add-to-library uses the INTERACT operation check instead.
        boolean showAddToLibrary = ContentAccessUtil.getCatalogContentUnavailableReason(track, ContentAccessUtil.ContentAccessOperation.INTERACT) == null;
        if (showAddToLibrary == false) {
            menu.removeItem(R.id.MenuTrackContextAddToCirrus);
        }

        setStyledHeaderTitle(track.getTitle(), menu);

        // The listener decides about the remove from playlist option
        mProviderListener.removeFromPlaylistMenuItem(menu);

        // The listener decides about the remove from play queue option
        mProviderListener.removeFromPlayQueueMenuItem(menu);

        // With no ASIN, the items that need a catalog id (recommendations, share, entity playlist)
        // are removed.
        if (TextUtils.isEmpty(track.getAsin())) {
            menu.removeItem(R.id.MenuTrackSimilarRecommend);
            menu.removeItem(R.id.MenuTrackContextShare);
            menu.removeItem(R.id.MenuTrackGoToEntityPlaylist);
        }

        final boolean isShareable = track.isShareable();
        // Share needs both platform support and a shareable track.
        if (!AmazonApplication.getCapabilities().isSharingSupported() || !isShareable) {
            menu.removeItem(R.id.MenuTrackContextShare);
        }

        // At most one of the station item and the entity-playlist item survives, depending on
        // whether entity playlists are supported.
        if (AmazonApplication.getCapabilities().isEntityPlaylistSupported()) {
            menu.removeItem(R.id.MenuTrackStationFromAnything);
        } else {
            menu.removeItem(R.id.MenuTrackGoToEntityPlaylist);
        }

        // Decided by the track's file extension alone, and used again by the rebuild step.
        boolean isDownloadable = DownloadFileUtil.isContentDownloadable(track.getExtension());
        // Remote tracks drop the local-only items; local tracks, in the else branch, drop the
        // cloud and download items.
        if (track.isRemote()) {
            if (!isDownloadable) {
                menu.removeItem(R.id.MenuTrackContextDownload);
                menu.removeItem(R.id.MenuTrackContextCancelDownload);
                menu.removeItem(R.id.MenuTrackContextDelete);
            }
            if (!PlaylistUtil.isContentPlaylistAddable(track.getExtension())) {
                menu.removeItem(R.id.MenuTrackContextAddToPlaylist);
            }
            modifyDownloadButton(menu, track, showDownload);
            // State 0 keeps download only as a spatial-audio re-download, states 1 to 4 keep
            // cancel and drop download, and any other value drops cancel and keeps download.
            switch (track.getDownloadState()) {

                case 0:
                    /**
                     *  if this track is eligible for re-download with spatial audio, then
                     *  set the download item title accordingly
                     */

                    RedownloadStateResolver redownloadStateResolver;
                    redownloadStateResolver = new RedownloadStateResolver(mActivity);
                    // Both conditions must hold to keep the item, retitled to re-download with
                    // quality; otherwise download is removed.
                    if (redownloadStateResolver.shouldRedownloadTrack(track.getAsin(), true, track.getContentEncodings()) && AmazonApplication.getCapabilities().isSpatialAudioEnabled(mActivity)) {
                        downloadItem.setTitle(mActivity.getResources().getString(R.string.dmusic_context_redownload_with_quality, quality));
                    } else {
                        menu.removeItem(R.id.MenuTrackContextDownload);
                    }
                    menu.removeItem(R.id.MenuTrackContextCancelDownload);
                    break;

                case 1:
                case 2:
                case 3:
                case 4:
                    menu.removeItem(R.id.MenuTrackContextDownload);
                    break;

                default:
                    menu.removeItem(R.id.MenuTrackContextCancelDownload);
                    break;

            }

            // Add-to-library needs canAddToLibrary and the configuration's approval for the
            // listener's page type.
            if (!canAddToLibrary ||
                    !trackModelConfiguration.shouldShowContextMenuAddToMyMusicButton(mProviderListener.getContextMenuPageType())) {
                menu.removeItem(R.id.MenuTrackContextAddToCirrus);
            }

            // Remote tracks never offer delete-from-device.
            menu.removeItem(R.id.MenuTrackContextDelete);

            ContentOwnershipStatus status = track.getOwnershipStatus();
            // On the queue, both library items go. Otherwise a track not in the library that can
            // be added keeps only add-to-library, and any other track keeps only
            // remove-from-library.
            if (isQueue) {
                menu.removeItem(R.id.MenuTrackContextAddToCirrus);
                menu.removeItem(R.id.MenuTrackContextDeleteFromCirrus);
            } else if (!status.isInLibrary() && track.isAddableToLibrary()) {
                menu.removeItem(R.id.MenuTrackContextDeleteFromCirrus);
            } else {
                menu.removeItem(R.id.MenuTrackContextAddToCirrus);
            }

            // Side-loaded removal is only offered for local tracks.
            menu.removeItem(R.id.MenuTrackContextDeleteSideLoadedContentFromMyMusic);

        } else {
            menu.removeItem(R.id.MenuTrackContextDownload);
            menu.removeItem(R.id.MenuTrackContextCancelDownload);
            menu.removeItem(R.id.MenuTrackContextDeleteFromCirrus);
            menu.removeItem(R.id.MenuTrackContextAddToCirrus);
            menu.removeItem(R.id.MenuTrackSimilarRecommend);

            // Local tracks keep side-loaded removal only when they have no ASIN.
            if (!TextUtils.isEmpty(track.getAsin())) {
                menu.removeItem(R.id.MenuTrackContextDeleteSideLoadedContentFromMyMusic);
            }

            // Delete-from-device is removed when the ownership value is below 200 and there is no
            // ASIN: for example, 100 with an empty ASIN removes it, while 200 keeps it.
            if (track.getOwnershipStatus().getValue() < 200 &&
                    TextUtils.isEmpty(track.getAsin())) {
                menu.removeItem(R.id.MenuTrackContextDelete);
            }

            // On a user playlist detail page, delete-from-device is removed for local tracks.
            if (PageType.DETAIL_USER_PLAYLIST.equals(getPageType()) && !track.isRemote()) {
                menu.removeItem(R.id.MenuTrackContextDelete);
            }
        }

        if (AmazonApplication.getCapabilities().shouldHideArtistLink()) {
            menu.removeItem(R.id.MenuTrackContextGoToArtist);
        }

        // The hosting screen gets the final say on album detail, add-to-playlist and download,
        // after the branch-specific rules above.
        if(mProviderListener.shouldRemoveAlbumDetailItem()) {
            menu.removeItem(R.id.MenuTrackShowAlbumDetail);
        }

        if(mProviderListener.shouldRemoveAddToPlaylist()) {
            menu.removeItem(R.id.MenuTrackContextAddToPlaylist);
        }

        if(mProviderListener.shouldRemoveTrackDownloadItem()) {
            menu.removeItem(R.id.MenuTrackContextDownload);
        }

        // Computed as a boxed Boolean only to pass to the listener's video veto.
        Boolean isVideo = track.getAssetType() == PrimePlaylistTracksTable.AssetType.VIDEO;
        if (mProviderListener.shouldRemoveVideoPlayItem(isVideo)) {
            menu.removeItem(R.id.MenuVideoPlay);
        }

        // Buy-song is removed when the track is all owned, the store is unsupported, or the user
        // is a child user.
        if (track.isAllOwned() || !AmazonApplication.getCapabilities().isStoreSupported() || ChildUserUtil.INSTANCE.isChildUser(mActivity)) {
            menu.removeItem(R.id.MenuTrackContextBuySong);
        }

        // Sets the shop-for-artist title, or removes the item when the store cannot be shown.
        updateExploreArtistContextMenu(activity, menu, track.getArtistName());

        // Queue modification with the Queue Context Menu is not available
        if (!SequencerHelper.canModifyQueue()) {
            // Without queue modification, all three queue items go.
            menu.removeItem(R.id.MenuTrackAddToPlayQueue);
            menu.removeItem(R.id.MenuTrackPlayNext);
            menu.removeItem(R.id.MenuTrackRemoveFromPlayQueue);
        }

        ContentUnavailableReason unavailableReason =
                ContentAccessUtil.getPlayCatalogContentUnavailableReason(track);

        // Queue additions are also removed on the queue screen, when the current playback queue is
        // empty, for deluxe content extensions, or when the track can't be played.
        if (isQueue || ( mPlaybackController.getCurrentQueue().size() <= 0)
                || ( DeluxeContentUtil.isDeluxeContent( track.getExtension() ) )
                || (unavailableReason != null) ) {

            menu.removeItem(R.id.MenuTrackAddToPlayQueue);
            menu.removeItem(R.id.MenuTrackPlayNext);
        }

        // The catalog status item is always removed.
        menu.removeItem(R.id.MenuTrackCatalogStatus);

        if (!AmazonApplication.getCapabilities().shouldShowRecommendations()) {
            menu.removeItem(R.id.MenuTrackSimilarRecommend);
        }

        ContentUnavailableReason offlineUnavailabilityReason =
                ContentAccessUtil.getCatalogContentUnavailableReason(track, ContentAccessUtil.ContentAccessOperation.PLAY_OFFLINE);

        // True only for download states 0, 6 and 7.
        boolean isOwned = track.getDownloadState() == 0
                    || track.getDownloadState() == 6
                    || track.getDownloadState() == 7;

        // Offline playback counts as unavailable only for a missing file on disk, a pre-Widevine
        // asset or a corrupted download.
        boolean isOfflineUnavailable = offlineUnavailabilityReason == ContentUnavailableReason.FILE_DOES_NOT_EXIST_ON_DISK
                || offlineUnavailabilityReason == ContentUnavailableReason.ASSET_IS_PRE_WIDEVINE
                || offlineUnavailabilityReason == ContentUnavailableReason.DOWNLOAD_CORRUPTED;

        // When all six conditions hold, every earlier decision, listener vetoes included, is
        // discarded and the menu is rebuilt. For example, a remote track in state 0 with
        // FILE_DOES_NOT_EXIST_ON_DISK, a downloadable extension and no download block, off the
        // queue screen, ends with only Download and Remove from library.
        if (removeDuplicateOptions && showDownload && isOwned && isDownloadable && !isQueue && isOfflineUnavailable) {
            menu.clear();

            boolean isAlreadyDownloadingOrDownloaded = track.getDownloadState() != 5
                    && track.getDownloadState() != 0
                    && track.getDownloadState() != 6
                    && track.getDownloadState() != 7;

            if (isAlreadyDownloadingOrDownloaded) {
                menu.add(0, R.id.MenuTrackContextCancelDownload, 0, R.string.dmusic_download_item_context_remove_item);
            }
            else if (track.isAllCatalog() || track.getAsin() != null) {
                menu.add(0, R.id.MenuTrackContextDownload, 0, R.string.dmusic_context_download);
            }

            // The second rebuilt item, at order 1, is remove-from-library for remote tracks and
            // delete-from-device for local ones.
            if (track.isRemote()) {
                menu.add(0, R.id.MenuTrackContextDeleteFromCirrus, 1, R.string.dmusic_context_remove_from_library);
            } else {
                menu.add(0, R.id.MenuTrackContextDelete, 1, R.string.dmusic_context_delete_device);
            }
        }

        if (!AmazonApplication.getCapabilities().isLikesEverywhereEnabled()) {
            // Nightwing uses a different color
            MenuItem addToMyMusic = menu.findItem(R.id.MenuTrackContextAddToCirrus);
            // Only applies when likes-everywhere is off, the case where onCreateContextMenu has
            // not already removed the library items.
            StringUtil.tryResetMenuTitleColorForNightwing(addToMyMusic, mActivity);
            MenuItem removeFromMyMusic = menu.findItem(R.id.MenuTrackContextAddToCirrus);
            StringUtil.tryResetMenuTitleColorForNightwing(removeFromMyMusic, mActivity);
        }

        // Video assets drop the music-only and download items; every other asset drops video play.
        if (PrimePlaylistTracksTable.AssetType.VIDEO.equals(track.getAssetType())) {
            menu.removeItem(R.id.MenuTrackContextAddToPlaylist);
            menu.removeItem(R.id.MenuTrackShowAlbumDetail);
            menu.removeItem(R.id.MenuTrackExploreArtist);
            menu.removeItem(R.id.MenuTrackSimilarRecommend);
            menu.removeItem(R.id.MenuTrackContextShare);
            menu.removeItem(R.id.MenuTrackContextBuySong);
            menu.removeItem(R.id.MenuTrackContextDownload);
            menu.removeItem(R.id.MenuTrackContextCancelDownload);
        } else {
            // Video play only applies to video assets
            menu.removeItem(R.id.MenuVideoPlay);
        }

        // Repeats the queue check as the last step, after any rebuild.
        if (!SequencerHelper.canModifyQueue()) {
            menu.removeItem(R.id.MenuTrackPlayNext);
            menu.removeItem(R.id.MenuTrackAddToPlayQueue);
        }
    }

    @Override
    protected void updateExploreArtistContextMenu(Activity activity, Menu menu, String artist) {
        // The shop-for-artist item needs store support and a user who is not a child user;
        // otherwise it is removed.
        if (AmazonApplication.getCapabilities().isStoreSupported() && !ChildUserUtil.INSTANCE.isChildUser(mActivity)) {
            String artistContext = activity.getString(R.string.dmusic_context_shop_for, artist);
            MenuItem exploreArtistItem = menu.findItem(R.id.MenuTrackExploreArtist);
            // findItem returns null when the item is absent from the menu, so the title is set
            // only if the item is still present.
            if (exploreArtistItem != null) {
                exploreArtistItem.setTitle(artistContext);
            }
        } else {
            menu.removeItem(R.id.MenuTrackExploreArtist);
        }
    }
}
