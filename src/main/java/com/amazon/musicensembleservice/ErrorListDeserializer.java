package com.amazon.musicensembleservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Deserializer for Error shape lists.
 */
public class ErrorListDeserializer extends JsonDeserializer<List<Error>> {

    /** An instance of the deserializer for this type. */
    public static final JsonDeserializer<List<Error>> INSTANCE = new ErrorListDeserializer();

    /**
     * Singleton; private access.
     */
    private ErrorListDeserializer() {
    }

    /**
     * Deserializes the provided object.
     *
     * @param jp   the Jackson parser to use
     * @param ctxt the deserialization context
     * @return the built object representing the provided JSON
     * @throws IOException if a problem occurs during deserialization
     */
    @Override
    public List<Error> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // The parser must be positioned on the list's first token when called.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            // A JSON null gives a null list, while "[]" gives an empty list.
            return null;
        } else if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp,
                    "Expected start of array, got " + token, jp.getTokenLocation());
        }

        List<Error> list = new ArrayList<>();
        // Each step lands on an element's first token, which ErrorDeserializer expects.
        while ((token = jp.nextToken()) != JsonToken.END_ARRAY) {
            // At end of input nextToken returns null rather than END_ARRAY, so this check stops
            // the loop from running on a closed parser.
            if (jp.isClosed()) {
                throw new JsonParseException(jp,
                        "Unexpected end of input", jp.getTokenLocation());
            }
            // A null element in the array is added as null.
            list.add(ErrorDeserializer.INSTANCE.deserialize(jp, ctxt));
        }

        return list;
    }
}
