/*
 * Builds one Jackson ObjectMapper and hands the same instance to every caller. The static
 * initializer registers a request serializer and a response deserializer for each of the browse,
 * similarity and source Asins operations. The JVM runs that block before getMapper can return, so
 * no caller sees a mapper with only some of them registered.
 */
package com.amazon.music.recommendation;

import com.amazon.music.storeservice.model.GetBrowseRecommendationsBySourceAsinsRequestSerializer;
import com.amazon.music.storeservice.model.GetBrowseRecommendationsBySourceAsinsResponseDeserializer;
import com.amazon.music.storeservice.model.GetBrowseRecommendationsRequestSerializer;
import com.amazon.music.storeservice.model.GetBrowseRecommendationsResponseDeserializer;
import com.amazon.music.storeservice.model.GetSimilarityRecommendationsRequestSerializer;
import com.amazon.music.storeservice.model.GetSimilarityRecommendationsResponseDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;

class Mappers {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    static {
        // Recommendation
        GetBrowseRecommendationsRequestSerializer.register(MAPPER);
        GetBrowseRecommendationsResponseDeserializer.register(MAPPER);

        // Similarity
        GetSimilarityRecommendationsRequestSerializer.register(MAPPER);
        GetSimilarityRecommendationsResponseDeserializer.register(MAPPER);

        // Source Asin
        GetBrowseRecommendationsBySourceAsinsRequestSerializer.register(MAPPER);
        GetBrowseRecommendationsBySourceAsinsResponseDeserializer.register(MAPPER);
    }

    static ObjectMapper getMapper() {
        return MAPPER;
    }
}
