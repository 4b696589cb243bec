/*
 * Writes a LibraryAlbumIdentifier to JSON as an object holding artistName and albumName, through a
 * singleton that a SimpleModule registers with Jackson. serialize writes null or the braces and
 * leaves the field pairs to serializeFields. No "__type" field is written, so
 * LibraryAlbumIdentifierDeserializer reads the output back through its plain path.
 */
package com.amazon.musicplayqueueservice.client.v2.common;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class LibraryAlbumIdentifierSerializer extends JsonSerializer<LibraryAlbumIdentifier> {
    public static final LibraryAlbumIdentifierSerializer INSTANCE = new LibraryAlbumIdentifierSerializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.v2.common.LibraryAlbumIdentifierSerializer", new Version(1, 0, 0, null, null, null));
    
    static {
        // Registering MODULE on an ObjectMapper routes this class to INSTANCE, which already
        // exists because it is declared above.
        MODULE.addSerializer(LibraryAlbumIdentifier.class, INSTANCE);
    }

    private LibraryAlbumIdentifierSerializer() {
    }
    
    public final void serialize(final LibraryAlbumIdentifier object, final JsonGenerator g, final SerializerProvider provider) throws IOException {
        if (object == null) {
            g.writeNull();
        } else {
            g.writeStartObject();
            serializeFields(object, g, provider);
            g.writeEndObject();
        }
    }
    
    /**
     * Writes both field pairs in a fixed order and without braces, so the caller must already have
     * an object open. A null name still gets its field name, and the value is left to
     * SimpleSerializers.
     */
    public void serializeFields(final LibraryAlbumIdentifier object, final JsonGenerator g, final SerializerProvider provider) throws IOException {
        g.writeFieldName("artistName");
        SimpleSerializers.serializeString(object.getArtistName(), g, provider);
        
        g.writeFieldName("albumName");
        SimpleSerializers.serializeString(object.getAlbumName(), g, provider);
        
    }
}
