/*
 * Writes an ArtistDetailsMetadataType as a JSON object through Jackson. serialize handles null and
 * the object braces, and serializeFields writes the four name/value pairs. Keeping serializeFields
 * separate lets a caller place the same fields inside an object it has already opened. The single
 * INSTANCE is registered in MODULE for use with an ObjectMapper.
 */
package com.amazon.musicensembleservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ArtistDetailsMetadataTypeSerializer extends JsonSerializer<ArtistDetailsMetadataType> {
    public static final ArtistDetailsMetadataTypeSerializer INSTANCE = new ArtistDetailsMetadataTypeSerializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicensembleservice.ArtistDetailsMetadataTypeSerializer",
            new Version(1, 0, 0, null, null, null));

    static {
        // INSTANCE is declared above MODULE, so it is already non-null when this block runs.
        MODULE.addSerializer(ArtistDetailsMetadataType.class, INSTANCE);
    }

    private ArtistDetailsMetadataTypeSerializer() {
        // Prevent external instantiation.
    }

    @Override
    public final void serialize(ArtistDetailsMetadataType value, JsonGenerator jgen, SerializerProvider p)
        throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, p);
            jgen.writeEndObject();
        }
    }

    /**
     * Precondition: an object has already been started on jgen. All four names are written in this
     * fixed order for every value, whatever it holds. How a null field value is rendered is left
     * to SimpleSerializers.
     */
    public void serializeFields(ArtistDetailsMetadataType value, JsonGenerator jgen, SerializerProvider p)
        throws IOException {
        jgen.writeFieldName("type");
        SimpleSerializers.serializeString(value.getType(), jgen, p);
        jgen.writeFieldName("maxCount");
        SimpleSerializers.serializeInteger(value.getMaxCount(), jgen, p);
        jgen.writeFieldName("sortBy");
        SimpleSerializers.serializeString(value.getSortBy(), jgen, p);
        jgen.writeFieldName("nextToken");
        SimpleSerializers.serializeString(value.getNextToken(), jgen, p);
    }
}
