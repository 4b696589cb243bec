/*
 * Turns one Edge into a JSON object. serialize writes the braces, or a null, and serializeFields
 * emits the six properties in a fixed order, sending source and target to the ObjectIdentifier
 * serializer and the strings to shared helpers. The static block puts the singleton into MODULE,
 * so a mapper given MODULE uses this class for Edge values.
 */
package com.amazon.musicrelationshipservice.model;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * This class handles the serialization of Edge objects
 */
public class EdgeSerializer extends JsonSerializer<Edge> {

    /**
     * INSTANCE static JsonSerializer for Edge
     */

    public static final EdgeSerializer INSTANCE = new EdgeSerializer();

    /**
     * Module for serializing Edge type
     */
    public static final SimpleModule MODULE = new SimpleModule(EdgeSerializer.class.getName(), new Version(1, 0, 0, null, null, null));

    private EdgeSerializer() { }

    static {
        MODULE.addSerializer(Edge.class, INSTANCE);
    }

    @Override
    public final void serialize(Edge o, JsonGenerator jgen, SerializerProvider context) throws IOException {
        // A null Edge is written as JSON null, which is how null elements from EdgeListSerializer
        // reach the output.
        if (o == null)
            jgen.writeNull();
        else {
            jgen.writeStartObject();
            serializeFields(o, jgen, context);
            jgen.writeEndObject();
        }
    }

    /**
     * Every field name is written whatever its value, so the object always carries all six keys; a
     * caller that has already opened an object can call this directly to embed the fields.
     */
    public void serializeFields(Edge o, JsonGenerator jgen, SerializerProvider context) throws IOException {

        jgen.writeFieldName("territory");
        SimpleSerializers.serializeString(o.getTerritory(), jgen, context);

        jgen.writeFieldName("source");
        ObjectIdentifierSerializer.INSTANCE.serialize(o.getSource(), jgen, context);

        jgen.writeFieldName("lastUpdatedTime");
        SimpleSerializers.serializeString(o.getLastUpdatedTime(), jgen, context);

        jgen.writeFieldName("target");
        ObjectIdentifierSerializer.INSTANCE.serialize(o.getTarget(), jgen, context);

        jgen.writeFieldName("type");
        SimpleSerializers.serializeString(o.getType(), jgen, context);

        jgen.writeFieldName("exception");
        SimpleSerializers.serializeString(o.getException(), jgen, context);
    }

}
