/*
 * Writes an EdgesRequest as one flat JSON object: the inherited deviceType, deviceId and
 * customerId strings, then the edges array and the childRequest flag. serialize adds the braces or
 * writes null, serializeFields emits the properties, and register installs MODULE on an
 * ObjectMapper so that mapper picks this serializer for EdgesRequest.
 */
package com.amazon.musicrelationshipservice.model;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * This class handles the serialization of the request for AddEdges
 */
public class EdgesRequestSerializer extends JsonSerializer<EdgesRequest> {

    /**
     * INSTANCE static JsonSerializer for EdgesRequest
     */

    public static final EdgesRequestSerializer INSTANCE = new EdgesRequestSerializer();

    /**
     * Module for serializing EdgesRequest type
     */
    public static final SimpleModule MODULE = new SimpleModule(EdgesRequestSerializer.class.getName(), new Version(1, 0, 0, null, null, null));

    private EdgesRequestSerializer() { }

    static {
        MODULE.addSerializer(EdgesRequest.class, INSTANCE);
    }

    /**
     * Call this before the mapper serializes any EdgesRequest; the static block has already put
     * the serializer into the module, so registration needs no other setup.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(EdgesRequest o, JsonGenerator jgen, SerializerProvider context) throws IOException {
        if (o == null)
            jgen.writeNull();
        else {
            jgen.writeStartObject();
            serializeFields(o, jgen, context);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(EdgesRequest o, JsonGenerator jgen, SerializerProvider context) throws IOException {

        jgen.writeFieldName("deviceType");
        SimpleSerializers.serializeString(o.getDeviceType(), jgen, context);

        jgen.writeFieldName("deviceId");
        SimpleSerializers.serializeString(o.getDeviceId(), jgen, context);

        jgen.writeFieldName("customerId");
        SimpleSerializers.serializeString(o.getCustomerId(), jgen, context);

        jgen.writeFieldName("edges");
        // The list serializer writes null for a null list and runs each Edge through
        // EdgeSerializer, so the nested objects match the single-Edge format.
        EdgeListSerializer.INSTANCE.serialize(o.getEdges(), jgen, context);

        jgen.writeFieldName("childRequest");
        SimpleSerializers.serializePrimitiveBoolean(o.isChildRequest(), jgen, context);
    }

}
