/*
 * Reads a JSON array into a list of Query objects, passing each element to
 * QueryDeserializer.INSTANCE; JSON null gives a null list and [] an empty one.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Deserializes a JSON array into a list of {@code Query}.
 */
public class QueriesDeserializer extends JsonDeserializer<List<Query>> {

    /**
     * Instance to reuse.
     */
    public static final JsonDeserializer<List<Query>> INSTANCE = new QueriesDeserializer();

    private QueriesDeserializer() {
    }

    @Override
    public List<Query> deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonToken t = p.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        // An object or scalar where an array is expected fails here, with the offending token
        // named in the message.
        if (t != JsonToken.START_ARRAY) {
            throw new JsonParseException(p, "Expected start of array, got " + t, p.getTokenLocation());
        }
        List<Query> value = new ArrayList<>();
        while (true) {
            t = p.nextToken();
            if (t == JsonToken.END_ARRAY) {
                break;
            }
            // Truncated input ends the loop with an error instead of spinning on null tokens.
            if (p.isClosed()) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            // Elements keep their JSON order in the resulting list.
            value.add(QueryDeserializer.INSTANCE.deserialize(p, ctxt));
        }
        return value;
    }
}
