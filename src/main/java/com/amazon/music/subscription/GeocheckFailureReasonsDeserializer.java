/*
 * Reads a JSON array of strings into a new ArrayList. It returns null for a JSON null and throws
 * JsonParseException for any other starting token. GeocheckInfoDeserializer calls INSTANCE
 * directly for its failureReasons field; this class sets up no module of its own.
 */
package com.amazon.music.subscription;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Deserializes GeocheckFailureReasons response object
 *
 * @see java.util.List
 */
public class GeocheckFailureReasonsDeserializer extends JsonDeserializer<List<String>> {

    /** sole instance. */
    public static final JsonDeserializer<List<String>> INSTANCE = new GeocheckFailureReasonsDeserializer();

    /** Sole constructor.  */
    private GeocheckFailureReasonsDeserializer() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<String> deserialize(JsonParser jsonParser, DeserializationContext deserialization) throws IOException {

        // The parser must already sit on the array's first token, since nothing is advanced before
        // this check.
        JsonToken jsonToken = jsonParser.getCurrentToken();
        if (jsonToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (jsonToken == JsonToken.START_ARRAY) {
            List<String> result = new ArrayList<String>();
            // An empty array goes straight to END_ARRAY and returns an empty list, not null.
            jsonToken = jsonParser.nextToken();
            while (jsonToken != JsonToken.END_ARRAY) {
                // Guards against input that ends before END_ARRAY, which the loop test alone would
                // not catch.
                if (jsonParser.isClosed()) {
                    throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                }
                String deserializeResult = SimpleDeserializers.deserializeString(jsonParser, deserialization);
                // Elements keep their input order and duplicates are kept, so ["a","a"] gives a
                // two-item list.
                result.add(deserializeResult);
                jsonToken = jsonParser.nextToken();
            }
            return result;
        } else {
            throw new JsonParseException(jsonParser, "Expected start of array, got " + jsonToken, jsonParser.getTokenLocation());
        }
    }
}
