/*
 * Keeps one Jackson ObjectMapper with the serializers and deserializers for the
 * ReportClientActions and ReportEvent requests and responses. Registration runs in the static
 * initializer, which finishes during class initialization, before any getMapper call can return.
 * Every caller receives this same instance, so any later configuration change would affect all of
 * them.
 */
package com.amazon.music.metrics.mts.android;

import com.amazon.cirrus.libraryservice.v3.ReportClientActionsRequestDeserializer;
import com.amazon.cirrus.libraryservice.v3.ReportClientActionsRequestSerializer;
import com.amazon.cirrus.libraryservice.v3.ReportClientActionsResponseDeserializer;
import com.amazon.cirrus.libraryservice.v3.ReportClientActionsResponseSerializer;
import com.amazon.cirrus.libraryservice.v3.ReportEventRequestDeserializer;
import com.amazon.cirrus.libraryservice.v3.ReportEventRequestSerializer;
import com.amazon.cirrus.libraryservice.v3.ReportEventResponseDeserializer;
import com.amazon.cirrus.libraryservice.v3.ReportEventResponseSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Holder class for a Jackson mapper with the ReportClientActions and
 * ReportEvent serializers registered
 */
final class Mappers {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    static {
        ReportClientActionsRequestSerializer.register( MAPPER );
        ReportClientActionsRequestDeserializer.register( MAPPER );
        ReportClientActionsResponseSerializer.register( MAPPER );
        ReportClientActionsResponseDeserializer.register( MAPPER );

        ReportEventRequestSerializer.register( MAPPER );
        ReportEventRequestDeserializer.register( MAPPER );
        ReportEventResponseSerializer.register( MAPPER );
        ReportEventResponseDeserializer.register( MAPPER );
    }

    /**
     * Returns the shared instance rather than a copy.
     */
    static ObjectMapper getMapper() {
        return MAPPER;
    }
}
