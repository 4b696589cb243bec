/*
 * Writes a list of ArtistDetailsMetadataType as a JSON array, handing each element to
 * ArtistDetailsMetadataTypeSerializer.INSTANCE. The single INSTANCE is exposed for use by other
 * serializers.
 */
package com.amazon.musicensembleservice;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class ArtistDetailsMetadataTypeListSerializer extends JsonSerializer<List<ArtistDetailsMetadataType>> {
    public static final JsonSerializer<List<ArtistDetailsMetadataType>> INSTANCE = new ArtistDetailsMetadataTypeListSerializer();

    private ArtistDetailsMetadataTypeListSerializer() {
        // Prevent external instantiation.
    }

    @Override
    public void serialize(List<ArtistDetailsMetadataType> value, JsonGenerator jgen, SerializerProvider p)
        throws IOException {
        // A null list becomes JSON null, while an empty list becomes []. A null element is written
        // as null by the element serializer.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartArray();
            for (ArtistDetailsMetadataType item : value) {
                ArtistDetailsMetadataTypeSerializer.INSTANCE.serialize(item, jgen, p);
            }
            jgen.writeEndArray();
        }
    }
}
