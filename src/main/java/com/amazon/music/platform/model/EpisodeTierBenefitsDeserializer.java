/*
 * Reads a JSON object whose values are string arrays into a new HashMap, using
 * EpisodeBenefitsDeserializer for each value. A JSON null returns null.
 */
package com.amazon.music.platform.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EpisodeTierBenefitsDeserializer extends JsonDeserializer<Map<String, List<String>>> {
    public static final JsonDeserializer<Map<String, List<String>>> INSTANCE = new EpisodeTierBenefitsDeserializer();

    private EpisodeTierBenefitsDeserializer() {
        // empty
    }

    @Override
    public Map<String, List<String>> deserialize(final JsonParser parser,
                                                 final DeserializationContext ctx) throws IOException {
        final JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of map, got " + currentToken, parser.getTokenLocation());
        }

        final Map<String, List<String>> returnValue = new HashMap<String, List<String>>();

        // Each pass moves to the next field name and then to its value. {"t1":["a"],"t2":null}
        // yields t1 mapped to [a] and t2 mapped to null.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + currentToken, parser.getTokenLocation());
            }

            final String fieldName = parser.getCurrentName();

            // The step onto the value is needed because the value reader expects to start on its
            // first token. If input runs out instead, an error is raised.
            if (null == parser.nextToken()) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            // A repeated key replaces the earlier entry, because HashMap.put keeps the last value.
            returnValue.put(fieldName, EpisodeBenefitsDeserializer.INSTANCE.deserialize(parser, ctx));
        }
        return returnValue;
    }
}
