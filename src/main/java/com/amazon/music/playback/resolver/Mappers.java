/*
 * Holds one ObjectMapper shared by the resolver's service calls. The static initializer registers
 * the live and on-demand request serializers and response deserializers before getMapper() can
 * return it.
 */
package com.amazon.music.playback.resolver;

import com.amazon.amazonmusicaudiolocatorservice.model.getlivestreamingurls.GetLiveStreamingURLsRequestSerializer;
import com.amazon.amazonmusicaudiolocatorservice.model.getlivestreamingurls.GetLiveStreamingURLsResponseDeserializer;
import com.amazon.amazonmusicaudiolocatorservice.model.getondemandstreamingurls.GetOnDemandStreamingURLsRequestSerializer;
import com.amazon.amazonmusicaudiolocatorservice.model.getondemandstreamingurls.GetOnDemandStreamingURLsResponseDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Singleton class to hold object mappers used in various places
 */
class Mappers {
    /**
     * Created once when the class loads and never replaced, so every caller gets the same
     * configured instance.
     */
    static final private ObjectMapper MAPPER = new ObjectMapper();

    static {
        GetLiveStreamingURLsRequestSerializer.register(MAPPER);
        GetLiveStreamingURLsResponseDeserializer.register(MAPPER);
        GetOnDemandStreamingURLsRequestSerializer.register(MAPPER);
        GetOnDemandStreamingURLsResponseDeserializer.register(MAPPER);
    }

    static ObjectMapper getMapper() {
        return MAPPER;
    }
}
