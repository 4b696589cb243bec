/*
 * Writes a TrackId as a JSON object whose first field is "__type", naming the concrete subtype,
 * followed by that subtype's fields from its own serializer. The discriminator comes first because
 * TrackIdDeserializer only recognises it in that position. LibraryTrack and CatalogTrack are the
 * only subtypes handled; MODULE registers the shared INSTANCE for TrackId.
 */
package com.amazon.musicplaylist.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class TrackIdSerializer extends JsonSerializer<TrackId> {
    public static final TrackIdSerializer INSTANCE = new TrackIdSerializer();
    public static final SimpleModule MODULE =
            new SimpleModule(
                    TrackIdSerializer.class.getName(),
                    new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(TrackId.class, INSTANCE);
    }

    private TrackIdSerializer() {
    }

    /**
     * Declared final, so a subclass cannot change the discriminator layout written here.
     */
    @Override
    public final void serialize(TrackId shape, JsonGenerator generator, SerializerProvider provider)
            throws IOException {
        if (shape == null) {
            generator.writeNull();
            return;
        }
        // The subtype checks come before the generic path, since serializeFields here cannot write
        // an abstract TrackId.
        if (shape instanceof LibraryTrack) {
            generator.writeStartObject();
            generator.writeFieldName("__type");
            generator.writeString("com.amazon.musicplaylist.model#LibraryTrack");
            LibraryTrackSerializer.INSTANCE.serializeFields((LibraryTrack) shape, generator, provider);
            generator.writeEndObject();
            return;
        } else if (shape instanceof CatalogTrack) {
            generator.writeStartObject();
            generator.writeFieldName("__type");
            generator.writeString("com.amazon.musicplaylist.model#CatalogTrack");
            CatalogTrackSerializer.INSTANCE.serializeFields((CatalogTrack) shape, generator, provider);
            generator.writeEndObject();
            return;
        }
        // Any other TrackId reaches serializeFields below, which throws
        // UnsupportedOperationException.
        generator.writeStartObject();
        serializeFields(shape, generator, provider);
        generator.writeEndObject();
    }

    public void serializeFields(TrackId shape, JsonGenerator generator, SerializerProvider provider)
            throws IOException {
        throw new UnsupportedOperationException("Serialization for abstract type not supported");
    }
}
