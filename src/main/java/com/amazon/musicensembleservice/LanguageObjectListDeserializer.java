/*
 * Reads a JSON array of LanguageObject values into an ArrayList, returning null for a JSON null
 * and an empty list for [].
 */
package com.amazon.musicensembleservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LanguageObjectListDeserializer extends JsonDeserializer<List<LanguageObject>> {
    public static final JsonDeserializer<List<LanguageObject>> INSTANCE = new LanguageObjectListDeserializer();

    private LanguageObjectListDeserializer() {
    }

    @Override
    public List<LanguageObject> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        List<LanguageObject> returnValue;

        JsonToken token = jp.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            returnValue = null;
        } else if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp, "Expected start of array, got " + token, jp.getTokenLocation());
        } else {
            returnValue = new ArrayList<LanguageObject>();

            // Each nextToken lands on the next element's first token. LanguageObjectDeserializer
            // leaves the parser on that element's END_OBJECT, so the following call reaches the
            // next element or END_ARRAY.
            while (jp.nextToken() != JsonToken.END_ARRAY) {
                if (jp.isClosed()) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }

                LanguageObject object = LanguageObjectDeserializer.INSTANCE.deserialize(jp, ctxt);

                // A null array element is kept as a null entry, so positions are preserved.
                returnValue.add(object);
            }
        }

        return returnValue;
    }
}
