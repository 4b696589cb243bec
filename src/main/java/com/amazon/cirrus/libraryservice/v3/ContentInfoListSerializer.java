/*
 * Writes a list of string maps as a JSON array, or JSON null for a null list, handing each map to
 * ContentInfoSerializer in list order.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class ContentInfoListSerializer extends JsonSerializer<List<Map<String,String>>> {

    public static final JsonSerializer<List<Map<String,String>>> INSTANCE = new ContentInfoListSerializer();

    private ContentInfoListSerializer() { }

    @Override
    public void serialize(List<Map<String,String>> list, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {

        if (list == null) {

            jgen.writeNull();

        } else {

            // An empty list still writes [] rather than null, so empty and absent lists stay
            // distinct when read back.
            jgen.writeStartArray();

            for (Map<String, String> listValue : list) {
                ContentInfoSerializer.INSTANCE.serialize(listValue, jgen, provider);
            }

            jgen.writeEndArray();

        }

    }

}
