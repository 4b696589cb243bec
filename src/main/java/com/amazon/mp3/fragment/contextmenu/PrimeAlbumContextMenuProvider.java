/*
 * Builds and handles the long-press menu for a catalog album. updateContextMenuItems prunes the
 * menu resource named by getContextMenuLayoutId against the album's library and download state,
 * app capabilities, child-user status and queue availability. The three onContextMenuItemSelected
 * overloads all reach the PrimeAlbum version, which records the clicked entity for metrics and
 * then dispatches on the item id. The host's PrimeAlbumContextMenuProviderListener supplies state
 * and page type and carries out playback and status refreshes. The provider is also the
 * CatalogActionListener for the play-access check, whose outcome arrives in continueCatalogAction.
 */
package com.amazon.mp3.fragment.contextmenu;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.auto.carmode.CarModePresetsUtility;
import com.amazon.mp3.baseviews.model.configuration.AlbumModelConfiguration;
import com.amazon.mp3.card.prime.StationUtils;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.external.api.uri.QueryAlbumByAsin;
import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation;
import com.amazon.mp3.library.activity.AddToPlaylistPopupActivity;
import com.amazon.mp3.library.fragment.AddAndDownloadAlbumTask;
import com.amazon.mp3.library.item.Album;
import com.amazon.mp3.library.item.CatalogContent;
import com.amazon.mp3.library.item.ItemWrapper;
import com.amazon.mp3.library.provider.StateProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingQueueUtil;
import com.amazon.mp3.library.provider.source.nowplaying.SequencerHelper;
import com.amazon.mp3.library.util.ShopLinkUtil;
import com.amazon.mp3.playlist.PlaylistSeedEntityType;
import com.amazon.mp3.prime.ContentUnavailableReason;
import com.amazon.mp3.prime.browse.metadata.PrimeAlbum;
import com.amazon.mp3.prime.browse.pager.PaginatedDataType;
import com.amazon.mp3.prime.cta.PrimeCollectionTask;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.MathUtil;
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
import com.amazon.music.share.AlbumShareProvider;

/**
 * Typed to PrimeAlbum, so every menu path casts its item to PrimeAlbum. It implements
 * CatalogActionListener so it can pass itself to ContentAccessUtil.checkCanContinueCatalogAction.
 */
public class PrimeAlbumContextMenuProvider extends ContextMenuProvider<PrimeAlbum>
                                                    implements ContentAccessUtil.CatalogActionListener<PrimeAlbum>
{
    /**
     * Supplies the state provider and page type, and performs playback and status refreshes. Both
     * the menu-building and the selection paths call it without a null check, so the constructor
     * must receive a non-null listener.
     */
    protected PrimeAlbumContextMenuProviderListener mProviderListener;
    /**
     * Decides whether the shuffle, play and delete-from-library items are shown and whether the
     * download upsell applies. The same instance serves both menu building and selection.
     */
    private AlbumModelConfiguration albumModelConfiguration;

    /**
     * Callbacks the hosting screen implements. canContinueAction has a default body, so hosts may
     * override it to change how actions are gated.
     */
    public static abstract class PrimeAlbumContextMenuProviderListener
    {
        public abstract StateProvider<PrimeAlbum> getAlbumStateProvider();
        public abstract ContextMenuPageType getContextMenuPageType();
        public abstract void addAlbumForPlaylist(final PrimeAlbum item);
        public abstract void startAlbumPlayback(PrimeAlbum item);
        public abstract void updateAlbumStatus(final PrimeAlbum item);
        public abstract void updateAlbumStatusForPlaylist(final PrimeAlbum item);
        public abstract void removeDownloadAlbumMenuItem(ContextMenu menu);
        /**
         * Synchronous gate used before adding to the library, downloading, going to the artist,
         * adding to a playlist and, for users who are not Nightwing-only, starting a station. By
         * default it defers to ContentAccessUtil.
         */
        public boolean canContinueAction(FragmentActivity activity,
                                          PrimeAlbum item,
                                          ContentAccessUtil.ContentAccessOperation operation)
        {
            return ContentAccessUtil.canContinueCatalogAction(activity, item, operation);
        }
    };

    /**
     * Both fields are assigned before init(activity) is called.
     */
    public PrimeAlbumContextMenuProvider(FragmentActivity activity, PrimeAlbumContextMenuProviderListener providerListener)
    {
        mProviderListener = providerListener;
        this.albumModelConfiguration = new AlbumModelConfiguration();

        init(activity);
    }

    /**
     * Works only by removing items from the full menu, and removeItem on an id that is already
     * gone does nothing. That is why several checks below can remove the same item safely. The
     * item must be a PrimeAlbum or the cast throws.
     */
    @Override
    protected void updateContextMenuItems(Activity activity, ContextMenu menu, Object item, int index,
                                       String libraryName)
    {
        PrimeAlbum primeAlbum = (PrimeAlbum) item;
        StateProvider<PrimeAlbum> albumStateProvider = mProviderListener.getAlbumStateProvider();

        // The listener refreshes the album's status before the state provider is queried for
        // library and download state below.
        mProviderListener.updateAlbumStatus(primeAlbum);

        setStyledHeaderTitle(primeAlbum.getTitle(), menu);

        // Add to playlist is removed here in every case, whatever the album's state.
        menu.removeItem(R.id.MenuAlbumAddToPlaylist);

        if(ChildUserUtil.INSTANCE.isChildUser(activity.getBaseContext())) {
            menu.removeItem(R.id.MenuExploreArtist);
        }

        if(!albumModelConfiguration.shouldShowContextMenuShuffleButton(primeAlbum, null, mProviderListener.getContextMenuPageType())) {
            menu.removeItem(R.id.MenuAlbumShuffle);
        }

        // An album without an ASIN loses the station, entity-playlist and similar-recommendation
        // items, because each of those actions is keyed by the ASIN.
        if(TextUtils.isEmpty(primeAlbum.getAsin()))
        {
            menu.removeItem(R.id.MenuAlbumStationFromAnything);
            menu.removeItem(R.id.MenuAlbumGoToEntityPlaylist);
            menu.removeItem(R.id.MenuAlbumSimilarRecommend);
        }

        if(albumStateProvider.isInLibrary(primeAlbum))
        {
            menu.removeItem(R.id.MenuAlbumContextAddToLibrary);
        }
        else
        {
            menu.removeItem(R.id.MenuAlbumContextInLibrary);
        }

        if (!albumModelConfiguration.shouldShowContextMenuDeleteFromLibrary(albumStateProvider.isInLibrary(primeAlbum))) {
            menu.removeItem(R.id.MenuAlbumContextDeleteFromLibrary);
        }

        if (AmazonApplication.getCapabilities().shouldHideArtistLink()) {
            menu.removeItem(R.id.MenuAlbumGoToArtist);
        }

        // Leaves one of the three download items. Downloading is checked first, so an album that
        // reports both downloading and downloaded keeps Downloading. An album that is neither
        // keeps Download.
        if( albumStateProvider.isDownloading(primeAlbum) )
        {
            menu.removeItem(R.id.MenuAlbumContextDownloaded);
            menu.removeItem(R.id.MenuAlbumContextDownload);
        }
        else if( albumStateProvider.isDownloaded(primeAlbum))
        {
            menu.removeItem(R.id.MenuAlbumContextDownload);
            menu.removeItem(R.id.MenuAlbumContextDownloading);
        }
        else
        {
            menu.removeItem(R.id.MenuAlbumContextDownloaded);
            menu.removeItem(R.id.MenuAlbumContextDownloading);
        }

        // The download upsell only dims Download and does not remove it. Selecting it then opens
        // the blocking upsell in onContextMenuItemSelected.
        if( albumModelConfiguration.shouldShowContextMenuDownloadUpsellButton(primeAlbum)){
            StringUtil.dimTextColor(menu.findItem(R.id.MenuAlbumContextDownload), mActivity);
        }

        updateExploreArtistContextMenu(activity, menu, primeAlbum.getArtist());

        // A non-null reason means the album cannot be played, and that alone is enough to remove
        // both queue items.
        ContentUnavailableReason reason = ContentAccessUtil.getPlayCatalogContentUnavailableReason(primeAlbum);

        // Remove queue options if queue operations are disabled
        // or if the content is unavailable for playback
        if (!SequencerHelper.canModifyQueue() || null != reason) {
            menu.removeItem(R.id.MenuAlbumAddToPlayQueue);
            menu.removeItem(R.id.MenuAlbumPlayNext);
        }

        if( !AmazonApplication.getCapabilities().shouldShowRecommendations()) {
            menu.removeItem(R.id.MenuAlbumSimilarRecommend);
        }

        if (!albumModelConfiguration.shouldShowContextMenuPlayButton(primeAlbum, mProviderListener.getContextMenuPageType())) {
            menu.removeItem(R.id.MenuPlayAlbumContext);
        }

        if (AmazonApplication.getCapabilities().isEntityPlaylistSupported())
        {
            menu.removeItem(R.id.MenuAlbumStationFromAnything);
        }
        else
        {
            menu.removeItem(R.id.MenuAlbumGoToEntityPlaylist);
        }

        if( AmazonApplication.getCapabilities().isLikesEverywhereEnabled() )
        {
            menu.removeItem(R.id.MenuAlbumContextAddToLibrary);
            menu.removeItem(R.id.MenuAlbumContextInLibrary);
        }

        // Title colours are reset after all removals, so the reset sees only the items that still
        // remain.
        StringUtil.tryResetMenuTitleColorForNightwing(menu.findItem(R.id.MenuAlbumContextAddToLibrary), mActivity);
        StringUtil.tryResetMenuTitleColorForNightwing(menu.findItem(R.id.MenuAlbumContextDownload), mActivity);
        StringUtil.tryResetMenuTitleColorForNightwing(menu.findItem(R.id.MenuAlbumAddToPlaylist), mActivity);

        // Shared base-class helper that picks between the add-to-presets and remove-from-presets
        // items using the two ids passed here.
        updatePresetsContextMenu(activity,
                primeAlbum,
                menu,
                R.id.MenuAlbumAddToPresets,
                R.id.MenuAlbumRemoveFromPresets);

        // Let the listener remove the Download Album menu item if it doesn't need it
        mProviderListener.removeDownloadAlbumMenuItem(menu);
    }

    /**
     * Menu resource that updateContextMenuItems prunes.
     */
    @Override
    protected int getContextMenuLayoutId()
    {
        return R.menu.prime_album_context;
    }

    /**
     * Generic entry point. The item must be a PrimeAlbum.
     */
    @Override
    public boolean onContextMenuItemSelected(FragmentActivity activity,
                                             MenuItem menuItem,
                                             Object item,
                                             String libraryNameForMetrics)
    {
        PrimeAlbum album = (PrimeAlbum) item;
        return onContextMenuItemSelected(activity, menuItem, album, libraryNameForMetrics);
    }

    /**
     * Reads the album from the tag of the long-pressed view, so list views must tag their rows
     * with the PrimeAlbum.
     */
    @Override
    public boolean onContextMenuItemSelected(FragmentActivity activity,
                                             MenuItem menuItem,
                                             AdapterView.AdapterContextMenuInfo info,
                                             String libraryNameForMetrics)
    {
        PrimeAlbum album = (PrimeAlbum) info.targetView.getTag();
        return onContextMenuItemSelected(activity, menuItem, album, libraryNameForMetrics);
    }

    /**
     * Returns true for every id it recognises, even when a gate stops the action, and false
     * otherwise so the caller can handle the item elsewhere. Each branch reads the clicked entity
     * and content info that are recorded first.
     */
    public boolean onContextMenuItemSelected(FragmentActivity activity,
                                             MenuItem menuItem,
                                             final PrimeAlbum item,
                                             final String libraryNameForMetrics)
    {
        setClickedItemHolder(item);

        setClickedEntityIdAndType(item.getAsin(), EntityIdType.ASIN);
        // Without an ASIN, the entity id falls back to the item's id as a string, typed
        // CD_OBJECT_ID, and replaces the value set just above.
        if( item.getAsin() != null) {
            setClickedEntityIdAndType(item.getAsin(), EntityIdType.ASIN);
        }
        else {
            setClickedEntityIdAndType(Long.toString(Long.valueOf(item.getId())), EntityIdType.CD_OBJECT_ID);
        }
        // Content info is filled in only when the album has no block reference. The first argument
        // is -1.
        if(item.getBlockRef() == null) {
            setContentInfo(MetricsUtil.getContentInfoForLibraryContent(-1,
                    MetricsUtil.getContentNameForSearchItem(item, isOfflineLibrary(libraryNameForMetrics))));
        }

        switch( menuItem.getItemId() )
        {
            case R.id.MenuAlbumContextAddToLibrary:
                if(mProviderListener.canContinueAction(activity, item, ContentAccessUtil.ContentAccessOperation.INTERACT)) {
                    addToLibrary(activity, item);
                    String asin = item.getAsin();
                    MetricsLogger.clickedAddPrimeContent(LinkType.ALBUM, asin, SelectionSourceType.ALBUM, asin);
                }
                // The add-to-library metric is sent whether or not the gate allowed the add.
                sendMetricEvent(ActionType.ADD_TO_LIBRARY_OVERFLOW);
                return true;
            case R.id.MenuAlbumContextDownload:
                // The upsell branch returns early, so DOWNLOAD_OVERFLOW is logged only on the path
                // that checks offline access.
                if (albumModelConfiguration.shouldShowContextMenuDownloadUpsellButton(item)){
                    UpsellUtil.showBlockingUpsell(activity,
                                                  item.getAsin(),
                                                  UpsellReason.DOWNLOAD_CONTENT,
                                                  UpsellSourceEntity.ALBUM);
                    return true;
                } else {
                    // The callback does not look at isAvailable or reason. Whether the download
                    // starts depends only on canContinueAction with DOWNLOAD. The metric below is
                    // sent without waiting for this callback.
                    PrimeContentUtil.checkOfflineAccess(item, new PrimeContentUtil.ContentAvailabilityStateListener() {
                        @Override
                        public void resultReceived(boolean isAvailable, ContentUnavailableReason reason)
                        {
                            if (mProviderListener.canContinueAction(activity, item, ContentAccessUtil.ContentAccessOperation.DOWNLOAD)) {
                                downloadAlbum(activity, item);
                            }
                        }
                    });
                }
                sendMetricEvent(ActionType.DOWNLOAD_OVERFLOW);
                return true;
            // Resolves the library Album from the catalog item's content URI and asks
            // RemoveLibraryContentProvider to remove it from the cloud. The metric is logged
            // before the removal.
            case R.id.MenuAlbumContextDeleteFromLibrary:
                sendMetricEvent(ActionType.REMOVE_FROM_CLOUD_OVERFLOW);
                Album album = AmazonApplication.getLibraryItemFactory().getAlbum(item.getContentUri());
                RemoveLibraryContentProvider removeLibraryContentProvider = new RemoveLibraryContentProvider(activity, null);
                removeLibraryContentProvider.removeAlbumFromCloud(album);
                return true;
            case R.id.MenuAlbumContextShare:
                // The share link is built from the music domain given by the current endpoints
                // together with the album's ASIN, title and artist.
                String musicDomain = EndpointsProvider.get().getMusicDomain();
                new AlbumShareProvider(activity,
                                       musicDomain,
                                       item.getAsin(),
                                       item.getTitle(),
                                       item.getArtist()).startShare();
                return true;
            case R.id.MenuAlbumGoToArtist:
                // Navigation needs both the BROWSE gate and a host that is a MusicHomeActivity.
                // The check uses the base-class mActivity, not the activity argument.
                if(mProviderListener.canContinueAction(activity, item, ContentAccessUtil.ContentAccessOperation.BROWSE) &&
                   mActivity instanceof MusicHomeActivity) {
                    BrushFragmentNavigation.navigateToArtistDetails(
                            (MusicHomeActivity)mActivity,
                            item.getArtist(),
                            item.getArtistAsin());
                }
                sendMetricEvent(ActionType.VIEW_ARTIST_OVERFLOW);
                return true;
            // Unreachable from the menu built above, because that item is always removed, but it
            // still runs if the id arrives by another route.
            case R.id.MenuAlbumAddToPlaylist:
                if(mProviderListener.canContinueAction(activity, item, ContentAccessUtil.ContentAccessOperation.INTERACT)) {
                    addToPlaylist(activity, item);
                }
                sendMetricEvent(ActionType.ADD_ALL_TO_PLAYLIST_ATTEMPT_OVERFLOW);
                return true;
            // Play next and add to queue differ only in the boolean passed on, true meaning the
            // tracks go next.
            case R.id.MenuAlbumPlayNext:
                addToPlayQueue(activity, item, true);
                sendMetricEvent(ActionType.PLAY_NEXT_OVERFLOW);
                return true;
            case R.id.MenuAlbumAddToPlayQueue:
                addToPlayQueue(activity, item, false);
                sendMetricEvent(ActionType.ADD_TO_PLAY_Q_OVERFLOW);
                return true;
            // The access check reports back through continueCatalogAction on this provider. The
            // metric is logged right away, whether or not playback is later allowed.
            case R.id.MenuPlayAlbumContext:
                ContentAccessUtil.checkCanContinueCatalogAction(activity,
                        item,
                        ContentAccessUtil.ContentAccessOperation.STREAM,
                        this);
                sendMetricEvent(ActionType.PLAY_NOW_OVERFLOW);
                return true;
            // Takes the track count from the library copy of the album. When the factory returns
            // null, count stays 0 and is passed to generateRandomStartIndex unchanged.
            case R.id.MenuAlbumShuffle:
                Album lAlbum = AmazonApplication.getLibraryItemFactory().getAlbum(item.getContentUri());
                int count = 0;
                if (null != lAlbum) {
                    count = (int) lAlbum.getTrackCount();

                }
                MathUtil mathUtil = MathUtil.INSTANCE;
                int startIndex = mathUtil.generateRandomStartIndex(count);
    // Builds a full-screen playback task for the ASIN that starts at the random index, which is
    // how shuffle differs from plain play.
    PrimeCollectionTask task = PrimeCollectionTask.createPlaybackTask(activity.getApplicationContext(),
                     item.getAsin(),
                PlaybackPageType.PRIME_BROWSE_ALBUMS_LIST,
                new QueryAlbumByAsin(activity.getApplicationContext()),
                PrimeCollectionTask.Task.PLAYBACK_FULLSCREEN);
                task.withStartIndex(startIndex);
                task.execute();
                sendMetricEvent(ActionType.SHUFFLE_ON_OVERFLOW);
                return true;
            // Nightwing-only users skip the listener gate. They go through the upsell flow unless
            // free-tier stations are enabled, in which case the station starts directly. Other
            // users start the station only if the INTERACT gate passes. The click metric is sent
            // on every path.
            case R.id.MenuAlbumStationFromAnything:
                if(UserSubscriptionUtil.isNightwingOnly()) {
                    if(!AmazonApplication.getCapabilities().isFreeTierToCqeStationsEnabled()) {
                        UpsellUtil.startStationFromAnything(activity, item.getAsin(),
                                UpsellSourceEntity.ALBUM, MediaCollectionType.ALBUM);
                    } else {
                        StationUtils.startSFA(activity, item.getAsin(),
                                "ALBUM_SEED", PlaybackPageType.ALBUMS_LIST);
                    }
                } else if(mProviderListener.canContinueAction(
                        activity, item, ContentAccessUtil.ContentAccessOperation.INTERACT)){
                    StationUtils.startSFA(activity, item.getAsin(), "ALBUM_SEED",
                            PlaybackPageType.ALBUMS_LIST);
                }
                StationUtils.sendStartSFAUiClickMetrics(item.getAsin(), EntityIdType.SFA_ALBUM_SEED);
                return true;
            case R.id.MenuAlbumSimilarRecommend:
                goToSimilarRecommendationsFragment(PaginatedDataType.ALBUM, item.getAsin());
                sendMetricEvent(ActionType.CUSTOMERS_ALSO_LISTENED_TO_OVERFLOW);
                return true;
            // The explore intent is started only when the connectivity check returns true. The
            // metric is sent either way.
            case R.id.MenuExploreArtist:
                if(ConnectivityUtil.checkConnectivityAndShowDialog(activity)) {
                    activity.startActivity(ShopLinkUtil.getArtistExploreIntent(activity,
                            item.getArtistAsin(), item.getArtist(), ItemWrapper.ItemType.ALBUM));
                }
                sendMetricEvent(ActionType.SHOP_FOR_ARTIST_OVERFLOW);
                return true;
            // The only handled action besides the presets actions that logs no metric here.
            case R.id.MenuAlbumGoToEntityPlaylist:
                goToEntityPlaylistFragment(item.getAsin(), PlaylistSeedEntityType.ALBUM);
                return true;
            // Presets actions pass the current page type and are not gated or logged here.
            case R.id.MenuAlbumAddToPresets:
                CarModePresetsUtility.addToPresets(activity, item, getPageType());
                return true;
            case R.id.MenuAlbumRemoveFromPresets:
                CarModePresetsUtility.removeFromPresets(activity, item, getPageType());
                return true;
            // Unknown ids return false so other handlers can claim them.
            default:
                return false;
        }
    }

    /**
     * Callback from the access check started for the play item. Playback is delegated to the
     * listener only when access was granted, and nothing happens otherwise.
     */
    @Override
    public void continueCatalogAction(PrimeAlbum item, boolean canContinue)
    {
        if(canContinue) {
            mProviderListener.startAlbumPlayback(item);
        }
    }

    /**
     * Adds the album to the library without downloading it.
     */
    private void addToLibrary(final Activity activity, PrimeAlbum album)
    {
        addToLibraryAndDownload(activity, album, false);
    }

    /**
     * Adding to the library and downloading share one async task, and the flag selects whether the
     * download also happens. The status is refreshed only when the task reports 1, so any other
     * result leaves the menu state as it was.
     */
    private void addToLibraryAndDownload(final Activity activity, final PrimeAlbum album, boolean download)
    {
        AddAndDownloadAlbumTask addAndDownloadAlbumTask = new AddAndDownloadAlbumTask(activity, album, download)
        {
            @Override
            protected void onPostExecute(Integer result)
            {
                if( result.intValue() == 1 ) {
                    mProviderListener.updateAlbumStatus(album);
                }
            }
        };
        addAndDownloadAlbumTask.execute();
    }

    /**
     * Passes true, so a download also adds the album to the library through the same task.
     */
    private void downloadAlbum(Activity activity, PrimeAlbum album)
    {
        addToLibraryAndDownload(activity, album, true);
    }

    /**
     * Has three outcomes. An album not in the library goes to the listener to be added for the
     * playlist. A library album with no tracks URI yet goes to the listener for a playlist status
     * update. Otherwise the add-to-playlist popup opens for all its tracks, using the album sort
     * order and the current page type.
     */
    public void addToPlaylist(Context context, PrimeAlbum item)
    {
        if(!mProviderListener.getAlbumStateProvider().isInLibrary(item)) {
            mProviderListener.addAlbumForPlaylist(item);
        }
        else {
            if( mProviderListener.getAlbumStateProvider().getAllTracksUri(item) == null ) {
                mProviderListener.updateAlbumStatusForPlaylist(item);
            }
            else {
                context.startActivity(
                        AddToPlaylistPopupActivity.getStartIntent(
                            context,
                            mProviderListener.getAlbumStateProvider().getAllTracksUri(item),
                                CirrusMediaSource.getAlbumSortOrder(),
                            mPageType));
            }
        }
    }

    /**
     * Queues catalog albums and library albums in different ways. The item must be a PrimeAlbum or
     * the cast throws.
     */
    @Override
    public <D extends SearchItem & CatalogContent> void addToPlayQueue(D item, boolean isPlayNext)
    {
        StateProvider<PrimeAlbum> albumStateProvider = mProviderListener.getAlbumStateProvider();

        PrimeAlbum album = (PrimeAlbum) item;

        if(!albumStateProvider.isInLibrary(album)) {
            // The flag picks the queue position, for example isPlayNext true gives PLAY_NEXT and
            // false gives ADD_TO_PLAYQUEUE. The album is then fetched by ASIN through
            // QueryAlbumByAsin.
            PrimeCollectionTask.Task task = isPlayNext ? PrimeCollectionTask.Task.PLAY_NEXT : PrimeCollectionTask.Task.ADD_TO_PLAYQUEUE;
            PrimeCollectionTask.createPlaybackTask(
                    mActivity,
                    item.getAsin(),
                    null,
                    null,
                    task,
                    new QueryAlbumByAsin(mActivity),
                    null).execute();
        }
        else {

            // A library album is queued directly from the state provider's all-tracks URI, with no
            // catalog query.
            Uri uri = mProviderListener.getAlbumStateProvider().getAllTracksUri(album);
            NowPlayingQueueUtil.getInstance().addToPlayQueue(uri, isPlayNext);
        }
    }
}
