package com.amazon.mp3.voice;

import android.content.Context;
import android.util.Pair;

import com.amazon.hermes.RequestInterceptor;
import com.amazon.mp3.environment.MusicURL;
import com.amazon.mp3.net.RequestInterceptorFactory;
import com.amazon.mp3.util.Log;
import com.amazon.music.play.queue.DefaultMusicPlayQueueService;
import com.amazon.music.play.queue.MusicPlayQueueService;
import com.amazon.music.play.queue.MusicPlayQueueServiceConfig;
import com.amazon.musicplayqueueservice.client.common.GetTrackAndQueueMetadataResponse;
import com.amazon.musicplayqueueservice.model.NonRetriableClientException;
import com.android.volley.VolleyError;

import java.net.URL;

import rx.Observable;
import rx.Subscriber;

/**
 * Each call builds a new play queue service client. Calls are blocking, so run them off the main
 * thread.
 */
public class MusicPlayQueueFactory {
    private static final String TAG = MusicPlayQueueFactory.class.getSimpleName();

    /**
     * Kinds of getTrackAndQueueMetadata responses: NONE for anything that does not identify
     * a track, STREAM for a sampled track and TRACK for a full track.
     */
    public enum GetTrackAndQueueMetadataResponseType {
        NONE,
        TRACK,
        STREAM
    }

    private static MusicPlayQueueService createMusicPlayQueueService(final Context context) {
        return new DefaultMusicPlayQueueService(getMusicPlayQueueServiceConfig(context));
    }

    /**
     * Builds a config that reads the playqueue url and request interceptor on each call.
     *
     * @param context used to create the request interceptor.
     */
    private static MusicPlayQueueServiceConfig getMusicPlayQueueServiceConfig(final Context context) {
        // The URL and a new interceptor are resolved on every access, so environment changes are
        // picked up without rebuilding.
        return new MusicPlayQueueServiceConfig() {
            @Override
            public URL getMusicPlayQueueServiceUrl() {
                return MusicURL.getMusicPlayqueueServiceUrl();
            }

            @Override
            public RequestInterceptor getRequestInterceptor() {
                return new RequestInterceptorFactory(context.getApplicationContext()).provideRequestInterceptor();
            }
        };
    }

    /**
     * Gets the track and queue metadata synchronously via mpqs
     *
     * @param ctx Used to create a mpqs instance
     * @param streamUrl Url to send to mpqs to get track and queue metadata.
     * @return The track and queue metadata that mpqs returns for the specified stream url.
     * @throws VolleyError
     */
    private static GetTrackAndQueueMetadataResponse getTrackAndQueueMetadata(final Context ctx, final String streamUrl) throws VolleyError {
        final MusicPlayQueueService musicPlayQueueService = createMusicPlayQueueService(ctx);

        return musicPlayQueueService.getTrackAndQueueMetadata(streamUrl);
    }

    /**
     * Given a GetTrackAndQueueMetadataResponse, determine its type from the identifier type and
     * the isSample field: ASINs and object ids are STREAM when sampled and TRACK otherwise;
     * everything else is NONE.
     *
     * @param metadataResponse The track/queue metadata response, as returned by mpqs
     * @return The response type
     */
    public static GetTrackAndQueueMetadataResponseType getTrackAndQueueMetadataResponseType(final GetTrackAndQueueMetadataResponse metadataResponse) {
        GetTrackAndQueueMetadataResponseType responseType = GetTrackAndQueueMetadataResponseType.NONE;

        // Sanity check
        if ((metadataResponse == null) || (metadataResponse.getTrackMetadata() == null)) {
            return responseType;
        }

        String identifierType = metadataResponse.getTrackMetadata().getIdentifierType();

        // Check if we care about responses from this
        if (("ASIN".equals(identifierType)) || ("OBJECT_ID".equals(identifierType))) {
            // Samples are reported as STREAM, full tracks as TRACK
            responseType =
                    (metadataResponse.getTrackMetadata().isIsSample()) ?
                            GetTrackAndQueueMetadataResponseType.STREAM :
                            GetTrackAndQueueMetadataResponseType.TRACK;
        }

        return responseType;
    }

    /**
     * Gets the track and queue metadata asynchronously via mpqs.
     * The stream info is always returned along with the track and queue metadata response.
     *
     * @param ctx Used to create a mpqs instance
     * @param streamInfo Contains the stream URL sent to mpqs
     * @return Observable that returns a pair with stream info and the mpqs response
     */
    public static Observable<Pair<StreamInfo, GetTrackAndQueueMetadataResponse>> getTrackAndQueueMetadataRx(final Context ctx, final StreamInfo streamInfo) {
        return Observable.create(new Observable.OnSubscribe<Pair<StreamInfo, GetTrackAndQueueMetadataResponse>>() {
            @Override
            public void call(Subscriber<? super Pair<StreamInfo, GetTrackAndQueueMetadataResponse>> subscriber) {
                // On a retriable Volley error the response stays null and is still emitted.
                GetTrackAndQueueMetadataResponse response = null;

                try {
                    response = getTrackAndQueueMetadata(ctx, streamInfo.getStreamUrl());
                } catch (VolleyError e) {
                    String exceptionMessage = e.getMessage();
                    // Non-retriable failures are detected only by that class name appearing in the
                    // Volley message. They end the stream with onError and emit no pair.
                    if ((exceptionMessage != null) && (exceptionMessage.contains("NonRetriableClientException"))) {
                        subscriber.onError(new NonRetriableClientException(e));
                        return;

                    } else {
                        Log.error(TAG, "Error while trying to getTrackAndQueueMetadata", e);
                    }
                }

                // Always deliver a result, even when the mpqs response is null.
                subscriber.onNext(new Pair<StreamInfo, GetTrackAndQueueMetadataResponse>(streamInfo, response));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Rate any entity based on id and type
     *
     * @param ctx             Used to create a mpqs instance
     * @param id              The id of an entity
     * @param type            The type of an entity
     * @param rating          The rating of the entity
     * @param cacheBustNeeded Passed through to the play queue service
     */
    public static void rateEntity(final Context ctx, final String id, final String type, final int rating, final long cacheBustNeeded) {
        // Failures are logged and swallowed, so callers cannot tell whether the rating was stored.
        try {
            final MusicPlayQueueService musicPlayQueueService = createMusicPlayQueueService(ctx);
            musicPlayQueueService.rateEntity(id, type, rating, cacheBustNeeded);
        } catch (VolleyError e) {
            Log.error(TAG, "Error while trying to rateEntity: " + e.getMessage(), e);
        }
    }
}
