/*
 * Reads a JSON array of ClientAction objects into a new ArrayList, handing each element to
 * ClientActionDeserializer; JSON null yields null and any other non-array token throws.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ClientActionListDeserializer extends JsonDeserializer<List<ClientAction>> {
    public static final JsonDeserializer<List<ClientAction>> INSTANCE = new ClientActionListDeserializer();

    private ClientActionListDeserializer() { }

    @Override
    public List<ClientAction> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {

        JsonToken token = jp.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp, "Expected start of array, got " + token, jp.getTokenLocation());
        }

        // An empty array [] yields an empty list rather than null.
        final List<ClientAction> ret = new ArrayList<com.amazon.cirrus.libraryservice.v3.ClientAction>();

        while (true) {

            // Each step lands on the next element's first token, which ClientActionDeserializer
            // requires; that call returns on the element's END_OBJECT, so this step reaches the
            // following element.
            token = jp.nextToken();
            if (token == JsonToken.END_ARRAY) {
                break;
            } else if (jp.isClosed()) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            com.amazon.cirrus.libraryservice.v3.ClientAction item = com.amazon.cirrus.libraryservice.v3.ClientActionDeserializer.INSTANCE.deserialize(jp, ctxt);

            // Null elements are kept: [null, {}] gives a null followed by a ClientAction with all
            // fields null.
            ret.add(item);

        }

        return ret;

    }

}
