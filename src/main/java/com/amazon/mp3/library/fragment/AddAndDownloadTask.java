package com.amazon.mp3.library.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.prime.cta.AddRemovePrimeManager;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PrimeContentUtil;
import com.amazon.music.downloads.notification.NotificationInfo;

import java.util.List;

/**
 * Class for adding Prime content to user's library and getting it downloaded (optional).
 * It adds the tracks that belong to the given content to the database
 * and sends a download request to MusicDownloader if a download was requested.
 */
public abstract class AddAndDownloadTask extends AsyncTask<Void, Integer, Integer> {

    private static final String TAG = "AddAndDownloadTask";

    private final Context mContext;
    private final FragmentActivity mActivity;
    private final boolean mDownload;
    private final boolean mUserInitiated;

    /**
     * User-initiated by default. Only the three-argument constructor lets a caller mark a task as
     * system-started.
     */
    public AddAndDownloadTask(final Context context, final boolean download) {
        this(context, download, true);
    }

    public AddAndDownloadTask(final Context context, final boolean download,
                              final boolean userInitiated) {
        // The application context is kept for database and service work so the task does not hold
        // on to an activity for those calls.
        mContext = context.getApplicationContext();

        // The activity is kept only when one is passed in. Without it the download settings dialog
        // can never be shown, and the download goes straight to the downloader.
        if (context instanceof FragmentActivity) {
            mActivity = (FragmentActivity) context;
        } else {
            mActivity = null;
        }

        mDownload = download;
        mUserInitiated = userInitiated;
    }

    /**
     * Add the given tracks to the user's library.
     */
    private void addContentToLibrary(List<String> tracks) {
        // The items might have been already added, so check for new items only
        int nTracksInserted = PrimeContentUtil.addPrimeTracksInDb(
                CirrusDatabase.getWritableDatabase(mContext), tracks);

        // Also notify the change observers if any item was inserted
        if (nTracksInserted > 0) {
            // Observers are notified only when rows were inserted. The sync below is queued even
            // when every track already existed.
            mContext.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI, null);
        }
        addNewTracksToTheLibrary(tracks);
    }

    private void addNewTracksToTheLibrary(List<String> tracks) {
        // The same full list is queued whatever addPrimeTracksInDb inserted.
        AddRemovePrimeManager.getInstance(mContext).queueTracksToAdd(tracks);
        // Sync the changed library; for a download, wait until
        // the sync operation gets finished
        SyncService.startSync(mContext, 1026);

        if (mDownload) {
            // This blocks the background thread until the sync with code 1026 finishes, so the
            // later download sees the synced library. Add-only tasks do not wait.
            SyncService.waitForSync(mContext, 1026);
            Log.debug(TAG, "the sync is done");
        }
    }

    /**
     * Sends a download request to the downloader, or shows the download settings dialog.
     * @return
     *  <code>true</code> if download settings dialog is shown, <code>false</code> otherwise
     */
    private boolean downloadContent(final Uri trackUri) {
        // A null URI skips the download and is only logged. The caller then gets false, as if no
        // dialog was shown.
        if (trackUri != null) {
            if (mActivity != null
                    && DownloadSettingDialogFragment.shouldShowDownloadSettingsDialogFragment(mActivity)) {
                // The dialog must be shown on the UI thread. The dialog, not this task, then
                // starts the download with the same request ID, URI and notification info.
                mActivity.runOnUiThread(
                        () -> DownloadSettingDialogFragment.showSettingsDialog(mActivity,
                                getRequestIdForDownload(), trackUri,
                                getNotificationInfoForDownload(),
                                true
                        )
                );
                return true;
            }

            // Only track tasks can ask for a redownload. All other tasks use a plain download.
            if (this instanceof AddAndDownloadTrackTask && ((AddAndDownloadTrackTask) this).shouldTrackBeRedownloaded()) {
                MusicDownloader.getInstance(mContext).redownload(getRequestIdForDownload(), trackUri,
                        getNotificationInfoForDownload(),
                        true,
                        mUserInitiated);
            } else {
                MusicDownloader.getInstance(mContext)
                        .download(getRequestIdForDownload(), trackUri, getNotificationInfoForDownload(), true, mUserInitiated);
            }
        } else {
            Log.error(TAG, "Could not start download because content URI is null");
        }
        return false;
    }

    @Override
    protected final Integer doInBackground(Void... voids) {
        // Tell the user that the content is being added
        // and pass in the type of operation that's going to be executed,
        // so the subclasses don't have to extend this method
        if (mDownload) {
            // Codes 2 (download) and 1 (add only) reach onProgressUpdate on the UI thread.
            // Subclasses switch on them.
            publishProgress(2);
        } else {
            publishProgress(1);
        }

        if (shouldAddToLibrary()) {
            // Get the tracks for this content that will be added to the library
            List<String> tracks = getTracksAsinsToAdd();
            //Add the new tracks to the library
            if (tracks.size() > 0) {
                addContentToLibrary(tracks);
            }
        }

        // Notify the UI the item was added so the buttons states can be changed
        onItemAdded();

        // Check if the track should be downloaded immediately
        if (mDownload) {
            // Both branches return 1. Whether the dialog was shown does not change the result.
            if (downloadContent(getContentUriToDownload())) {
                // The download setting dialog was shown
                // and the user needs to make a choice before proceeding with the download
                return 1;
            }
        }

        return 1;
    }

    /**
     * @return <code>true</code> if this task downloads or adds/downloads, <code>false</code>
     * if this task add only
     */
    public final boolean isDownload() {
        // Fixed at construction, so the value is the same before and after the task runs.
        return mDownload;
    }


    /**
     * @return <code>true</code> if the item should be added to the database, <code>false</code> otherwise
     */
    protected boolean shouldAddToLibrary() {
        // Subclasses can override this to skip the add step and only download.
        return true;
    }

    /**
     * @return the list of tracks ASINs that will be inserted to the database
     */
    protected abstract List<String> getTracksAsinsToAdd();

    /**
     * @return the content URI to be used to send a download request
     */
    protected abstract Uri getContentUriToDownload();

    /**
     * @return the {@link NotificationInfo} object to be used to send a download request
     */
    protected abstract NotificationInfo getNotificationInfoForDownload();

    /**
     * @return the request ID to be used to send a download request
     */
    protected abstract String getRequestIdForDownload();

    /**
     * Called after the content has been added, so the UI can be updated.
     */
    protected abstract void onItemAdded();

    /**
     * Always returns the application context, never the activity that was passed in.
     */
    final protected Context getContext() {
        return mContext;
    }

    /**
     * Determine the luid for a track from the local library.
     * @param asin for the given track.
     * @return The luid or null if the asin is not in the library.
     */
    protected String getTrackLuid(final String asin) {
        // Looks the ASIN up in the local library, so this returns null until the track has been
        // synced in.
        final CirrusSourceLibraryItemFactory factory =
                new CirrusSourceLibraryItemFactory(mContext);
        final MusicTrack track = factory.getTrackForAsin(asin);
        if (track != null) {
            Log.debug(TAG, "Track: " + track);
            return track.getLuid();
        } else {
            Log.debug(TAG, "Unable to find a track for the asin: " + asin);
        }
        return null;
    }
}
