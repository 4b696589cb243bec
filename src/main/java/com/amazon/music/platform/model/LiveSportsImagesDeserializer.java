/*
 * Reads a JSON object into a HashMap from each key to a list of image elements, delegating each
 * value to LiveSportsImageElementsDeserializer. JSON null yields null and {} yields an empty map.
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

public class LiveSportsImagesDeserializer extends JsonDeserializer<Map<String, List<LiveSportsImageElement>>> {

    public static final JsonDeserializer<Map<String, List<LiveSportsImageElement>>> INSTANCE = new LiveSportsImagesDeserializer();

    private LiveSportsImagesDeserializer() {
    }

    @Override
    public Map<String, List<LiveSportsImageElement>> deserialize(final JsonParser parser, final DeserializationContext context)
            throws IOException {
        JsonToken token = parser.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of map, got " + token, parser.getTokenLocation());
        }

        final Map<String, List<LiveSportsImageElement>> elemList = new HashMap<String, List<LiveSportsImageElement>>();
        // The loop advances at its head because the parser starts on START_OBJECT and each list
        // value ends on its END_ARRAY or null token. Example: {"hero":[{"url":"a"}],"logo":null}
        // maps hero to a one-element list and logo to null.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + token, parser.getTokenLocation());
            }
            final String key = parser.getCurrentName();

            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            final List<LiveSportsImageElement> liveSportsImageElements = LiveSportsImageElementsDeserializer.INSTANCE.deserialize(parser, context);
            // A key repeated in the input replaces the earlier list, as HashMap.put does, and
            // insertion order is not kept.
            elemList.put(key, liveSportsImageElements);
        }
        return elemList;
    }
}
