/*
 * Adds the Podcast.CategoryFollowInterface converters to a caller-supplied Jackson mapper; Mappers
 * calls it during its static setup.
 */
package com.amazon.podcast.mappers;

import Podcast.CategoryFollowInterface.v1_0.SetCategoryFollowsLastSyncTimeMethodDeserializer;
import Podcast.CategoryFollowInterface.v1_0.SetOnReportOperationsMethodDeserializer;
import Podcast.CategoryFollowInterface.v1_0.SetOnReportOperationsMethodSerializer;

import com.fasterxml.jackson.databind.ObjectMapper;

final class CategoryFollowMappers {
    public static void register(final ObjectMapper mapper) {
        SetOnReportOperationsMethodSerializer.register(mapper);
        SetOnReportOperationsMethodDeserializer.register(mapper);
        // This method type gets a deserializer only, unlike the report-operations pair above.
        SetCategoryFollowsLastSyncTimeMethodDeserializer.register(mapper);
    }
}
