/*
 * Provides one shared Jackson ObjectMapper that knows how to read and write the request and
 * response payloads of the play queue, ensemble and store service calls. The static initializer
 * registers every serializer and deserializer once, when the class is first initialized, so any
 * mapper returned by getMapper already has them all.
 */
package com.amazon.music.station;

import com.amazon.music.storeservice.model.GetStationRecommendationsRequestSerializer;
import com.amazon.music.storeservice.model.GetStationRecommendationsResponseDeserializer;
import com.amazon.musicensembleservice.stations.GetStationSectionsRequestSerializer;
import com.amazon.musicensembleservice.stations.GetStationSectionsResponseDeserializer;
import com.amazon.musicplayqueueservice.client.common.CreateQueueRequestSerializer;
import com.amazon.musicplayqueueservice.client.common.CreateQueueResponseDeserializer;
import com.amazon.musicplayqueueservice.client.common.GetNextTracksRequestSerializer;
import com.amazon.musicplayqueueservice.client.common.GetNextTracksResponseDeserializer;
import com.amazon.musicplayqueueservice.client.common.RateEntityRequestSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Factory of mappers configured for serialization / deserialization of JSON payloads.
 */
class Mappers {

    /**
     * A single instance serves every caller; Jackson mappers can be shared across threads once
     * their configuration is finished.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    static {
        // Play Queue Service APIs
        CreateQueueRequestSerializer.register(MAPPER);
        CreateQueueResponseDeserializer.register(MAPPER);
        GetNextTracksRequestSerializer.register(MAPPER);
        GetNextTracksResponseDeserializer.register(MAPPER);
        RateEntityRequestSerializer.register(MAPPER);

        // Ensemble Service APIs
        GetStationSectionsRequestSerializer.register(MAPPER);
        GetStationSectionsResponseDeserializer.register(MAPPER);

        // Store Service APIs
        GetStationRecommendationsRequestSerializer.register(MAPPER);
        GetStationRecommendationsResponseDeserializer.register(MAPPER);
    }

    /**
     * Returns the shared instance itself, so any further configuration by a caller would affect
     * all other users.
     */
    static ObjectMapper getMapper() {
        return MAPPER;
    }
}
