package com.amazon.mp3.download.service;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;

import com.amazon.digitalmusicplayback.DownloadPriority;
import com.amazon.digitalmusicplayback.DownloadReason;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.download.ImageCacheUri;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;
import com.amazon.music.downloads.PriorityInfo;
import com.amazon.music.downloads.notification.NotificationInfo;

/**
 * This thread will kick off a batch of track downloads based on the given parameters
 */
public class AutoDownloadThread extends Thread {

    private static final String TAG = AutoDownloadThread.class.getSimpleName();

    private final Context mContext;
    private final DownloadRestrictionCriteria mType;
    private final long mTrackDate;
    private final boolean mIsAlbumPurchase;
    
    public AutoDownloadThread(Context context, DownloadRestrictionCriteria type, boolean isAlbumPurchase) {
        this(context, type, -1, isAlbumPurchase);
    }

    /**
     * Constructor
     *
     * @param context The app context
     * @param type    The type of restriction criteria to use in the auto download selection
     * @param trackDate The date of the track that should be downloaded. Set to <= 0 to
     *                  automatically download all the most recent purchases since the last
     *                  auto-download date.
     * @param isAlbumPurchase whether to download the album of the latest matching track
     *                        instead of the single tracks
     */
    public AutoDownloadThread(Context context, DownloadRestrictionCriteria type, long trackDate,
                              boolean isAlbumPurchase) {
        super(TAG);
        // Holds the application context so the thread does not keep the caller's context alive.
        mContext = context.getApplicationContext();
        mTrackDate = trackDate;
        mType = type;
        mIsAlbumPurchase = isAlbumPurchase;
    }
    
    /**
     * Each criterion has exactly one placeholder, which is bound to the purchase date.
     */
    public enum DownloadRestrictionCriteria {
        EQUAL_LAST_DATE         ("date_purchased = ?"),
        AFTER_OR_EQUAL_LAST_DATE("date_purchased >= ?");

        final String mRestrictionCriteria;

        DownloadRestrictionCriteria(String restrictionCriteria) {
            mRestrictionCriteria = restrictionCriteria;
        }
    }

    /**
     * This method will select a certain set of tracks from the db and mark them for download
     *
     * @param context     The app context
     * @param trackDate   The date of the track that we want to download
     *                    -- Set to <= 0 to automatically download all the
     *                    most recent purchases since the last auto-download date
     * @param type        The restriction criteria applied to the purchase date
     * @param isAlbumPurchase Whether to download the album of the latest matching track
     *                        instead of each matching track
     */
    private static synchronized void addToDownloadQueue(
            final Context context,
            final long trackDate,
            final DownloadRestrictionCriteria type,
            boolean isAlbumPurchase) {

        // Decide which date to use, given date or latest date in settings
        long dateToQuery = trackDate;
        // A trackDate of 0 or less falls back to the stored date. A missing preference yields -1.
        if (dateToQuery <= 0) {
            dateToQuery = SettingsUtil.getPrefs(context)
                                      .getLong(
                                              context.getString(
                                                      R.string.setting_key_auto_download_last_date),
                                                      -1);
        }

        // Reached when no date is stored and none was given. This run queues nothing and only
        // records a date for the next run.
        if (dateToQuery < 0) {
            // No date known yet: record the last purchase date and stop.
            Log.error(TAG, "AutoDownloadThread starting without setting a download date, setting date and punting");
            SettingsUtil.setLastAutoDownloadDateToLastPurchaseDate(context);
            return;
        }

        final Uri downloadContentUri =
                MediaProvider.SmartPlaylists.Tracks.getContentUri("cirrus", 0L);
        // The bind arguments below follow the placeholder order: the date first, then the download
        // state 5.
        final String whereClause = DbUtil.applyBinaryOperator(type.mRestrictionCriteria, "AND",
                                                        "download_state=?");

        Cursor c = context.getContentResolver().query(
                    downloadContentUri,
                    new String[] { 
                        "luid",
                        "asin",
                        "date_purchased",
                        "title",
                        "album_id",
                        "album"
                    }, 
                    whereClause,
                    new String[] { Long.toString(dateToQuery),
                                   Long.toString(5L) },
                    "date_purchased DESC");
        try {
            // Rows come newest first, so the first row gives both the new last date and, for album
            // purchases, the album to download.
            if (c != null && c.moveToFirst()) {
                // Update last autodownload date to the latest purchased track candidate for download
                final long newLastDownloadDate =  Long.parseLong(
                        c.getString(c.getColumnIndex("date_purchased")));
    
                // Only the album of the newest matching track is queued. Other matching rows are
                // ignored.
                if (isAlbumPurchase) {
                    final String albumTitle = c.getString(c.getColumnIndex("album"));
                    final long albumId = c.getLong(c.getColumnIndex("album_id"));
                    final Uri uri = MediaProvider.Albums.Tracks.getContentUri("cirrus", albumId);
                    final Uri imageUri = ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.ALBUM.intValue(), albumId);
                    final NotificationInfo info = new NotificationInfo(albumTitle, null, imageUri.toString());
                    // Albums are keyed by their URI string, while single tracks below are keyed by
                    // asin.
                    MusicDownloader.getInstance(context)
                                   .download(uri.toString(), uri, info, false, true,
                                             new PriorityInfo(DownloadPriority.BACKFILL.name(),
                                             DownloadReason.AUTOMATICDOWNLOAD.name()));
                } else {
                    // Every matching row is queued one track at a time.
                    do {
                        final String title = c.getString(c.getColumnIndex("title"));
                        final String asin = c.getString(c.getColumnIndex("asin"));
                        final String luid = c.getString(c.getColumnIndex("luid"));
                        final long albumId = c.getLong(c.getColumnIndex("album_id"));
                    
                        final Uri uri = MediaProvider.Tracks.getContentUri("cirrus", luid);
                        final Uri imageUri = ImageCacheUri.generateUri(ImageLoaderFactory.ItemType.ALBUM.intValue(), albumId);
                        final NotificationInfo info = new NotificationInfo(title, null, imageUri.toString());
                        MusicDownloader.getInstance(context)
                                       .download(asin, uri, info, false, true,
                                                 new PriorityInfo(DownloadPriority.BACKFILL.name(),
                                                 DownloadReason.AUTOMATICDOWNLOAD.name()));
                    } while(c.moveToNext());
                }

                // The new date is saved a minute later on the default handler. Until then, a run
                // that falls back to the stored date still uses the old date and matches the same
                // rows again if they still have state 5.
                AmazonApplication.getDefaultHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SettingsUtil.setLastAutoDownloadDate(context, newLastDownloadDate);
                    }
                }, 60000);
            }
        } finally {
            // Closed on every path, including when the query returns null or no rows.
            DbUtil.closeCursor(c);
        }
    }

    @Override
    public void run() {
        // Lowers the priority of whichever thread runs this, including an executor's worker.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // addToDownloadQueue is static synchronized, so concurrent runs queue one batch at a time.
        addToDownloadQueue(mContext, mTrackDate, mType, mIsAlbumPurchase);
    }
}
