/*
 * Reads a JSON object whose property names are keys and whose values are Station objects into a
 * HashMap, passing each value to StationDeserializer.INSTANCE. A JSON null gives null, and a
 * non-object token throws JsonParseException. The returned map does not keep the input's key
 * order.
 */
package com.amazon.musicensembleservice.stations;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class StationsMapDeserializer
        extends JsonDeserializer<Map<String, Station>> {

    public static final JsonDeserializer<Map<String, Station>> INSTANCE =
            new StationsMapDeserializer();

    private StationsMapDeserializer() {
        // singleton
    }

    @Override
    public Map<String, Station> deserialize(JsonParser parser,
                                 DeserializationContext context)
            throws IOException {
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of map, got " + currentToken,
                    parser.getTokenLocation());
        }

        Map<String, Station> result = new HashMap<String, Station>();
        while (true) {
            // Each pass starts by moving onto the next FIELD_NAME or the closing END_OBJECT, so {}
            // returns an empty map at once.
            if (parser.nextToken() == JsonToken.END_OBJECT) {
                return result;
            } else if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + currentToken,
                        parser.getTokenLocation());
            }
            String key = parser.getCurrentName();
            // Moves onto the value's first token, which StationDeserializer requires to be
            // VALUE_NULL or START_OBJECT.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            // StationDeserializer leaves the parser on the value's END_OBJECT, so the next
            // nextToken reaches the following key. A repeated key replaces the earlier station,
            // and a JSON null value is stored as a null entry.
            result.put(key, StationDeserializer.INSTANCE.deserialize(parser, context));
        }
    }
}
