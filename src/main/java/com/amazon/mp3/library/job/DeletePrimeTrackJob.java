/*
 * Uses a database supplied by the caller and handles one ASIN: it cancels the download, updates
 * the library row, copies the track as a catalog track, notifies observers and queues the removal.
 * A blank ASIN or zero updated rows both return 3 before any of the later steps run.
 */
package com.amazon.mp3.library.job;

import android.database.sqlite.SQLiteDatabase;

import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.prime.cta.AddRemovePrimeManager;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PrimeContentUtil;
import com.amazon.mp3.util.StringUtil;

import java.util.ArrayList;

/**
 * Job that marks a prime track as not downloaded and queues it for removal from the cloud.
 */
public class DeletePrimeTrackJob extends Job {

    private static final String TAG = "DeletePrimeTrackJob";
    private SQLiteDatabase mDb;
    private final String mAsin;

    public DeletePrimeTrackJob(SQLiteDatabase db, String asin) {
        mAsin = asin;
        mDb = db;
    }

    @Override
    public int run() throws Exception {

        // Basic assertions
        if (StringUtil.isNullOrWhiteSpaces(mAsin)) {
            return 3;
        }

        // The download is cancelled before the database update, so it stays cancelled even when
        // the update then finds no row.
        MusicDownloader.getInstance(getContext()).cancel(mAsin);

        ArrayList<String> asinList = new ArrayList<String>();
        asinList.add(mAsin);
        int updatedRecords = PrimeContentUtil.markPrimeLibraryTracksAsNotDownloaded(mDb, asinList);
        if (updatedRecords == 0){
            Log.error(TAG, "Unable to update track %s for deletion", mAsin);
            return 3;
        } else {
            // Runs only after at least one row was updated, and reuses the same one-element list
            // for the catalog copy.
            PrimeContentUtil.copyAsCatalogTrackAndUpdatePlaylist(mDb, asinList);
            getContext().getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI, null);
            AddRemovePrimeManager.getInstance(getContext()).queueTrackToRemove(mAsin);
            Log.info(TAG, "Put the track with asin: %s into deletion queue from cloud", mAsin);
            return 1;
        }
    }
}
