/*
 * Wraps a PrimeCollectionTask as a job. It builds the task with Task.NONE, a QueryAlbumByAsin
 * helper and the clock time at construction, and run calls fetchCollection. The getters return the
 * task's results, so they are meaningful only after run.
 */
package com.amazon.mp3.prime.cta;

import android.content.Context;
import android.net.Uri;

import com.amazon.mp3.external.api.uri.QueryAlbumByAsin;
import com.amazon.mp3.library.fragment.AlbumRemoteMetadataListener;
import com.amazon.mp3.prime.PrimeTracksCache;
import com.amazon.mp3.service.job.Job;
import com.amazon.music.media.playback.util.Clock;

/**
 * A Realization of job for fetching an album, its statuses, and track details from CTA
 */
public class PrimeAlbumJob extends Job {
    private PrimeCollectionTask mPrimeCollectionTask;

    /**
     * The timestamp is taken when the job is constructed, not when it runs, and the album name is
     * passed on as the collection identifier.
     */
    public PrimeAlbumJob(final Context context, final String albumName,
            final boolean isSideLoadedAlbum, AlbumRemoteMetadataListener remoteMetadataListener) {
        mPrimeCollectionTask = new PrimeCollectionTask(context, albumName, isSideLoadedAlbum,
                PrimeCollectionTask.Task.NONE, new QueryAlbumByAsin(context), Clock.now(),
                remoteMetadataListener);
    }

    public String getAlbumArtUrl() {
        return mPrimeCollectionTask.getCollectionArtUrl();
    }

    public Uri getAlbumUri() {
        return mPrimeCollectionTask.getUri();
    }

    public int getPrimeTrackCacheCount() {
        return mPrimeCollectionTask.getPrimeTrackCacheCount();
    }

    public PrimeTracksCache.PrimeUIState getPrimeUIState() {
        return mPrimeCollectionTask.getPrimeUIState();
    }

    public boolean hasPrimeContent() {
        return mPrimeCollectionTask.hasPrimeContent();
    }

    @Override
    public int run() throws Exception {
        // The job's result is whatever fetchCollection returns; exceptions from it propagate out
        // of run.
        return mPrimeCollectionTask.fetchCollection();
    }
}
