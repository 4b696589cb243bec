package com.amazon.mp3.fragment.contextmenu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.audioquality.ContextMenuDownloadHelper;
import com.amazon.mp3.baseviews.model.configuration.TrackModelConfiguration;
import com.amazon.mp3.card.prime.StationUtils;
import com.amazon.mp3.detailpages.album.AlbumDetailFragment;
import com.amazon.mp3.download.helper.RedownloadStateResolver;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.external.api.uri.QuerySongByAsin;
import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation;
import com.amazon.mp3.library.activity.AddToPlaylistPopupActivity;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.fragment.AddAndDownloadTrackTask;
import com.amazon.mp3.library.fragment.OnItemFinishedAddingListener;
import com.amazon.mp3.library.item.CatalogContent;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.TrackStateProvider;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingQueueUtil;
import com.amazon.mp3.library.provider.source.nowplaying.SequencerHelper;
import com.amazon.mp3.playlist.PlaylistSeedEntityType;
import com.amazon.mp3.prime.ContentUnavailableReason;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.prime.browse.pager.PaginatedDataType;
import com.amazon.mp3.prime.cta.PrimeCollectionTask;
import com.amazon.mp3.prime.cta.PrimeTrackTask;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity;
import com.amazon.mp3.search.view.SearchFragmentUtils;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.store.activity.HTMLStoreActivityFactory;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.EligibilityUtil;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.MetricsUtil;
import com.amazon.mp3.util.PrimeContentUtil;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp4.R;
import com.amazon.music.find.model.search.SearchItem;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.metrics.mts.event.types.LinkType;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.SelectionSourceType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.platform.data.eligibility.PlaymodeEligibility;
import com.amazon.music.platform.playback.PlaybackExperience;
import com.amazon.music.platform.providers.EntityEligibilitiesProvider;
import com.amazon.music.share.TrackShareProvider;
import com.amazon.music.views.library.metadata.PlaylistMetadata;

/**
 * Track context menu view class. Provides implementations for track context menu item clicks
 * and layout updates. Invoked from onCreateContextMenu or onContextMenuItemSelected of the list
 * window this context menu is associated with.
 */
public class PrimeTrackContextMenuProvider extends ContextMenuProvider<PrimeTrack> {

    protected PrimeTrackContextMenuProviderListener mProviderListener;

    private final EligibilityUtil eligibilityUtil = new EligibilityUtil(null);
    private boolean mFreeTierUserPlaylistEditingEnabled;
    private TrackModelConfiguration trackModelConfiguration;

    /**
     * Creates an instance of ContextMenuProvider used in tandem with onCreateContextMenu and onContextMenuItemSelected.
     *
     * @param activity activity that the menu is created from
     * @param providerListener Listener responsible for checking, updating, etc of the item.
     */
    public PrimeTrackContextMenuProvider(FragmentActivity activity, PrimeTrackContextMenuProviderListener providerListener) {
        mProviderListener  = providerListener;
        mFreeTierUserPlaylistEditingEnabled = AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled();
        trackModelConfiguration = new TrackModelConfiguration();

        init(activity);
    }

    @Override
    protected int getContextMenuLayoutId() {
        return R.menu.prime_track_context;
    }

    @Override
    protected void updateContextMenuItems(Activity activity, ContextMenu menu, Object menuInfo, int selectedPosition, String pageType) {

        PrimeTrack selectedTrack = (PrimeTrack)menuInfo;

        TrackStateProvider trackStateProvider = mProviderListener.getTrackStateProvider();

        // The provider listener may need to perform some status update prior
        // to enabling the view of the context menu (e.g. content access checks
        // related to the provided item).
        mProviderListener.updateTrackStatus(selectedTrack);
        final ContextMenuDownloadHelper mDownloadHelper = new ContextMenuDownloadHelper();
        PlaybackExperience playbackExperience = eligibilityUtil.getPlaybackExperience(selectedTrack);

        // Set our title to the song info.
        setStyledHeaderTitle(selectedTrack.getTitle(), menu);
        menu.removeItem(R.id.menu_track_shop_for_artist);

        // Remove "Station by Anything" option if context menu song doesn't have a valid asin
        if (TextUtils.isEmpty(selectedTrack.getAsin()) || !StationUtils.isCustomerAllowedToPlaySFAStation() ||
                playbackExperience == PlaybackExperience.STATION_FROM_ANYTHING){
            menu.removeItem(R.id.menu_songs_station_from_anything);
        }

        // The similar-recommendations entry may also be removed again further down. Removing a
        // missing item does nothing, so the repeats are harmless.
        if (TextUtils.isEmpty(selectedTrack.getAsin())) {
            // Hide the recommendations option if the asin is null since it won't return valid results.
            menu.removeItem(R.id.menu_track_similar_recommend);
            //similar to recommendations; this option only works when there is an asin available
            menu.removeItem(R.id.menu_songs_go_to_entity_playlist);
        }

        // Hide the add to library option if it has already been added or
        // the item is currently adding to the library.
        if (!AmazonApplication.getCapabilities().isLikesEverywhereEnabled()) {
            if (trackStateProvider.isInLibrary(selectedTrack) || trackStateProvider.isAddingToLibrary(selectedTrack)) {
                menu.removeItem(R.id.menu_songs_add_to_library);
            } else {
                menu.removeItem(R.id.menu_songs_in_library);
            }
        }

        // Hide the download option if it is already being downloaded
        // or if it has already been downloaded.
        final MenuItem downloadMenuOption = menu.findItem(R.id.menu_songs_download);
        // The quality text is fetched once and shared by the download and redownload titles below.
        String downloadQualityTitle = mDownloadHelper.getDownloadQuality(selectedTrack, mActivity);
        // Only spatial-audio builds get the quality in the title; the quality string is looked up
        // either way.
        if(AmazonApplication.getCapabilities().isSpatialAudioEnabled(mActivity)) {
            downloadMenuOption.setTitle(mActivity.getResources().getString(R.string.dmusic_context_download_with_quality, downloadQualityTitle));
        }
        // While a download is in progress, both download and downloaded are removed, leaving only
        // the downloading entry. The other two branches each keep exactly one of the three.
        if (trackStateProvider.isDownloading(selectedTrack)) {
            menu.removeItem(R.id.menu_songs_downloaded);
            menu.removeItem(R.id.menu_songs_download);
        } else if (trackStateProvider.isDownloaded(selectedTrack) && ContentAccessUtil.getCatalogContentUnavailableReason(selectedTrack, ContentAccessUtil.ContentAccessOperation.PLAY_OFFLINE) == null) {
            final RedownloadStateResolver redownloadResolver = new RedownloadStateResolver(mActivity);
            // Only spatial-audio builds retitle the download entry as a redownload with quality
            // and hide downloaded. Other builds keep the downloaded entry and drop download, even
            // when a redownload is due.
            if(redownloadResolver.shouldRedownloadTrack(selectedTrack.getAsin(), true, selectedTrack.getContentEncoding())) {
                if (AmazonApplication.getCapabilities().isSpatialAudioEnabled(mActivity)){
                    downloadMenuOption.setTitle(mActivity.getResources().getString(R.string.dmusic_context_redownload_with_quality, downloadQualityTitle));
                    menu.removeItem(R.id.menu_songs_downloaded);
                }
                else
                    menu.removeItem(R.id.menu_songs_download);
            } else {
                menu.removeItem(R.id.menu_songs_download);
            }
            menu.removeItem(R.id.menu_songs_downloading);
        } else {
            if (trackModelConfiguration.shouldShowContextMenuDownloadUpsellButton(selectedTrack)) {
                StringUtil.dimTextColor(menu.findItem(R.id.menu_songs_download), mActivity);
            }
            menu.removeItem(R.id.menu_songs_downloaded);
            menu.removeItem(R.id.menu_songs_downloading);
        }

        // Hide the buy option if it has already been purchased or
        // if it cannot be purchased.
        if (!AmazonApplication.getCapabilities().isStoreSupported() || ChildUserUtil.INSTANCE.isChildUser(activity.getBaseContext())) {
            menu.removeItem(R.id.menu_songs_buy);
            menu.removeItem(R.id.menu_songs_purchased);
        } else if(trackStateProvider.isPurchased(selectedTrack)) {
            menu.removeItem(R.id.menu_songs_buy);
        } else {
            menu.removeItem(R.id.menu_songs_purchased);
        }

        // Hide the artist option if it is not pivotable.
        if (AmazonApplication.getCapabilities().shouldHideArtistLink()) {
            menu.removeItem(R.id.menu_go_to_artist);
        }

        // Show either the entity playlist option or the Station from Anything option.
        if(AmazonApplication.getCapabilities().isEntityPlaylistSupported()) {
            menu.removeItem(R.id.menu_songs_station_from_anything);
        } else {
            menu.removeItem(R.id.menu_songs_go_to_entity_playlist);
        }

        //hide the play queue options if the track can't be played or the queue can't be modified
        if (ContentAccessUtil.getPlayCatalogContentUnavailableReason(selectedTrack) != null || !SequencerHelper.canModifyQueue()) {
            menu.removeItem(R.id.menu_songs_add_to_playqueue);
            menu.removeItem(R.id.menu_songs_play_next);
        }

        menu.removeItem(R.id.menu_track_catalog_status);

        if(!AmazonApplication.getCapabilities().shouldShowRecommendations()) {
            menu.removeItem(R.id.menu_track_similar_recommend);
        }

        if(!trackModelConfiguration.shouldShowContextMenuAddToMyMusicButton(mProviderListener.getContextMenupageType())) {
            menu.removeItem(R.id.menu_songs_add_to_library);
        }

        if(!trackModelConfiguration.shouldShowContextMenuCustomersAlsoListenedToButton()) {
            menu.removeItem(R.id.menu_track_similar_recommend);
        }

        // This repeats the queue-modification check above, so play next and add to queue stay
        // hidden even where the track itself is playable.
        if(!SequencerHelper.canModifyQueue()) {
            menu.removeItem(R.id.menu_songs_play_next);
            menu.removeItem(R.id.menu_songs_add_to_playqueue);
        }

        if(!AmazonApplication.getCapabilities().isLikesEverywhereEnabled()) {
            StringUtil.tryResetMenuTitleColorForNightwing(menu.findItem(R.id.menu_songs_add_to_library), mActivity);
            StringUtil.tryResetMenuTitleColorForNightwing(menu.findItem(R.id.menu_songs_download), mActivity);
        }

        if (!mFreeTierUserPlaylistEditingEnabled) {
            StringUtil.tryResetMenuTitleColorForNightwing(menu.findItem(R.id.menu_add_to_playlist), mActivity);
        }

        // The go-to-playlist entry stays only when the track's parent is an on-demand playlist;
        // onContextMenuItemSelected calls the same lookup and checks for null again.
        if (getOnDemandPlaylist(selectedTrack) == null) {
            menu.removeItem(R.id.menu_go_to_playlist);
        }
    }

    /**
     * Likes-everywhere builds drop all three library entries here, after the base class has built
     * the menu. That is why updateContextMenuItems only toggles add and in-library when that
     * capability is off.
     */
    @Override
    public void onCreateContextMenu(Activity activity, ContextMenu menu, Object menuInfo, int selectedPosition, String pageType) {
        super.onCreateContextMenu(activity, menu, menuInfo, selectedPosition, pageType);
        if (AmazonApplication.getCapabilities().isLikesEverywhereEnabled()) {
            menu.removeItem(R.id.MenuTrackContextAddToCirrus);
            menu.removeItem(R.id.menu_songs_add_to_library);
            menu.removeItem(R.id.menu_songs_in_library);
        }
    }

    @Override
    public boolean onContextMenuItemSelected(FragmentActivity activity, MenuItem menuItem, AdapterView.AdapterContextMenuInfo menuInfo, String pageType) {
        return onContextMenuItemSelected(activity, menuItem, (PrimeTrack)menuInfo.targetView.getTag(), pageType);
    }

    @Override
    public boolean onContextMenuItemSelected(FragmentActivity activity, MenuItem menuItem, Object menuInfo, String pageType) {
        return onContextMenuItemSelected(activity, menuItem, (PrimeTrack)menuInfo, pageType);
    }

    /**
     * Handles a click on a context menu item for the given track.
     * @param activity - context activity for Intents that we launch from the
     * context clicklistener.
     * @param menuItem - menu item that we're responding to .
     * @param selectedTrack  - Track that the menu item is acting upon.
     * @param pageType - page type the menu is shown on.
     * @return true if the menu selection was acted upon here.
     */
    public boolean onContextMenuItemSelected(FragmentActivity activity,
                                             MenuItem menuItem, final PrimeTrack selectedTrack, String pageType) {

        setClickedItemHolder(selectedTrack);
        setClickedEntityIdAndType(selectedTrack.getAsin(), EntityIdType.ASIN);

        // Library content info is set only when the track has no block reference, so tracks with
        // one keep whatever content info they already carry.
        if (selectedTrack.getBlockRef() == null) {
            setContentInfo(MetricsUtil.getContentInfoForLibraryContent(-1, MetricsUtil.getContentNameForSearchItem(selectedTrack, isOfflineLibrary(pageType))));
        }

        // Handle the menu selection.
        switch (menuItem.getItemId()) {
            case R.id.menu_go_to_artist:
                if (mProviderListener.canContinueAction(activity,
                        selectedTrack, ContentAccessUtil.ContentAccessOperation.BROWSE)
                        && mActivity instanceof MusicHomeActivity) {
                    // navigate to Artist Detail Page
                    BrushFragmentNavigation.navigateToArtistDetails((MusicHomeActivity) mActivity,selectedTrack.getArtist(), selectedTrack.getArtistAsin());
                }
                sendMetricEvent(ActionType.VIEW_ARTIST_OVERFLOW);
                return true;

            case R.id.menu_go_to_album:
                if (ContentAccessUtil.canContinueCatalogAction(activity, selectedTrack, ContentAccessUtil.ContentAccessOperation.BROWSE, false)) {
                    // Falls back to the track artist when no album artist is set, so the detail
                    // page always gets a non-null artist when the track artist exists.
                    String artistName = selectedTrack.getAlbumArtist();
                    if (artistName == null) {
                        artistName = selectedTrack.getArtist();
                    }
                    launchAlbumDetail(activity, selectedTrack.getAlbumAsin(), selectedTrack.getAlbum(), artistName);
                }
                sendMetricEvent(ActionType.VIEW_ALBUM_OVERFLOW);
                return true;

            case R.id.menu_songs_download:
                // When the upsell applies, the menu item was dimmed rather than removed, so a tap
                // on it lands here and shows the blocking upsell instead of downloading.
                if (trackModelConfiguration.shouldShowContextMenuDownloadUpsellButton(selectedTrack)) {
                    UpsellUtil.showBlockingUpsell(activity, selectedTrack.getAsin(), UpsellReason.DOWNLOAD_CONTENT, UpsellSourceEntity.TRACK);
                    return true;
                } else {
                    // The offline-access check may answer later. This case returns true and logs
                    // its metric without waiting, so the access check and the add run only inside
                    // the callback.
                    PrimeContentUtil.checkOfflineAccess(selectedTrack, new PrimeContentUtil.ContentAvailabilityStateListener() {
                        @Override
                        public void resultReceived(boolean containsOfflineContent, ContentUnavailableReason reason) {

                            if (mProviderListener.canContinueAction(activity,
                                    selectedTrack, ContentAccessUtil.ContentAccessOperation.DOWNLOAD)) {
                                addToLibrary(activity, selectedTrack, true, true, mProviderListener.getOnAddedListener());
                            }
                        }
                    });
                    // Checked when the tap is handled, not when the offline check answers, so the
                    // event reports whether the track was already downloaded at tap time and a
                    // later state change cannot flip it.
                    boolean mShouldRedownload = mProviderListener.getTrackStateProvider().isDownloaded(selectedTrack);
                    sendMetricEvent(mShouldRedownload ? ActionType.REDOWNLOAD_OVERFLOW : ActionType.DOWNLOAD_OVERFLOW);
                    return true;
                }

            case R.id.menu_songs_add_to_library:
                if (mProviderListener.canContinueAction(activity,
                        selectedTrack, ContentAccessUtil.ContentAccessOperation.INTERACT)) {
                    addToLibrary(activity, selectedTrack, true, false, mProviderListener.getOnAddedListener());
                    MetricsLogger.clickedAddPrimeContent(LinkType.TRACK, selectedTrack.getAsin(), SelectionSourceType.SONGS, null);
                }
                sendMetricEvent(ActionType.ADD_TO_LIBRARY_OVERFLOW);
                return true;

            case R.id.menu_go_to_playlist:
                PlaylistMetadata playlist = getOnDemandPlaylist(selectedTrack);
                if (playlist != null) {
                    SearchFragmentUtils.navigateToPlaylistDetail(activity, playlist, null);
                    sendMetricEvent(ActionType.VIEW_PLAYLIST_OVERFLOW);
                }
                return true;

            case R.id.menu_songs_buy:
                if(ConnectivityUtil.checkConnectivityAndShowDialog(activity)) {
                    String albumAsin = selectedTrack.getAlbumAsin();
                    // Buying a song opens the store page for its whole album, using the album asin
                    // with an empty second argument.
                    HTMLStoreActivityFactory.start(activity, HTMLStoreActivityFactory.bundleForAlbum(albumAsin, ""));
                }
                sendMetricEvent(ActionType.BUY_SONG_OVERFLOW);
                return true;

            case R.id.menu_songs_add_to_playqueue:
            case R.id.menu_songs_play_next:
                addToPlayQueue(activity, selectedTrack, menuItem.getItemId() == R.id.menu_songs_play_next);
                sendMetricEvent(menuItem.getItemId() == R.id.menu_songs_play_next ? ActionType.PLAY_NEXT_OVERFLOW : ActionType.ADD_TO_PLAY_Q_OVERFLOW);
                return true;

            case R.id.menu_add_to_playlist:
                
                // Nightwing-only users with free-tier playlist editing skip the content access
                // check entirely; everyone else must pass INTERACT.
                if ((UserSubscriptionUtil.isNightwingOnly() && mFreeTierUserPlaylistEditingEnabled)
                || mProviderListener.canContinueAction(activity, selectedTrack, ContentAccessUtil.ContentAccessOperation.INTERACT)) {
                    addToPlaylist(activity, selectedTrack);
                }               
                sendMetricEvent(ActionType.ADD_TO_PLAYLIST_ATTEMPT_OVERFLOW);
                return true;

            case R.id.menu_songs_go_to_entity_playlist:
                goToEntityPlaylistFragment(selectedTrack.getAsin(), PlaylistSeedEntityType.TRACK);
                return true;

            case R.id.menu_track_similar_recommend:
                String trackAsin = selectedTrack.getAsin();
                goToSimilarRecommendationsFragment(PaginatedDataType.TRACK, trackAsin);
                sendMetricEvent(ActionType.CUSTOMERS_ALSO_LISTENED_TO_OVERFLOW);
                return true;
            case R.id.menu_songs_station_from_anything:
                // When cloud-queue stations are disabled for free-tier customers, the upsell path
                // starts the station with no stream access check. Either way the click metric is
                // sent.
                if (AmazonApplication.getCapabilities().areCloudQueueStationsDisabledForFreeTierCustomer()) {
                    String trackAsinStation = selectedTrack.getAsin();
                    UpsellUtil.startStationFromAnything(activity, trackAsinStation, UpsellSourceEntity.TRACK, MediaCollectionType.AMF_STATION_SEED);
                } else if (mProviderListener.canContinueAction(activity, selectedTrack, ContentAccessUtil.ContentAccessOperation.STREAM)) {
                    StationUtils.startSFA(activity, selectedTrack.getAsin(), "TRACK_SEED", PlaybackPageType.SONGS_LIST);
                }
                StationUtils.sendStartSFAUiClickMetrics(selectedTrack.getAsin(), EntityIdType.SFA_TRACK_SEED);
                return true;
            case R.id.menu_track_context_share:
                String domain = EndpointsProvider.get().getMusicDomain();
                TrackShareProvider trackShareProvider = new TrackShareProvider(activity, domain, selectedTrack.getAlbumAsin(), selectedTrack.getAsin(), selectedTrack.getTitle(), selectedTrack.getArtist());
                trackShareProvider.startShare();
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns the parent playlist only when it is a PlaylistMetadata whose playmode eligibility
     * exists and is on demand; otherwise null.
     */
    private PlaylistMetadata getOnDemandPlaylist(PrimeTrack track) {
        EntityEligibilitiesProvider parentEligibilities = track.getParentEligibilities();
        if (parentEligibilities instanceof PlaylistMetadata) {
            PlaylistMetadata playlist = (PlaylistMetadata) parentEligibilities;
            PlaymodeEligibility eligibility = playlist.getPlaymodeEligibility();
            if (eligibility != null && eligibility.isOnDemand()) {
                return playlist;
            }
        }
        return null;
    }

    /**
     * The track is marked as adding before the task starts, so a menu opened meanwhile hides
     * add-to-library. Redownload is true when a copy is already on the device.
     */
    private void addToLibrary(Activity activity, PrimeTrack track, boolean launchService, boolean showToast, OnItemFinishedAddingListener onAddedListener) {
        mProviderListener.setAdapterStatus(track, true, showToast);
        mProviderListener.getTrackStateProvider().setAddingToLibrary(track, true);
        boolean redownload = mProviderListener.getTrackStateProvider().isDownloaded(track);
        new AddAndDownloadTrackTask(activity, track, showToast, launchService, redownload, onAddedListener).execute();
    }

    protected void launchAlbumDetail(Activity context, String albumAsin, String albumName, String albumArtistName) {
        // The album id is generated from both asin and name, so the same asin with a different
        // name gives a different uri.
        Uri albumUri = MediaProvider.Albums.getContentUri("cirrus", IdGenerator.generateAlbumId(albumAsin, albumName));
        Intent intent = LibraryActivityFactory.getIntentForContentUri(context, albumUri);
        Fragment libAlbumDetailFragment;
        // The two detail fragments read different extra keys, so each branch sets only the keys
        // its own fragment expects.
        if (AmazonApplication.getCapabilities().isBauhausADPEnabled()) {
            intent.putExtra("EXTRA_ALBUM_ASIN", albumAsin);
            libAlbumDetailFragment = new AlbumDetailFragment();
        } else {
            intent.putExtra("com.amazon.mp3.library.EXTRA_SHOW_HEADER", true);
            intent.putExtra("com.amazon.mp3.library.activity.EXTRA_ALBUM_ASIN", albumAsin);
            intent.putExtra("com.amazon.mp3.EXTRA_ALWAYS_SHOW_NON_LIB_CONTENT", true);
            libAlbumDetailFragment = new com.amazon.mp3.library.fragment.AlbumDetailFragment();
        }
        libAlbumDetailFragment.setArguments(intent.getExtras());
        FragmentTransaction fragmentTransaction = mActivity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.zoom_in, R.anim.fragment_fade_out);
        fragmentTransaction.replace(R.id.music_screen_container, libAlbumDetailFragment);
        // The back stack entry is named after the new album detail class even when the library
        // fragment is shown.
        fragmentTransaction.addToBackStack(AlbumDetailFragment.class.getSimpleName()); // allows to remove the fragment from the stack
        fragmentTransaction.commit();
    }

    /**
     * Add the selected track to the media player's play queue.
     *
     * @param item The track to be played or added to play queue.
     * @param playNext True if the track is to be played next, false if to be appended to play queue
     */
    @Override
    public <D extends SearchItem & CatalogContent> void addToPlayQueue(D item, boolean playNext) {
        PrimeTrack track = (PrimeTrack) item;

        //if the track is in the cloud library
        if(mProviderListener.getTrackStateProvider().isInLibrary(track)) {
            Uri contentUri = mProviderListener.getTrackStateProvider().getContentUri(track);
            //add the library content to the play queue
            NowPlayingQueueUtil.getInstance().addToPlayQueue(contentUri, playNext);
        } else {
            //otherwise encode task and get track prior to adding
            PrimeCollectionTask.Task task = playNext ?
                    PrimeCollectionTask.Task.PLAY_NEXT : PrimeCollectionTask.Task.ADD_TO_PLAYQUEUE;

            PrimeTrackTask.createPlaybackTask(mActivity,
                                            track.getAlbumAsin(),
                                            track.getAsin(),
                                            null,
                                            null,
                                            task,
                                            new QuerySongByAsin(mActivity),
                                            null).execute();
        }

    }

    /**
     * Adds the selected track to a playlist
     * @param activity The current activity
     * @param track The track to be added to a playlist
     */
    public void addToPlaylist(Activity activity, PrimeTrack track) {
        //If the track is not in library, we will need to update status
        if (!mProviderListener.getTrackStateProvider().isInLibrary(track)) {
            // Marks the track as adding before the popup opens, because a track outside the
            // library is added through a prime uri built from its asin.
            mProviderListener.setAdapterStatus(track, true, false);
            //Build a prime content uri for this track
            Uri trackUri = MediaProvider.Tracks.getPrimeAdditionalTrackContentUri("cirrus",
                                                                                  "cta",
                                                                                  track.getAsin());
            activity.startActivity(AddToPlaylistPopupActivity.getStartIntent(activity,
                                                                             trackUri,
                                                                             mPageType));
        } else { //otherwise, if we have the track in library but do not have the contentUri, we will need to update status
            if (mProviderListener.getTrackStateProvider().getContentUri(track) == null) {
                mProviderListener.updateTrackStatusForPlaylist(track);
                return;
            }
            //all is well and good, go ahead and add to playlist
            activity.startActivity(AddToPlaylistPopupActivity.getStartIntent(activity,
                                                                             mProviderListener.getTrackStateProvider().getContentUri(track),
                                                                             mPageType));
        }
    }

    /**
     * Listener class that the prime list view implements to respond to menu events
     */
    public static abstract class PrimeTrackContextMenuProviderListener {
        /**
         * Gets the page type of the context menu; defaults to LONG_PRESS.
         * @return ContextMenuPageType of this menu
         */
        public ContextMenuPageType getContextMenupageType() {
            return ContextMenuPageType.LONG_PRESS;
        }

        /**
         * Gets the provider of the track states
         */
        public abstract TrackStateProvider getTrackStateProvider();

        /**
         * Sets Adapter status
         * @param track
         * @param isAdding
         * @param showToast
         */
        public abstract void setAdapterStatus(PrimeTrack track, boolean isAdding, boolean showToast);

        /**
         * updates the track status for adding to playlist
         * @param track
         */
        public abstract void updateTrackStatusForPlaylist(PrimeTrack track);

        /**
         * get the listener to notify the list that an item was added to library
         * @return {@link com.amazon.mp3.library.fragment.OnItemFinishedAddingListener}
         */
        public abstract OnItemFinishedAddingListener getOnAddedListener();

        /**
         * checks if user can continue the intended action
         * @param activity the context that the action is from
         * @param track The track that the action will be performed on
         * @param operation The operation to be performed
         */
        public boolean canContinueAction(FragmentActivity activity, PrimeTrack track, ContentAccessUtil.ContentAccessOperation operation) {
            return ContentAccessUtil.canContinueCatalogAction(activity, track, operation);
        }

        /**
         * updates the status of a track, called prior to opening an adapter
         * @param track
         */
        public abstract void updateTrackStatus(PrimeTrack track);
    }

}
