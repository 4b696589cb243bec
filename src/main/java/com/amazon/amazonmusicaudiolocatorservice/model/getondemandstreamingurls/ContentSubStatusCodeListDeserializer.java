/*
 * Reads a JSON array of sub-status code strings into an ArrayList in array order;
 * ContentResponseDeserializer uses it for the subStatusCodes field.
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

public class ContentSubStatusCodeListDeserializer extends JsonDeserializer<List<String>> {
    public static final JsonDeserializer<List<String>> INSTANCE = new ContentSubStatusCodeListDeserializer();

    private ContentSubStatusCodeListDeserializer() {
    }

    @Override
    public List<String> deserialize(final JsonParser parser, final DeserializationContext ctxt)
            throws IOException {
        final JsonToken currentToken = parser.getCurrentToken();

        // A JSON null yields null rather than an empty list, and a non-array value such as a
        // single string is rejected with a parse error.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got " + currentToken,
                    parser.getTokenLocation());
        }

        final List<String> result = new ArrayList<>();

        // Each pass advances to the next element. The loop ends with the parser on END_ARRAY,
        // where ContentResponseDeserializer expects it before moving on to the next field.
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            // Each element is converted by the SimpleDeserializers string helper, starting on the
            // element's own token.
            result.add(SimpleDeserializers.deserializeString(parser, ctxt));
        }

        return result;
    }

}
