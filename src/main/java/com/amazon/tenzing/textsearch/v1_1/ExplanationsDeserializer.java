/*
 * Reads a JSON array of Explanation objects into a list, one element at a time. Each element is
 * passed to ExplanationDeserializer, which can in turn call back here for a nested "detail" array.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Deserializes a JSON array into a list of Explanation objects.
 */
public class ExplanationsDeserializer extends JsonDeserializer<List<Explanation>> {
    public static final JsonDeserializer<List<Explanation>> INSTANCE = new ExplanationsDeserializer();

    private ExplanationsDeserializer() {}

    @Override
    public List<Explanation> deserialize(final JsonParser parser,
                                          final DeserializationContext ctxt) throws IOException {
        // The parser must be on the array's first token. A JSON null gives null, and [] gives an
        // empty list.
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got " + token, parser.getTokenLocation());
        }

        final List<Explanation> list = new ArrayList<Explanation>();
        // Each nextToken lands on an element's first token. The element reader leaves the parser
        // on that element's last token, so the next call reaches the following element or
        // END_ARRAY.
        while ((token = parser.nextToken()) != JsonToken.END_ARRAY) {
            if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            // A null element reaches the reader as VALUE_NULL and is added to the list as null.
            final Explanation item = ExplanationDeserializer.INSTANCE.deserialize(parser, ctxt);
            list.add(item);
        }

        return list;
    }
}
