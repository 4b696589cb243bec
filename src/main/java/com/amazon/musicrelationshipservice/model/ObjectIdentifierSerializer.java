/*
 * Writes an ObjectIdentifier as a JSON object through one shared instance, which a static module
 * maps to the ObjectIdentifier type. serialize writes null for a null object and otherwise wraps
 * serializeFields in start and end object tokens. serializeFields emits only the field-value
 * pairs, so a direct caller must already have an object open on the generator.
 */
package com.amazon.musicrelationshipservice.model;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ObjectIdentifierSerializer extends JsonSerializer<ObjectIdentifier> {

    /**
     * Declared ahead of MODULE so the static block sees it initialized.
     */
    public static final ObjectIdentifierSerializer INSTANCE = new ObjectIdentifierSerializer();

    public static final SimpleModule MODULE =
        new SimpleModule("com.amazon.musicrelationshipservice.model.ObjectIdentifierSerializer",
                         new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(ObjectIdentifier.class, INSTANCE);
    }

    private ObjectIdentifierSerializer() {
    }

    /**
     * Serializes this object by generating the start and end JSON objects before calling
     * {@link ObjectIdentifierSerializer#serializeFields(ObjectIdentifier, JsonGenerator, SerializerProvider)}.
     */
    @Override
    public final void serialize(final ObjectIdentifier object, final JsonGenerator jsonGenerator,
                                final SerializerProvider serializerProvider)
            throws IOException {
        if (object == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            serializeFields(object, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }

    public void serializeFields(final ObjectIdentifier object, final JsonGenerator jsonGenerator,
                                final SerializerProvider serializerProvider)
            throws IOException {

        // Fields go out in a fixed order, id then type, each name followed by its value from the
        // shared string serializer.
        jsonGenerator.writeFieldName("id");
        SimpleSerializers.serializeString(object.getId(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("type");
        SimpleSerializers.serializeString(object.getType(), jsonGenerator, serializerProvider);
    }
}
