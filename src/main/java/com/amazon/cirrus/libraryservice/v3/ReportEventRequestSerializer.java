/*
 * Writes a ReportEventRequest as a JSON object. serialize emits null for a null request and
 * otherwise wraps serializeFields between the object start and end. serializeFields writes eight
 * properties, three inherited and five local, in a fixed order under the same names the
 * deserializer reads. The shared INSTANCE is bound to the type in MODULE, which register adds to
 * an ObjectMapper.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public  class ReportEventRequestSerializer extends JsonSerializer<ReportEventRequest> {

    public static final ReportEventRequestSerializer INSTANCE = new ReportEventRequestSerializer();
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.cirrus.libraryservice.v3.ReportEventRequestSerializer",
            new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addSerializer(ReportEventRequest.class, INSTANCE);
    }

    private ReportEventRequestSerializer() { }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final ReportEventRequest reportEventRequest,
            final JsonGenerator jgen,
            final SerializerProvider provider) throws IOException {

        // serialize is final, so custom output comes from overriding serializeFields, which should
        // write only field name/value pairs because the braces are written here.
        if (reportEventRequest == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(reportEventRequest, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * The default implementation serializes the WS members
     * with their given names. You can override this method to provide
     * alternative/custom serialization implementation.
     *
     * @param reportEventRequest the object to serialize
     * @param jgen the generator to write to
     * @param provider the serializer provider
     */
    public void serializeFields(final ReportEventRequest reportEventRequest,
            final JsonGenerator jgen,
            final SerializerProvider provider) throws IOException {
        // Every field name is written unconditionally, whatever the value; how each value, null
        // included, is rendered is left to SimpleSerializers. No __type field is written, and
        // deserialize accepts input without one.
        jgen.writeFieldName("deviceType");
        SimpleSerializers.serializeString(reportEventRequest.getDeviceType(), jgen, provider);
        jgen.writeFieldName("eventDescription");
        SimpleSerializers.serializeString(reportEventRequest.getEventDescription(), jgen, provider);
        jgen.writeFieldName("clientVersion");
        SimpleSerializers.serializeString(reportEventRequest.getClientVersion(), jgen, provider);
        jgen.writeFieldName("customerId");
        SimpleSerializers.serializeString(reportEventRequest.getCustomerId(), jgen, provider);
        jgen.writeFieldName("eventName");
        SimpleSerializers.serializeString(reportEventRequest.getEventName(), jgen, provider);
        jgen.writeFieldName("deviceId");
        SimpleSerializers.serializeString(reportEventRequest.getDeviceId(), jgen, provider);
        jgen.writeFieldName("eventCount");
        // eventCount goes through the integer serializer instead of the string one, matching the
        // deserializeInteger call on the read side.
        SimpleSerializers.serializeInteger(reportEventRequest.getEventCount(), jgen, provider);
        jgen.writeFieldName("eventSeverity");
        SimpleSerializers.serializeString(reportEventRequest.getEventSeverity(), jgen, provider);
    }
}
