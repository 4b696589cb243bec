/*
 * Narrows PrimeCollectionTask to one track: the URI lookup keys on the starting track ASIN instead
 * of the collection ASIN. The resolved URI is used unchanged as the tracks URI, so playback, queue
 * actions and the start-index lookup all target it directly. The factories mirror the parent's:
 * they assign the page type after construction and always pass false for forceCtaRefresh.
 */
package com.amazon.mp3.prime.cta;

import android.content.Context;
import android.net.Uri;

import com.amazon.mp3.external.api.uri.FindUriByAsinJob;
import com.amazon.mp3.playback.PlaybackListener;
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

public class PrimeTrackTask extends PrimeCollectionTask {

    /**
     * Private so instances come only from the factories. It passes a null metadata listener, so
     * fetchCollection never requests album remote metadata for a track task.
     */
    private PrimeTrackTask(Context context,
            String collectionAsin,
            String startingTrackAsin,
            boolean forceCtaRefresh,
            PlaybackMetricInformation metricInformation,
            Task task,
            FindUriByAsinJob.QueryByAsin queryByAsin,
            long startTime,
            OnUriReadyCallback uriCallback,
            boolean refreshCollection) {

        super(context, collectionAsin, startingTrackAsin, forceCtaRefresh, metricInformation, task, queryByAsin,
                startTime, uriCallback, refreshCollection, null);
    }

    public static PrimeTrackTask createPlaybackTask(Context context, String collectionAsin, String startingTrack,
            PlaybackMetricInformation metricInformation, PlaybackPageType pageType, Task task, FindUriByAsinJob.QueryByAsin queryByAsin,
            long startTime, OnUriReadyCallback uriCallback, boolean refreshCollection) {

        PrimeTrackTask t = new PrimeTrackTask(context, collectionAsin, startingTrack, false,
                metricInformation, task, queryByAsin, startTime, uriCallback, refreshCollection);

        t.mPageType = pageType;
        return t;
    }

    public static PrimeTrackTask createPlaybackTask(Context context, String collectionAsin, String startingTrack,
            PlaybackMetricInformation metricInformation, PlaybackPageType pageType, Task task, FindUriByAsinJob.QueryByAsin queryByAsin,
            OnUriReadyCallback uriCallback) {
        // Delegates with refreshCollection true; the next overload supplies the Clock.now start
        // time.
        return PrimeTrackTask.createPlaybackTask(context, collectionAsin, startingTrack, metricInformation,
                pageType, task, queryByAsin, uriCallback, true);
    }

    public static PrimeTrackTask createPlaybackTask(Context context, String collectionAsin, String startingTrack,
            PlaybackMetricInformation metricInformation, PlaybackPageType pageType, Task task, FindUriByAsinJob.QueryByAsin queryByAsin,
            OnUriReadyCallback uriCallback, boolean refreshCollection) {

        PrimeTrackTask t = new PrimeTrackTask(context, collectionAsin, startingTrack, false,
                metricInformation, task, queryByAsin, Clock.now(), uriCallback, refreshCollection);

        t.mPageType = pageType;
        return t;
    }

    public static PrimeTrackTask createPlaybackTask(final Context context,
                                                    final String collectionAsin,
                                                    final String startingTrackAsin,
                                                    final PlaybackPageType pageType, Task task,
                                                    final FindUriByAsinJob.QueryByAsin queryByAsin,
                                                    PlaybackListener playbackListener) {

        // Null metric info makes onCollectionFetched build its NOT_DIRECTED default. The listener
        // is set afterwards and receives fetch failures.
        PrimeTrackTask task2 = PrimeTrackTask.createPlaybackTask(context, collectionAsin, startingTrackAsin,
                null, pageType, task, queryByAsin, null);

        task2.mPlaybackListener = playbackListener;

        return task2;
    }

    @Override
    public String getAsinToQuery() {
        return mStartingTrackAsin;
    }

    @Override
    public Uri getTracksUri() {
        // since this is the track task, use the collection URI to
        // return the location of the track
        return mCollectionUri;
    }
}
