/*
 * Holds one process-wide Jackson ObjectMapper with request serializers and response deserializers
 * registered for four service operations. Registration runs once in the static initializer, so it
 * has finished before getMapper can first return the mapper, and every caller receives that same
 * instance.
 */
package com.amazon.music.play.queue;

import com.amazon.musicplayqueueservice.client.common.GetAlexaHintsRequestSerializer;
import com.amazon.musicplayqueueservice.client.common.GetAlexaHintsResponseDeserializer;
import com.amazon.musicplayqueueservice.client.common.GetNextTracksRequestSerializer;
import com.amazon.musicplayqueueservice.client.common.GetNextTracksResponseDeserializer;
import com.amazon.musicplayqueueservice.client.common.GetTrackAndQueueMetadataRequestSerializer;
import com.amazon.musicplayqueueservice.client.common.GetTrackAndQueueMetadataResponseDeserializer;
import com.amazon.musicplayqueueservice.client.common.RateEntityRequestSerializer;
import com.amazon.musicplayqueueservice.client.common.RateEntityResponseDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Provides access to a {@link ObjectMapper} with the service's request serializers and
 * response deserializers registered.
 */
final class Mappers {

    /**
     * Shared by all callers, so any further configuration applied to it changes serialization for
     * every request in the process.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    static {
        // Each operation needs both halves: the serializer to write its request and the
        // deserializer to read its response.
        GetTrackAndQueueMetadataRequestSerializer.register(MAPPER);
        GetTrackAndQueueMetadataResponseDeserializer.register(MAPPER);
        GetAlexaHintsRequestSerializer.register(MAPPER);
        GetAlexaHintsResponseDeserializer.register(MAPPER);
        RateEntityRequestSerializer.register(MAPPER);
        RateEntityResponseDeserializer.register(MAPPER);
        GetNextTracksRequestSerializer.register(MAPPER);
        GetNextTracksResponseDeserializer.register(MAPPER);
    }

    private Mappers() {
        // no instances
    }

    /**
     * Returns an object mapper.
     *
     * @return the mapper
     */
    static ObjectMapper getMapper() {
        return MAPPER;
    }
}
