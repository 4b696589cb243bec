/*
 * Reads a JSON array of strings into a new ArrayList, converting each element with
 * SimpleDeserializers.deserializeString. The response deserializer uses it for the subStatusCodes
 * field.
 */
package com.amazon.amazonmusicaudiolocatorservice.model.getondemandstreamingurls;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseSubStatusCodeListDeserializer extends JsonDeserializer<List<String>> {
    public static final JsonDeserializer<List<String>> INSTANCE = new ResponseSubStatusCodeListDeserializer();

    private ResponseSubStatusCodeListDeserializer() {
    }

    @Override
    public List<String> deserialize(JsonParser parser, DeserializationContext ctxt)
            throws IOException {
        JsonToken token = parser.getCurrentToken();
        // JSON null gives a null list, while [] gives an empty one.
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got " + token, parser.getTokenLocation());
        }
        List<String> result = new ArrayList<>();
        // Each pass advances to the next element. The loop ends with the parser on END_ARRAY,
        // which the response reader's trailing nextToken depends on.
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            // At end of input nextToken returns null, which is not END_ARRAY, so this check stops
            // the loop from running on past a truncated array.
            if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String deserializedMember = null;
            deserializedMember = SimpleDeserializers.deserializeString(parser, ctxt);
            result.add(deserializedMember);
        }
        return result;
    }


}
