/*
 * Holds one process-wide Jackson mapper that a static initializer fills with the serializers and
 * deserializers for the recents requests and responses before any caller can obtain it.
 * Registration runs once, when the class is first used, so the service's static mapper field
 * receives a mapper already prepared for every call type it sends.
 */
package com.amazon.music.recents;

import com.amazon.nimblymusicservice.GetRecentActivityRequestSerializer;
import com.amazon.nimblymusicservice.GetRecentActivityResponseDeserializer;
import com.amazon.nimblymusicservice.GetRecentTrackActivityRequestSerializer;
import com.amazon.nimblymusicservice.GetRecentTrackActivityResponseDeserializer;
import com.amazon.nimblymusicservice.GetRecentUnfilteredTrackRequestSerializer;
import com.amazon.nimblymusicservice.GetRecentUnfilteredTrackResponseDeserializer;
import com.amazon.nimblymusicservice.HideFromMostRecentRequestSerializer;
import com.amazon.nimblymusicservice.HideFromRecentTrackActivityRequestSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;

final class Mappers {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    static {
        GetRecentActivityRequestSerializer.register(MAPPER);
        GetRecentActivityResponseDeserializer.register(MAPPER);
        GetRecentTrackActivityRequestSerializer.register(MAPPER);
        GetRecentTrackActivityResponseDeserializer.register(MAPPER);
        HideFromMostRecentRequestSerializer.register(MAPPER);
        HideFromRecentTrackActivityRequestSerializer.register(MAPPER);
        GetRecentUnfilteredTrackRequestSerializer.register(MAPPER);
        GetRecentUnfilteredTrackResponseDeserializer.register(MAPPER);
    }

    /**
     * Returns the same shared instance each time, so any change a caller makes to it affects every
     * other user.
     */
    static ObjectMapper getMapper() {
        return MAPPER;
    }
}
