/*
 * Reads a JSON array of ContentResponse objects into an ArrayList in array order, passing each
 * element to ContentResponseDeserializer.
 */
package com.amazon.amazonmusicaudiolocatorservice.model.getondemandstreamingurls;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContentResponseListDeserializer extends JsonDeserializer<List<ContentResponse>> {
    public static final JsonDeserializer<List<ContentResponse>> INSTANCE = new ContentResponseListDeserializer();

    private ContentResponseListDeserializer() {
    }

    @Override
    public List<ContentResponse> deserialize(final JsonParser parser, final DeserializationContext ctxt)
            throws IOException {
        final JsonToken currentToken = parser.getCurrentToken();

        // JSON null gives null while [] gives an empty list, so callers can tell an absent list
        // from an empty one.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got " + currentToken,
                    parser.getTokenLocation());
        }

        final List<ContentResponse> result = new ArrayList<>();

        while (parser.nextToken() != JsonToken.END_ARRAY) {
            // Checked before each element, so a parser that has been closed, as at end of input,
            // raises a parse error rather than the loop reading on.
            if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            // The element deserializer starts on this token and ends on the element's last token,
            // so the next nextToken reaches the following element or END_ARRAY; a JSON null
            // element is added as null.
            result.add(ContentResponseDeserializer.INSTANCE.deserialize(parser, ctxt));
        }

        return result;
    }

}
