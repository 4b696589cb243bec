/*
 * Writes a SuggestRequest as a JSON object through Jackson. serialize adds the object's braces and
 * serializeFields emits the seven fields in a fixed order. The shared INSTANCE is bound to
 * SuggestRequest in MODULE, which register installs on a given ObjectMapper.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SuggestRequestSerializer extends JsonSerializer<SuggestRequest> {

    /**
     * Must stay above the static block, which reads this field while the class initializes.
     */
    public static final SuggestRequestSerializer INSTANCE = new SuggestRequestSerializer();

    private SuggestRequestSerializer() {}

    public static final SimpleModule MODULE = new SimpleModule(SuggestRequestSerializer.class.getName(),
            new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addSerializer(SuggestRequest.class, SuggestRequestSerializer.INSTANCE);
    }

    /**
     * The mapper uses this serializer for SuggestRequest only after the module has been
     * registered.
     */
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final SuggestRequest value, final JsonGenerator jGen,
            final SerializerProvider ctx) throws IOException {
        // A null request is written as the JSON literal null, not as an empty object.
        if (value == null) {
            jGen.writeNull();
        } else {
            jGen.writeStartObject();
            serializeFields(value, jGen, ctx);
            jGen.writeEndObject();
        }
    }

    /**
     * Serializes the type's attributes. It does not write the start and end
     * elements of the object.
     */
    public void serializeFields(final SuggestRequest value, final JsonGenerator jGen,
            final SerializerProvider ctx) throws IOException {

        // Each field name is written even when its value is null, in the same order that equals
        // and compareTo use. How a null value appears is left to SimpleSerializers.
        jGen.writeFieldName("deviceId");
        SimpleSerializers.serializeString(value.getDeviceId(), jGen, ctx);
        jGen.writeFieldName("customerId");
        SimpleSerializers.serializeString(value.getCustomerId(), jGen, ctx);
        jGen.writeFieldName("musicTerritory");
        SimpleSerializers.serializeString(value.getMusicTerritory(), jGen, ctx);
        jGen.writeFieldName("deviceType");
        SimpleSerializers.serializeString(value.getDeviceType(), jGen, ctx);
        jGen.writeFieldName("sessionId");
        SimpleSerializers.serializeString(value.getSessionId(), jGen, ctx);
        jGen.writeFieldName("size");
        SimpleSerializers.serializeInteger(value.getSize(), jGen, ctx);
        jGen.writeFieldName("query");
        SimpleSerializers.serializeString(value.getQuery(), jGen, ctx);
    }
}
