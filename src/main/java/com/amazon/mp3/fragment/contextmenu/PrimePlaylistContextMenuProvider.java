/*
 * Builds and handles the long-press menu for Prime playlists. The menu resource is inflated in
 * full, and updateContextMenuItems then removes entries based on library and download state, app
 * capabilities, queue rules and the playlist model configuration. onContextMenuItemSelected
 * records the clicked entity for metrics and sends each menu id to an action: playback, station,
 * follow, delete, download, share, queue or shuffle. A PrimePlaylistContextMenuProviderListener
 * supplies the state provider, playback page type, status refresh, access checks and ASIN
 * playback, and the constructor stores it before calling init. Access checks that run through
 * ContentAccessUtil report back through continueCatalogAction.
 */
package com.amazon.mp3.fragment.contextmenu;

import android.app.Activity;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.auto.carmode.CarModePresetsUtility;
import com.amazon.mp3.baseviews.model.configuration.PlaylistModelConfiguration;
import com.amazon.mp3.card.prime.StationUtils;
import com.amazon.mp3.detailpages.playlist.actions.DeleteUserPlaylistAction;
import com.amazon.mp3.detailpages.playlist.actions.PlaylistUnfollowAction;
import com.amazon.mp3.download.ImageCacheUri;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.item.AbstractItem;
import com.amazon.mp3.library.item.CatalogContent;
import com.amazon.mp3.library.item.Playlist;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.StateProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.provider.source.nowplaying.SequencerHelper;
import com.amazon.mp3.playlist.CatalogPlaylist;
import com.amazon.mp3.prime.ContentUnavailableReason;
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist;
import com.amazon.mp3.prime.browse.pager.PaginatedDataType;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity;
import com.amazon.mp3.task.FollowAndDownloadPrimePlaylistTask;
import com.amazon.mp3.task.GetPrimePlaylistTracksTask;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.MathUtil;
import com.amazon.mp3.util.MetricsUtil;
import com.amazon.mp3.util.PrimeContentUtil;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp4.R;
import com.amazon.music.downloads.notification.NotificationInfo;
import com.amazon.music.find.model.search.SearchItem;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.share.PlaylistShareProvider;

/**
 * Implements CatalogActionListener so that checkCanContinueCatalogAction for the Play entry can
 * call back into continueCatalogAction once the stream access check has finished.
 */
public class PrimePlaylistContextMenuProvider extends ContextMenuProvider<PrimePlaylist>
        implements ContentAccessUtil.CatalogActionListener<PrimePlaylist> {
    /**
     * Used by nearly every action for state lookups, access checks and status refreshes. It is
     * assigned in the constructor before init(activity) runs.
     */
    protected PrimePlaylistContextMenuProviderListener mProviderListener;
    /**
     * Decides whether the play, shuffle, delete-from-library and download-upsell entries are
     * shown, and whether Download leads to an upsell.
     */
    private PlaylistModelConfiguration playlistModelConfiguration;
    /**
     * Passed to the play and shuffle visibility checks, so the same playlist can show different
     * entries on different pages.
     */
    private ContextMenuPageType contextMenuPageType;

    public PrimePlaylistContextMenuProvider(FragmentActivity activity,
                                            PrimePlaylistContextMenuProviderListener listener,
                                            ContextMenuPageType pageType) {
        mProviderListener = listener;
        playlistModelConfiguration = new PlaylistModelConfiguration();
        contextMenuPageType = pageType;
        // Called last, after the listener, configuration and page type fields are set.
        init(activity);
    }

    /**
     * Passes false for the download flag. downloadPlaylist passes true when the playlist is not
     * yet in the library, so here the playlist is followed without forcing a download.
     */
    private void addToLibrary(FragmentActivity activity, PrimePlaylist item) {
        new FollowAndDownloadPrimePlaylistTask(activity, item, false).execute();
    }

    /**
     * Short-circuits: if free-tier users may follow playlists, the listener's INTERACT check is
     * skipped entirely.
     */
    private boolean canFollowPlaylist(FragmentActivity activity, PrimePlaylist item) {
        return AmazonApplication.getCapabilities().canFreeTierUserFollowPlaylists()
                || mProviderListener.canContinueAction(activity, item, ContentAccessUtil.ContentAccessOperation.INTERACT);
    }

    /**
     * Looks up the local copy through the cirrus tracks URI for the ASIN, first as a user playlist
     * and then as a catalog playlist. A user playlist is deleted and a followed catalog playlist
     * is unfollowed. If neither lookup matches, including a null result, nothing happens and no
     * message is shown.
     */
    private void deletePlaylist(FragmentActivity activity, PrimePlaylist item) {
        Uri uri = MediaProvider.PrimePlaylists.Tracks.getContentUri("cirrus", item.getAsin());
        AbstractItem localItem = AmazonApplication.getLibraryItemFactory().getPlaylist(uri);

        if (localItem == null) {
            // Try local catalog playlist.
            localItem = AmazonApplication.getLibraryItemFactory().getCatalogPlaylist(uri);
        }

        if (localItem instanceof Playlist) {
            // Regular user playlist, delete it
            new DeleteUserPlaylistAction(activity, localItem.getContentUri(), ((Playlist) localItem).getName()).perform();
        } else if (localItem instanceof CatalogPlaylist) {
            // Followed catalog playlist, unfollow it
            new PlaylistUnfollowAction(activity, localItem.getAsin(), ((CatalogPlaylist) localItem).getLuid(), CirrusMediaSource.matchCloud(localItem.getContentUri())).unfollowPlaylist();
        }
    }

    /**
     * A playlist not yet in the library is followed with the download flag set. One already in the
     * library goes straight to the download component.
     */
    private void downloadPlaylist(FragmentActivity activity, PrimePlaylist item) {
        if (!mProviderListener.getPlaylistStateProvider().isInLibrary(item)) {
            //If playlist is not in library, we force download option
            new FollowAndDownloadPrimePlaylistTask(activity, item, true).execute();
        } else {
            // The tracks URI serves both as the download id string and as the content URI. The
            // notification shows the title, the description and the playlist thumbnail from the
            // image cache.
            Uri uri = MediaProvider.PrimePlaylists.Tracks.getContentUri("cirrus", item.getAsin());
            Uri imageUri = ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.PRIME_PLAYLIST_THUMBNAIL.intValue(), item.getAsin());
            NotificationInfo info = new NotificationInfo(item.getTitle(), item.getDescription(), imageUri.toString());
            ContextMenuDownloadComponent.startDownload(activity, uri.toString(), uri, info);
        }
        // Runs in both branches right after the download starts, so views showing the playlist's
        // status can refresh.
        mProviderListener.updatePlaylistStatus(item);
    }

    private void playbackPlaylist(PrimePlaylist model) {
        if (model.getAsin() == null) {
            //Without an ASIN, play back from the content URI
            startPlayback(model);
        } else {
            // With an ASIN, the listener owns the playback path rather than this class.
            mProviderListener.startPlaylistPlayback(model);
        }
    }

    /**
     * Delegates to the shared utility using the provider's own activity and the listener's state
     * provider, which it can use to tell whether the playlist is in the library.
     */
    @Override
    public <D extends SearchItem & CatalogContent> void addToPlayQueue(D item, boolean playNext) {
        PrimePlaylistContextMenuUtil.INSTANCE.addTracksToQueue(mActivity, item, playNext, mProviderListener.getPlaylistStateProvider());
    }

    /**
     * Reached only through the access check started by the Play entry. When shouldPlaybackContent
     * is false, nothing further happens.
     */
    @Override
    public void continueCatalogAction(PrimePlaylist item, boolean shouldPlaybackContent) {
        if (shouldPlaybackContent) {
            playbackPlaylist(item);
        }
    }

    @Override
    protected int getContextMenuLayoutId() {
        // Inflated in full; updateContextMenuItems then trims it for the clicked playlist.
        return R.menu.prime_playlist_context;
    }

    /**
     * Adapter views must tag each row view with its PrimePlaylist. A missing or different tag
     * makes the cast or the later dereference fail.
     */
    @Override
    public boolean onContextMenuItemSelected(FragmentActivity activity,
                                             MenuItem item,
                                             AdapterView.AdapterContextMenuInfo menuInfo,
                                             String currentFragmentTag) {
        PrimePlaylist playlist = (PrimePlaylist) menuInfo.targetView.getTag();
        return onContextMenuItemSelected(activity, item, playlist, currentFragmentTag);
    }

    public boolean onContextMenuItemSelected(final FragmentActivity activity,
                                             MenuItem item,
                                             final PrimePlaylist playlist,
                                             String currentFragmentTag) {
        // Records the clicked playlist and its entity id before dispatch, so that the metric
        // events sent below refer to it.
        setClickedItemHolder(playlist);
        // The ASIN is preferred as the entity id. Without one, the numeric playlist id is sent as
        // text with PLAYLIST_ID, for example id 42 becomes "42".
        if (playlist.getAsin() != null) {
            setClickedEntityIdAndType(playlist.getAsin(), EntityIdType.ASIN);
        } else {
            setClickedEntityIdAndType(Long.toString(playlist.getId()), EntityIdType.PLAYLIST_ID);
        }
        // Fill in the content info when the playlist has no block reference
        if (playlist.getBlockRef() == null) {
            // The content name differs depending on whether the current fragment tag is the
            // offline library.
            String contentName = MetricsUtil.getContentNameForSearchItem(
                    playlist,
                    isOfflineLibrary(currentFragmentTag));

            setContentInfo(MetricsUtil.getContentInfoForLibraryContent(-1, contentName));
        }

        // Every handled id returns true. Unknown ids return false, which lets the caller pass the
        // selection on to other handlers.
        switch (item.getItemId()) {
            case R.id.MenuPlaylistAddToPresets:
                CarModePresetsUtility.addToPresets(activity, playlist, getPageType());
                return true;
            case R.id.MenuPlaylistRemoveFromPresets:
                CarModePresetsUtility.removeFromPresets(activity, playlist, getPageType());
                return true;
            case R.id.MenuPlaylistPlay:
                // The check may finish later. Playback starts only in continueCatalogAction, while
                // the metric below is sent at once, whatever the access result.
                ContentAccessUtil.checkCanContinueCatalogAction(activity, playlist,
                        ContentAccessUtil.ContentAccessOperation.STREAM, this);
                sendMetricEvent(ActionType.PLAY_NOW_OVERFLOW);
                return true;
            // Both ids share one handler; updateContextMenuItems keeps only one of them, depending
            // on the free-tier follow capability. The click metric at the end is sent on every
            // path, including the upsell path and a refused stream check.
            case R.id.MenuPlaylistStationFromAnything:
            case R.id.MenuPlaylistShuffleMix:
                if (AmazonApplication.getCapabilities().areCloudQueueStationsDisabledForFreeTierCustomer()) {
                    UpsellUtil.startStationFromAnything(activity, playlist.getAsin(),
                                                        UpsellSourceEntity.PLAYLIST, MediaCollectionType.PRIME_PLAYLIST);
                } else if (ContentAccessUtil.canContinueCatalogAction(activity, playlist,
                        ContentAccessUtil.ContentAccessOperation.STREAM)) {
                    StationUtils.startSFA(activity, playlist.getAsin(), "PLAYLIST_SEED",
                            PlaybackPageType.PLAYLISTS_LIST);
                }

                StationUtils.sendStartSFAUiClickMetrics(playlist.getAsin(), EntityIdType.SFA_PLAYLIST_SEED);
                return true;
            case R.id.MenuPlaylistSimilarRecommend:
                // Navigation to similar playlists depends on the listener's BROWSE check, while
                // the metric is sent either way.
                if (mProviderListener.canContinueAction(activity, playlist, ContentAccessUtil.ContentAccessOperation.BROWSE)) {
                    goToSimilarRecommendationsFragment(PaginatedDataType.PLAYLIST,
                            playlist.getAsin());
                }
                sendMetricEvent(ActionType.CUSTOMERS_ALSO_LISTENED_TO_OVERFLOW);
                return true;
            case R.id.MenuPlaylistContextAddToLibrary:
                // The add-to-library metric is sent even when following is refused.
                if (canFollowPlaylist(activity, playlist)) {
                    addToLibrary(activity, playlist);
                }
                sendMetricEvent(ActionType.ADD_TO_LIBRARY_OVERFLOW);
                return true;
            case R.id.MenuPlaylistContextDeleteFromLibrary:
                // Delete runs without an access check and sends the remove-from-cloud metric.
                deletePlaylist(activity, playlist);
                sendMetricEvent(ActionType.REMOVE_FROM_CLOUD_OVERFLOW);
                return true;
            case R.id.MenuPlaylistContextDownload:
                // When the configuration asks for an upsell, a blocking upsell is shown and the
                // method returns early, so no download metric is sent on this path.
                if (playlistModelConfiguration.shouldShowContextMenuDownloadUpsellButton(playlist)) {
                    UpsellUtil.showBlockingUpsell(activity, playlist.getAsin(),
                                    UpsellReason.DOWNLOAD_CONTENT,
                                    UpsellSourceEntity.PLAYLIST);
                    return true;
                } else {
                    // Inside the callback, the download goes ahead when the listener's DOWNLOAD
                    // check passes.
                    PrimeContentUtil.checkOfflineAccess(playlist, new PrimeContentUtil.ContentAvailabilityStateListener() {
                        @Override
                        public void resultReceived(boolean canAccessOffline, ContentUnavailableReason unavailableReason) {
                            if (mProviderListener.canContinueAction(activity, playlist, ContentAccessUtil.ContentAccessOperation.DOWNLOAD)) {
                                downloadPlaylist(activity, playlist);
                            }
                        }
                    });
                }

                // Sent right away, without waiting for the offline access callback to run.
                sendMetricEvent(ActionType.DOWNLOAD_OVERFLOW);
                return true;
            case R.id.MenuPlaylistContextShare:
                // Sharing uses the service's music domain together with the ASIN and title, and
                // sends no metric.
                new PlaylistShareProvider(activity, EndpointsProvider.get().getMusicDomain(), playlist.getAsin(),
                        playlist.getTitle()).startShare();
                return true;
            case R.id.MenuPlaylistPlayNext:
                // Play Next and Add to Queue differ only in the playNext flag, and both send
                // ADD_TO_PLAY_Q_OVERFLOW.
                addToPlayQueue(activity, playlist, true);
                sendMetricEvent(ActionType.ADD_TO_PLAY_Q_OVERFLOW);
                return true;
            case R.id.MenuPlaylistAddToPlayQueue:
                addToPlayQueue(activity, playlist, false);
                sendMetricEvent(ActionType.ADD_TO_PLAY_Q_OVERFLOW);
                return true;
            case R.id.MenuPlaylistShuffle:
                // The start index is drawn at random from the track count, so a shuffled run does
                // not always begin at the same track.
                final int trackCount = playlist.getTrackCount();
                final int startIndex
                        = MathUtil.INSTANCE.generateRandomStartIndex(trackCount);

                GetPrimePlaylistTracksTask playBackTask =
                        GetPrimePlaylistTracksTask.createPlaybackTask(
                                activity, playlist.getAsin(),
                                startIndex,
                                PlaybackPageType.PRIME_BROWSE_PLAYLISTS_LIST,
                                GetPrimePlaylistTracksTask.Task.PLAYBACK_FULLSCREEN);
                // Shuffle state must be set before execute(), because the task reads its settings
                // once it runs.
                playBackTask.withShuffleState(true);
                playBackTask.execute();

                sendMetricEvent(ActionType.SHUFFLE_ON_OVERFLOW);
                return true;
            default:
                return false;
        }
    }

    /**
     * Untyped entry point: the item is cast, so any object that is not a PrimePlaylist throws
     * ClassCastException here.
     */
    @Override
    public boolean onContextMenuItemSelected(FragmentActivity activity, MenuItem menuItem, Object item,
                                             String currentFragmentTag) {
        return onContextMenuItemSelected(activity, menuItem, (PrimePlaylist)item, currentFragmentTag);
    }

    /**
     * A null item returns silently. The playlist URI, not the tracks URI, is played from position
     * 0 in "order_num" order, stamped with the current clock time and the listener's page type.
     */
    public void startPlayback(PrimePlaylist item) {
        if (item == null) {
            return;
        }

        Uri uri = MediaProvider.PrimePlaylists.getContentUri("cirrus", item.getAsin());

        ContextMenuPlaybackComponent.startPlayback(
                mActivity,
                uri,
                0,
                "order_num",
                null,
                mProviderListener.getPlaybackPageType(),
                Clock.now(),
                true,
                false,
                uri);
    }

    /**
     * Works by removal only. Removing an id that is absent or already removed does nothing on an
     * Android Menu, which is why several ids below are removed more than once.
     */
    @Override
    protected void updateContextMenuItems(Activity activity, ContextMenu menu, Object obj,
                                          int position, String currentFragmentTag) {
        PrimePlaylist item = (PrimePlaylist) obj;

        StateProvider<PrimePlaylist> provider = mProviderListener.getPlaylistStateProvider();
        // The status is refreshed each time the menu is built, so the menu and the list show the
        // same state.
        mProviderListener.updatePlaylistStatus(item);

        setStyledHeaderTitle(item.getTitle(), menu);
        // Similar-playlists is removed unconditionally each time this menu is built.
        menu.removeItem(R.id.MenuPlaylistSimilarRecommend);

        if (!playlistModelConfiguration.shouldShowContextMenuPlayButton(item, contextMenuPageType)) {
            menu.removeItem(R.id.MenuPlaylistPlay);
        }

        updatePresetsContextMenu(activity, item, menu, R.id.MenuPlaylistAddToPresets, R.id.MenuPlaylistRemoveFromPresets);

        if (!playlistModelConfiguration.shouldShowContextMenuShuffleButton(item, null, contextMenuPageType)) {
            menu.removeItem(R.id.MenuPlaylistShuffle);
        }

        // Before the likes check further down, exactly one of Add to Library and In Library
        // remains.
        if (provider.isInLibrary(item)) {
            menu.removeItem(R.id.MenuPlaylistContextAddToLibrary);
        } else {
            menu.removeItem(R.id.MenuPlaylistContextInLibrary);
        }

        // Visibility of delete depends only on whether the playlist is in the library.
        if (!playlistModelConfiguration.shouldShowContextMenuDeleteFromLibrary(provider.isInLibrary(item))) {
            menu.removeItem(R.id.MenuPlaylistContextDeleteFromLibrary);
        }

        // Three states, with downloading checked first. A downloading playlist keeps only the
        // downloading entry, a downloaded one keeps Downloaded, and any other playlist keeps
        // Download.
        if (provider.isDownloading(item)) {
            menu.removeItem(R.id.MenuPlaylistContextDownloaded);
            menu.removeItem(R.id.MenuPlaylistContextDownload);
        } else if (provider.isDownloaded(item)) {
            menu.removeItem(R.id.MenuPlaylistContextDownload); //playlist is already downloaded so don't show option to download
            menu.removeItem(R.id.MenuAlbumContextDownloading);
        } else {
            menu.removeItem(R.id.MenuPlaylistContextDownloaded);
            menu.removeItem(R.id.MenuAlbumContextDownloading);
        }
        // In the upsell case Download stays visible but dimmed; selecting it leads to the upsell
        // handled above.
        if (playlistModelConfiguration.shouldShowContextMenuDownloadUpsellButton(item)) {
            StringUtil.dimTextColor(menu.findItem(R.id.MenuPlaylistContextDownload), mActivity);
        }

        ContentUnavailableReason reason = ContentAccessUtil.getPlayCatalogContentUnavailableReason(item);
        // Queue entries are dropped when the sequencer forbids queue changes or when the content
        // has any reason making it unplayable.
        if (!SequencerHelper.canModifyQueue() || reason != null) {
            menu.removeItem(R.id.MenuPlaylistAddToPlayQueue);
            menu.removeItem(R.id.MenuPlaylistPlayNext);
        }

        menu.removeItem(R.id.MenuPlaylistCatalogStatus);

        if (!AmazonApplication.getCapabilities().shouldShowRecommendations()) {
            menu.removeItem(R.id.MenuPlaylistSimilarRecommend);
        }

        // With likes-everywhere enabled, both library entries go regardless of library state.
        if (AmazonApplication.getCapabilities().isLikesEverywhereEnabled()) {
            menu.removeItem(R.id.MenuPlaylistContextAddToLibrary);
            menu.removeItem(R.id.MenuPlaylistContextInLibrary);
        }

        // Runs after the dimming step, so whatever this call does to the Download title colour
        // takes effect last.
        StringUtil.tryResetMenuTitleColorForNightwing(menu.findItem(R.id.MenuPlaylistContextDownload),
                mActivity);

        // Exactly one of the two station entries survives. When free-tier users cannot follow
        // playlists, the Add to Library title colour is also reset.
        if (AmazonApplication.getCapabilities().canFreeTierUserFollowPlaylists()) {
            menu.removeItem(R.id.MenuPlaylistStationFromAnything);
        } else {
            menu.removeItem(R.id.MenuPlaylistShuffleMix);
            StringUtil.tryResetMenuTitleColorForNightwing(menu.findItem(R.id.MenuPlaylistContextAddToLibrary),
                                               mActivity);
        }
    }

    /**
     * Subclasses must supply the state provider, the playback page type, the status refresh and
     * ASIN playback. The access check has a default that subclasses may override.
     */
    public abstract static class PrimePlaylistContextMenuProviderListener {
        /**
         * Gets the state provider for playlists
         */
        public abstract StateProvider<PrimePlaylist> getPlaylistStateProvider();

        /**
         * Gets the page type used for playback
         */
        public abstract PlaybackPageType getPlaybackPageType();

        /**
         * Called to update any views showing the playlist status
         */
        public abstract void updatePlaylistStatus(PrimePlaylist item);

        /**
         * Checks whether the given operation may go on for the playlist
         * @return true if the action was not aborted
         */
        public boolean canContinueAction(FragmentActivity activity, PrimePlaylist model, ContentAccessUtil.ContentAccessOperation operation) {
            // The follow, similar-playlists and download entries all go through this method, so
            // overriding it changes the access rules for all three.
            return ContentAccessUtil.canContinueCatalogAction(activity, model, operation);
        }

        /**
         * Callback for Prime Playlist start playback
         */
        public abstract void startPlaylistPlayback(PrimePlaylist model);
    }
}
