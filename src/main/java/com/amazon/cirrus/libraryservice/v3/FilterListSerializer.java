/*
 * Writes a list of filters as a JSON array and hands each element to FilterSerializer. A null list
 * becomes JSON null and an empty list becomes [].
 */
package com.amazon.cirrus.libraryservice.v3;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class FilterListSerializer extends JsonSerializer<List<Filter>> {

    public static final JsonSerializer<List<Filter>> INSTANCE = new FilterListSerializer();

    private FilterListSerializer() {
        super();
    }

    @Override
    public void serialize(List<Filter> arg, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {

        if (arg == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartArray();
            // FilterSerializer writes a null element as JSON null, so array positions match list
            // positions.
            for (Filter item : arg) {
                /* Ok to pass null to the contained item. */
                FilterSerializer.INSTANCE.serialize(item, jgen, provider);
            }
            jgen.writeEndArray();
        }
    }
}
