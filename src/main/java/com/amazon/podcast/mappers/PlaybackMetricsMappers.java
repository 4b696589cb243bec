/*
 * Registers the Podcast.SyraZo report-operations serializer and deserializer on a caller-supplied
 * Jackson mapper; Mappers calls it while building its shared instance.
 */
package com.amazon.podcast.mappers;

import Podcast.SyraZo.v1_0.SetOnReportOperationsMethodDeserializer;
import Podcast.SyraZo.v1_0.SetOnReportOperationsMethodSerializer;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Registers any required serialization/deserialization for Podcast.SyraZo
 */
final class PlaybackMetricsMappers {
    /**
     * No last-sync-time converter is registered here.
     */
    public static void register(final ObjectMapper mapper) {
        SetOnReportOperationsMethodSerializer.register(mapper);
        SetOnReportOperationsMethodDeserializer.register(mapper);
    }
}
