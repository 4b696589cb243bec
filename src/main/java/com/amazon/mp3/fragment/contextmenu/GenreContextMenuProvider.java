/*
 * Builds and handles the long-press menu for a genre row in the library list. After the base class
 * inflates library_genre_context, updateContextMenuItems removes entries according to whether the
 * genre is remote, its download and group states, and whether the play queue may be changed. When
 * an entry is picked, onContextMenuItemSelected reads the row holder from the clicked view's tag
 * and records the genre ASIN for metrics. It then sends one metric event and hands the action to
 * the download, delete, playlist or play queue helpers. Nightwing-only users whose genre is not
 * fully owned get a blocking upsell instead of a download or queue change.
 */
package com.amazon.mp3.fragment.contextmenu;

import android.app.Activity;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.download.ImageCacheUri;
import com.amazon.mp3.library.activity.AddToPlaylistPopupActivity;
import com.amazon.mp3.library.adapter.GenreListAdapter;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.item.Genre;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingQueueUtil;
import com.amazon.mp3.library.provider.source.nowplaying.SequencerHelper;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity;
import com.amazon.mp3.util.StringUtil;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp4.R;
import com.amazon.music.downloads.notification.NotificationInfo;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;

/*
 *  Provides Genre specific context menu functionality.
 */
public class GenreContextMenuProvider extends ContextMenuProvider<GenreListAdapter.RowViewHolder> {
    /**
     * Request code taken once from UniqueCodeUtil when the class loads; the device and cloud
     * delete dialogs both use this same code.
     */
    private static final int CONFIRM_DELETE_GENRE_ID = UniqueCodeUtil.nextUniqueCode();

    public GenreContextMenuProvider(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected int getContextMenuLayoutId() {
        return R.menu.library_genre_context;
    }

    @Override
    public boolean onContextMenuItemSelected(FragmentActivity activity, MenuItem item, AdapterView.AdapterContextMenuInfo adapterInfo, String sourceId) {
        // The base call stores the tag as the clicked holder so later metric events carry it; the
        // tag is read again here to get the typed holder.
        super.onContextMenuItemSelected(activity, item, adapterInfo, sourceId);

        GenreListAdapter.RowViewHolder holder = (GenreListAdapter.RowViewHolder) adapterInfo.targetView.getTag();
        // Without a holder tag nothing is consumed, so normal context menu processing continues.
        if (holder == null) {
            return false;
        }

        // Track URI for the genre, built from the source and the adapter row id; the playlist and
        // both queue actions all use it.
        Uri play = MediaProvider.Genres.Tracks.getContentUri(sourceId, adapterInfo.id);
        String name = holder.mName.getText().toString();
        Genre genre = (Genre) holder.mLibraryItem;
        // Set before any metric is sent, so every event below reports the genre's ASIN as its
        // entity.
        setClickedEntityIdAndType(holder.mAsin, EntityIdType.ASIN);

        int menuId = item.getItemId();

        if (menuId == R.id.MenuGenreContextDownload) {
            sendMetricEvent(ActionType.DOWNLOAD_OVERFLOW);
            // The upsell replaces the download only when both hold: the user is Nightwing-only and
            // not every track is owned; otherwise the download starts.
            if (UserSubscriptionUtil.isNightwingOnly() && !genre.isAllOwned()) {
                UpsellUtil.showBlockingUpsell(activity, holder.mAsin, UpsellReason.DOWNLOAD_CONTENT, UpsellSourceEntity.GENRE);
            } else {
                // The notification image is looked up in the image cache by the genre item type
                // and the holder's genre id.
                Uri imageUri = ImageCacheUri.generateUri
                        (ImageLoaderFactory.ItemType.GENRE.intValue(),
                         holder.mGenreId);
                NotificationInfo notificationInfo = new NotificationInfo(name, null, imageUri.toString());
                // The holder's download id is passed twice: as a string id and, parsed, as the
                // download URI.
                ContextMenuDownloadComponent.startDownload(activity, holder.mDownloadId,
                        Uri.parse(holder.mDownloadId), notificationInfo);
            }
            return true;

        } else if (menuId == R.id.MenuGenreContextCancelDownload) {
            sendMetricEvent(ActionType.DOWNLOAD_CANCEL_ALL);
            ContextMenuDownloadComponent.cancelDownload(activity, holder.mDownloadId);
            return true;

        } else if (menuId == R.id.MenuGenreContextDelete) {
            sendMetricEvent(ActionType.REMOVE_FROM_DEVICE_OVERFLOW);
            // The device dialog leaves the four slots between message and content description at
            // 0, where the cloud dialog below passes a toast, yes and no strings and a removal
            // description.
            ContextMenuDownloadComponent.ConfirmDeleteDialogHolder<Genre> deleteDialogDeviceContent =
                new ContextMenuDownloadComponent.ConfirmDeleteDialogHolder<>(
                    genre, R.string.dmusic_genre_confirm_delete_title,
                    activity.getString(R.string.dmusic_genre_confirm_delete_msg, name),
                    0, 0, 0, 0,
                    R.string.genre_removed_from_device_content_description);
            // Deletion works on the genre's own content URI, not the track URI built above.
            ContextMenuDownloadComponent.deleteDeviceContent(activity,
                    CONFIRM_DELETE_GENRE_ID, genre.getContentUri(), deleteDialogDeviceContent);
            return true;

        } else if (menuId == R.id.MenuGenreContextDeleteFromCirrus) {
            sendMetricEvent(ActionType.REMOVE_FROM_CLOUD_OVERFLOW);
            // The track count serves as the plural quantity and as the format argument, so 12
            // tracks picks the plural form for 12 and puts 12 in the text; the long count is cast
            // to int.
            ContextMenuDownloadComponent.ConfirmDeleteDialogHolder<Genre> deleteDialogCloudContent =
                new ContextMenuDownloadComponent.ConfirmDeleteDialogHolder<>(
                    genre, R.string.dmusic_context_delete_cloud,
                    activity.getResources().
                            getQuantityString(R.plurals.dmusic_genre_confirm_delete_cloud_msg,
                                    (int) genre.getTrackCount(), (int) genre.getTrackCount()),
                    R.string.dmusic_genre_toast_deleting_track_cloud,
                    R.string.dmusic_button_yes,
                    R.string.dmusic_button_no,
                    R.string.genre_removed_content_description,
                    R.string.genre_removed_from_device_content_description);
            ContextMenuDownloadComponent.deleteCloudContent(activity,
                    CONFIRM_DELETE_GENRE_ID, genre.getContentUri(), deleteDialogCloudContent, false, null);
            return true;

        } else if (menuId == R.id.MenuGenreAddToPlaylist) {
            // The sort string orders the added tracks by album, then disc number, then track
            // number.
            sendMetricEvent(ActionType.ADD_ALL_TO_PLAYLIST_ATTEMPT_OVERFLOW);
            // Start activity that adds a list of tracks to a
            // given playlist.
            activity
                    .startActivity(AddToPlaylistPopupActivity.getStartIntent(activity,
                            play, "album_id,disc_num,track_num", mPageType));
            return true;

        } else if (menuId == R.id.MenuGenreAddToPlayQueue) {
            sendMetricEvent(ActionType.ADD_TO_PLAY_Q_OVERFLOW);
            // Same upsell rule as download; the false argument appends the tracks at the end of
            // the queue.
            if (UserSubscriptionUtil.isNightwingOnly() && !genre.isAllOwned()) {
                UpsellUtil.showBlockingUpsell(activity, holder.mAsin, UpsellReason.ADD_TO_PLAY_QUEUE, UpsellSourceEntity.GENRE);
            } else {
                // Append the genre's tracks to the end of the play queue.
                NowPlayingQueueUtil.getInstance().addToPlayQueue(play, false);
            }
            return true;

        } else if (menuId == R.id.MenuGenrePlayNext) {
            sendMetricEvent(ActionType.PLAY_NEXT_OVERFLOW);
            // Same upsell rule; the true argument queues the tracks to play next.
            if (UserSubscriptionUtil.isNightwingOnly() && !genre.isAllOwned()) {
                UpsellUtil.showBlockingUpsell(activity, holder.mAsin, UpsellReason.ADD_TO_PLAY_QUEUE, UpsellSourceEntity.GENRE);
            } else {
                // Queue the genre's tracks to play next.
                NowPlayingQueueUtil.getInstance().addToPlayQueue(play, true);
            }
            return true;
        }

        // Unknown menu ids return false so other handlers can take them.
        return false;
    }

    @Override
    protected void updateContextMenuItems(Activity activity, ContextMenu menu, Object menuInfoObj, int sourceId, String uriAuthority) {
        // menuInfoObj must be the row holder itself; null or any other object fails at this cast
        // or at the field access below.
        GenreListAdapter.RowViewHolder holder = (GenreListAdapter.RowViewHolder)menuInfoObj;

        Genre genre = (Genre) holder.mLibraryItem;

        setStyledHeaderTitle(genre.getName(), menu);

        // For remote genres, state 0 keeps delete but drops download and cancel; states 1 to 4
        // keep only cancel; any other state keeps download and delete. For example, state 3 shows
        // cancel without download or delete.
        if (genre.isRemote()) {
            switch (holder.mDownloadState) {
                case 0:
                    menu.removeItem(R.id.MenuGenreContextDownload);
                    menu.removeItem(R.id.MenuGenreContextCancelDownload);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    menu.removeItem(R.id.MenuGenreContextDownload);
                    menu.removeItem(R.id.MenuGenreContextDelete);
                    break;
                default:
                    menu.removeItem(R.id.MenuGenreContextCancelDownload);
                    break;
            }

            // Group states 1 and 2 drop delete from device; the first switch may already have
            // removed it, which is harmless.
            switch (holder.mDownloadGroupState) {
                case 1:
                case 2:
                    menu.removeItem(R.id.MenuGenreContextDelete);
                    break;
                default:
                    // No menu items need to be removed
                    break;
            }
        } else {
            // Non-remote genres keep only delete from device among the download and delete
            // entries.
            menu.removeItem(R.id.MenuGenreContextDownload);
            menu.removeItem(R.id.MenuGenreContextCancelDownload);
            menu.removeItem(R.id.MenuGenreContextDeleteFromCirrus);
        }
        // When the sequencer refuses queue changes, both queue entries are dropped.
        if (!SequencerHelper.canModifyQueue()) {
            menu.removeItem(R.id.MenuGenreAddToPlayQueue);
            menu.removeItem(R.id.MenuGenrePlayNext);
        }

        // Only on genres not fully owned, the title colors of the three entries that can lead to
        // an upsell are reset for Nightwing; entries removed above give null from findItem.
        if (!genre.isAllOwned()) {
            StringUtil.tryResetMenuTitleColorForNightwing(menu.findItem(R.id.MenuGenreContextDownload), mActivity);
            StringUtil.tryResetMenuTitleColorForNightwing(menu.findItem(R.id.MenuGenreAddToPlayQueue), mActivity);
            StringUtil.tryResetMenuTitleColorForNightwing(menu.findItem(R.id.MenuGenrePlayNext), mActivity);
        }
    }
}
