/*
 * Keeps an in-memory set of the MediaItems that count as being in the user's library, and answers
 * add, remove, membership and offline questions for playback. Adds and removals queue background
 * jobs on this object's JobQueue, then update the set at once and call notifyLibraryChanged.
 * Removals announce the job's outcome through accessibility only when the job finishes.
 * updateLibrary re-reads a track's row through the content resolver to decide whether it belongs
 * in the set, and maps the stored download state number to a DownloadState. getInstance hands out
 * one shared instance, built with the first Context passed to it.
 */
package com.amazon.mp3.playback.harley;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.amazon.mp3.activity.NetworkErrorDialogActivity;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.library.fragment.OnItemFinishedAddingListener;
import com.amazon.mp3.library.item.AbstractItem;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.job.AddPrimeTrackJob;
import com.amazon.mp3.library.job.DeletePrimeTrackJob;
import com.amazon.mp3.library.job.DeleteTrackJob;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.prime.ContentOwnershipStatus;
import com.amazon.mp3.prime.ContentUnavailableReason;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.service.job.JobQueue;
import com.amazon.mp3.util.AccessibilityUtil;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.EligibilityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;
import com.amazon.music.ContentAccessType;
import com.amazon.music.downloads.DownloadState;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.impl.AbstractLibraryAccessProvider;
import com.amazon.music.platform.providers.EntityEligibilitiesProvider;

import java.util.HashSet;
import java.util.Set;

public class LibraryAccessProviderImpl extends AbstractLibraryAccessProvider implements OnItemFinishedAddingListener {
    private static final String TAG = LibraryAccessProviderImpl.class.getSimpleName();
    /**
     * Shared instance, created lazily by the first getInstance call and kept for the life of the
     * process.
     */
    private static LibraryAccessProviderImpl sLibraryAccessProvider;

    private final Context mContext;
    private final JobQueue mJobQueue;
    /**
     * Membership set, empty at start and matched by MediaItem equality; only addToLibrary and
     * updateLibrary fill it, so an item that went through neither reads as not in the library.
     */
    private final Set<MediaItem> mLibrary = new HashSet<MediaItem>();

    private LibraryAccessProviderImpl(@NonNull final Context context) {
        mContext = context;
        // Add and delete jobs from this class all go through this one queue.
        mJobQueue = new JobQueue(mContext);
    }

    // Adds a track MediaItem to the Set of all tracks currently in Library.
    private void addToMap(final MediaItem mediaItem) {
        mLibrary.add(mediaItem);
    }

    // Inform the user about the removal of the song...
    private void announceDeleteJobFinished(final int resultCode,
            @NonNull final String successMessage,
            @NonNull final String failMessage) {
        // Only result code 1 counts as success; every other value, including negative ones,
        // announces the fail message.
        if (1 == resultCode) {
            AccessibilityUtil.announceForAccessibility(mContext, successMessage);
        } else {
            AccessibilityUtil.announceForAccessibility(mContext, failMessage);
        }
    }

    @NonNull
    private DownloadState convertValueToDownloadState(final int state) {
        // Maps the integer read from the download_state column; for example 4 gives DOWNLOADING,
        // and the -1 that updateLibrary keeps when no row was read falls to UNKNOWN.
        switch (state) {
            case 0:
                return DownloadState.DOWNLOADED;
            case 1:
                return DownloadState.QUEUED;
            case 2:
                return DownloadState.ERROR;
            case 3:
                return DownloadState.PAUSED_USER;
            case 4:
                return DownloadState.DOWNLOADING;
            default:
                return DownloadState.UNKNOWN;
        }
    }

    @SuppressWarnings("ConstantConditions")
    @NonNull
    public static LibraryAccessProviderImpl getInstance(@NonNull final Context context) {
        // The first Context wins: later calls return the same instance and ignore their argument.
        if (sLibraryAccessProvider == null) {
            sLibraryAccessProvider = new LibraryAccessProviderImpl(context);
        }

        return sLibraryAccessProvider;
    }

    // Removes a track MediaItem from the Set of all tracks currently in Library.
    private void removeFromMap(final MediaItem mediaItem) {
        mLibrary.remove(mediaItem);
    }

    @Override
    public void addToLibrary(@NonNull final MediaItem mediaItem) {
        // Items with no ASIN or already in the set stop here, before the connectivity check, so no
        // error dialog is shown for them.
        if (!canAddToLibrary(mediaItem)) {
            Log.debug(TAG,
                    "Could not add item to library, MediaItem or ASIN is null or track is already in the library. %s",
                    MediaItemHelper.getAsin(mediaItem));
            return;
        }

        // With no connection a network error dialog opens, and nothing is queued or changed.
        if (!ConnectivityUtil.hasAnyInternetConnection()) {
            mContext.startActivity(NetworkErrorDialogActivity.getStartIntent(mContext));
            return;
        }

        final String asin = MediaItemHelper.getAsin(mediaItem);
        // The job is only queued here; the set and the listeners are updated right after, so
        // isInLibrary reports true before the job has run.
        mJobQueue.addJob(new AddPrimeTrackJob(mContext, asin));

        final String message = mContext.getResources().getString(R.string.dmusic_prime_song_added_to_library);
        BauhausToastUtils.showDefaultToast(mContext, message, Toast.LENGTH_SHORT);

        addToMap(mediaItem);
        notifyLibraryChanged();
    }

    @Override
    public boolean canAddToLibrary(@NonNull final MediaItem mediaItem) {
        // A track with no ASIN can never be added, whatever its library state.
        return null != MediaItemHelper.getAsin(mediaItem) && !isInLibrary(mediaItem);
    }

    /**
     * On device availability that check which services our device is enabled for.
     *
     * @param item the item we want to know the OD availability of
     * @param checkPermissions should we check the user's permissions to service the item
     * @return true if the item is available offline
     */
    public boolean isAvailableOffline(final AbstractItem item, final boolean checkPermissions) {
        // A null reason means nothing blocks offline use; the eligibility check runs only when no
        // reason was found, the caller asked for it and the item implements
        // EntityEligibilitiesProvider.
        ContentUnavailableReason info = ContentAccessUtil.getOfflineAssetUnavailableReason(item);
        if (info == null && checkPermissions && item instanceof EntityEligibilitiesProvider) {
            // we are all good check if our user has the WoT if requested
            final EligibilityUtil eligibility = new EligibilityUtil();
            info = eligibility.getContentUnavailableReason(item, ContentAccessUtil.ContentAccessOperation.PLAY_OFFLINE);
        }

        return (info == null);
    }

    @Override
    public boolean isAvailableOffline(final MediaItem mediaItem) {
        if (mediaItem == null) {
            return false;
        }

        // The local URI id is checked with false and the ASIN id with true; either check passing
        // is enough, and an item with only an ASIN gets just the second check.
        final boolean isNotInCloudAvailableOffline = mediaItem.getMediaItemId(MediaItemId.Type.LOCAL_URI) == null
                ? false
                : MusicDownloader.getInstance(mContext).isTrackAvailableOffline(
                        mediaItem.getMediaItemId(MediaItemId.Type.LOCAL_URI).getId(), false);

        final boolean isInCloudAvailableOffline = mediaItem.getMediaItemId(MediaItemId.Type.ASIN) == null
                ? false
                : MusicDownloader.getInstance(mContext).isTrackAvailableOffline(
                        mediaItem.getMediaItemId(MediaItemId.Type.ASIN).getId(), true);

        return isNotInCloudAvailableOffline || isInCloudAvailableOffline;
    }

    @Override
    public boolean isInLibrary(@NonNull final MediaItem mediaItem) {
        return mLibrary.contains(mediaItem);
    }

    @Override
    public void onItemAdded(final String uri, final boolean status) {
    }

    @Override
    public void removeFromLibrary(final MediaItem mediaItem) {
        if (mediaItem == null) {
            Log.debug(TAG, "tried to remove MediaItem that was null");
            return;
        }
        // Resolved before the jobs are built so that the anonymous job subclasses can capture them
        // as final values.
        final String successMessage = mContext.getString(R.string.song_removed_content_description);
        final String failMessage = mContext.getString(R.string.removal_fail_content_description);

        SQLiteDatabase database = CirrusDatabase.getWritableDatabase(mContext);
        final String asin = MediaItemHelper.getAsin(mediaItem);
        final Job deleteTrackJob;
        // Items with PRIME access are deleted by ASIN against the writable Cirrus database; all
        // others are deleted by their content URI.
        if (mediaItem.getMediaAccessInfo().getContentAccessTypes().contains(ContentAccessType.PRIME)) {
            deleteTrackJob = new DeletePrimeTrackJob(database, asin) {
                @Override
                protected void onFinished(final int resultCode, final Bundle data) {
                    super.onFinished(resultCode, data);
                    announceDeleteJobFinished(resultCode, successMessage, failMessage);
                }
            };
        } else {
            final Uri uriToDelete = MediaItemHelper.getContentUri(mediaItem);
            deleteTrackJob = new DeleteTrackJob(uriToDelete) {
                @Override
                protected void onFinished(final int resultCode, final Bundle data) {
                    super.onFinished(resultCode, data);
                    announceDeleteJobFinished(resultCode, successMessage, failMessage);
                }
            };
        }
        // The toast, the queued job and the set update all happen now; success or failure is only
        // announced later, from onFinished.
        BauhausToastUtils.showDefaultToast(mContext, R.string.dmusic_track_toast_deleting_track_cloud, Toast.LENGTH_LONG);
        mJobQueue.addJob(deleteTrackJob);
        removeFromMap(mediaItem);
        notifyLibraryChanged();
    }

    public DownloadState updateLibrary(@NonNull final MediaItem mediaItem) {
        final String[] projection = new String[] {
            "download_state",
            "ownership_status",
            "playlist_track_status"
        };

        // Stays -1 when there is no context, no content URI or no row, which yields UNKNOWN and
        // leaves the set untouched.
        int state = -1;

        if (null != mContext) {
            final Uri contentUri = MediaItemHelper.getContentUri(mediaItem);
            if (null != contentUri) {
                Cursor cursor = mContext.getContentResolver().query(contentUri, projection, null, null, null);
                if (null != cursor && cursor.moveToFirst()) {
                    state = cursor.getInt(cursor.getColumnIndex("download_state"));

                    final int statusColumn = cursor.getColumnIndex("ownership_status");
                    final int ownershipStatus = cursor.getInt(statusColumn);
                    final int trackStatusColumn = cursor.getColumnIndex("playlist_track_status");

                    // The item stays in the set if its playlist track status is
                    // CATALOG_TRACK_IN_LIBRARY or its ownership is OWNED or ADDED; for example
                    // ownership ADDED keeps it whatever the track status, and any other
                    // combination removes it.
                    if (!(cursor.getInt(trackStatusColumn) == MusicTrack.PlaylistTrackStatus.CATALOG_TRACK_IN_LIBRARY.getValue()
                            || ownershipStatus == ContentOwnershipStatus.OWNED.getValue()
                            || ownershipStatus == ContentOwnershipStatus.ADDED.getValue())) {

                        removeFromMap(mediaItem);
                    } else {
                        addToMap(mediaItem);
                    }
                }

                // Runs after every query, including one that returned no rows.
                DbUtil.closeCursor(cursor);
            }
        }

        return convertValueToDownloadState(state);
    }

    @Override
    public void updateLibraryWithItem(MediaItem mediaItem) {
        // Refreshes membership and discards the returned download state.
        updateLibrary(mediaItem);
    }
}
