/*
 * Builds and handles the long-press menu for a catalog artist. updateContextMenuItems prunes the
 * inflated menu for the artist, and the three onContextMenuItemSelected overloads cast their
 * target to PrimeArtist and meet in the typed overload, which dispatches on the item id. Both
 * queue items share addToPlayQueue, which either shows an upsell or queues the artist's library
 * tracks.
 */
package com.amazon.mp3.fragment.contextmenu;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.card.prime.StationUtils;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingQueueUtil;
import com.amazon.mp3.library.util.ShopLinkUtil;
import com.amazon.mp3.playlist.PlaylistSeedEntityType;
import com.amazon.mp3.prime.browse.PrimeArtistPlaybackHandler;
import com.amazon.mp3.prime.browse.metadata.PrimeArtist;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.share.ArtistShareProvider;

public class PrimeArtistContextMenuProvider extends ContextMenuProvider<PrimeArtist> {
    private final PrimeArtistPlaybackHandler mPlaybackHandler;

    public PrimeArtistContextMenuProvider(FragmentActivity activity, PrimeArtistPlaybackHandler playbackHandler) {
        this.mPlaybackHandler = playbackHandler;
        init(activity);
    }

    /**
     * Returns true on both branches, so callers always see queue clicks as handled. The metric is
     * sent before the branch, so a click that only ends in an upsell is still recorded.
     */
    private boolean addToPlayQueue(FragmentActivity activity, PrimeArtist primeArtist, String defaultSortOrder, ActionType actionType, boolean addAsNext) {
        ActionType clickAction = actionType;
        sendMetricEvent(clickAction);
        // A Nightwing-only user may queue an artist only when all of its content is owned. Any
        // other case shows a blocking upsell keyed by the artist's ASIN instead of queuing.
        if (UserSubscriptionUtil.isNightwingOnly() && !primeArtist.isAllOwned()) {
            UpsellUtil.showBlockingUpsell(activity, primeArtist.getAsin(), UpsellReason.ADD_TO_PLAY_QUEUE, UpsellSourceEntity.ARTIST);
            return true;
        } else {
            // The library artist id is found in two steps. An id derived from the title builds a
            // content URI for the artist's source, and that URI is resolved to the library id
            // whose tracks are queued in defaultSortOrder.
            long artistId = IdGenerator.generateArtistId(primeArtist.getTitle());
            long libraryArtistId = MediaProvider.Artists.getArtistId(MediaProvider.Artists.getContentUri(primeArtist.getSource(), artistId));
            NowPlayingQueueUtil.getInstance().addToPlayQueue(MediaProvider.Artists.Tracks.getContentUri(defaultSortOrder, libraryArtistId), addAsNext);
            return true;
        }
    }

    @Override
    protected int getContextMenuLayoutId() {
        return R.menu.prime_artist_context;
    }

    @Override
    public boolean onContextMenuItemSelected(FragmentActivity activity, MenuItem item, AdapterView.AdapterContextMenuInfo menuInfo, String sortOrder) {
        // Relies on the row view's tag holding a PrimeArtist; a null tag reaches the typed
        // overload and returns false.
        return onContextMenuItemSelected(activity, item, (PrimeArtist) menuInfo.targetView.getTag(), sortOrder);
    }

    public boolean onContextMenuItemSelected(FragmentActivity activity, MenuItem item, PrimeArtist primeArtist, String sortOrder) {
        // A null artist is reported as unhandled rather than failing.
        if (primeArtist == null) {
            return false;
        }
        // Records the ASIN as the clicked entity before any branch runs, so every action below
        // carries it.
        setClickedEntityIdAndType(primeArtist.getAsin(), EntityIdType.ASIN);
        int itemId = item.getItemId();
        if (itemId == R.id.MenuArtistPlayNext) {
            return addToPlayQueue(activity, primeArtist, sortOrder, ActionType.PLAY_NEXT_OVERFLOW, true);
        } else if (itemId == R.id.MenuArtistAddToPlayQueue) {
            return addToPlayQueue(activity, primeArtist, sortOrder, ActionType.ADD_TO_PLAY_Q_OVERFLOW, false);
        } else if (itemId == R.id.MenuArtistContextShare) {
            String host = EndpointsProvider.get().getMusicDomain();
            ArtistShareProvider artistShareProvider = new ArtistShareProvider(activity, host, primeArtist.getAsin(), primeArtist.getName());
            artistShareProvider.startShare();
            return true;
        } else if (itemId == R.id.MenuArtistStationFromAnything) {
            // The capability picks the path: the upsell helper starts the station for free-tier
            // customers whose cloud-queue stations are disabled, and StationUtils starts it
            // directly otherwise.
            if (AmazonApplication.getCapabilities().areCloudQueueStationsDisabledForFreeTierCustomer()) {
                UpsellUtil.startStationFromAnything(activity, primeArtist.getAsin(), UpsellSourceEntity.ARTIST, MediaCollectionType.ARTIST);
            } else {
                StationUtils.startSFA(activity, primeArtist.getAsin(), "ARTIST_SEED", PlaybackPageType.ARTISTS_LIST);
            }
            // The station is started whether or not the ASIN is null; only the click metric needs
            // a non-null ASIN.
            if (primeArtist.getAsin() != null) {
                StationUtils.sendStartSFAUiClickMetrics(primeArtist.getAsin(), EntityIdType.SFA_ARTIST_SEED, getPageType());
            }
            return true;
        } else if (itemId == R.id.MenuArtistGoToEntityPlaylist) {
            goToEntityPlaylistFragment(primeArtist.getAsin(), PlaylistSeedEntityType.ARTIST);
            return true;
        }
        // Item ids not listed above are left unhandled.
        return false;
    }

    @Override
    public boolean onContextMenuItemSelected(FragmentActivity activity, MenuItem item, Object o, String sortOrder) {
        return onContextMenuItemSelected(activity, item, (PrimeArtist) o, sortOrder);
    }

    @Override
    protected void updateContextMenuItems(Activity activity, ContextMenu menu, Object o, int position, String sortOrder) {
        PrimeArtist primeArtist = (PrimeArtist) o;
        setStyledHeaderTitle(primeArtist.getTitle(), menu);
        // Sharing needs an ASIN, an artist name that is not on the shop blacklist, and device
        // support; if any one fails, the item is removed.
        if (TextUtils.isEmpty(primeArtist.getAsin()) || ShopLinkUtil.isArtistBlacklisted(primeArtist.getName()) || !AmazonApplication.getCapabilities().isSharingSupported()) {
            menu.removeItem(R.id.MenuArtistContextShare);
        }
        // Only the two queue items are recolored, and only for artists that are not fully owned.
        if (!primeArtist.isAllOwned()) {
            StringUtil.tryResetMenuTitleColorForNightwing(menu.findItem(R.id.MenuArtistPlayNext), mActivity);
            StringUtil.tryResetMenuTitleColorForNightwing(menu.findItem(R.id.MenuArtistAddToPlayQueue), mActivity);
        }
        // Both the station and the entity playlist are seeded by the ASIN, so an artist without
        // one loses both.
        if (TextUtils.isEmpty(primeArtist.getAsin())) {
            menu.removeItem(R.id.MenuArtistStationFromAnything);
            menu.removeItem(R.id.MenuArtistGoToEntityPlaylist);
        }
        // At most one of the station and entity playlist items stays, chosen by capability. With
        // an empty ASIN the check above has already removed both.
        if (AmazonApplication.getCapabilities().isEntityPlaylistSupported()) {
            menu.removeItem(R.id.MenuArtistStationFromAnything);
        } else {
            menu.removeItem(R.id.MenuArtistGoToEntityPlaylist);
        }
        // For SonicRush subscriptions both queue items are removed, whatever the ownership or
        // recoloring above.
        if (UserSubscriptionUtil.getUserSubscription().isSonicRush()) {
            menu.removeItem(R.id.MenuArtistAddToPlayQueue);
            menu.removeItem(R.id.MenuArtistPlayNext);
        }
    }
}
