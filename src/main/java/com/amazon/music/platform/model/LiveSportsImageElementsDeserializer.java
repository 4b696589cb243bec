/*
 * Reads a JSON array of image elements into an ArrayList, delegating each entry to
 * LiveSportsImageElementDeserializer. JSON null yields null and [] yields an empty list.
 */
package com.amazon.music.platform.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LiveSportsImageElementsDeserializer extends JsonDeserializer<List<LiveSportsImageElement>> {

    public static final JsonDeserializer<List<LiveSportsImageElement>> INSTANCE = new LiveSportsImageElementsDeserializer();

    private LiveSportsImageElementsDeserializer() {
    }

    @Override
    public List<LiveSportsImageElement> deserialize(final JsonParser parser, final DeserializationContext context)
            throws IOException {
        JsonToken token = parser.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got " + token, parser.getTokenLocation());
        }

        token = parser.nextToken();

        final List<LiveSportsImageElement> elemList = new ArrayList<LiveSportsImageElement>();
        // Each entry starts on its own token, and the element deserializer leaves the parser on
        // that entry's last token, so the nextToken below moves to the next entry or END_ARRAY.
        // Example: [null,{"url":"u"}] gives two entries, the first null.
        while (token != JsonToken.END_ARRAY) {
            // Input that ends before the closing bracket is reported here once the parser has
            // closed.
            if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            LiveSportsImageElement elem = null;
            elem = LiveSportsImageElementDeserializer.INSTANCE.deserialize(parser, context);
            elemList.add(elem);
            token = parser.nextToken();
        }

        return elemList;
    }
}
