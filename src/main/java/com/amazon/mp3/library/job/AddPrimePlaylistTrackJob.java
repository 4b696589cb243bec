/*
 * Adds a single prime track, by ASIN, to the local library through PrimePlaylistDatabaseManager.
 * It then notifies observers of the Cirrus notification URI and queues the same ASIN with
 * AddRemovePrimeManager. run returns 1 unless one of these steps throws.
 */
package com.amazon.mp3.library.job;

import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.playlist.db.PrimePlaylistDatabaseManager;
import com.amazon.mp3.prime.cta.AddRemovePrimeManager;
import com.amazon.mp3.service.job.Job;

public class AddPrimePlaylistTrackJob extends Job {
    private final String mAsin;

    public AddPrimePlaylistTrackJob(String asin) {
        mAsin = asin;
    }

    @Override
    public int run() throws Exception {
        PrimePlaylistDatabaseManager dbHelper = new PrimePlaylistDatabaseManager(getContext());
        dbHelper.addTrackToLibrary(mAsin);

        getContext().getContentResolver().notifyChange(CirrusMediaSource.NOTIFICATION_URI, null);
        AddRemovePrimeManager.getInstance(getContext()).queueTrackToAdd(mAsin);

        return 1;
    }
}
