/*
 * Jackson serializer that writes a StartAt as a JSON object with positionInMs, trackIdentifier and
 * trackIdentifierType, in that order. One shared instance is exposed directly and through MODULE,
 * which registers it for StartAt.class so any ObjectMapper given the module uses it.
 */
package com.amazon.musicplayqueueservice.client.common.casting;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class StartAtSerializer extends JsonSerializer<StartAt> {
    public static final StartAtSerializer INSTANCE = new StartAtSerializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.common.casting.StartAtSerializer", new Version(1, 0, 0, null, null, null));

    private StartAtSerializer() {}
    
    static {
        // Static initialisers run in textual order, so INSTANCE is already set here; moving this
        // block above INSTANCE would register null.
        MODULE.addSerializer(StartAt.class, INSTANCE);
    }
    
    @Override
    public final void serialize(final StartAt value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        // A null StartAt becomes JSON null rather than an object.
        if (value == null) {
           jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }
    
    /**
     * Writes only name/value pairs, no braces, so the caller must have an object open; a null
     * value throws NullPointerException at the first getter.
     */
    public void serializeFields(final StartAt value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        jgen.writeFieldName("positionInMs");
        SimpleSerializers.serializePrimitiveInt(value.getPositionInMs(), jgen, provider);            
        jgen.writeFieldName("trackIdentifier");
        SimpleSerializers.serializeString(value.getTrackIdentifier(), jgen, provider);            
        jgen.writeFieldName("trackIdentifierType");
        SimpleSerializers.serializeString(value.getTrackIdentifierType(), jgen, provider);            
    }
}
