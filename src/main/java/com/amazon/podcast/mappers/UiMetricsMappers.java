/*
 * Registers the Podcast.NorsaNex report-operations serializer and deserializer on a
 * caller-supplied Jackson mapper; Mappers runs it after its method converters.
 */
package com.amazon.podcast.mappers;

import Podcast.NorsaNex.v1_0.SetOnReportOperationsMethodDeserializer;
import Podcast.NorsaNex.v1_0.SetOnReportOperationsMethodSerializer;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Handles registering any required serialization/deserialization for
 * @see Podcast.NorsaNex package
 */
final class UiMetricsMappers {

    /**
     * The mapper passed in is changed in place.
     */
    public static void register(final ObjectMapper mapper) {
        SetOnReportOperationsMethodSerializer.register(mapper);
        SetOnReportOperationsMethodDeserializer.register(mapper);
    }
}
