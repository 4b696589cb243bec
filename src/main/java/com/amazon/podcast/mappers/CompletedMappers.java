/*
 * Registers the Podcast.CompletedInterface converters on a caller-supplied Jackson mapper; Mappers
 * invokes it once while building its shared instance.
 */
package com.amazon.podcast.mappers;

import Podcast.CompletedInterface.v1_0.SetCompletedLastSyncTimeMethodDeserializer;
import Podcast.CompletedInterface.v1_0.SetOnReportOperationsMethodDeserializer;
import Podcast.CompletedInterface.v1_0.SetOnReportOperationsMethodSerializer;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Registers any required serialization/deserialization for Podcast.CompletedInterface
 */
final class CompletedMappers {
    /**
     * Only code in this package, such as Mappers, can reach this, because the class itself is
     * package-private.
     */
    public static void register(final ObjectMapper mapper) {
        SetOnReportOperationsMethodSerializer.register(mapper);
        SetOnReportOperationsMethodDeserializer.register(mapper);
        SetCompletedLastSyncTimeMethodDeserializer.register(mapper);
    }
}
