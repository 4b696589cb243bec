/*
 * Serializes a List of String as a JSON array, writing each element through SimpleSerializers in
 * the list's iteration order. A null list becomes JSON null and an empty list becomes [].
 */
package com.amazon.musicensembleservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

@SuppressWarnings("SimplifiableIfStatement")
public class ArtistDetailCatalogOptionListSerializer extends JsonSerializer<List<String>> {

    /**
     * Exposed as a plain JsonSerializer and not added to any module.
     * ArtistDetailCatalogRequestSerializer calls its serialize method directly for the options
     * field.
     */
    public static final JsonSerializer<List<String>> INSTANCE = new ArtistDetailCatalogOptionListSerializer();

    private ArtistDetailCatalogOptionListSerializer() {

    }


    @Override
    public void serialize(List<String> value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartArray();
            for (String listValue : value) {

                SimpleSerializers.serializeString(listValue, jgen, provider);

            }
            jgen.writeEndArray();
        }
    }

}
