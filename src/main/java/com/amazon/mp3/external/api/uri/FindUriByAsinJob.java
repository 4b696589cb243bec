/*
 * Background job that resolves a collection ASIN to content URIs from the local library, syncing
 * once if the collection is missing. The QueryByAsin strategy decides what kind of entity the ASIN
 * names. The job finds the collection URI, converts it to its tracks URI, and, when a track ASIN
 * is given, locates the start track in that tracks URI. Results are returned in a Bundle under the
 * RESULT_ keys.
 */
package com.amazon.mp3.external.api.uri;

import android.net.Uri;
import android.os.Bundle;

import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.service.job.Job;

public final class FindUriByAsinJob extends Job {
    /**
     * Prefixing the extra keys with the class name keeps them distinct from other keys in the
     * bundle.
     */
    private static final String BUNDLE_RESULT_PREFIX = FindUriByAsinJob.class.getName();
    public static final String RESULT_COLLECTION_URI = (BUNDLE_RESULT_PREFIX + ".extra.COLLECTION_URI");
    public static final String RESULT_PLAYABLE_URI = (BUNDLE_RESULT_PREFIX + ".extra.PLAYABLE_URI");
    public static final String RESULT_START_TRACK_INDEX = (BUNDLE_RESULT_PREFIX + ".extra.START_TRACK_NUM");
    private final String mCollectionAsin;
    private final QueryByAsin mQueryByAsin;
    private final long mSyncTimeout;
    private final String mTrackAsin;

    public interface QueryByAsin {
        Uri convertCollectionUriToTracksUri(Uri collectionUri);

        Uri findCollectionUriByAsin(String asin);

        int findTrackIndexInCollectionByAsin(Uri collectionUri, String asin);
    }

    /**
     * Adds lookup by luid in place of an ASIN; run itself calls only the QueryByAsin methods.
     */
    public interface QueryEntityById extends QueryByAsin {
        int findTrackIndexInCollectionByLuid(Uri collectionUri, String luid);
    }

    /**
     * With no track ASIN, run puts no start index into the result.
     */
    FindUriByAsinJob(QueryByAsin queryByAsin, String collectionAsin, long syncTimeout) {
        this(queryByAsin, collectionAsin, null, syncTimeout);
    }

    FindUriByAsinJob(QueryByAsin queryByAsin, String collectionAsin, String trackAsin, long syncTimeout) {
        this.mQueryByAsin = queryByAsin;
        this.mCollectionAsin = collectionAsin;
        this.mSyncTimeout = syncTimeout;
        this.mTrackAsin = trackAsin;
    }

    private void sync() {
        // Waits on SyncService using the job's timeout, passing 1563 as given; run calls this at
        // most once.
        SyncService.waitForSync(getContext(), 1563, this.mSyncTimeout);
    }

    @Override
    public int run() throws Exception {
        Uri collectionUri = this.mQueryByAsin.findCollectionUriByAsin(this.mCollectionAsin);
        if (collectionUri == null) {
            // Not in the local library yet; sync once and retry
            sync();
            collectionUri = this.mQueryByAsin.findCollectionUriByAsin(this.mCollectionAsin);
            if (collectionUri == null) {
                return 3;
            }
        }
        Bundle result = new Bundle();
        result.putParcelable(RESULT_COLLECTION_URI, collectionUri);
        Uri playableUri = this.mQueryByAsin.convertCollectionUriToTracksUri(collectionUri);
        result.putParcelable(RESULT_PLAYABLE_URI, playableUri);
        if (this.mTrackAsin != null) {
            result.putInt(RESULT_START_TRACK_INDEX, this.mQueryByAsin.findTrackIndexInCollectionByAsin(playableUri, this.mTrackAsin));
        }
        setResult(result);
        return 1;
    }
}
