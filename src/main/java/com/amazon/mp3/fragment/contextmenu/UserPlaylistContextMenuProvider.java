/*
 * Builds and handles the context menu for a user playlist held as a PrimePlaylist, covering both
 * playlists the customer owns and shared playlists. Before display, updateContextMenuItems
 * refreshes the playlist's status through the listener. It then prunes items by download state,
 * ownership, visibility, queue permission and station eligibility. The station check runs on an IO
 * thread and removes its item later, on the main thread. On click, the playlist is read from the
 * row view's tag and its URI is resolved by ownership. The chosen item then runs a download,
 * queue, library, visibility, share or station action. The listener serves both paths, supplying
 * state, access checks and status updates.
 */
package com.amazon.mp3.fragment.contextmenu;

import android.app.Activity;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.baseviews.model.configuration.PlaylistModelConfiguration;
import com.amazon.mp3.card.prime.StationUtils;
import com.amazon.mp3.download.ImageCacheUri;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.item.Playlist;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.StateProvider;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingQueueUtil;
import com.amazon.mp3.library.provider.source.nowplaying.SequencerHelper;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.playback.state.PageStateManager;
import com.amazon.mp3.playlist.api.PlaylistFactory;
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity;
import com.amazon.mp3.sharing.ShareProviderActionHandler;
import com.amazon.mp3.task.FollowAndDownloadPrimePlaylistTask;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PrimeContentUtil;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp4.R;
import com.amazon.music.downloads.notification.NotificationInfo;
import com.amazon.music.media.playback.util.ThreadUtils;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.share.PlaylistShareProvider;
import com.amazon.music.share.UserPlaylistShareProvider;
import com.amazon.music.views.library.models.VerticalTileModel;
import com.amazon.music.views.library.models.base.BaseViewContentModel;

import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserPlaylistContextMenuProvider extends  ContextMenuProvider {

    private static String TAG = UserPlaylistContextMenuProvider.class.getSimpleName();

    /**
     * Activity given to the constructor, used here only to dim or reset menu text colors; click
     * actions use the activity passed to each call.
     */
    private FragmentActivity mActivity;
    /**
     * Looks up the view models stored for a playlist id, so a visibility change can also update
     * the tile that shows it.
     */
    private PageStateManager mPageStateManager;
    /**
     * Supplies the playlist state provider and access checks, and receives status updates after
     * download, add-to-library and menu preparation.
     */
    private PrimePlaylistContextMenuProvider.PrimePlaylistContextMenuProviderListener mProviderListener;
    /**
     * Built with a null argument and consulted only for whether the download item should show an
     * upsell instead.
     */
    private PlaylistModelConfiguration playlistModelConfiguration = new PlaylistModelConfiguration(null);

    public UserPlaylistContextMenuProvider(FragmentActivity mActivity, PageStateManager pageStateManager,
        PrimePlaylistContextMenuProvider.PrimePlaylistContextMenuProviderListener mProviderListener) {
        this.mActivity = mActivity;
        this.mPageStateManager = pageStateManager;
        this.mProviderListener = mProviderListener;
        init(mActivity);
    }

    /**
     * downloadDelay is true when reached through the download item for a non-owned playlist, and
     * false from the add-to-library item.
     */
    private void addToLibrary(FragmentActivity activity, PrimePlaylist playlist, boolean downloadDelay) {
        new FollowAndDownloadPrimePlaylistTask(activity, playlist, downloadDelay).execute();
    }

    private void addToPlayQueue(Uri playlistUri, boolean addToTopOfQueue) {

        // The queue receives the playlist's tracks URI rather than the playlist URI;
        // addToTopOfQueue true places the tracks next, false appends them.
        Uri tracksUri = MediaProvider.UdoPlaylists.Tracks.appendTracksToUri(playlistUri);

        NowPlayingQueueUtil.getInstance().addToPlayQueue(tracksUri, addToTopOfQueue);

    }

    /**
     * Owned playlists are downloaded straight from their tracks content URI; any other playlist
     * goes to the follow-and-download task with downloadDelay set.
     */
    private void downloadPlaylist(FragmentActivity activity, Uri playlistUri, PrimePlaylist playlist) {
        if (playlist.getOwnership()) {
            // The numeric id extracted from the URI feeds both the cached image URI and the
            // download content URI.
            Long playlistId = MediaProvider.UdoPlaylists.getPlaylistId(playlistUri);
            Uri imageUri = ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.PLAYLIST_UDO.intValue(), playlistId.longValue());
            // The notification image is optional: a null image URI yields a null image string.
            NotificationInfo notificationInfo = new NotificationInfo(playlist.getTitle(), null, (imageUri == null) ? null : imageUri.toString());
            Uri downloadUri = MediaProvider.UdoPlaylists.Tracks.getContentUri(MediaProvider.getSource(playlistUri), playlistId);
            ContextMenuDownloadComponent.startDownload(activity, downloadUri.toString(), downloadUri, notificationInfo);
        }
        else {
            addToLibrary(activity, playlist, true);
        }
    }

    /**
     * Owned playlists resolve through their local id and the source; shared playlists use the
     * shared-playlist content URI built from the playlist id.
     */
    private Uri getPlaylistUri(Activity activity, String source, PrimePlaylist playlist) {
        Uri playlistUri;

        if (playlist.getOwnership()) {
            playlistUri = MediaProvider.UdoPlaylists.getContentUriFromLuid(activity, source, playlist.getPlaylistId());
        }
        else {
            playlistUri = MediaProvider.SharedUserPlaylists.getContentUri(source, playlist.getPlaylistId());
        }

        return playlistUri;
    }

    /**
     * Shared playlists are shared by id and title as given. Owned playlists are reloaded from the
     * library item factory, so the share carries its luid, name and version.
     */
    private void sharePlaylist(FragmentActivity activity, Uri playlistUri, PrimePlaylist playlist, boolean isSharedUserPlaylist) {

        String domain = EndpointsProvider.get().getMusicDomain();

        if(playlist == null) {
            Log.error(TAG, "playlist was null");
            return;
        }

        if(isSharedUserPlaylist) {
            new PlaylistShareProvider(
                activity,
                domain,
                playlist.getPlaylistId(),
                playlist.getTitle()).startShare();
        } else {
            Playlist payload = AmazonApplication.getLibraryItemFactory().getPlaylist(playlistUri);
            // If the library has no item for this URI, nothing is shared and only an error is
            // logged.
            if(payload == null) {
                Log.error(TAG, "playlist from itemFactory was Null, playlist title from muse: " + playlist.getTitle());
                return;
            }
            ShareProviderActionHandler handler = ShareProviderActionHandler.newInstance();

            new UserPlaylistShareProvider(
                activity,
                domain,
                payload.getLuid(),
                payload.getName(),
                payload.getVersion(),
                PlaylistFactory.createPlaylistLibrary(activity),
                handler
            ).startShare();
        }
    }

    @Override
    protected int getContextMenuLayoutId() {
        return R.menu.user_playlist_item_menu;
    }

    @Override
    public boolean onContextMenuItemSelected(FragmentActivity activity, MenuItem item, AdapterView.AdapterContextMenuInfo info, String source) {
        PrimePlaylist playlist = (PrimePlaylist) info.targetView.getTag();

        // A row with no tag leaves the item unhandled.
        if (playlist == null) {
            return false;
        }
        // Stamps the current source onto the playlist; the station action reads it back through
        // getSource inside a background task.
        playlist.setSource(source);

        setClickedItemHolder(playlist);
        setClickedEntityIdAndType(playlist.getPlaylistId(), EntityIdType.PLAYLIST_ID);

        // Only one stored model is updated on a visibility change, whichever the set's iterator
        // returns first; with none, only the stored playlist changes.
        Set<BaseViewContentModel> modelSet = mPageStateManager.getStoredModelsForId(playlist.getPlaylistId());
        BaseViewContentModel contentModel = (modelSet != null && !modelSet.isEmpty()) ? modelSet.iterator().next() : null;

        // True for playlists the customer does not own. It also serves as the isSharedUserPlaylist
        // flag for sharing and gates the status update after adding to the library.
        boolean shouldSendToBackgroundOnExit = !playlist.getOwnership();

        // Resolved before the switch, so the lookup happens even for items that do not use the
        // URI.
        Uri playlistUri = getPlaylistUri(activity, source, playlist);

        switch(item.getItemId()) {
            case R.id.MenuDownload:
                // When the configuration calls for an upsell, a blocking upsell replaces the
                // download entirely.
                if (playlistModelConfiguration.shouldShowContextMenuDownloadUpsellButton(playlist)) {
                    UpsellUtil.showBlockingUpsell(activity, playlist.getAsin(), UpsellReason.DOWNLOAD_CONTENT,
                                                  UpsellSourceEntity.PLAYLIST);
                } else {
                    PrimeContentUtil.checkOfflineAccess(
                        playlist,
                        (offlineAccessAllowed, emum) -> {
                            if (mProviderListener.canContinueAction(activity, playlist,
                                    ContentAccessUtil.ContentAccessOperation.DOWNLOAD)) {
                                downloadPlaylist(activity, playlistUri, playlist);
                                mProviderListener.updatePlaylistStatus(playlist);
                }
            });
                }
                // The download metric is sent whichever branch ran.
                sendMetricEvent(ActionType.DOWNLOAD_OVERFLOW);
                return true;
            case R.id.MenuPlaylistAddToPlayQueue:
                addToPlayQueue(playlistUri, false);
                return true;
            case R.id.MenuPlaylistContextAddToLibrary:
                addToLibrary(activity, playlist, false);
                if (shouldSendToBackgroundOnExit) {
                    mProviderListener.updatePlaylistStatus(playlist);
                }
                return true;
            case R.id.MenuPlaylistMakePrivate:
                // The visibility is written to storage first, and then the tile's label is updated
                // from the string resource so the list shows the new state.
                PlaylistUtil.setPlaylistVisibility(activity, playlistUri, MediaProvider.Playlists.VisibilityState.PRIVATE);
                if (contentModel != null && contentModel instanceof VerticalTileModel) {
                    ((VerticalTileModel) contentModel).updatePlaylistVisibility(
                        activity.getResources().getString(R.string.public_playlist_visibility_state_private));
                }
                return true;
            case R.id.MenuPlaylistMakePublic:
                PlaylistUtil.setPlaylistVisibility(activity, playlistUri, MediaProvider.Playlists.VisibilityState.PUBLIC);
                if (contentModel != null && contentModel instanceof VerticalTileModel) {
                    ((VerticalTileModel) contentModel).updatePlaylistVisibility(
                        activity.getResources().getString(R.string.public_playlist_visibility_state_public));
                }
                return true;
            case R.id.MenuPlaylistPlayNext:
                addToPlayQueue(playlistUri, true);
                return true;
            case R.id.MenuShare:
                sharePlaylist(activity, playlistUri, playlist, shouldSendToBackgroundOnExit);
                return true;
            case R.id.MenuUserPlaylistStationFromAnything:
                // Both branches look up the seed ASINs on a background thread. When cloud queue
                // stations are disabled for free-tier customers, the upsell entry point receives
                // them; otherwise the station starts directly.
                if (AmazonApplication.getCapabilities().areCloudQueueStationsDisabledForFreeTierCustomer()) {
                    ThreadUtils.postInBackground(() -> {
                        UpsellUtil.startStationFromAnything(activity,
                            StationUtils.getAsinListSeedFromUserPlaylistLuid(activity, playlist.getPlaylistId(), playlist.getSource()),
                            UpsellSourceEntity.PLAYLIST);
                    });
                } else {
                    ThreadUtils.postInBackground(() -> {
                        List<String> asinList = StationUtils.getAsinListSeedFromUserPlaylistLuid(activity, playlist.getPlaylistId(), playlist.getSource());

                        StationUtils.startSFA(activity, StationUtils.convertAsinsToTracks(asinList),
                            "TRACK_LIST_SEED", PlaybackPageType.PLAYLISTS_LIST);

                        // The click metric joins the seed ASINs with commas, so ["A","B"] is sent
                        // as "A,B".
                        StationUtils.sendStartSFAUiClickMetrics(StringUtil.join(",", asinList), EntityIdType.SFA_TRACK_LIST_SEED);
                    });
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void updateContextMenuItems(Activity activity, ContextMenu menu, Object holder, int position, String source) {
        PrimePlaylist playlist = (PrimePlaylist)holder;

        // With no holder, the menu is shown as inflated.
        if (playlist == null) {
            return;
        }

        StateProvider<PrimePlaylist> playlistStateProvider = mProviderListener.getPlaylistStateProvider();

        // Status is refreshed through the listener before the state provider below is queried.
        mProviderListener.updatePlaylistStatus(playlist);

        Uri playlistUri = getPlaylistUri(activity, source, playlist);

        // A playlist that is downloading or already downloaded loses the download item; otherwise,
        // in the upsell case, the item stays but its text is dimmed.
        if (playlistStateProvider.isDownloading(playlist) || playlistStateProvider.isDownloaded(playlist)) {
            menu.removeItem(R.id.MenuDownload);
        } else if (playlistModelConfiguration.shouldShowContextMenuDownloadUpsellButton(playlist)) {
            StringUtil.dimTextColor(menu.findItem(R.id.MenuDownload), mActivity);
        }

        // Set after URI resolution, which takes the source parameter directly; the station check
        // below reads the playlist's source.
        playlist.setSource(source);

        if(!AmazonApplication.getCapabilities().isCustomerProfileSupported()){
            menu.removeItem(R.id.MenuPlaylistMakePublic);
            menu.removeItem(R.id.MenuPlaylistMakePrivate);
        }

        setStyledHeaderTitle(playlist.getTitle(), menu);

        // Owned playlists never show library items, and they keep only the visibility item that
        // switches to the other state: a PUBLIC playlist keeps Make Private. Any other state
        // removes both.
        if (playlist.getOwnership()) {
            menu.removeItem(R.id.MenuPlaylistContextAddToLibrary);
            menu.removeItem(R.id.MenuPlaylistContextInLibrary);
            MediaProvider.Playlists.VisibilityState visibilityState = PlaylistUtil.getPlaylistVisibilityStateFromUri(activity, playlistUri);
            switch (visibilityState) {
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
        }
        else {
            // Non-owned playlists never show visibility items, and they show exactly one of Add to
            // Library or In Library.
            menu.removeItem(R.id.MenuPlaylistMakePrivate);
            menu.removeItem(R.id.MenuPlaylistMakePublic);
            if (playlistStateProvider.isInLibrary(playlist)) {
                menu.removeItem(R.id.MenuPlaylistContextAddToLibrary);
            }
            else {
                menu.removeItem(R.id.MenuPlaylistContextInLibrary);
            }
        }

        // Both queue items go when the sequencer does not allow the queue to change.
        if (!SequencerHelper.canModifyQueue()) {
            menu.removeItem(R.id.MenuPlaylistAddToPlayQueue);
            menu.removeItem(R.id.MenuPlaylistPlayNext);
        }

        // The station item survives only when the playlist has tracks, the customer may play such
        // stations, and the background check finds valid ASINs. Because that check is
        // asynchronous, the item can disappear after the menu has appeared.
        if (playlist.getTrackCount() > 0 && StationUtils.isCustomerAllowedToPlaySFAStation()) {
            Observable.create((Subscriber<? super Boolean> subscriber) -> {
                subscriber.onNext(StationUtils.containsValidAsinsInUserPlaylist(activity, playlist.getPlaylistId(), playlist.getSource()));
            }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(containsValidAsins -> {
                    if (!containsValidAsins) {
                        // This removes MenuUserPlaylistStationFromAnything, the same item the else
                        // branch removes and the click handler handles.
                        menu.removeItem(R.id.MenuUserPlaylistStationFromAnything);
                    }
                }, error -> {
                    // On error the station item is left in the menu.
                    Log.error(TAG, "Error determining if the playlist has a list of asins for SFA support");
                });
        }
        else {
            menu.removeItem(R.id.MenuUserPlaylistStationFromAnything);
        }

        // For Nightwing-only customers, the download and add-to-library items have their title
        // color reset and are disabled; the null checks cover items already removed above.
        if (UserSubscriptionUtil.isNightwingOnly()) {
            StringUtil.tryResetMenuTitleColorForNightwing(menu.findItem(R.id.MenuDownload), mActivity);
            StringUtil.tryResetMenuTitleColorForNightwing(menu.findItem(R.id.MenuPlaylistContextAddToLibrary), mActivity);
            MenuItem downloadItem = menu.findItem(R.id.MenuDownload);
            if (downloadItem != null) {
                downloadItem.setEnabled(false);
            }
            MenuItem addToLibraryItem = menu.findItem(R.id.MenuPlaylistContextAddToLibrary);
            if (addToLibraryItem != null) {
                addToLibraryItem.setEnabled(false);
            }
        }
    }

}
