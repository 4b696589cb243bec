package com.amazon.musicplaylist.model;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * JSON serializer for CatalogTrack.
 */
public class CatalogTrackSerializer extends JsonSerializer<CatalogTrack> {
    /** Instance of the serializer. */
    public static final CatalogTrackSerializer INSTANCE = new CatalogTrackSerializer();
    /** Module containing the serializer. */
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.musicplaylist.model.CatalogTrackSerializer", new Version(1, 0, 0, null,
                            null, null));
    static {
        // Registration in the static block ties MODULE to INSTANCE, so registering the module is
        // enough to serialize CatalogTrack this way.
        MODULE.addSerializer(CatalogTrack.class, INSTANCE);
    }
    /**
     * Retrieves a JSON serializer for the CatalogTrack data type.
     */
    private CatalogTrackSerializer() {
    }
    /**
     * Serializes the specified value into the JsonGenerator.
     */
    @Override
    public final void serialize(CatalogTrack value, JsonGenerator jgen,
            SerializerProvider prov) throws IOException {
        // Null handling
        if (value == null) {
            // A null track is written as JSON null, never as an empty object.
            jgen.writeNull();
            return;
        }
        jgen.writeStartObject();
        // Field writing is split out so a caller that has already opened an object can add these
        // fields to it.
        serializeFields(value, jgen, prov);
        jgen.writeEndObject();
    }
    /**
     * Serializes each field of the specified value into the JsonGenerator.
     */
    public void serializeFields(final CatalogTrack value, JsonGenerator jgen,
            SerializerProvider prov) throws IOException {
        // Serialize marketplaceId
        jgen.writeFieldName("marketplaceId");
        // Both fields are always written, even when the getter returns null; how null is written
        // depends on SimpleSerializers.
        SimpleSerializers.serializeString(value.getMarketplaceId(), jgen, prov);
        // Serialize asin
        jgen.writeFieldName("asin");
        SimpleSerializers.serializeString(value.getAsin(), jgen, prov);
    }
}
