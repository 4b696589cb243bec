/*
 * Wraps a GetPrimePlaylistTracksTask built from the playlist's ASIN, Task.NONE and the refresh
 * flag. run executes the task and waits for it through get(), returning the task's integer result
 * as the job result.
 */
package com.amazon.mp3.library.job;

import android.content.Context;

import com.amazon.mp3.prime.browse.metadata.PrimePlaylist;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.task.GetPrimePlaylistTracksTask;

/**
 * This job will get the tracks for a prime playlist.
 */
public class GetPrimePlaylistTracksJob extends Job {
    private final GetPrimePlaylistTracksTask mPrimePlaylistTask;
    private final PrimePlaylist mPrimePlaylist;

    public GetPrimePlaylistTracksJob(Context context, PrimePlaylist playlist, boolean refresh) {
        mPrimePlaylist = playlist;
        // The playlist must be non-null, because its ASIN is read here in the constructor.
        mPrimePlaylistTask = new GetPrimePlaylistTracksTask(context, playlist.getAsin(), GetPrimePlaylistTracksTask.Task.NONE, refresh);
    }

    public PrimePlaylist getPrimePlaylist() {
        return mPrimePlaylist;
    }

    @Override
    public int run() throws Exception {
        return mPrimePlaylistTask.execute().get();
    }
}
