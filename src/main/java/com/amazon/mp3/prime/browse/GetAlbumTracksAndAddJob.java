/*
 * Adds an album, known only by its id, to the cloud library as a background job: the constructor
 * wraps the id in a PrimeAlbum whose other fields are null or zero, and run executes the add task
 * and then waits on a sync.
 */
package com.amazon.mp3.prime.browse;

import android.content.Context;

import com.amazon.mp3.library.fragment.AddAndDownloadAlbumTask;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.prime.browse.metadata.PrimeAlbum;
import com.amazon.mp3.service.job.Job;

/**
 * Job class for adding a Prime album to user's cloud library.
 */
public class GetAlbumTracksAndAddJob extends Job {

    // Member fields
    private final Context mContext;
    private final AddAndDownloadAlbumTask mAddAndDownloadAlbumTask;

    public GetAlbumTracksAndAddJob(Context context, String albumId) {
        mContext = context;
        PrimeAlbum album = new PrimeAlbum(null, albumId, null, null, null, 0, null, null);
        mAddAndDownloadAlbumTask = new AddAndDownloadAlbumTask(mContext, album, false);
    }

    @Override
    public int run() throws Exception {
        // get() blocks until the task finishes and rethrows its failure, so a failed add never
        // reaches the sync wait.
        mAddAndDownloadAlbumTask.execute().get();
        SyncService.waitForSync(mContext, 1026);
        return 1;
    }
}
