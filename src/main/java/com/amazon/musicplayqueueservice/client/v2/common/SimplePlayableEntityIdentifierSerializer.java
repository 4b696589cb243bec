/*
 * Writes a SimplePlayableEntityIdentifier as a JSON object with identifier and identifierType,
 * using a singleton that a SimpleModule registers with Jackson. serialize handles null and the
 * surrounding braces and delegates the two field pairs to serializeFields. The output has no
 * "__type" field, so the matching deserializer reads it back through its plain path.
 */
package com.amazon.musicplayqueueservice.client.v2.common;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SimplePlayableEntityIdentifierSerializer extends JsonSerializer<SimplePlayableEntityIdentifier> {
    public static final SimplePlayableEntityIdentifierSerializer INSTANCE = new SimplePlayableEntityIdentifierSerializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.v2.common.SimplePlayableEntityIdentifierSerializer", new Version(1, 0, 0, null,
        null, null));
    
    static {
        // Registers INSTANCE, already created because it is declared above, so adding MODULE to an
        // ObjectMapper routes this class here.
        MODULE.addSerializer(SimplePlayableEntityIdentifier.class, INSTANCE);
    }

    private SimplePlayableEntityIdentifierSerializer() {
    }
    
    /**
     * A null identifier is written as JSON null. Any other identifier is written as an object
     * holding its two field pairs.
     */
    public final void serialize(final SimplePlayableEntityIdentifier object, final JsonGenerator g, final SerializerProvider provider) throws IOException {
        if (object == null) {
            g.writeNull();
        } else {
            g.writeStartObject();
            serializeFields(object, g, provider);
            g.writeEndObject();
        }
    }
    
    /**
     * Writes identifier and then identifierType, always both and without braces, so the caller
     * must already have an object open. Null values are passed to SimpleSerializers as they are.
     */
    public void serializeFields(final SimplePlayableEntityIdentifier object, final JsonGenerator g, final SerializerProvider provider) throws IOException {
        g.writeFieldName("identifier");
        SimpleSerializers.serializeString(object.getIdentifier(), g, provider);
        
        g.writeFieldName("identifierType");
        SimpleSerializers.serializeString(object.getIdentifierType(), g, provider);
        
    }
}
