/*
 * Removes a previously offlined prime playlist. It first clears the now-playing collection built
 * from the playlist ASIN as a cirrus-local prime playlist URI, then deletes the offline copy by
 * LUID. The ASIN and the LUID feed these two steps separately, so both must refer to the same
 * playlist.
 */
package com.amazon.mp3.library.job;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.playback.PlayStateMutationReason;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.prime.PrimePlaylistUtil;
import com.amazon.mp3.service.job.Job;

/**
 * Job deletes the previously offlined Prime Playlist.
 */
public class DeleteOfflinePrimePlaylistJob extends Job {

    private String mPrimePlaylistAsin;
    private String mPrimePlaylistLuid;

    public DeleteOfflinePrimePlaylistJob(String primePlaylistAsin, String primePlaylistLuid) {
        mPrimePlaylistAsin = primePlaylistAsin;
        mPrimePlaylistLuid = primePlaylistLuid;
    }

    @Override
    public int run() throws IllegalStateException {
        // Uses the application-wide context from AmazonApplication here, but the job's
        // getContext() for the delete.
        NowPlayingUtil.clearCollection(AmazonApplication.getContext(), MediaProvider.PrimePlaylists
                .getContentUri("cirrus-local", mPrimePlaylistAsin),
                PlayStateMutationReason.DELETING_TRACKS);

        PrimePlaylistUtil.deleteOfflinePrimePlaylist(getContext(), mPrimePlaylistLuid);

        return 1;
    }

}
