/*
 * Writes a LibraryTrack as a JSON object whose only property is objectId; INSTANCE is the shared
 * instance that MODULE registers for LibraryTrack.
 */
package com.amazon.musicplaylist.model;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class LibraryTrackSerializer
    extends JsonSerializer<LibraryTrack>
{
    public final static LibraryTrackSerializer INSTANCE = new LibraryTrackSerializer();
    public final static SimpleModule MODULE;
    
    static {
        MODULE = new SimpleModule("com.amazon.musicplaylist.model.LibraryTrackSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(LibraryTrack.class, INSTANCE);
    }
    
    private LibraryTrackSerializer() {
    }
    
    @Override
    public final void serialize(LibraryTrack value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A null track becomes JSON null instead of an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }
    
    /**
     * Writes properties only, without braces, so the caller must already have opened the object
     * and must close it afterwards.
     */
    public void serializeFields(LibraryTrack value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // objectId is the sole property emitted; no other LibraryTrack state reaches the JSON.
        jgen.writeFieldName("objectId");
        SimpleSerializers.serializeString(value.getObjectId(), jgen, provider);
    }
}
