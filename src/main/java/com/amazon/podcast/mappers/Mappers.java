/*
 * Builds one Jackson ObjectMapper for the HTTP network API and gives every caller that same
 * instance. The static initializer runs once, when the class is first initialized. It registers
 * the ZalleDor request, response, SOA object and method converters, the Podcast.MelviVo
 * media-metadata element converters, and each per-interface helper class in this package. Because
 * of Java's class-initialization rules, mapper() cannot return the instance before all
 * registrations finish.
 */
package com.amazon.podcast.mappers;

import Podcast.MelviVo.v1_0.MediaMetadataElementDeserializer;
import Podcast.MelviVo.v1_0.MediaMetadataElementSerializer;

import ZalleDor.v1_0.MethodDeserializer;
import ZalleDor.v1_0.MethodSerializer;
import ZalleDor.v1_0.RequestDeserializer;
import ZalleDor.v1_0.RequestSerializer;
import ZalleDor.v1_0.ResponseDeserializer;
import ZalleDor.v1_0.ResponseSerializer;
import ZalleDor.v1_0.SOAObjectDeserializer;
import ZalleDor.v1_0.SOAObjectSerializer;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Binds together any and all paired serializers and deserializers
 * required for the HTTP network API.
 */
public final class Mappers {

    /**
     * This instance is shared by all callers, and ObjectMapper settings are mutable, so a change
     * made through mapper() affects every user.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    static {
        RequestSerializer.register(mapper);
        RequestDeserializer.register(mapper);
        ResponseSerializer.register(mapper);
        ResponseDeserializer.register(mapper);
        FollowMappers.register(mapper);
        BookmarkMappers.register(mapper);
        BiteBookmarkMappers.register(mapper);
        PlaybackMetricsMappers.register(mapper);
        SaveMappers.register(mapper);
        SOAObjectDeserializer.register(mapper);
        SOAObjectSerializer.register(mapper);
        MediaMetadataElementSerializer.register(mapper);
        MediaMetadataElementDeserializer.register(mapper);
        MethodSerializer.register(mapper);
        MethodDeserializer.register(mapper);
        UiMetricsMappers.register(mapper);
        CompletedMappers.register(mapper);
        CategoryFollowMappers.register(mapper);
        FollowPromptMappers.register(mapper);
    }

    /**
     * Returns the singleton mapper that supports
     * the ZalleDor
     * @return the shared mapper
     */
    public static final ObjectMapper mapper() {
        return mapper;
    }
}
