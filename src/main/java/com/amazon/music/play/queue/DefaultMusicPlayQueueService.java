/*
 * Validates arguments, builds request objects for two play-queue service operations, and sends
 * them as calls addressed with the URL and request interceptor read from the config on every call.
 * Each call runs through a package-private execute method that gives it the shared mapper from
 * Mappers, whose registered serializers encode requests and decode responses. Errors propagate as
 * VolleyError.
 */
package com.amazon.music.play.queue;

import com.amazon.musicplayqueueservice.client.common.GetTrackAndQueueMetadataRequest;
import com.amazon.musicplayqueueservice.client.common.GetTrackAndQueueMetadataResponse;
import com.amazon.musicplayqueueservice.client.common.RateEntityRequest;
import com.amazon.musicplayqueueservice.client.common.RateEntityResponse;
import com.amazon.musicplayqueueservice.model.client.external.voiceenabled.GetTrackAndQueueMetadataCall;
import com.amazon.musicplayqueueservice.model.client.external.voiceenabled.RateEntityCall;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.commons.lang3.Validate;

/**
 * Accesses MusicPlayQueueService via Android APIs.
 */
public class DefaultMusicPlayQueueService implements MusicPlayQueueService {
    private static final ObjectMapper MAPPER = Mappers.getMapper();

    private final MusicPlayQueueServiceConfig config;

    /**
     * Creates a service.
     *
     * @param config the service config to use
     */
    public DefaultMusicPlayQueueService(final MusicPlayQueueServiceConfig config) {
        // The config is not null-checked, so a null config fails only when a call first reads its
        // URL.
        this.config = config;
    }

    /**
     * Hands the call the shared mapper and returns its decoded response. Because both execute
     * methods are package-private, a same-package subclass can override them.
     */
    GetTrackAndQueueMetadataResponse executeGetTrackAndQueueMetadataCall(final GetTrackAndQueueMetadataCall call)
            throws VolleyError {
        return call.execute(MAPPER);
    }

    RateEntityResponse executeRateEntityCall(final RateEntityCall call)
            throws VolleyError {
        return call.execute(MAPPER);
    }

    @Override
    public GetTrackAndQueueMetadataResponse getTrackAndQueueMetadata(final String trackId)
            throws VolleyError {
        // A null id throws NullPointerException here, before any request is built.
        Validate.notNull(trackId);

        final GetTrackAndQueueMetadataRequest getTrackAndQueueMetadataRequest = new GetTrackAndQueueMetadataRequest();
        getTrackAndQueueMetadataRequest.setTrackId(trackId);

        return executeGetTrackAndQueueMetadataCall(new GetTrackAndQueueMetadataCall(
                config.getMusicPlayQueueServiceUrl(), getTrackAndQueueMetadataRequest, config.getRequestInterceptor()));

    }

    @Override
    public RateEntityResponse rateEntity(String rating, String identifier, int durationPlayedInMilliseconds,
                                         long utcTimeStamp) throws VolleyError {
        // The whole string must match one of the three values: THUMBS_UP passes, while thumbs_up
        // or THUMBS_UP_2 throw IllegalArgumentException. Below, zero is accepted for the duration
        // and timestamp, and negatives throw.
        Validate.matchesPattern(rating, "THUMBS_UP|THUMBS_DOWN|NEUTRAL");
        Validate.notBlank(identifier);
        Validate.isTrue(durationPlayedInMilliseconds >= 0);
        Validate.isTrue(utcTimeStamp >= 0);

        final RateEntityRequest rateEntityRequest = new RateEntityRequest();
        rateEntityRequest.setRating(rating);
        rateEntityRequest.setIdentifier(identifier);
        rateEntityRequest.setDurationPlayedInMilliseconds(durationPlayedInMilliseconds);
        rateEntityRequest.setUtcTimeStamp(utcTimeStamp);

        return executeRateEntityCall(new RateEntityCall(
                config.getMusicPlayQueueServiceUrl(), rateEntityRequest, config.getRequestInterceptor()));

    }
}
