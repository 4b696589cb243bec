package com.amazon.mp3.download.library;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.amazon.mp3.library.item.DeluxeContentUtil;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.FileUtil;
import com.amazon.mp3.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashSet;

/**
 * Class contains set of utility methods to work with downloaded files
 * and the download state of tracks.
 */
public class DownloadFileUtil extends FileUtil {
    /**
     * Tag for this class's debug log output.
     */
    private static final String LOGTAG = DownloadFileUtil.class.getSimpleName();

    /**
     * Returns true if it is possible to download a file of specified size
     * to a given target directory. Twice the file size must be free on the
     * storage holding the nearest existing parent folder.
     *
     * @param targetDirPath full path to directory where the file is supposed to be downloaded.
     * @param fileSize size of the file to be downloaded.
     * @return true if it is possible to download a file of specified size.
     */
    public static boolean hasEnoughFreeSpace(final String targetDirPath, final long fileSize) {
        // A null or empty path is never downloadable and returns false.
        if ((null != targetDirPath) && (0 != targetDirPath.length())) {
            // Get an existing parent folder
            File parent = new File(targetDirPath);
            // The target folder may not exist yet, so climb to the nearest existing directory and
            // measure free space on the storage that holds it.
            while (!parent.exists() || parent.isFile()) {
                parent = new File(parent.getParent());
            }
            // Forbid downloading to the system root folder.
            if (parent.equals(Environment.getRootDirectory()))
                return false;

            // Make sure we have an extra headroom on the storage.
            return 2*fileSize <= FileUtil.getFreeSpace(parent.getAbsolutePath());
        }

        // Reached only for a null or empty path.
        return false;
    }

    /**
     * Returns true if content is downloadable
     * @param contentId The contentId of piece of content to be downloaded
     * @return true if it is possible to download the piece of content
     */
    public static boolean isContentDownloadable(final String contentId) {
        // Deluxe content is the only content this check rejects.
        return !DeluxeContentUtil.isDeluxeContent(contentId);
    }

    /**
     * Checks that there is enough storage to create a file and opens a FileOutputStream
     *
     * @param dirPath path of the file to open
     * @param fileSize size of the file to be downloaded.
     * @return null if file can't be created due to size or can't be opened
     */
    public static FileOutputStream openOutputStream(String dirPath, int fileSize) {
        // Requires twice fileSize free, e.g. a 5,000,000 byte file needs 10,000,000 bytes. The int
        // size is widened to long here.
        if (hasEnoughFreeSpace(dirPath, fileSize)) {
            createDirectory(dirPath);
            try {
                // dirPath is opened as the file itself. Append is false, so an existing file at
                // this path is truncated. Callers must handle a null return, which means either
                // too little space or a failed open.
                return new FileOutputStream(dirPath, false);
            } catch (FileNotFoundException e) {
                Log.debug(LOGTAG, "could not open filename: %s", dirPath);
            }
        }
        return null;
    }

    /**
     * Update the download state of a set of tracks without excluding any current state.
     * @see #updateTracksDownloadStateViaMatchHashes(android.content.Context, java.util.HashSet, int, int)
     * @param context The related context
     * @param matchHashes Match hashes identify tracks.
     * @param downloadState The download state to set
     */
    public static void updateTracksDownloadStateViaMatchHashes(Context context, HashSet<String> matchHashes,
            int downloadState) {
        // The -1 is matched with "!=", so only rows whose download_state is -1 are skipped.
        updateTracksDownloadStateViaMatchHashes(context, matchHashes, downloadState, -1);
    }

    /**
     * Update download state for the tracks with source 0 identified by a set of matchHash'es.
     * @param context The related context
     * @param matchHashes Match hashes identify tracks.
     * @param downloadState The download state to set
     * @param exceptDownloadState The tracks with this download state will not be updated
     */
    public static void updateTracksDownloadStateViaMatchHashes(Context context, HashSet<String> matchHashes,
            int downloadState, int exceptDownloadState) {

        ContentValues cv = new ContentValues();
        // The same values object is reused for every match hash.
        cv.put("download_state", downloadState);

        SQLiteDatabase database = CirrusDatabase.getWritableDatabase(context);
        // All per-hash updates share one transaction, so they are committed together or not at
        // all.
        DbUtil.beginTransaction(database);
        try {
            for (String matchHash : matchHashes) {
                // Only source 0 rows change. Rows whose download_state is NULL never match "!=" in
                // SQL, so they are left unchanged.
                database.update("Track",
                        cv,
                        "match_hash=? AND source=0 AND download_state != ?",
                        new String[] {matchHash, exceptDownloadState + ""});
            }
            // Without this call, endTransaction rolls back every update in the loop.
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
            // Both URIs are notified even after a rollback or an exception, and also for an empty
            // hash set.
            context.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI, null);
            context.getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI_LOCAL, null);
        }
    }
}
