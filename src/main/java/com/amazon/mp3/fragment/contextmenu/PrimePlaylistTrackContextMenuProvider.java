/*
 * Supplies the long-press menu for tracks in a Prime playlist list, trimming the inherited track
 * menu and handling the chosen actions. updateContextMenuItems first has the parent build the
 * menu, then removes delete entries and, depending on the row's item, the station, add-to-playlist
 * and add-to-library entries. onContextMenuItemSelected resolves the row's MusicTrack from the
 * view tag, records its ASIN as the clicked entity and dispatches to queueing, the add-to-playlist
 * popup, album detail, a station or video playback. Unhandled ids fall through to the parent.
 */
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

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.card.prime.StationUtils;
import com.amazon.mp3.detailpages.album.AlbumDetailFragment;
import com.amazon.mp3.external.api.uri.QuerySongByAsin;
import com.amazon.mp3.library.activity.AddToPlaylistPopupActivity;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.adapter.PrimePlaylistTrackListAdapter.PrimePlaylistRowViewHolder;
import com.amazon.mp3.library.item.AbstractItem;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingQueueUtil;
import com.amazon.mp3.playback.video.VideoUtil;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.PrimePlaylistTracksTable;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.prime.cta.PrimeCollectionTask;
import com.amazon.mp3.prime.cta.PrimeTrackTask;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;

public class PrimePlaylistTrackContextMenuProvider extends TrackContextMenuProvider {
    /**
     * Passed to the legacy album detail fragment as its always-show-non-library-content extra.
     */
    private boolean mStartedFromPrimeBrowse;

    public PrimePlaylistTrackContextMenuProvider(BaseActivity activity, int headerCount,
                boolean startedFromPrimeBrowse, TrackContextMenuProviderListener providerListener) {
        mProviderListener = providerListener;
        mHeaderCount = headerCount;
        mStartedFromPrimeBrowse = startedFromPrimeBrowse;
        init(activity);
    }

    /**
     * The album uri uses an id generated from the album ASIN and album name under the "cirrus"
     * source, and the library factory turns it into an intent. Only that intent's extras are used,
     * as the fragment's arguments. With the Bauhaus ADP capability on, the newer
     * AlbumDetailFragment gets just the short ASIN key. Otherwise the library AlbumDetailFragment
     * gets fully qualified keys, the prime-browse flag and a forced header.
     */
    private Fragment getAlbumDetailFragmentForPrimeTrack(Activity activity, MusicTrack clickedTrack) {
        Uri albumUri = MediaProvider.Albums.getContentUri("cirrus",
                IdGenerator.generateAlbumId(clickedTrack.getAlbumAsin(), clickedTrack.getAlbumName()));
        Intent intent = LibraryActivityFactory.getIntentForContentUri(activity, albumUri);
        Fragment fragment;
        if (AmazonApplication.getCapabilities().isBauhausADPEnabled()) {
            intent.putExtra("EXTRA_ALBUM_ASIN", clickedTrack.getAlbumAsin());
            fragment = new AlbumDetailFragment();
        } else {
            intent.putExtra("com.amazon.mp3.library.activity.EXTRA_ALBUM_ASIN", clickedTrack.getAlbumAsin());
            intent.putExtra("com.amazon.mp3.EXTRA_ALWAYS_SHOW_NON_LIB_CONTENT", mStartedFromPrimeBrowse);
            intent.putExtra("com.amazon.mp3.library.EXTRA_SHOW_HEADER", true);
            fragment = new com.amazon.mp3.library.fragment.AlbumDetailFragment();
        }
        // The intent is never started; it only carries the extras that become the fragment
        // arguments.
        fragment.setArguments(intent.getExtras());
        return fragment;
    }

    public void addToPlayQueue(MusicTrack contextMenuTrack, boolean next) {
        // Tracks outside the library go through a PrimeTrackTask that looks the song up by ASIN.
        // The task is PLAY_NEXT when next is true and ADD_TO_PLAYQUEUE otherwise. Other tracks are
        // handed to the now-playing queue by content uri with the same next flag.
        if (contextMenuTrack.getOwnershipStatus() == ContentOwnershipStatus.NOT_IN_LIBRARY) {
            PrimeCollectionTask.Task playQTask = next ? PrimeCollectionTask.Task.PLAY_NEXT :
                    PrimeCollectionTask.Task.ADD_TO_PLAYQUEUE;
            final PrimeTrackTask task = PrimeTrackTask.createPlaybackTask(mActivity,
                    contextMenuTrack.getAlbumAsin(), contextMenuTrack.getAsin(), null, null,
                        playQTask, new QuerySongByAsin(mActivity),null);
            // Video assets must be flagged on the task before execute.
            if (contextMenuTrack.getAssetType() == PrimePlaylistTracksTable.AssetType.VIDEO) {
                task.setIsVideo(true);
            }
            task.execute();
        } else {
            NowPlayingQueueUtil.getInstance().addToPlayQueue(contextMenuTrack.getContentUri(), next);
        }
    }

    @Override
    public boolean onContextMenuItemSelected(FragmentActivity fragmentActivity, MenuItem item,
            AdapterView.AdapterContextMenuInfo contextMenuInfo, String metricContext) {
        // The row tag is either a view holder wrapping the item or the MusicTrack itself. Any
        // other tag, or a holder whose item is not a MusicTrack, returns false so the selection is
        // not consumed.
        MusicTrack itemLibraryItem;
        if (contextMenuInfo.targetView.getTag() instanceof PrimePlaylistRowViewHolder) {
            PrimePlaylistRowViewHolder holder =
                    (PrimePlaylistRowViewHolder) contextMenuInfo.targetView.getTag();
            if (holder.mLibraryItem instanceof MusicTrack) {
                itemLibraryItem = (MusicTrack) holder.mLibraryItem;
            } else {
                return false;
            }
        } else if (contextMenuInfo.targetView.getTag() instanceof MusicTrack) {
            itemLibraryItem = (MusicTrack) contextMenuInfo.targetView.getTag();
        } else {
            return false;
        }
        // Set before the switch, so the clicked entity is recorded before any branch sends its
        // metric.
        setClickedEntityIdAndType(itemLibraryItem.getAsin(), EntityIdType.ASIN);
        switch(item.getItemId()) {
            case R.id.MenuTrackAddToPlayQueue:
                sendMetricEvent(ActionType.ADD_TO_PLAY_Q_OVERFLOW);
                addToPlayQueue(itemLibraryItem, false);
                return true;
            case R.id.MenuTrackContextAddToPlaylist:
                sendMetricEvent(ActionType.ADD_TO_PLAYLIST_ATTEMPT_OVERFLOW);
                // The track is identified by a prime-additional uri on "cirrus"/"primeplaylist"
                // keyed by ASIN rather than by its content uri. The current page type goes to the
                // popup with it.
                Uri playlistTrackUri =
                        MediaProvider.Tracks.getPrimeAdditionalTrackContentUri("cirrus",
                                "primeplaylist",
                                itemLibraryItem.getAsin());
                Intent addToPlaylistIntent =
                        AddToPlaylistPopupActivity.getStartIntent(fragmentActivity, playlistTrackUri,
                                mPageType);
                fragmentActivity.startActivity(addToPlaylistIntent);
                return true;
            case R.id.MenuTrackPlayNext:
                sendMetricEvent(ActionType.PLAY_NEXT_OVERFLOW);
                addToPlayQueue(itemLibraryItem, true);
                return true;
            case R.id.MenuTrackShowAlbumDetail:
                sendMetricEvent(ActionType.VIEW_ALBUM_OVERFLOW);
                Fragment fragment = getAlbumDetailFragmentForPrimeTrack(fragmentActivity,
                        itemLibraryItem);
                // Navigation uses mActivity's fragment manager, not the fragmentActivity passed
                // in.
                changeScreenFragment(mActivity.getSupportFragmentManager(), fragment);
                return true;
            case R.id.MenuTrackStationFromAnything:
                // Free-tier customers with cloud-queue stations disabled go through the upsell
                // flow, with the track as an AMF station seed. Everyone else starts the station
                // directly from the track seed. The click metric below is sent in both cases.
                if (AmazonApplication.getCapabilities().areCloudQueueStationsDisabledForFreeTierCustomer()) {
                    UpsellUtil.startStationFromAnything(fragmentActivity, itemLibraryItem.getAsin(),
                            UpsellSourceEntity.TRACK, MediaCollectionType.AMF_STATION_SEED);
                } else {
                    StationUtils.startSFA(fragmentActivity, itemLibraryItem.getAsin(),
                            "TRACK_SEED", PlaybackPageType.SONGS_LIST);
                }
                StationUtils.sendStartSFAUiClickMetrics(itemLibraryItem.getAsin(), EntityIdType.SFA_TRACK_SEED);
                return true;
            case R.id.MenuVideoPlay:
                // Access is checked as a BROWSE operation. If it is refused, the method returns
                // false and neither playback nor the PLAY_VIDEO metric happens.
                PrimeTrack track = PrimeTrack.fromTrack(itemLibraryItem);
                if (!ContentAccessUtil.canContinueCatalogAction(fragmentActivity, track,
                        ContentAccessUtil.ContentAccessOperation.BROWSE)) {
                    return false;
                }
                VideoUtil.INSTANCE.playVideo(track);
                sendMetricEvent(ActionType.PLAY_VIDEO);
                return true;
            default:
                return super.onContextMenuItemSelected(fragmentActivity, item, contextMenuInfo,
                        metricContext);
        }
    }

    @Override
    protected void updateContextMenuItems(Activity activity, ContextMenu menu, Object v, int headerCount, String metricContext) {
        // Builds the base track menu through the parent's six-argument overload, so every removal
        // below edits an already populated menu.
        super.updateContextMenuItems(activity, menu, v, headerCount, metricContext, false);
        AbstractItem libraryItem = null;
        String parentTrackAsin = null;
        boolean parentTrackIsRemote = false;

        if (v instanceof PrimePlaylistRowViewHolder) {
            libraryItem = ((PrimePlaylistRowViewHolder)v).mLibraryItem;
        } else if (v instanceof AbstractItem) {
            libraryItem = (AbstractItem) v;
        }

        // If the tag is neither a holder nor an AbstractItem, libraryItem stays null. The ASIN is
        // then null, which hides the station entry, and remote is false, which hides
        // add-to-playlist.
        parentTrackAsin = libraryItem != null? libraryItem.getAsin() : null;
        parentTrackIsRemote = libraryItem != null ? libraryItem.isRemote() : false;

        // The station entry stays only when the item has a non-empty ASIN and StationUtils reports
        // the customer may play such stations.
        boolean canPlaySFAStation = !TextUtils.isEmpty(parentTrackAsin)
                && StationUtils.isCustomerAllowedToPlaySFAStation();
        if (!canPlaySFAStation) {
            menu.removeItem(R.id.MenuTrackStationFromAnything);
        }

        // Delete entries are removed for every row, whatever its item.
        menu.removeItem(R.id.MenuTrackContextDeleteFromPlaylist);
        menu.removeItem(R.id.MenuTrackContextDeleteFromCirrus);
        menu.removeItem(R.id.MenuTrackContextDelete);
        // Add-to-playlist survives only for items that report isRemote. For example, a locally
        // stored track loses the entry.
        if (!parentTrackIsRemote) {
            menu.removeItem(R.id.MenuTrackContextAddToPlaylist);
        }

        // Video assets also lose the station and add-to-library entries, even when the earlier
        // eligibility check kept the station.
        if (libraryItem instanceof MusicTrack
                && ((MusicTrack) libraryItem).getAssetType() == PrimePlaylistTracksTable.AssetType.VIDEO) {
            menu.removeItem(R.id.MenuTrackStationFromAnything);
            menu.removeItem(R.id.MenuTrackContextAddToCirrus);
        }

    }
}
