/*
 * Registers the Podcast.FollowPromptInterface converters on a caller-supplied Jackson mapper:
 * serializer and deserializer pairs for the hide-prompt preference element and for the method that
 * writes those preferences.
 */
package com.amazon.podcast.mappers;

import Podcast.FollowPromptInterface.v1_0.HidePromptPreferenceElementDeserializer;
import Podcast.FollowPromptInterface.v1_0.HidePromptPreferenceElementSerializer;
import Podcast.FollowPromptInterface.v1_0.WriteHidePromptPreferencesMethodDeserializer;
import Podcast.FollowPromptInterface.v1_0.WriteHidePromptPreferencesMethodSerializer;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Handles registering any required serialization/deserialization for
 * @see Podcast.FollowPromptInterface package
 */
final class FollowPromptMappers {
    /**
     * Each type here gets both directions, unlike the interfaces with a last-sync-time
     * deserializer only.
     */
    public static void register(final ObjectMapper mapper) {
        HidePromptPreferenceElementSerializer.register(mapper);
        HidePromptPreferenceElementDeserializer.register(mapper);
        WriteHidePromptPreferencesMethodSerializer.register(mapper);
        WriteHidePromptPreferencesMethodDeserializer.register(mapper);
    }
}
