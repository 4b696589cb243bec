/*
 * Registers the Podcast.FollowInterface converters on a caller-supplied Jackson mapper; Mappers
 * calls it first among the per-interface classes.
 */
package com.amazon.podcast.mappers;

import Podcast.FollowInterface.v1_0.SetFollowsLastSyncTimeMethodDeserializer;
import Podcast.FollowInterface.v1_0.SetOnReportOperationsMethodDeserializer;
import Podcast.FollowInterface.v1_0.SetOnReportOperationsMethodSerializer;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Registers any required serialization/deserialization for Podcast.FollowInterface
 */
final class FollowMappers {
    public static void register(final ObjectMapper mapper) {
        SetOnReportOperationsMethodSerializer.register(mapper);
        SetOnReportOperationsMethodDeserializer.register(mapper);
        // The last-sync-time method gets a deserializer only; no serializer for it is registered
        // here.
        SetFollowsLastSyncTimeMethodDeserializer.register(mapper);
    }
}
