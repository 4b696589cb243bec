/*
 * Adds the Podcast.BookmarkInterface converters to a caller-supplied Jackson mapper: a serializer
 * and deserializer for the report-operations method, plus a deserializer for the last-sync-time
 * method.
 */
package com.amazon.podcast.mappers;

import Podcast.BookmarkInterface.v1_0.SetBookmarksLastSyncTimeMethodDeserializer;
import Podcast.BookmarkInterface.v1_0.SetOnReportOperationsMethodDeserializer;
import Podcast.BookmarkInterface.v1_0.SetOnReportOperationsMethodSerializer;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Handles registering any required serialization/deserialization for
 * @see Podcast.BookmarkInterface package
 */
final class BookmarkMappers {
    public static void register(final ObjectMapper mapper) {
        SetOnReportOperationsMethodSerializer.register(mapper);
        SetOnReportOperationsMethodDeserializer.register(mapper);
        // No serializer is paired with this deserializer here.
        SetBookmarksLastSyncTimeMethodDeserializer.register(mapper);
    }
}
