/*
 * Jackson serializer that writes a Track as a JSON object with shuffledIndex,
 * metricsContextIdentifier, identifier and identifierType, in that order, which matches
 * Track.compareTo. A single shared instance is exposed directly, used by TrackListSerializer, and
 * registered for Track.class through MODULE.
 */
package com.amazon.musicplayqueueservice.client.common.casting;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class TrackSerializer extends JsonSerializer<Track> {
    public static final TrackSerializer INSTANCE = new TrackSerializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.common.casting.TrackSerializer", new Version(1, 0, 0, null, null, null));

    private TrackSerializer() {}
    
    static {
        // Static initialisers run in textual order, so INSTANCE is already set here; placing this
        // block above INSTANCE would register null.
        MODULE.addSerializer(Track.class, INSTANCE);
    }
    
    @Override
    public final void serialize(final Track value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        // A null Track becomes JSON null rather than an object.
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
    public void serializeFields(final Track value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        jgen.writeFieldName("shuffledIndex");
        SimpleSerializers.serializeInteger(value.getShuffledIndex(), jgen, provider);            
        jgen.writeFieldName("metricsContextIdentifier");
        SimpleSerializers.serializeString(value.getMetricsContextIdentifier(), jgen, provider);            
        jgen.writeFieldName("identifier");
        SimpleSerializers.serializeString(value.getIdentifier(), jgen, provider);            
        jgen.writeFieldName("identifierType");
        SimpleSerializers.serializeString(value.getIdentifierType(), jgen, provider);            
    }
}
