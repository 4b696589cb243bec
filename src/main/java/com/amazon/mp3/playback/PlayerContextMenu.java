/*
 * Builds, prunes, restyles and handles the overflow menu of the now-playing screen for whichever
 * media item the playback controller currently reports. The host inflates the menu with
 * onCreateOptionMenu, prunes and restyles it on each onUpdateOptionMenu, and routes taps to
 * onOptionsItemSelected, directly or through getClickAction. Each tap first logs a UI click
 * metric, then starts an activity, shows an upsell, changes the library or like state, or starts a
 * download. Some state carries from one call to the next: the playlist-tooltip flag and the
 * download-upsell flag are set by asynchronous checks in one update and read by the next update or
 * click. The download state is set when a status update for the current track reports it as
 * downloaded.
 */
package com.amazon.mp3.playback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.AudioEffectActivity;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.audioquality.ContextMenuDownloadHelper;
import com.amazon.mp3.audioquality.nerdstats.AudioStatsFragmentActivity;
import com.amazon.mp3.baseviews.model.configuration.PlayerModelConfiguration;
import com.amazon.mp3.capability.Capabilities;
import com.amazon.mp3.card.prime.StationUtils;
import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.cloudqueue.sequencer.AdMediaItem;
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueLibraryTrackMediaItem;
import com.amazon.mp3.dialog.EqualizerDialogBuilder;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.download.helper.RedownloadStateResolver;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.library.activity.AddToPlaylistPopupActivity;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.cache.likes.LikesStateCacheManager;
import com.amazon.mp3.library.fragment.AddAndDownloadTrackTask;
import com.amazon.mp3.library.item.AbstractItem;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingQueueUtil;
import com.amazon.mp3.likes.LikeStateListener;
import com.amazon.mp3.likes.LikesHelper;
import com.amazon.mp3.net.dmls.StreamingBitrate;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.harley.LibraryAccessProviderImpl;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.playback.service.AudioEffectController;
import com.amazon.mp3.playback.songcredits.SongCreditsActivity;
import com.amazon.mp3.playlist.EntityPlaylistUtil;
import com.amazon.mp3.playlist.PlaylistSeedEntityType;
import com.amazon.mp3.prime.browse.SimilarRecommendationsFragment;
import com.amazon.mp3.prime.browse.pager.PaginatedDataType;
import com.amazon.mp3.prime.station.StationsFactory;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.service.metrics.mts.SelectionSourceHelper;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.DefaultStringType;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.util.extensions.ActivityKt;
import com.amazon.mp4.R;
import com.amazon.music.ContentAccessType;
import com.amazon.music.connect.firefly.LikesService;
import com.amazon.music.downloads.DownloadState;
import com.amazon.music.downloads.Group;
import com.amazon.music.downloads.Item;
import com.amazon.music.downloads.notification.DownloadListener;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.media.playback.PlaybackProvider;
import com.amazon.music.media.playback.SequencerPlaybackProvider;
import com.amazon.music.media.playback.access.MediaAccessInfo;
import com.amazon.music.media.playback.sequencer.impl.StationSequencer;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.LinkType;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.SelectionSourceType;
import com.amazon.music.metrics.mts.event.types.StoreLinkType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.share.StationShareProvider;
import com.amazon.music.station.StationException;
import com.amazon.music.station.StationItem;
import com.amazon.music.station.StationNotFoundException;

import java.util.HashSet;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Each instance is tied to one FragmentActivity and reads the current media item fresh from the
 * APP_UI playback controller in every method, so the menu always reflects the track playing at the
 * moment of the call.
 */
public class PlayerContextMenu {

    private static final String TAG = "PlayerContextMenu";

    /**
     * Used to start activities, resolve strings and colors, and show toasts; every navigation case
     * in onOptionsItemSelected depends on it.
     */
    private FragmentActivity mActivity;
    /**
     * Optional; while it is null, onUpdateOptionMenu removes the dislike entry and a dislike tap
     * does nothing.
     */
    private LikeStateListener mLikeStateListener;
    /**
     * Decides whether the download and view-play-queue entries are offered and whether a download
     * is an upsell; callers pass it AbstractItem values that may be null after a failed
     * conversion.
     */
    private final PlayerModelConfiguration playerModelConfiguration;
    /**
     * Holds the subscription made by canPresentTooltip; both callers clear it to null right after
     * starting it.
     */
    private Subscription tooltipSubscription;

    // Context Menu Experience for the Playlist nudge.
    private PlaylistTooltipExperience mPlaylistTooltipExperience;
    /**
     * Read once in the constructor, so a capability change only takes effect for a menu built
     * later; when false, the Add to Playlist title color is passed to the Nightwing reset.
     */
    private boolean mFreeTierUserPlaylistEditingEnabled;
    /**
     * Set by updatePlaylistTooltipExperience at the end of one onUpdateOptionMenu and read by
     * resetMenuItemForPlaylistTooltipExperience at the start of the next.
     */
    private boolean isShowingPlaylistTooltipExperience = false;
    /**
     * Result of the latest asynchronous upsell check in updateDimDownloadMenuOption, and one of
     * the two inputs that make a download tap show a blocking upsell instead of downloading.
     */
    private boolean isDownloadUpsell = false;
    private final Handler mHandler = AmazonApplication.getDefaultHandler();
    /**
     * The controller is fetched once per instance and shared by the metric, click and menu-update
     * paths.
     */
    private final PlaybackController mPlaybackController = PlaybackControllerProvider.getController(ControlSource.APP_UI);
    /**
     * Stays UNKNOWN until mDownloadListener sees the current track reach DOWNLOADED; it is only
     * trusted together with mDownloadedTrackAsin.
     */
    private DownloadState mCurrentTrackDownloadState = DownloadState.UNKNOWN;
    /**
     * Lets onUpdateOptionMenu tell whether the recorded DOWNLOADED state belongs to the track now
     * playing, so skipping to another track does not show it as downloaded.
     */
    private String mDownloadedTrackAsin;

    // Download listeners
    private final DownloadListener mDownloadListener = new DownloadListener(new HashSet<String>()) {
        @Override
        public void onProgressUpdate(final String requestId, final Group item, final float progress) {
        }

        @Override
        public void onProgressUpdate(final String requestId, final Item item, final float progress) {
        }

        @Override
        public void onStatusUpdate(final DownloadState newStatus, final String requestId, final Group item) {
        }

        // Only item status updates act; group and progress callbacks are ignored. The state is
        // recorded only when the update carries an item whose ASIN equals the ASIN of the track
        // playing at that moment and the new status is DOWNLOADED. Example: a finished download of
        // track A that arrives while track B plays changes nothing.
        @Override
        public void onStatusUpdate(final DownloadState newStatus, final String requestId, final Item item) {
            final MediaItem currentMediaItem = mPlaybackController.getCurrentMediaItem();
            if (item != null &&
                    MediaItemHelper.getAsin(currentMediaItem) != null &&
                    MediaItemHelper.getAsin(currentMediaItem).equals(item.getAsin()) &&
                    newStatus == DownloadState.DOWNLOADED) {
                // The ASIN is kept with the flag, so the DOWNLOADED state only applies while that
                // track is still the current one.
                mCurrentTrackDownloadState = DownloadState.DOWNLOADED;
                mDownloadedTrackAsin = item.getAsin();
            }
        }
    };

    /**
     * Gets the same ASIN as mDownloadListener in downloadTrack, but only when it is not null.
     */
    private DownloadListener mConsumerDownloadListener;

    /**
     * Determines if the tooltip should be displayed given.
     *
     * @param onSuccess Action to perform on success of determining whether the toolip can show.
     * @param onError   Action to perform on error of determining the condition of whether the tooltip can show.
     */
    private void canPresentTooltip(Action1<Boolean> onSuccess, Action1<Throwable> onError) {
        // The tooltip check runs on the computation scheduler and its single Boolean is delivered
        // on the main thread, so the callbacks may touch views; an exception in the check reaches
        // onError instead of the caller.
        tooltipSubscription =
                Observable.<Boolean>create(subscriber -> {
                    subscriber.onNext(mPlaylistTooltipExperience.canPresentTooltip());
                    subscriber.onCompleted();
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.computation())
                        .subscribe(onSuccess, onError);
    }

    /**
     * Creates an instance of this class.
     */
    public PlayerContextMenu(FragmentActivity activity) {
        // cache activity to allow showing a toast later
        mActivity = activity;
        // The experience is built with the maximum now-playing page view count, using the
        // application context so it does not hold the activity.
        mPlaylistTooltipExperience = new PlaylistTooltipExperience.PlaylistTooltipExperienceBuilder()
                .setNumViews(PlaylistTooltipExperience.PlaylistTooltipExperienceBuilder.Companion.getMAX_NUM_NOW_PLAYING_PAGE_VIEWS())
                .createPlaylistTooltipExperience(activity.getApplicationContext());
        // Capabilities are read here once rather than per menu update.
        mFreeTierUserPlaylistEditingEnabled = AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled();
        // A fresh configuration per instance; every download and play-queue visibility check goes
        // through it.
        playerModelConfiguration = new PlayerModelConfiguration();
    }

    private void displayBlockingUpsell(UpsellReason upsellReason, final String asin) {
        // The upsell always names PLAYLIST as its source entity, whatever the reason; the ASIN may
        // be null when the current item has none.
        UpsellUtil.showBlockingUpsell(mActivity, asin, upsellReason, UpsellSourceEntity.PLAYLIST);
    }

    private KatanaNPSBadgeProvider.AudioQualityBadge getCurrentAudioQualityBadge(Context context, StreamingBitrate bitrate, MediaItem currentMediaItem) {
        // Gathers the inputs the badge provider needs: whether the item is downloaded, the chosen
        // streaming bitrate, the item's maximum quality and the quality playing now. The menu uses
        // the resulting badge's title resource.
        return KatanaNPSBadgeProvider.getAudioQualityBadge(context,
                KatanaNPSBadgeProvider.isCurrentMediaItemDownloaded(currentMediaItem),
                bitrate,
                KatanaNPSBadgeProvider.getMaxPlaybackQuality(context, currentMediaItem),
                currentMediaItem,
                KatanaNPSBadgeProvider.getCurrentPlaybackAudioQuality());
    }

    /**
     * Checks if the given MediaItem is a download upsell.
     *
     * @param abstractItem AbstractItem to be checked.
     *
     * @return Boolean based on whether it is a download upsell or not.
     */
    private boolean isDownloadUpsell(AbstractItem abstractItem) {
        // A null item, which is what a failed conversion passes on, is never an upsell; otherwise
        // the player configuration decides.
        return abstractItem != null && playerModelConfiguration.shouldShowContextMenuDownloadUpsellButton(abstractItem);
    }

    /**
     * Checks if the given MediaItem is not owned by the customer while the customer
     * is a Nightwing-only customer.
     *
     * @param item MediaItem that is being played.
     */
    private boolean isFreeTierNonPurchasedItem(MediaItem item) {
        // With no item there is nothing to sell, so no upsell is implied.
        if (item == null) {
            return false;
        }
        MediaAccessInfo producedMediaItemAccessInfo = item.getMediaAccessInfo();
        // Missing access info counts as not owned, so a Nightwing-only user sees the upsell for
        // such an item.
        boolean isPurchased = producedMediaItemAccessInfo != null && producedMediaItemAccessInfo.isOwned();
        // Example: a Nightwing-only user with an unowned track gives true; the same track for a
        // user who is not Nightwing-only gives false whatever the ownership.
        return UserSubscriptionUtil.isNightwingOnly() && !isPurchased;
    }

    private void resetMenuItemForPlaylistTooltipExperience(MenuItem item) {
        // Undoes the bold or dim styling from the previous update only when the tooltip experience
        // was flagged as showing then; otherwise titles keep their current style.
        if (isShowingPlaylistTooltipExperience) {
            StringUtil.setDefaultTextStyle(item, mActivity);
        }
    }

    /**
     * Convenience overload that sends no page subtype.
     */
    public static void sendMetricEvent(ActionType actionType, InteractionType interactionType, String entityId, EntityIdType entityIdType) {
        sendMetricEvent(actionType, interactionType, entityId, entityIdType, null);
    }

    public static void sendMetricEvent(ActionType actionType, InteractionType interactionType, String entityId, EntityIdType entityIdType, String pageSubType) {
        // The page type follows the YAImmerse capability: NOW_PLAYING_OVERFLOW when it is enabled,
        // NOW_PLAYING otherwise.
        PageType pageType = AmazonApplication.getCapabilities().isYAImmerseEnabled() ? PageType.NOW_PLAYING_OVERFLOW : PageType.NOW_PLAYING;
        // A null action type sends nothing, so callers may pass a computed action without checking
        // it first.
        if (actionType != null) {
            UiClickEvent uiClickEvent = UiClickEvent.builder(actionType)
                    .withInteractionType(interactionType)
                    .withEntityId(entityId)
                    .withEntityIdType(entityIdType)
                    .withEventTime(System.currentTimeMillis())
                    .withPageType(pageType)
                    .withPageSubType(pageSubType)
                    .build();
            MetricsHolder.getManager().handleEvent(uiClickEvent);
        }
    }

    /**
     * Runs before the click is acted on, so the metric records what the user tapped even if the
     * action then fails or shows an upsell.
     */
    private void sendMetricsEventOnOptionsItemSelected(final MenuItem item) {
        MediaItem currentMediaItem = mPlaybackController.getCurrentMediaItem();
        final String currentTrackAsin = MediaItemHelper.getAsin(currentMediaItem);
        final String albumAsin = MediaItemHelper.getAlbumAsin(currentMediaItem);
        final String artistAsin = MediaItemHelper.getArtistAsin(currentMediaItem);
        // With no current item nothing is logged, even for entries such as the play queue that
        // could work without one.
        if (currentMediaItem == null) {
            return;
        }
        switch (item.getItemId()) {
            case R.id.ViewPlayQueue:
                sendMetricEvent(ActionType.GO_PLAY_QUEUE, InteractionType.TAP, currentTrackAsin, EntityIdType.PLAYLIST_ID);
                break;

            case R.id.MenuAddToPlaylist:
                sendMetricEvent(ActionType.ADD_TO_PLAYLIST_ATTEMPT_OVERFLOW, InteractionType.TAP, currentTrackAsin, EntityIdType.ASIN);
                break;
            case R.id.MenuGoToEntityPlaylist:
                // Entity playlist and song credits metrics are skipped without an ASIN, which
                // matches the click handler doing nothing in that case.
                if (currentTrackAsin != null) {
                    sendMetricEvent(ActionType.GO_ENTITY_PLAYLIST, InteractionType.TAP, currentTrackAsin, EntityIdType.ASIN);
                }
                break;
            case R.id.MenuGoToArtist:
                sendMetricEvent(ActionType.VIEW_ARTIST_OVERFLOW, InteractionType.TAP, artistAsin, EntityIdType.ASIN);
                break;
            case R.id.MenuGotoAlbum:
                sendMetricEvent(ActionType.VIEW_ALBUM_OVERFLOW, InteractionType.TAP, albumAsin, EntityIdType.ASIN);
                break;
            case R.id.MenuSongCredits:
                if (currentTrackAsin != null) {
                    sendMetricEvent(ActionType.GO_SONG_CREDITS, InteractionType.TAP, currentTrackAsin, EntityIdType.ASIN);
                }
                break;
            case R.id.MenuMoreBy:
                // More By is logged twice: once as an artist overflow view and once as a store
                // link click for the artist.
                sendMetricEvent(ActionType.VIEW_ARTIST_OVERFLOW, InteractionType.TAP, artistAsin, EntityIdType.ASIN);
                MetricsLogger.clickedOnStoreLink(StoreLinkType.ARTIST);
                break;
            case R.id.MenuSimilarRecommend:
                sendMetricEvent(ActionType.CUSTOMERS_ALSO_LISTENED_TO_OVERFLOW, InteractionType.TAP, currentTrackAsin, EntityIdType.ASIN);
                break;
            case R.id.MenuGotoPlaylist:
                sendMetricEvent(ActionType.GO_PLAYLISTS, InteractionType.TAP, currentTrackAsin, EntityIdType.ASIN);
                break;
            case R.id.MenuAddSong:
                sendMetricEvent(ActionType.ADD_TO_LIBRARY_OVERFLOW, InteractionType.TAP, currentTrackAsin, EntityIdType.ASIN);
                break;
            case R.id.MenuDownloadSong:
                // An item already marked available offline is logged as a redownload rather than a
                // first download.
                ActionType actionType = ActionType.DOWNLOAD_OVERFLOW;
                if (currentMediaItem.getMediaAccessInfo() != null &&
                        currentMediaItem.getMediaAccessInfo().isAvailableOffline()) {
                    actionType = ActionType.REDOWNLOAD_OVERFLOW;
                }
                sendMetricEvent(
                        actionType,
                        InteractionType.TAP,
                        currentTrackAsin,
                        EntityIdType.ASIN);
                break;
            case R.id.MenuDislikeItem:
                // The toggle mirrors the click handler: a track already disliked goes back to
                // NEUTRAL (undo), any other state becomes DISLIKE, so both log the action that is
                // about to happen.
                LikesService.LikeState toggledState = (currentMediaItem.getLikeState() == LikesService.LikeState.DISLIKE)
                        ? LikesService.LikeState.NEUTRAL : LikesService.LikeState.DISLIKE;
                boolean isDislike = (toggledState == LikesService.LikeState.DISLIKE);

                ActionType actionTypeDislike = isDislike ? ActionType.THUMBS_DOWN_OVERFLOW : ActionType.THUMBS_DOWN_UNDO_OVERFLOW;
                // The subtype "onDemand" is added only when the controller cannot rate items;
                // rating-capable playback sends no subtype.
                String pageSubType = mPlaybackController.canRateMediaItems() ? null : "onDemand";  //Report if this is happening on station or playlist
                sendMetricEvent(
                        actionTypeDislike,
                        InteractionType.TAP,
                        currentTrackAsin,
                        EntityIdType.ASIN,
                        pageSubType);
                break;
            default:
                break;
        }
    }

    /**
     * Determines if the add-song option should be shown, based on whether the item is Prime or Hawkfire content and not already
     * part of the user's library
     */
    public static boolean shouldShowAddSongMenuOption(final Activity activity, final MediaItem item) {
        // Without an item there is nothing to add.
        if (item == null) {
            return false;
        }

        // The library check comes first; the access-type check below then reads the content access
        // types through getMediaAccessInfo, so callers must pass an item whose access info is
        // present.
        boolean isInLibrary = LibraryAccessProviderImpl.getInstance(activity).isInLibrary(item);
        boolean isPrimeOrHawkfire = item.getMediaAccessInfo().getContentAccessTypes().contains(ContentAccessType.HAWKFIRE)
                || item.getMediaAccessInfo().getContentAccessTypes().contains(ContentAccessType.PRIME);
        // Example: a PRIME track not in the library gives true; the same track once in the
        // library, or an owned-only track with neither type, gives false.
        return !isInLibrary && isPrimeOrHawkfire;
    }

    private void styleMenuItemForPlaylistTooltipExperience(MenuItem item) {
        // When the tooltip can be presented, the Add to Playlist entry is bolded and every other
        // entry is dimmed to draw the eye to it; when it cannot, titles are left untouched.
        canPresentTooltip(canPresent -> {
                    if (canPresent) {
                        if (item.getItemId() == R.id.MenuAddToPlaylist) {
                            StringUtil.boldTextColor(item);
                        } else {
                            StringUtil.dimTextColor(item, mActivity);
                        }
                    }
                },
                error -> Log.error(TAG, "Error: " + error.getMessage()));
        tooltipSubscription.unsubscribe();
        tooltipSubscription = null;
    }

    /**
     * Dims the download context menu option when it is a download upsell
     */
    private void updateDimDownloadMenuOption(final MenuItem item, final MediaItem producedMediaItem) {
        // The conversion result is applied whenever it arrives. The isDownloadUpsell field is set
        // from the result for the item being checked each time.
        MediaItemHelper.getAbstractItemObservable(producedMediaItem).subscribe(
                abstractItem -> {
                    // Every emission overwrites the shared flag, so with a menu of one download
                    // entry the flag reflects the current item; onOptionsItemSelected reads it
                    // when the download entry is tapped.
                    isDownloadUpsell = isDownloadUpsell(abstractItem);
                    if (isDownloadUpsell) {
                        // The activity may have gone away before the conversion finishes, so
                        // styling is skipped then; the flag is still set.
                        if (ActivityKt.isAvailable(mActivity)) {
                            StringUtil.dimTextColor(item, mActivity);
                        }
                    }
                }, error -> {
                    // A failed conversion clears the flag, so a later download tap proceeds to the
                    // download path unless the item is free-tier and not purchased.
                    isDownloadUpsell = false;
                    error.printStackTrace();
                    Log.error(TAG, "Failed converting MediaItem to AbstractItem", error);
                });
    }

    /**
     * Updates the playlist tooltip experience based on the tooltip status.
     */
    private void updatePlaylistTooltipExperience() {
        // Only the flag is updated here; the styling it controls is applied by the next
        // onUpdateOptionMenu, which resets item styles when the flag is true.
        canPresentTooltip(canPresent -> {
                    if (canPresent) {
                        isShowingPlaylistTooltipExperience = true;
                    } else {
                        // reset to default state if it was previously showing
                        if (isShowingPlaylistTooltipExperience) {
                            isShowingPlaylistTooltipExperience = false;
                        }
                    }
                },
                error -> Log.error(TAG, "Error: " + error.getMessage()));
        tooltipSubscription.unsubscribe();
        tooltipSubscription = null;
    }

    /**
     * Using the MediaItem abstract item observable we subscribe to the abstract item and pass it back to update the MenuItem. If the
     * conversion fails, the abstract item is NULL and the download menu option is removed.
     */
    private void updateShowDownloadMenuOption(final Menu menu, final MediaItem producedMediaItem) {
        // Conversion success and failure both end in the same check, so a failure is handled like
        // an item the configuration is given as null.
        MediaItemHelper.getAbstractItemObservable(producedMediaItem).subscribe(
                abstractItem -> {
                    updateShowDownloadMenuOptionSubscribe(menu, abstractItem);
                }, error -> {
                    error.printStackTrace();
                    Log.error(TAG, "Failed converting MediaItem to AbstractItem. Removing download menu option", error);
                    updateShowDownloadMenuOptionSubscribe(menu, null);
                });
    }

    private void updateShowDownloadMenuOptionSubscribe(final Menu menu, final AbstractItem abstractItem) {
        // The decision belongs to the player configuration; the entry is removed from the live
        // menu whenever the callback runs.
        if (!playerModelConfiguration.shouldShowContextMenuDownloadButton(abstractItem)) {
            menu.removeItem(R.id.MenuDownloadSong);
        }
    }

    public void addPrimeTrack() {
        final MediaItem currentMediaItem = mPlaybackController.getCurrentMediaItem();
        final LibraryAccessProviderImpl libraryAccessProvider = LibraryAccessProviderImpl.getInstance(mActivity);
        // The add is requested before the null check, so the library provider receives the current
        // item even when it is null; only the metric below needs a non-null item.
        libraryAccessProvider.addToLibrary(currentMediaItem);

        if (currentMediaItem != null) {
            final String currentTrackAsin = MediaItemHelper.getAsin(currentMediaItem);
            final Uri originalUri = MediaItemHelper.getCurrentUri();
            // Defaults to an empty name when the item has no source collection, so the selection
            // source id is still computed.
            String originalName = "";
            if (currentMediaItem.getSourceMediaCollectionInfo() != null) {
                originalName = currentMediaItem.getSourceMediaCollectionInfo().getName();
            }
            // Both selection source values come from the current playback URI, tying the metric to
            // the page or collection the track was played from.
            final SelectionSourceType selectionSourceType = SelectionSourceHelper.getSelectionSourceType(originalUri);
            final String selectionSourceId = SelectionSourceHelper.getSelectionSourceId(originalUri, currentMediaItem, originalName);
            MetricsLogger.clickedAddPrimeContent(LinkType.TRACK, currentTrackAsin, selectionSourceType, selectionSourceId);
        }
    }

    public void downloadTrack(final MediaItem currentMediaItem) {
        // Requires a non-null item with access info, since isAvailableOffline is read directly;
        // the flag lets the task treat an already-offline track as a redownload.
        final String asin = MediaItemHelper.getAsin(currentMediaItem);

        boolean isAvailableOffline = currentMediaItem.getMediaAccessInfo().isAvailableOffline();

        new AddAndDownloadTrackTask(mActivity,
                asin,
                true,
                true,
                isAvailableOffline,
                null).execute();
        // Registering the ASIN as a request id lets mDownloadListener follow this download; its
        // status handler then records DOWNLOADED for the current track.
        mDownloadListener.addRequestId(asin);
        if (mConsumerDownloadListener != null) {
            mConsumerDownloadListener.addRequestId(asin);
        }
    }

    public Action1<MenuItem> getClickAction() {
        // Lets a caller plug the click handler into an Action1-based API; the Boolean result of
        // onOptionsItemSelected is dropped.
        return new Action1<MenuItem>() {

            @Override
            public void call(final MenuItem item) {
                onOptionsItemSelected(item);
            }
        };
    }

    public void onCreateOptionMenu(final Menu menu, final MenuInflater inflater) {
        PlaybackController controller = mPlaybackController;
        final MediaItem currentTrack = controller.getCurrentMediaItem();

        //Do not provide options menu for interlude items
        if (MediaItemHelper.isInterludeMediaItem(currentTrack)) {
            return;
        }

        inflater.inflate(R.menu.menu_now_playing, menu);
    }

    public boolean onOptionsItemSelected(final MenuItem item) {
        // Metrics are sent before the action, using the same current item lookup the switch uses
        // below.
        sendMetricsEventOnOptionsItemSelected(item);

        final MediaItem currentMediaItem = mPlaybackController.getCurrentMediaItem();
        final String producedMediaItemAsin = MediaItemHelper.getAsin(currentMediaItem);
        final Uri currentMediaItemUri = MediaItemHelper.getCurrentUri();
        // Station playback is detected from the current URI and changes how the album page is
        // opened.
        final boolean isStation = MediaProvider.Station.isStation(currentMediaItemUri);
        switch (item.getItemId()) {
            case R.id.MenuAddSong:
                // Nightwing-only users get a blocking upsell instead of the add.
                if (UserSubscriptionUtil.isNightwingOnly()) {
                    displayBlockingUpsell(UpsellReason.ADD_TO_LIBRARY, producedMediaItemAsin);
                } else {
                    addPrimeTrack();
                }
                break;
            case R.id.MenuAddToPlaylist:
                Intent addToPlaylistPopupIntent = AddToPlaylistPopupActivity.getStartIntentForCurrentItem(mActivity, PageType.NOW_PLAYING);
                // A null intent means there is no current item to add; the error is logged and the
                // tap is still reported as handled.
                if (addToPlaylistPopupIntent == null) {
                    Log.error(TAG, "Unable to add current item to playlist");
                } else {
                    mActivity.startActivity(addToPlaylistPopupIntent);
                }
                return true;
            case R.id.MenuSimilarRecommend:
                if (currentMediaItem != null) {
                    String trackAlbumAsin = MediaItemHelper.getAlbumAsin(currentMediaItem);
                    Intent simsIntent = MusicHomeActivity.getStartIntent(mActivity);
                    // The home activity is told which fragment to show by class name; the album
                    // ASIN is passed with the TRACK data type.
                    simsIntent.putExtra("com.amazon.mp3.fragment.extra", SimilarRecommendationsFragment.class.getSimpleName());
                    simsIntent.putExtra("SIMILAR_RECS_FRAGMENT_ASIN_KEY", trackAlbumAsin);
                    simsIntent.putExtra("SIMILAR_RECS_FRAGMENT_DATA_TYPE_KEY", PaginatedDataType.TRACK);
                    mActivity.startActivity(simsIntent);
                }
                break;
            case R.id.MenuGoToArtist:
                if (currentMediaItem != null) {
                    Intent goToArtistIntent
                            = LibraryActivityFactory.getArtistDetailsIntent(mActivity,
                            currentMediaItem.getArtistName(),
                            MediaItemHelper.getArtistAsin(currentMediaItem));
                    mActivity.startActivity(goToArtistIntent);
                }
                break;

            case R.id.MenuGoToEntityPlaylist:
                // Requires an ASIN to seed the entity playlist; items without one do nothing.
                if (currentMediaItem == null ||
                        currentMediaItem.getMediaItemId(MediaItemId.Type.ASIN) == null) {
                    break;
                }
                String trackAsin = currentMediaItem.getMediaItemId(MediaItemId.Type.ASIN).getId();
                Intent startEntityPlaylistIntent = EntityPlaylistUtil.buildEntityPlaylistIntent(mActivity.getApplicationContext(), trackAsin, PlaylistSeedEntityType.TRACK);
                mActivity.startActivity(startEntityPlaylistIntent);
                mActivity.overridePendingTransition(R.anim.zoom_in, R.anim.fragment_fade_out);
                break;

            case R.id.MenuGotoAlbum:
                final Intent albumDetailIntent = NowPlayingUtil.getAlbumDetailIntent(mActivity);
                if (albumDetailIntent != null) {
                    // Pure catalog and station items may not be in the library, so the album ASIN
                    // is passed explicitly. The extra key follows the BauhausADP capability, and
                    // the older key also asks the page to always show non-library content.
                    if (MediaItemHelper.isPureCatalog(currentMediaItem) || isStation) {
                        if (AmazonApplication.getCapabilities().isBauhausADPEnabled()) {
                            albumDetailIntent.putExtra("EXTRA_ALBUM_ASIN", MediaItemHelper.getAlbumAsin(currentMediaItem));
                        } else {
                            albumDetailIntent.putExtra("com.amazon.mp3.library.activity.EXTRA_ALBUM_ASIN", MediaItemHelper.getAlbumAsin(currentMediaItem));
                            albumDetailIntent.putExtra("com.amazon.mp3.EXTRA_ALWAYS_SHOW_NON_LIB_CONTENT", true);
                        }
                    }
                    mActivity.startActivity(albumDetailIntent);
                    mActivity.overridePendingTransition(R.anim.zoom_in, R.anim.fragment_fade_out);
                }
                break;
            case R.id.MenuGotoPlaylist:
                // Only a playlist URI can be opened as a playlist page; anything else is logged
                // and the tap does nothing more.
                if (MediaProvider.Playlists.isPlaylist(currentMediaItemUri)) {
                    final Intent playListDetailsIntent = LibraryActivityFactory.getIntentForContentUri(mActivity, currentMediaItemUri);
                    mActivity.startActivity(playListDetailsIntent);
                    mActivity.overridePendingTransition(R.anim.zoom_in, R.anim.fragment_fade_out);
                } else {
                    Log.error(TAG, "Unable to navigate to a playlist for " + currentMediaItemUri);
                }
                break;
            case R.id.MenuMoreBy:
                final Intent artistExploreIntent = NowPlayingUtil.getArtistExploreIntent(mActivity);
                mActivity.startActivity(artistExploreIntent);
                break;
            case R.id.MenuAudioQuality:
                // Opens the streaming stats page and always logs the selection with the overflow
                // page type, independent of the YAImmerse capability.
                final Intent streamingInfoIntent = new Intent(AmazonApplication.getContext(), AudioStatsFragmentActivity.class);
                mActivity.startActivity(streamingInfoIntent);
                UiClickEvent uiClickEvent = UiClickEvent.builder(ActionType.SELECT_STREAMING_INFORMATION_OVERFLOW)
                        .withInteractionType(InteractionType.TAP)
                        .withPageType(PageType.NOW_PLAYING_OVERFLOW)
                        .withEventTime(System.currentTimeMillis())
                        .build();
                MetricsHolder.getManager().handleEvent(uiClickEvent);
                return true;
            case R.id.MenuDownloadSong:
                final boolean isFreeTierNonPurchasedItem = isFreeTierNonPurchasedItem(currentMediaItem);
                // The upsell is shown if the item is non-purchased free-tier content or if the
                // latest check flagged the item as a download upsell.
                final boolean shouldDisplayUpsell = isFreeTierNonPurchasedItem || isDownloadUpsell;
                if (shouldDisplayUpsell) {
                    displayBlockingUpsell(UpsellReason.DOWNLOAD_CONTENT, producedMediaItemAsin);
                } else {
                    // The track is added to the library first, and the download starts only if the
                    // helper allows it, so a track that cannot be downloaded is still added.
                    addPrimeTrack();
                    if (MediaItemHelper.canDownloadMediaItem(currentMediaItem)) {
                        downloadTrack(currentMediaItem);
                    }
                }
                return true;
            case R.id.MenuShareSong:
                // The only case whose result is not always true: the share helper's own result is
                // returned.
                return MediaItemHelper.shareMediaItem(mActivity, currentMediaItem);
            case R.id.MenuShareStation: {
                // The key and domain are read on the main thread before the work moves to the io
                // scheduler.
                final String stationKey = MediaProvider.Station.getKey(currentMediaItemUri);
                final String musicDomain = EndpointsProvider.get().getMusicDomain();
                // Prefer the station item of the active station sequencer, else look it up by key
                Observable.<StationItem>create(subscriber -> {
                    StationItem currentStationItem = null;
                    try {
                        PlaybackProvider playbackProvider = Playback.getInstance().getPlaybackProvider();
                        // A station sequencer already holds its station item, which avoids a
                        // lookup; any other provider or sequencer falls back to a lookup by key.
                        if (playbackProvider instanceof SequencerPlaybackProvider
                                && ((SequencerPlaybackProvider) playbackProvider).getSequencer() instanceof StationSequencer) {
                            currentStationItem = ((StationSequencer) ((SequencerPlaybackProvider) playbackProvider)
                                    .getSequencer()).getStationItem();
                        }
                        subscriber.onNext(currentStationItem == null
                                ? StationsFactory.getInstance(mActivity).getStationManager().getStationItemByKey(stationKey)
                                : currentStationItem);
                        subscriber.onCompleted();
                    } catch (StationNotFoundException | StationException stationError) {
                        // Lookup failures are routed to the error callback, which only logs, so no
                        // share sheet appears.
                        subscriber.onError(stationError);
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(stationItem -> new StationShareProvider(mActivity, musicDomain, stationItem.getKey(),
                                        stationItem.getTitle()).startShare(),
                                error -> Log.error(TAG, "Failed to get station item to share", error));
                return true;
            }
            case R.id.MenuGoToEqualizer:
                // While casting, the equalizer is unavailable and a dialog explains this; when
                // effects are not supported and not casting, nothing opens.
                if (CastingUtil.isCasting()) {
                    new EqualizerDialogBuilder(mActivity)
                            .getUnavailableWhileCastingDialog()
                            .show();
                } else if (AudioEffectController.isAudioEffectsPageSupported()) {
                    Intent equalizerPageIntent = new Intent(mActivity, AudioEffectActivity.class);
                    mActivity.startActivity(equalizerPageIntent);
                }
                // The metric is sent in every branch, including the casting dialog; the page type
                // is only set when YAImmerse is enabled.
                final UiClickEvent viewEqualizerEvent = AmazonApplication.getCapabilities().isYAImmerseEnabled() ?
                        UiClickEvent.builder(ActionType.GO_NOW_PLAYING_EQUALIZER)
                                .withInteractionType(InteractionType.TAP)
                                .withPageType(PageType.NOW_PLAYING_OVERFLOW)
                                .withEventTime(System.currentTimeMillis())
                                .build() :
                        UiClickEvent.builder(ActionType.GO_NOW_PLAYING_EQUALIZER)
                                .withInteractionType(InteractionType.TAP)
                                .withEventTime(System.currentTimeMillis())
                                .build();
                MetricsHolder.getManager().handleEvent(viewEqualizerEvent);
                return true;
            case R.id.ViewPlayQueue: {
                final Intent queueIntent = NowPlayingQueueUtil.getNowPlayingQueueIntent(mActivity);
                // Without a queue intent the case breaks out and the method still returns true.
                if (queueIntent != null) {
                    mActivity.startActivity(queueIntent);
                    return true;
                }
                break;
            }

            case R.id.MenuSongCredits:
                // Song credits need an ASIN; without one the tap does nothing.
                if (currentMediaItem == null || currentMediaItem.getMediaItemId(MediaItemId.Type.ASIN) == null) {
                    break;
                }
                final String asin = currentMediaItem.getMediaItemId(MediaItemId.Type.ASIN).getId();
                final Intent songCreditsIntent = new Intent(mActivity, SongCreditsActivity.class);
                songCreditsIntent.putExtra("com.amazon.mp3.EXTRA_SONG_CREDITS_ASIN", asin);
                mActivity.startActivity(songCreditsIntent);
                mActivity.overridePendingTransition(R.anim.zoom_in, R.anim.fragment_fade_out);
                break;
            case R.id.MenuStationFromAnything:
                if (currentMediaItem != null && currentMediaItem.getMediaItemId(MediaItemId.Type.ASIN) != null) {
                    final String seedTrackAsin = currentMediaItem.getMediaItemId(MediaItemId.Type.ASIN).getId();
                    // When cloud queue stations are disabled for free-tier customers the start
                    // goes through the upsell helper; otherwise the station starts directly with a
                    // track seed. The metric is sent in both cases.
                    if (AmazonApplication.getCapabilities().areCloudQueueStationsDisabledForFreeTierCustomer()) {
                        UpsellUtil.startStationFromAnything(mActivity, seedTrackAsin, UpsellSourceEntity.TRACK);
                    } else {
                        StationUtils.startSFA(mActivity, seedTrackAsin,
                                "TRACK_SEED",
                                PlaybackPageType.PLAYLISTS_LIST);
                    }
                    StationUtils.sendStartSFAUiClickMetrics(seedTrackAsin, EntityIdType.SFA_TRACK_SEED);
                }
                break;
            case R.id.MenuDislikeItem:
                // The dislike works only when the item can be liked and a listener is set;
                // otherwise the tap is consumed with no effect.
                if (item != null && currentMediaItem != null && currentMediaItem.getCanLike() && mLikeStateListener != null) {
                    LikesService.LikeState toggledState = (currentMediaItem.getLikeState() == LikesService.LikeState.DISLIKE)
                            ? LikesService.LikeState.NEUTRAL : LikesService.LikeState.DISLIKE;
                    boolean isDislike = (toggledState == LikesService.LikeState.DISLIKE);
                    int dislikeToastStringResId = isDislike
                            ? R.string.dmusic_dislike_action_toast
                            : R.string.dmusic_un_dislike_action_toast;
                    int contextMenuStringResId = isDislike ? R.string.dmusic_disliked_menu_option : R.string.dmusic_dislike_menu_option;

                    ActionType actionType = isDislike ? ActionType.THUMBS_DOWN : ActionType.THUMBS_DOWN_UNDO;

                    // Rating value: 2 for a dislike, 0 to clear it
                    int ruoToSetAfterAction = isDislike ? 2 : 0;
                    // The title flips at once to the state being set, without waiting for the
                    // rating call.
                    item.setTitle(mActivity.getApplication().getString(contextMenuStringResId));
                    // Rating-capable playback gets a rating at the current index; other playback
                    // only stores the like state on the item.
                    if (mPlaybackController.canRateMediaItems()) {
                        int currentIndex;
                        try {
                            currentIndex = mPlaybackController.getCurrentIndex();
                        } catch (Exception e) {
                            // Sequencers without indices throw here; index 0 is used instead so
                            // the rating still goes through.
                            currentIndex = 0;
                            Log.debug(TAG, "Sequencer does not support indices.");
                        }
                        currentMediaItem.setRating(ruoToSetAfterAction, currentIndex);
                    } else {
                        currentMediaItem.setLikeState(toggledState);
                    }
                    //Update the Likes Cache Manager
                    Boolean isLiked = (toggledState == LikesService.LikeState.LIKE);
                    // Without an ASIN neither the likes cache nor the likes database is updated,
                    // though the item itself was still changed above.
                    if (producedMediaItemAsin != null) {
                        LikesStateCacheManager.Companion.getInstance(AmazonApplication.getContext()).add(producedMediaItemAsin, isLiked);
                        //Update My Likes DB
                        LikesHelper.Companion.updateMyLikesDB(mActivity,
                                currentMediaItem,
                                toggledState);

                    }
                    // Only a new dislike shows a toast, notifies the listener and skips ahead;
                    // undoing a dislike keeps the track playing.
                    if (isDislike) {
                        BauhausToastUtils.showTextToast(mActivity, dislikeToastStringResId, Toast.LENGTH_SHORT);
                        mLikeStateListener.onDislike(currentMediaItem.getMediaItemId().getId());
                        // Skipping is attempted only when the controller allows a next item, so a
                        // dislike on the last track stays on it.
                        if (mPlaybackController != null && mPlaybackController.canSkipNext()) {
                            mPlaybackController.skipNext();
                        }
                    }
                }
                return true;
            default:
                break;
        }

        return true;
    }

    public void onUpdateOptionMenu(Menu menu) {
        // Capability removals run first and do not depend on the current item, so they still apply
        // when the method returns early below.
        if (!AmazonApplication.getCapabilities().shouldCloudBeSupported()) {
            menu.removeItem(R.id.MenuMoreBy);
            menu.removeItem(R.id.MenuGotoAlbum);
        }

        //We also don't show a store link for child users
        if (!AmazonApplication.getCapabilities().
                isStoreSupported() || ChildUserUtil.INSTANCE.isChildUser(mActivity)) {
            menu.removeItem(R.id.MenuMoreBy);
        }

        // The playlist link stays while a video plays or the current URI is a library playlist.
        if (!NowPlayingUtil.isVideoPlaying() && !CirrusDatabase.Playlists.isPlaylist(MediaItemHelper.getCurrentUri())) {
            menu.removeItem(R.id.MenuGotoPlaylist);
        }

        final Capabilities properties = AmazonApplication.getCapabilities();

        // The play queue is hidden for stations, Alexa and cloud queue playback, when the cast
        // target lacks queue support, and for Nightwing-only users.
        if (NowPlayingUtil.isStationPlaying() || NowPlayingUtil.isAlexaPlaying() ||
                !CastingUtil.isPlayQueueSupported() || NowPlayingUtil.isCloudqueuePlaying() ||
                UserSubscriptionUtil.isNightwingOnly()) {
            menu.removeItem(R.id.ViewPlayQueue);
        }


        //Display the Share Station button if active
        if (!NowPlayingUtil.isStationPlaying() || NowPlayingUtil.isSFAStationPlaying() || !properties.isSharingSupported()) {
            menu.removeItem(R.id.MenuShareStation);
        }

        // Hide the Artist Link if the capabilities say so
        if (properties.shouldHideArtistLink()) {
            menu.removeItem(R.id.MenuGoToArtist);
        }

        // Hide the Similar Recommendations link
        if (!properties.shouldShowRecommendations()) {
            menu.removeItem(R.id.MenuSimilarRecommend);
        }

        // Hide the Audio Quality link if not enabled
        if (!properties.isSpatialAudioEnabled(mActivity.getApplicationContext()) || NowPlayingUtil.isVideoPlaying()) {
            menu.removeItem(R.id.MenuAudioQuality);
        }

        // Hide the Equalizer link if not supported
        if (!AudioEffectController.isAudioEffectsPageSupported()) {
            menu.removeItem(R.id.MenuGoToEqualizer);
        } else {
            MenuItem equalizerMenuItem = menu.findItem(R.id.MenuGoToEqualizer);
            if (equalizerMenuItem != null && equalizerMenuItem.getTitle() != null) {
                SpannableString s = new SpannableString(equalizerMenuItem.getTitle());
                // The title is recolored across its full length: the disabled preference color
                // while casting, white otherwise, matching the dialog the click shows while
                // casting.
                int colorResId = CastingUtil.isCasting() ?
                        R.color.setting_disabled_preference_text_color : R.color.white;
                s.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(mActivity, colorResId)), 0, s.length(), 0);
                equalizerMenuItem.setTitle(s);
            }
        }

        MediaItem producedMediaItem = mPlaybackController.getCurrentMediaItem();
        // Every rule below needs the current item; with none, the menu keeps only the capability
        // pruning above.
        if (producedMediaItem == null) {
            return;
        }

        // Under YAImmerse the download entry stays only as a redownload: the track must need
        // redownloading, spatial audio must be enabled and the track must already be offline;
        // station, dislike, queue and song share entries are always removed. Without YAImmerse the
        // audio quality entry is removed instead.
        if (properties.isYAImmerseEnabled()) {
            final String userSelectedCurrentTrackAsin = MediaItemHelper.getAsin(producedMediaItem);
            Boolean trackAvailableOffline = userSelectedCurrentTrackAsin != null &&
                    MusicDownloader.getInstance(AmazonApplication.getApplication().getApplicationContext())
                            .isTrackAvailableOffline(userSelectedCurrentTrackAsin, true);
            boolean shouldRedownloadTrack = new RedownloadStateResolver(mActivity).shouldRedownloadTrack(MediaItemHelper.getAsin(producedMediaItem),
                    true,
                    producedMediaItem.getContentEncodings());
            if (!shouldRedownloadTrack || !AmazonApplication.getCapabilities().isSpatialAudioEnabled(mActivity) ||
                    !trackAvailableOffline) {
                menu.removeItem(R.id.MenuDownloadSong);
            }
            menu.removeItem(R.id.MenuStationFromAnything);
            menu.removeItem(R.id.MenuDislikeItem);
            menu.removeItem(R.id.ViewPlayQueue);
            menu.removeItem(R.id.MenuShareSong);
        } else {
            menu.removeItem(R.id.MenuAudioQuality);
        }

        // Hide the Add to Playlist button and the link to another playlist
        // if it is a cloudqueue library track without an ASIN
        if (producedMediaItem instanceof CloudQueueLibraryTrackMediaItem &&
                producedMediaItem.getType() == MediaItem.Type.OWNED_CONTENT &&
                producedMediaItem.getMediaItemId(MediaItemId.Type.ASIN) == null) {
            menu.removeItem(R.id.MenuNowPlayingContextAddToPlaylist);
            menu.removeItem(R.id.MenuGotoPlaylist);
        }

        // When a song cannot be shared, similar recommendations are removed too, unless the item
        // comes from Cirrus.
        if (!MediaItemHelper.canShareSong(producedMediaItem) ||
                !properties.isSharingSupported()) {
            menu.removeItem(R.id.MenuShareSong);
            if (!MediaItemHelper.isFromCirrus(producedMediaItem)) {
                menu.removeItem(R.id.MenuSimilarRecommend);
            }
        }
        //Remove the download menu item when it should not be shown
        updateShowDownloadMenuOption(menu, producedMediaItem);

        if (!playerModelConfiguration.shouldShowContextMenuViewPlayQueueButton()) {
            menu.removeItem(R.id.ViewPlayQueue);
        }

        if (NowPlayingUtil.isVideoPlaying()) {
            menu.removeItem(R.id.MenuAddSong);
            menu.removeItem(R.id.MenuDownloadSong);
            menu.removeItem(R.id.MenuAddToPlaylist);
            menu.removeItem(R.id.MenuSongCredits);
            menu.removeItem(R.id.MenuMoreBy);
            menu.removeItem(R.id.ViewPlayQueue);
            menu.removeItem(R.id.MenuSimilarRecommend);
            menu.removeItem(R.id.MenuGotoAlbum);
            menu.removeItem(R.id.MenuShareStation);
            menu.removeItem(R.id.MenuGoToEqualizer);
            // The playlist link is hidden instead of removed while a video plays.
            final MenuItem gotoPlaylistPage = menu.findItem(R.id.MenuGotoPlaylist);
            if (gotoPlaylistPage != null) {
                gotoPlaylistPage.setVisible(false);
            }
        }

        // Credits, playlist adds and entity playlists all need an ASIN.
        if (producedMediaItem.getMediaItemId(MediaItemId.Type.ASIN) == null) {
            menu.removeItem(R.id.MenuSongCredits);
            menu.removeItem(R.id.MenuAddToPlaylist);
            menu.removeItem(R.id.MenuGoToEntityPlaylist);
        }

        if (producedMediaItem.getMediaItemId(MediaItemId.Type.ASIN) == null ||
                !StationUtils.isCustomerAllowedToPlaySFAStation()) {
            menu.removeItem(R.id.MenuStationFromAnything);
        }

        // Exactly one of the two entries is removed, so at most one of the station and entity
        // playlist entries stays.
        if (AmazonApplication.getCapabilities().isEntityPlaylistSupported()) {
            menu.removeItem(R.id.MenuStationFromAnything);
        } else {
            menu.removeItem(R.id.MenuGoToEntityPlaylist);
        }

        // Update illegal states where we will want to gray out certain menu items
        // TODO: collapse the checks in the creation and update callbacks to limit the # of checks to only 1 spot
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);

            // Styling from the previous tooltip pass is cleared before new titles are set, then
            // reapplied at the end of each pass.
            resetMenuItemForPlaylistTooltipExperience(item);

            switch (item.getItemId()) {
                case R.id.MenuAddSong:
                    // For users who are not Nightwing-only, a track that does not qualify shows
                    // the disabled "in library" title. Nightwing-only users always get an enabled
                    // entry whose tap shows the upsell.
                    if (!UserSubscriptionUtil.isNightwingOnly() &&
                            !shouldShowAddSongMenuOption(mActivity, producedMediaItem)) {
                        item.setEnabled(false);
                        item.setTitle(
                                mActivity.getApplication().getString(R.string.dmusic_prime_menu_in_library));
                    } else {
                        item.setEnabled(true);
                        item.setTitle(
                                mActivity.getApplication().getString(R.string.dmusic_context_add_to_library));
                    }
                    StringUtil.tryResetMenuTitleColorForNightwing(item, mActivity);
                    break;
                case R.id.MenuAddToPlaylist:
                    if (!mFreeTierUserPlaylistEditingEnabled) {
                        StringUtil.tryResetMenuTitleColorForNightwing(item, mActivity);
                    }
                    break;
                case R.id.MenuAudioQuality:
                    final Context context = mActivity.getApplicationContext();
                    if (context != null) {
                        // The streaming bitrate comes from the Wi-Fi preference when on Wi-Fi and
                        // from the mobile preference otherwise.
                        StreamingBitrate bitrate =
                                ConnectivityUtil.isWifiConnected(mActivity.getApplicationContext())
                                        ? StreamingBitrate.fromEntryValue(SettingsUtil.getMultiBitrateStreamingPreferenceForWifi(mActivity.getApplicationContext()))
                                        : StreamingBitrate.fromEntryValue(SettingsUtil.getMultiBitrateStreamingPreferenceForOTA(mActivity.getApplicationContext()));
                        final Resources resources = mActivity.getResources();
                        KatanaNPSBadgeProvider.AudioQualityBadge badge =
                                getCurrentAudioQualityBadge(context, bitrate, producedMediaItem);
                        String badgeTitle = null;
                        // With dynamic badging the title comes from the current playback quality;
                        // otherwise from the computed badge, and a null badge leaves the title
                        // unchanged.
                        if (properties.shouldDisplayDynamicBadging()) {
                            badgeTitle = NowPlayingUtil.getCurrentQualityBadgeTitle(resources);
                        } else {
                            if (badge != null) {
                                badgeTitle = resources.getString(badge.getBadgeTitleResId());
                            }
                        }
                        if (badgeTitle != null) {
                            // Example: a title "T" with badge title "B" becomes "T: B".
                            item.setTitle(item.getTitle() + ": " + badgeTitle);
                        }
                    }
                    break;
                case R.id.MenuGoToArtist:
                    if (properties.isYAImmerseEnabled()) {
                        item.setTitle(R.string.menu_view_artist);
                    }
                    break;
                case R.id.MenuGotoAlbum:
                    if (properties.isYAImmerseEnabled()) {
                        item.setTitle(R.string.menu_view_album);
                    }
                    break;
                case R.id.MenuGotoPlaylist:
                    if (properties.isYAImmerseEnabled()) {
                        item.setTitle(R.string.menu_view_playlist);
                    }
                    break;
                case R.id.MenuMoreBy:
                    String artistName = producedMediaItem.getArtistName();
                    // The platform and Cirrus placeholder artist names are replaced by the generic
                    // default, so the shop title never shows a raw placeholder.
                    if (DefaultStringType.ARTIST.isPlatformOrCirrusDefault(artistName)) {
                        artistName = DefaultStringType.ARTIST.getDefault();
                    }
                    item.setTitle(String.format(
                            mActivity.getApplication().getString(R.string.dmusic_context_shop_for), artistName));
                    break;
                case R.id.MenuDownloadSong:
                    boolean downloadDisabled = false;
                    // A cirrus-local track without an ASIN cannot take the plain download title
                    // and goes to the redownload-or-downloaded branch below.
                    if (MediaItemHelper.getSource(producedMediaItem).equals("cirrus-local") &&
                            MediaItemHelper.getAsin(producedMediaItem) == null) {
                        downloadDisabled = true;
                    }

                    String userSelectedCurrentTrackAsin = MediaItemHelper.getAsin(producedMediaItem);
                    Boolean trackAvailableOffline = userSelectedCurrentTrackAsin != null &&
                            MusicDownloader.getInstance(AmazonApplication.getApplication().getApplicationContext()).isTrackAvailableOffline(userSelectedCurrentTrackAsin, true);
                    item.setEnabled(true);

                    item.setTitle(R.string.dmusic_context_download);
                    String quality = new ContextMenuDownloadHelper().getDownloadQuality(producedMediaItem, mActivity);
                    // A DOWNLOADED state recorded by the listener counts only for the same ASIN,
                    // so a track downloaded earlier in the session shows as downloaded even before
                    // the downloader reports it offline.
                    final boolean downloadedThisSession = mCurrentTrackDownloadState == DownloadState.DOWNLOADED &&
                            userSelectedCurrentTrackAsin != null && userSelectedCurrentTrackAsin.equals(mDownloadedTrackAsin);
                    // Case trace: a track not downloaded this session, not disabled and not
                    // offline shows the download title, with its quality when spatial audio is
                    // enabled. Otherwise it shows the enabled redownload-with-quality title if a
                    // redownload is needed and spatial audio is on, else the disabled downloaded
                    // title.
                    if (!downloadedThisSession && !downloadDisabled && !trackAvailableOffline) {
                        if (AmazonApplication.getCapabilities().isSpatialAudioEnabled(mActivity)) {
                            new ContextMenuDownloadHelper().getDownloadQuality(producedMediaItem, mActivity);
                            item.setTitle(mActivity.getResources().getString(R.string.dmusic_context_download_with_quality, quality));
                        }
                    } else {
                        boolean shouldRedownloadTrack = new RedownloadStateResolver(mActivity).shouldRedownloadTrack(MediaItemHelper.getAsin(producedMediaItem), true,
                                producedMediaItem.getContentEncodings());
                        if (shouldRedownloadTrack && AmazonApplication.getCapabilities().isSpatialAudioEnabled(mActivity)) {
                            item.setEnabled(true);
                            item.setTitle(mActivity.getResources().getString(R.string.dmusic_context_redownload_with_quality, quality));

                        } else {
                            item.setEnabled(false);
                            item.setTitle(R.string.dmusic_download_state_downloaded);
                        }
                    }

                    // Free-tier items that are not purchased are dimmed at once; the async check
                    // below may dim the entry for other upsell cases.
                    if (isFreeTierNonPurchasedItem(producedMediaItem)) {
                        StringUtil.dimTextColor(item, mActivity);
                    }

                    updateDimDownloadMenuOption(item, producedMediaItem);
                    break;
                default:
                    // Unhandled menu item
                    break;
            }

            // Each item is styled from its own fresh tooltip check: Add to Playlist is bolded and
            // the rest are dimmed when the tooltip can show.
            styleMenuItemForPlaylistTooltipExperience(item);
        }

        // Remove menu items if the currently playing item is an ad (interlude)
        if (producedMediaItem instanceof AdMediaItem) {
            menu.removeItem(R.id.MenuAddToPlaylist);
            menu.removeItem(R.id.MenuAddSong);
            menu.removeItem(R.id.MenuStationFromAnything);
            menu.removeItem(R.id.MenuGoToEntityPlaylist);
        }

        // The dislike entry needs the likes feature for this item, a listener and an internet
        // connection; its title reflects whether the track is already disliked.
        if (LikesHelper.Companion.shouldShowLikesFeature(producedMediaItem) && (mLikeStateListener != null) &&
                ConnectivityUtil.hasAnyInternetConnection()) {
            MenuItem likeMenuItem = menu.findItem(R.id.MenuDislikeItem);
            boolean isDislike = producedMediaItem.getLikeState() == LikesService.LikeState.DISLIKE;
            int contextMenuStringResId = isDislike ? R.string.dmusic_disliked_menu_option : R.string.dmusic_dislike_menu_option;
            if (likeMenuItem != null) {
                likeMenuItem.setTitle(mActivity.getApplication().getString(contextMenuStringResId));
            }
        } else {
            menu.removeItem(R.id.MenuDislikeItem);
        }

        // This removal runs last, so it overrides the enabled state set for Add Song in the loop.
        if (AmazonApplication.getCapabilities().isLikesEverywhereEnabled()) {
            menu.removeItem(R.id.MenuAddSong);
        }

        // Refreshes the tooltip flag so the next update knows whether to reset the styling applied
        // in this pass.
        updatePlaylistTooltipExperience();
    }

    public void setLikeStateListener(LikeStateListener mLikeStateListener) {
        // Setting null hides the dislike entry on the next update and turns dislike taps into
        // no-ops.
        this.mLikeStateListener = mLikeStateListener;
    }
}
