/*
 * Writes an AbstractPlayableEntityIdentifier as a JSON object whose first field is "__type",
 * naming the concrete subtype. The matching deserializer uses that field to choose a reader.
 * Subtypes are matched with instanceof checks in a fixed order, and the subtype's own
 * serializeFields writes the rest of the object. Any other subtype reaches this class's
 * serializeFields, which throws. The shared INSTANCE is added to MODULE for the abstract type.
 */
package com.amazon.musicplayqueueservice.client.v2.common;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AbstractPlayableEntityIdentifierSerializer extends JsonSerializer<AbstractPlayableEntityIdentifier>
{
    public static final AbstractPlayableEntityIdentifierSerializer INSTANCE = new AbstractPlayableEntityIdentifierSerializer();
    
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.musicplayqueueservice.client.v2.common.AbstractPlayableEntityIdentifierSerializer",
            new Version(1, 0, 0, null, null, null));
    
    private AbstractPlayableEntityIdentifierSerializer() {
    }
    
    static 
    {
        MODULE.addSerializer(AbstractPlayableEntityIdentifier.class, INSTANCE);
    }
    
    @Override
    public final void serialize(AbstractPlayableEntityIdentifier obj,
                                JsonGenerator jgen,
                                SerializerProvider provider) 
                                        throws IOException {
        if (obj == null) {
            jgen.writeNull();
            return;
        }
        // The tag is written before any subtype field because the deserializer dispatches only
        // when "__type" comes first.
        if (obj instanceof SimplePlayableEntityIdentifier) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("com.amazon.musicplayqueueservice.client.v2.common#SimplePlayableEntityIdentifier");
            SimplePlayableEntityIdentifierSerializer.INSTANCE.serializeFields(((SimplePlayableEntityIdentifier)obj),
                                        jgen,
                                        provider);
            jgen.writeEndObject();
            return;
        }
        if (obj instanceof LibraryAlbumIdentifier) {
            jgen.writeStartObject();
            jgen.writeFieldName("__type");
            jgen.writeString("com.amazon.musicplayqueueservice.client.v2.common#LibraryAlbumIdentifier");
            LibraryAlbumIdentifierSerializer.INSTANCE.serializeFields(((LibraryAlbumIdentifier)obj),
                                        jgen,
                                        provider);
            jgen.writeEndObject();
            return;
        }
        // Only subtypes not matched above get here; the object is opened before serializeFields
        // throws.
        jgen.writeStartObject();
        serializeFields(obj, jgen, provider);
        jgen.writeEndObject();
    }
    
    public void serializeFields(AbstractPlayableEntityIdentifier obj,
                                JsonGenerator jgen,
                                SerializerProvider provider) 
                                        throws IOException {
        throw new UnsupportedOperationException("Serialization for abstract type not supported");
    }
}
