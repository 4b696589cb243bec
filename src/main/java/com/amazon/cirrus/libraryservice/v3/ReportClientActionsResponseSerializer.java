package com.amazon.cirrus.libraryservice.v3;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Jackson serializer for ReportClientActionsResponse; the response carries no members, so every
 * non-null value is written as an empty object "{}".
 */
public  class ReportClientActionsResponseSerializer extends JsonSerializer<ReportClientActionsResponse> {

    public static final ReportClientActionsResponseSerializer INSTANCE = new ReportClientActionsResponseSerializer();
    /**
     * Module that binds INSTANCE to ReportClientActionsResponse; mappers pick it up only through
     * register, never automatically.
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.cirrus.libraryservice.v3.ReportClientActionsResponseSerializer",
            new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addSerializer(ReportClientActionsResponse.class, INSTANCE);
    }

    private ReportClientActionsResponseSerializer() { }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final ReportClientActionsResponse reportClientActionsResponse,
            final JsonGenerator jgen,
            final SerializerProvider provider) throws IOException {

        // A null response is written as JSON null rather than skipped, so the field still appears
        // in the output.
        if (reportClientActionsResponse == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            // serializeFields runs between the start and end markers, so overrides must write only
            // field name/value pairs, never the enclosing braces.
            serializeFields(reportClientActionsResponse, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * The default implementation serializes the WS members
     * with their given names. You can override this method to provide
     * alternative/custom serialization implementation.
     *
     * @param reportClientActionsResponse the object to serialize
     * @param jgen the generator to write to
     * @param provider the serializer provider
     */
    public void serializeFields(final ReportClientActionsResponse reportClientActionsResponse,
            final JsonGenerator jgen,
            final SerializerProvider provider) throws IOException {
    }
}
