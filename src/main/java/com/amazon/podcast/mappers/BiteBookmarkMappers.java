/*
 * Registers the Podcast.BiteBookmarkInterface report-operations serializer and deserializer on a
 * caller-supplied Jackson mapper, one step in building the shared mapper in Mappers.
 */
package com.amazon.podcast.mappers;

import Podcast.BiteBookmarkInterface.v1_0.SetOnReportOperationsMethodDeserializer;
import Podcast.BiteBookmarkInterface.v1_0.SetOnReportOperationsMethodSerializer;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Handles registering any required serialization/deserialization for
 * @see Podcast.BiteBookmarkInterface package
 */
public class BiteBookmarkMappers {
    /**
     * The mapper passed in is changed in place; nothing is returned.
     */
    public static void register(final ObjectMapper mapper) {
        SetOnReportOperationsMethodSerializer.register(mapper);
        SetOnReportOperationsMethodDeserializer.register(mapper);
    }
}
