/*
 * Holds a single Jackson ObjectMapper that can read and write the request and response models of
 * the play-queue, station and recommendation services. Static initializer blocks register the
 * custom serializers and deserializers on it when the class initializes. Class initialization
 * finishes before getMapper can return, so callers always receive a fully registered mapper.
 */
package com.amazon.mp3.cloudqueue;

import com.amazon.music.storeservice.model.GetStationRecommendationsRequestSerializer;
import com.amazon.music.storeservice.model.GetStationRecommendationsResponseDeserializer;
import com.amazon.musicensembleservice.stations.GetStationSectionsRequestSerializer;
import com.amazon.musicensembleservice.stations.GetStationSectionsResponseDeserializer;
import com.amazon.musicplayqueueservice.client.common.CreateQueueRequestSerializer;
import com.amazon.musicplayqueueservice.client.common.CreateQueueResponseDeserializer;
import com.amazon.musicplayqueueservice.client.common.GetConnectionInfoRequestSerializer;
import com.amazon.musicplayqueueservice.client.common.GetConnectionInfoResponseDeserializer;
import com.amazon.musicplayqueueservice.client.common.GetNextTracksRequestSerializer;
import com.amazon.musicplayqueueservice.client.common.GetNextTracksResponseDeserializer;
import com.amazon.musicplayqueueservice.client.common.RateEntityRequestSerializer;
import com.amazon.musicplayqueueservice.client.v2.queue.AbstractCreateQueueRequestSerializer;
import com.amazon.musicplayqueueservice.client.v2.track.GetNextTracksRequestV1Serializer;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Configures ObjectMapper with all the necessary serializers and deserializers.
 */
class Mappers {

    /**
     * One instance is shared by every caller, so its configuration is global to this package.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    static {
        // Registers the common play-queue models (create queue, next tracks, rating) together with
        // the station-section and recommendation models.
        CreateQueueRequestSerializer.register(MAPPER);
        CreateQueueResponseDeserializer.register(MAPPER);
        GetNextTracksRequestSerializer.register(MAPPER);
        GetNextTracksResponseDeserializer.register(MAPPER);
        GetStationSectionsRequestSerializer.register(MAPPER);
        GetStationSectionsResponseDeserializer.register(MAPPER);
        RateEntityRequestSerializer.register(MAPPER);
        GetStationRecommendationsRequestSerializer.register(MAPPER);
        GetStationRecommendationsResponseDeserializer.register(MAPPER);
    }

    static {
        // Registers the v2 queue and track models. Fully qualified names are used where their
        // simple names clash with the imported common-package classes.
        AbstractCreateQueueRequestSerializer.register(MAPPER);
        com.amazon.musicplayqueueservice.client.v2.queue.CreateQueueResponseDeserializer.register(MAPPER);
        GetNextTracksRequestV1Serializer.register(MAPPER);
        com.amazon.musicplayqueueservice.client.v2.track.GetNextTracksResponseDeserializer.register(MAPPER);
        com.amazon.musicplayqueueservice.client.v2.RateEntityRequestSerializer.register(MAPPER);
    }

    static {
        // Registers the connection-info request and response models.
        GetConnectionInfoRequestSerializer.register(MAPPER);
        GetConnectionInfoResponseDeserializer.register(MAPPER);
    }

    /**
     * Returns the shared instance itself, so any later change a caller makes to it affects every
     * other user.
     */
    static ObjectMapper getMapper() {
        return MAPPER;
    }

}
