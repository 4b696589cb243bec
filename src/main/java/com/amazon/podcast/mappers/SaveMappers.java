/*
 * Registers the Podcast.SaveInterface converters on a caller-supplied Jackson mapper; Mappers
 * invokes it during its one-time static setup.
 */
package com.amazon.podcast.mappers;

import Podcast.SaveInterface.v1_0.SetOnReportOperationsMethodDeserializer;
import Podcast.SaveInterface.v1_0.SetOnReportOperationsMethodSerializer;
import Podcast.SaveInterface.v1_0.SetSavesLastSyncTimeMethodDeserializer;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Registers any required serialization/deserialization for Podcast.SaveInterface
 */
final class SaveMappers {
    public static void register(final ObjectMapper mapper) {
        SetOnReportOperationsMethodSerializer.register(mapper);
        SetOnReportOperationsMethodDeserializer.register(mapper);
        // Only a deserializer is added for the last-sync-time method; no serializer pairs with it
        // here.
        SetSavesLastSyncTimeMethodDeserializer.register(mapper);
    }
}
