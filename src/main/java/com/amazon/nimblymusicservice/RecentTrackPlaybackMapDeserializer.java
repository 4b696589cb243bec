/*
 * Reads a JSON object whose keys are arbitrary strings into a HashMap, decoding each value with
 * RecentTrackActivityWithTokenDeserializer. Like the other readers, it is stateless and shared
 * through INSTANCE.
 */
package com.amazon.nimblymusicservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RecentTrackPlaybackMapDeserializer extends JsonDeserializer<Map<String, RecentTrackActivityWithToken>> {

    private RecentTrackPlaybackMapDeserializer() {
    }

    public static final JsonDeserializer<Map<String, RecentTrackActivityWithToken>> INSTANCE = new RecentTrackPlaybackMapDeserializer();

    @Override
    public Map<String, RecentTrackActivityWithToken> deserialize(JsonParser jsonParser, DeserializationContext ctxt) throws IOException {
        JsonToken currentToken = jsonParser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of map, got " + currentToken, jsonParser.getTokenLocation());
        }

        Map<String, RecentTrackActivityWithToken> result = new HashMap<>();
        // The loop advances at its head because the value reader leaves the parser on the value's
        // last token; {} gives an empty map, and end of input gives a null token that fails the
        // field-name check.
        while ((currentToken = jsonParser.nextToken()) != JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + currentToken, jsonParser.getTokenLocation());
            }

            String key = jsonParser.getCurrentName();

            JsonToken valueToken = jsonParser.nextToken();
            if (valueToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }

            // A JSON null value is stored as a null entry, and a repeated key replaces the earlier
            // entry, so the last one wins.
            result.put(key, RecentTrackActivityWithTokenDeserializer.INSTANCE.deserialize(jsonParser, ctxt));

        }
        return result;

    }

}
