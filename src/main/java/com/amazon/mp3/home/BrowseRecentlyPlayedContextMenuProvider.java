/*
 * Builds and handles the long-press menu for items in a recently played list. When the menu opens,
 * updateContextMenuItems hides, disables or retitles entries based on the item's type, source,
 * download state and the user's subscription. When an entry is picked, onContextMenuItemSelected
 * reads the item from the pressed view's tag and routes it to share, station, details, download or
 * presets handling. Downloads go through startDownload to the shared MusicDownloader, and the
 * anonymous DownloadListener writes group status changes back into the same state provider that
 * the menu reads to decide whether Download is enabled.
 */
package com.amazon.mp3.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.NetworkErrorDialogActivity;
import com.amazon.mp3.auto.carmode.CarModePresetsUtility;
import com.amazon.mp3.card.prime.StationUtils;
import com.amazon.mp3.catalog.fragment.BrushFragment;
import com.amazon.mp3.download.ImageCacheUri;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.fragment.contextmenu.ContextMenuProvider;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.adapter.DefaultRecentlyPlayedItemStateProvider;
import com.amazon.mp3.library.adapter.GenreListAdapter;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.fragment.AlbumDetailFragment;
import com.amazon.mp3.library.fragment.DownloadSettingDialogFragment;
import com.amazon.mp3.library.fragment.GenreDetailFragment;
import com.amazon.mp3.library.fragment.PlaylistDetailFragment;
import com.amazon.mp3.library.fragment.PrimePlaylistDetailFragment;
import com.amazon.mp3.library.item.Genre;
import com.amazon.mp3.library.provider.DefaultUriMatcher;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.RecentlyPlayedItemStateProvider;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem;
import com.amazon.mp3.recentlyplayed.sharing.RecentlyPlayedShareProviderHelper;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp4.R;
import com.amazon.music.downloads.DownloadState;
import com.amazon.music.downloads.Group;
import com.amazon.music.downloads.Item;
import com.amazon.music.downloads.notification.DownloadListener;
import com.amazon.music.downloads.notification.NotificationInfo;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.share.ShareProvider;

import java.util.HashSet;

/*
 * Provides the context menu for the Browse Recently Played list.
 */
public class BrowseRecentlyPlayedContextMenuProvider extends ContextMenuProvider {
    /**
     * Log tag, used when a content URI cannot be matched in shouldDisplayMenuForItem.
     */
    private static final String TAG = BrowseRecentlyPlayedContextMenuProvider.class.getSimpleName();
    /**
     * Set once in the constructor. It is the context for starting activities, toasts, downloads
     * and genre count text; the selection handler uses it instead of the fragmentActivity argument
     * for everything except the upsell and presets calls.
     */
    private FragmentActivity mActivity;
    /**
     * Application-wide singleton taken from the application context. startDownload and the
     * listener write download state into it, and the enable check for Download reads it.
     */
    private final RecentlyPlayedItemStateProvider mStateProvider;

    /**
     * Starts with an empty set of request ids; startDownload adds each request it queues. Only the
     * group status callback does any work, and progress and single-item updates are ignored.
     */
    private DownloadListener mDownloadListener = new DownloadListener(new HashSet<String>()) {

        @Override
        public void onProgressUpdate(String request, Item item, float progress) {
        }

        @Override
        public void onProgressUpdate(String request, Group group, float progress) {
        }

        @Override
        public void onStatusUpdate(DownloadState state, String request, Item item) {
        }

        @Override
        public void onStatusUpdate(DownloadState state, String request, Group group) {
            // The request string is a track collection URI built in startDownload. It is mapped
            // through getNonTrackCollectionUri before the state converted by MusicDownloader is
            // stored.
            mStateProvider.setDownloadState(convertToGroupCollectionUri(request),
                    MusicDownloader.toAppDownloadState(state));
        }
    };


    /**
     * Registers the listener with the downloader singleton as soon as the provider is created, so
     * status updates can reach mStateProvider from then on.
     */
    public BrowseRecentlyPlayedContextMenuProvider(FragmentActivity activity) {
        mActivity = activity;
        MusicDownloader.getInstance(mActivity).registerDownloadListener(mDownloadListener);
        mStateProvider = DefaultRecentlyPlayedItemStateProvider.getInstance(activity.getApplicationContext());
    }

    private Uri convertToGroupCollectionUri(String contentUri) {
        return MediaProvider.Tracks.getNonTrackCollectionUri(Uri.parse(contentUri));
    }

    /**
     * Builds the image cache URI shown in the download notification by pulling the numeric id out
     * of the content URI with the matching MediaProvider helper and pairing it with the loader's
     * item type. Types with no case here, such as STATION or ALL_SONGS, return null, and the
     * notification then gets no image URI.
     */
    private String getImageCacheUri(Uri contentUri, RecentlyPlayedItem.Type type) {
        switch (type) {
            case ARTIST:
                long artistId = MediaProvider.Artists.getArtistId(contentUri);
                return ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.ARTIST.intValue(),
                        artistId).toString();
            case ALBUM:
                long albumId = MediaProvider.Albums.getAlbumId(contentUri);
                return ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.ALBUM.intValue(), albumId).toString();
            case GENRE:
                long genreId = MediaProvider.Genres.getGenreId(contentUri);
                return ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.GENRE.intValue(), genreId).toString();
            case PLAYLIST:
                long playlistId = MediaProvider.UdoPlaylists.getPlaylistId(contentUri);
                return ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.PLAYLIST_UDO.intValue(),
                        playlistId).toString();
            case SMART_PLAYLIST:
                long smartPlaylistId = MediaProvider.SmartPlaylists.getPlaylistId(contentUri);
                return ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.PLAYLIST_SMART.intValue(),
                        smartPlaylistId).toString();
            case PRIME_PLAYLIST:
                long primePlaylistId = MediaProvider.PrimePlaylists.getPlaylistId(contentUri);
                return ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.PRIME_PLAYLIST_THUMBNAIL.intValue(),
                        primePlaylistId).toString();
            default:
                return null;
        }
    }

    /**
     * Adds the formatted album and song counts and the genre name as extras for the genre detail
     * screen. A URI that is not a genre leaves the intent unchanged. The counts are narrowed from
     * long to int before formatting.
     */
    private void handleGenre(Intent intent, Uri contentUri) {
        if (!MediaProvider.Genres.isGenre(contentUri)) {
            return;
        }

        Genre genre = AmazonApplication.getLibraryItemFactory().getGenre(contentUri);
        int albumCount = (int) genre.getAlbumCount();
        int songCount = (int) genre.getTrackCount();
        String genreCount = GenreListAdapter.formatCountText(mActivity, albumCount, songCount);

        intent.putExtra("com.amazon.mp3.library.activity.EXTRA_GENRE_COUNT", genreCount);
        intent.putExtra("com.amazon.mp3.library.activity.EXTRA_GENRE_NAME", genre.getName());
    }

    /**
     * Station sharing is withheld only from users for whom isNightwingOnly is true; every other
     * item type is unaffected here.
     */
    private boolean shouldDisableSharingStation(RecentlyPlayedItem item) {
        return item.getItemType() == RecentlyPlayedItem.Type.STATION
                && UserSubscriptionUtil.isNightwingOnly();
    }

    /**
     * Enabled only when the state provider reports the item as neither downloaded nor downloading,
     * so a collection cannot be queued twice from this menu.
     */
    private boolean shouldEnableDownloadMenuItem(RecentlyPlayedItem item) {
        return !mStateProvider.isDownloaded(item) && !mStateProvider.isDownloading(item);
    }

    /**
     * Download is offered only for collection types other than all songs, stations and Prime
     * artists, only when the source equals "cirrus", and only when no unavailability reason is
     * set. All conditions must hold.
     */
    private boolean shouldShowDownloadMenuItem(RecentlyPlayedItem item) {
        return item.getItemType() != RecentlyPlayedItem.Type.ALL_SONGS
                && item.getItemType() != RecentlyPlayedItem.Type.STATION
                && item.getItemType() != RecentlyPlayedItem.Type.PRIME_ARTIST
                && item.getSource().equals("cirrus")
                && item.getContentUnavailableReason() == null;
    }

    /**
     * Car mode presets apply to albums, both playlist kinds and stations. For other types, both
     * preset entries are removed from the menu.
     */
    private boolean shouldShowPresetsMenu(RecentlyPlayedItem item) {
        return item.getItemType() == RecentlyPlayedItem.Type.ALBUM
                || item.getItemType() == RecentlyPlayedItem.Type.PLAYLIST
                || item.getItemType() == RecentlyPlayedItem.Type.PRIME_PLAYLIST
                || item.getItemType() == RecentlyPlayedItem.Type.STATION;
    }

    /**
     * The first three checks use the item type; the last three inspect the content URI, so a
     * playlist qualifies by the form of its URI rather than by its type.
     */
    private boolean shouldShowStationFromAnything(RecentlyPlayedItem item) {
        return item.getItemType() == RecentlyPlayedItem.Type.ALBUM
                || item.getItemType() == RecentlyPlayedItem.Type.ARTIST
                || item.getItemType() == RecentlyPlayedItem.Type.PRIME_ARTIST
                || MediaProvider.PrimePlaylists.isPrimePlaylist(item.getContentUri())
                || MediaProvider.SharedUserPlaylists.isSharedUserPlaylist(item.getContentUri())
                || MediaProvider.UdoPlaylists.isUdoPlaylist(item.getContentUri());
    }

    /**
     * The downloader takes a track collection URI, so a collection URI gets "tracks" appended. For
     * example, an album URI ending in /albums/5 becomes /albums/5/tracks, and that string also
     * serves as the request id. When the settings dialog must be shown, the dialog receives the
     * request and no state or listener id is recorded here. Otherwise a toast is shown, state
     * value 1 is stored under the item's own content URI, and the request id is added to the
     * listener before download is called.
     */
    private void startDownload(RecentlyPlayedItem item, NotificationInfo info, boolean allowOverwrite) {
        Uri contentUri = item.getContentUri();
        Uri trackCollectionUri = contentUri;
        if (!MediaProvider.Tracks.isTrackCollection(contentUri)) {
            trackCollectionUri = contentUri.buildUpon().appendPath("tracks").build();
        }

        String request = trackCollectionUri.toString();

        if (DownloadSettingDialogFragment.shouldShowDownloadSettingsDialogFragment(mActivity)) {
            DownloadSettingDialogFragment.showSettingsDialog(mActivity, request, trackCollectionUri, info, false);
        } else {
            BauhausToastUtils.showTextToast(mActivity, R.string.dmusic_download_queue_started, Toast.LENGTH_LONG);
            mStateProvider.setDownloadState(item.getContentUri(), 1);
            mDownloadListener.addRequestId(request);
            MusicDownloader.getInstance(mActivity).download(request, trackCollectionUri, info, allowOverwrite, true);
        }
    }

    /**
     * The inflated menu has to contain every entry id that the update and selection methods look
     * up with findItem.
     */
    @Override
    protected int getContextMenuLayoutId() {
        return R.menu.recently_played_item_menu;
    }

    /**
     * The target view's tag must hold the RecentlyPlayedItem; when it is null, the method returns
     * false and does nothing. The clicked item and its collection ASIN are recorded before the
     * switch so that later sendMetricEvent calls refer to them. Share, details and download return
     * true, while station, presets and unknown ids fall through to return false.
     */
    @Override
    public boolean onContextMenuItemSelected(FragmentActivity fragmentActivity,
                                                  MenuItem item,
                                                  AdapterView.AdapterContextMenuInfo info,
                                                  String pageType) {
        RecentlyPlayedItem selectItem = (RecentlyPlayedItem) info.targetView.getTag();
        if (selectItem == null) {
            return false;
        }

        setClickedItemHolder(selectItem);
        setClickedEntityIdAndType(selectItem.getCollectionAsin(), EntityIdType.ASIN);

        switch (item.getItemId()) {
            case R.id.MenuShare:
                // The helper may return null, for example when there is nothing to share; the
                // selection still counts as handled.
                ShareProvider shareProvider = RecentlyPlayedShareProviderHelper.getShareProvider(selectItem, mActivity);
                if (shareProvider != null) {
                    shareProvider.startShare();
                }
                return true;
            case R.id.MenuStationFromAnything:
                StationUtils.startStationFromAnythingForRecentlyPlayedItem(mActivity, selectItem);
                break;
            case R.id.MenuViewDetails:
            {
                Intent intent = LibraryActivityFactory.getIntentForContentUri(mActivity,
                        selectItem.getContentUri());
                // The factory picks the detail screen and records its simple class name in this
                // extra. The branches below compare against it to choose the metric and any extra
                // hints.
                String fragmentName = intent.getStringExtra("com.amazon.mp3.fragment.extra");
                // Add hints to fragment to show appropriate content sections
                // even if we have zero tracks in the corresponding collection
                if (AlbumDetailFragment.class.getSimpleName().equals(fragmentName)) {
                    sendMetricEvent(ActionType.VIEW_ALBUM_OVERFLOW);
                    intent.putExtra("com.amazon.mp3.library.activity.EXTRA_ALBUM_ASIN", selectItem.getCollectionAsin());
                    intent.putExtra("com.amazon.mp3.EXTRA_ALWAYS_SHOW_NON_LIB_CONTENT", true);
                } else if (GenreDetailFragment.class.getSimpleName().equals(fragmentName)) {
                    sendMetricEvent(ActionType.EXPLORE_GENRE);
                    handleGenre(intent, selectItem.getContentUri());
                } else if (PrimePlaylistDetailFragment.class.getSimpleName().equals(fragmentName)) {
                    sendMetricEvent(ActionType.SELECT_CURATED_PLAYLIST);
                } else if (PlaylistDetailFragment.class.getSimpleName().equals(fragmentName)) {
                    sendMetricEvent(ActionType.SELECT_PLAYLIST);
                } else if (BrushFragment.class.getSimpleName().equals(fragmentName)) {
                    // Only brush screens whose URI extra contains "artist" get the artist ASIN and
                    // the artist metric. Other brush screens open with no extra.
                    String brushUriExtra = intent.getStringExtra("brush_uri_extra");
                    if (brushUriExtra != null && brushUriExtra.contains("artist")) {
                        sendMetricEvent(ActionType.VIEW_ARTIST_OVERFLOW);
                        intent.putExtra("brush_asin_extra", selectItem.getCollectionAsin());
                    }
                }
                mActivity.startActivity(intent);
                mActivity.overridePendingTransition(R.anim.zoom_in, R.anim.fragment_fade_out);
                return true;
            }
            case R.id.MenuDownload:
                sendMetricEvent(ActionType.DOWNLOAD_OVERFLOW);
                // With no connection, the network error dialog is started and the selection is
                // still reported as handled.
                if (!ConnectivityUtil.hasAnyInternetConnection()) {
                    mActivity.startActivity(NetworkErrorDialogActivity.getStartIntent(mActivity));
                } else {
                    Uri contentUri = selectItem.getContentUri();
                    // This uses the same condition that recolours the Download title in
                    // updateContextMenuItems. A smart playlist id of 0 is treated as not a smart
                    // playlist, so other collections continue to the download below.
                    if (UserSubscriptionUtil.isNightwingOnly()
                            && contentUri != null
                            && MediaProvider.SmartPlaylists.getPlaylistId(contentUri) != 0) {
                        // Nightwing-only customers get an upsell instead of downloading a smart playlist
                        UpsellUtil.showBlockingUpsell(fragmentActivity, selectItem.getCollectionAsin(), UpsellReason.DOWNLOAD_CONTENT,
                                UpsellSourceEntity.PLAYLIST);
                        return true;
                    }

                    // This may be null for types without an image mapping, and the notification is
                    // then built without an image.
                    String imageCacheUrI = getImageCacheUri(contentUri, selectItem.getItemType());
                    NotificationInfo notificationInfo = new NotificationInfo(
                            selectItem.getTitle(), null, imageCacheUrI);

                    // Overwrite is allowed only for an album whose catalog status is Hawkfire and
                    // which is not in the library. Every other case downloads with overwrite off.
                    boolean allowOverwrite = selectItem.getItemType() == RecentlyPlayedItem.Type.ALBUM &&
                            selectItem.getCatalogStatus().isHawkfire() && !selectItem.getOwnershipStatus().isInLibrary();
                    startDownload(selectItem, notificationInfo, allowOverwrite);
                }
                return true;
            case R.id.MenuAddToPresets:
                CarModePresetsUtility.addToPresets(
                        fragmentActivity,
                        selectItem.convertToCatalogContent(),
                        getPageType());
                break;
            // This is the last case, so after removal control reaches return false, just as it
            // does for adding.
            case R.id.MenuRemoveFromPresets:
                CarModePresetsUtility.removeFromPresets(
                        fragmentActivity,
                        selectItem.convertToCatalogContent(),
                        getPageType());
        }

        return false;
    }

    /**
     * No menu is shown for a null item, for Prime browse songs, Alexa recents or casting recents,
     * or for a URI that matches the single-track type. If the matcher rejects the URI with
     * IllegalArgumentException, the error is logged and the menu is shown.
     */
    @Override
    protected boolean shouldDisplayMenuForItem(int position, Object item) {
        RecentlyPlayedItem recItem = (RecentlyPlayedItem) item;
        if (recItem == null) {
            return false;
        }

        // Don't show context menu for Prime, Alexa or casting recently played items.
        final RecentlyPlayedItem.Type itemType = recItem.getItemType();
        if (itemType == RecentlyPlayedItem.Type.PRIME_BROWSE_SONGS
                || itemType == RecentlyPlayedItem.Type.ALEXA_RECENTS
                || itemType == RecentlyPlayedItem.Type.CASTING_RECENTS) {
            return false;
        } else {
            // For track items, also don't show context menu.
            try {
                final String uriType = DefaultUriMatcher.getType(recItem.getContentUri());
                if ("vnd.android.cursor.item/vnd.amazonmp3.track".equals(uriType)) {
                    return false;
                }
            } catch (IllegalArgumentException ie) {
                Log.error(TAG, "shouldDisplayMenuForItem failed", ie);
            }

            return true;
        }
    }

    /**
     * Each adjustment below checks its own condition, so one entry's visibility does not depend on
     * another's. The item is expected to be a RecentlyPlayedItem, and a null item leaves the
     * inflated menu untouched.
     */
    @Override
    protected void updateContextMenuItems(Activity activity,
                                          ContextMenu menu,
                                          Object item,
                                          int width,
                                          String pageType) {
        RecentlyPlayedItem selectItem = (RecentlyPlayedItem) item;
        if (selectItem == null) {
            return;
        }

        setStyledHeaderTitle(selectItem.getTitle(), menu);

        // The station entry is hidden when the item is not eligible or when the customer may not
        // play these stations.
        if (!shouldShowStationFromAnything(selectItem) || !StationUtils.isCustomerAllowedToPlaySFAStation()) {
            menu.findItem(R.id.MenuStationFromAnything).setVisible(false);
        }

        // Hiding takes precedence: the enabled state is checked only when Download is visible. An
        // already downloaded or downloading item shows a greyed-out entry.
        if (!shouldShowDownloadMenuItem(selectItem)) {
            menu.findItem(R.id.MenuDownload).setVisible(false);
        } else if (!shouldEnableDownloadMenuItem(selectItem)) {
            menu.findItem(R.id.MenuDownload).setEnabled(false);
        }

        // When sharing is allowed, the item sets the share entry's title itself; otherwise the
        // entry is hidden.
        if (selectItem.shouldShowShareMenuItem() && !shouldDisableSharingStation(selectItem)) {
            selectItem.updateShareMenuItemTitle(menu);
        } else {
            menu.findItem(R.id.MenuShare).setVisible(false);
        }

        // Stations have no detail screen to open, so View Details is hidden for them.
        if (selectItem.getItemType() == RecentlyPlayedItem.Type.STATION) {
            menu.findItem(R.id.MenuViewDetails).setVisible(false);
        }

        // The title colour is reset even when Download was hidden or disabled above, because it
        // only changes the entry's title.
        if (UserSubscriptionUtil.isNightwingOnly()
                && selectItem.getContentUri() != null
                && MediaProvider.SmartPlaylists.getPlaylistId(selectItem.getContentUri()) != 0) {
            StringUtil.tryResetMenuTitleColorForNightwing(menu.findItem(R.id.MenuDownload), activity);
        }

        // The helper decides which of the add and remove entries applies to this item.
        if (shouldShowPresetsMenu(selectItem)) {
            updatePresetsContextMenu(
                    activity,
                    selectItem.convertToCatalogContent(),
                    menu,
                    R.id.MenuAddToPresets,
                    R.id.MenuRemoveFromPresets);
        } else {
            // Here the entries are removed from the menu rather than hidden.
            menu.removeItem(R.id.MenuAddToPresets);
            menu.removeItem(R.id.MenuRemoveFromPresets);
        }
    }

}
