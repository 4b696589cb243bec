package com.amazon.musicrelationshipservice.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Deserializer for lists of Edge objects
 */
public class EdgeListDeserializer extends JsonDeserializer<List<Edge>> {
    /**
     * INSTANCE static JsonDeserializer for List<Edge>
     */
    public static final JsonDeserializer<List<Edge>> INSTANCE = new EdgeListDeserializer();

    private EdgeListDeserializer() { }

    @Override
    public List<Edge> deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        // p and ctxt are built to start at current object
        // so starts out for current token: [ or null (if empty object)
        JsonToken currentToken = p.getCurrentToken();
        // A JSON null gives a null list, while [] gives an empty list; callers must handle both.
        if (currentToken == JsonToken.VALUE_NULL)
            return null;

        if(currentToken != JsonToken.START_ARRAY)
            throw new JsonParseException(p, "Expected start of array, got " + currentToken, p.getTokenLocation());

        List<Edge> collection = new ArrayList<>();
        while (p.nextToken() != JsonToken.END_ARRAY) {
            // Guards against truncated input, where nextToken returns null and the parser closes
            // before END_ARRAY.
            if (p.isClosed()) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            // Each element starts on its own token, so a null element is added to the list as
            // null.
            collection.add(EdgeDeserializer.INSTANCE.deserialize(p, ctxt));
        }
        return collection;
    }
}
