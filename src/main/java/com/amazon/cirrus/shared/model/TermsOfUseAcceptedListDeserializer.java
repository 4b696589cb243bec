/*
 * Reads a JSON array of TermsOfUseAccepted objects into an ArrayList, handing each element to the
 * single-object deserializer. JSON null yields null, [] yields an empty list, and a null element
 * is stored as a null entry.
 */
package com.amazon.cirrus.shared.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TermsOfUseAcceptedListDeserializer extends JsonDeserializer<List<TermsOfUseAccepted>> {

    /**
     * Stateless shared instance; the constructor is private, so this is the only one.
     */
    public static final JsonDeserializer<List<TermsOfUseAccepted>> INSTANCE = new TermsOfUseAcceptedListDeserializer();

    private TermsOfUseAcceptedListDeserializer() {
    }

    @Override
    public List<TermsOfUseAccepted> deserialize(JsonParser parser, DeserializationContext ctx)
            throws IOException {
        JsonToken curToken = parser.getCurrentToken();
        if (curToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (curToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got " + curToken, parser.getTokenLocation());
        }

        List<TermsOfUseAccepted> data = new ArrayList<>();
        // Each nextToken lands on the next element's START_OBJECT or VALUE_NULL. The element
        // deserializer leaves the parser on END_OBJECT, so the following call reaches the next
        // element or the closing bracket.
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            // On truncated input nextToken returns null rather than END_ARRAY, and the parser
            // closes itself. This check turns that into an error instead of letting the loop
            // continue.
            if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            data.add(TermsOfUseAcceptedDeserializer.INSTANCE.deserialize(parser, ctx));
        }
        return data;
    }
}
