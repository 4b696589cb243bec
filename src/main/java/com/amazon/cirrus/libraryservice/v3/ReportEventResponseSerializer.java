package com.amazon.cirrus.libraryservice.v3;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Jackson serializer for ReportEventResponse; a non-null value is always written as "{}".
 */
public  class ReportEventResponseSerializer extends JsonSerializer<ReportEventResponse> {

    public static final ReportEventResponseSerializer INSTANCE = new ReportEventResponseSerializer();
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.cirrus.libraryservice.v3.ReportEventResponseSerializer",
            new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addSerializer(ReportEventResponse.class, INSTANCE);
    }

    private ReportEventResponseSerializer() { }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final ReportEventResponse reportEventResponse,
            final JsonGenerator jgen,
            final SerializerProvider provider) throws IOException {

        // A null response is written as JSON null.
        if (reportEventResponse == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            // Kept as an override hook; by default it writes nothing, since the type has no
            // members.
            serializeFields(reportEventResponse, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * The default implementation serializes the WS members
     * with their given names. You can override this method to provide
     * alternative/custom serialization implementation.
     *
     * @param reportEventResponse the object to serialize
     * @param jgen the generator to write to
     * @param provider the serializer provider
     */
    public void serializeFields(final ReportEventResponse reportEventResponse,
            final JsonGenerator jgen,
            final SerializerProvider provider) throws IOException {
    }
}
