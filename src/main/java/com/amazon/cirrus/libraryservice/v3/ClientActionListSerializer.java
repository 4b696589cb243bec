/*
 * Writes a list of ClientAction as a JSON array, or JSON null when the list itself is null,
 * handing each element to ClientActionSerializer.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class ClientActionListSerializer extends JsonSerializer<List<ClientAction>> {

    public static final JsonSerializer<List<ClientAction>> INSTANCE = new ClientActionListSerializer();

    private ClientActionListSerializer() { }

    @Override
    public void serialize(List<ClientAction> list, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {

        if (list == null) {

            jgen.writeNull();

        } else {

            jgen.writeStartArray();

            // Elements are written in list order; a null element comes out as JSON null, and an
            // empty list gives [].
            for (ClientAction listValue : list) {
                com.amazon.cirrus.libraryservice.v3.ClientActionSerializer.INSTANCE.serialize(listValue, jgen, provider);
            }

            jgen.writeEndArray();

        }

    }

}
