/*
 * Reads a JSON array into a list of RecentPlayedTrackActivity by handing each element to
 * RecentPlayedTrackActivityDeserializer; it is stateless and shared through INSTANCE, and fills
 * the recentTrackList field of RecentTrackActivityWithToken.
 */
package com.amazon.nimblymusicservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecentTrackActivityListDeserializer extends JsonDeserializer<List<RecentPlayedTrackActivity>> {

    private RecentTrackActivityListDeserializer() {
    }

    public static final JsonDeserializer<List<RecentPlayedTrackActivity>> INSTANCE = new RecentTrackActivityListDeserializer();

    @Override
    public List<RecentPlayedTrackActivity> deserialize(JsonParser jsonParser, DeserializationContext ctxt) throws IOException {
        JsonToken currentToken = jsonParser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(jsonParser, "Expected start of array, got " + currentToken, jsonParser.getTokenLocation());
        }

        List<RecentPlayedTrackActivity> result = new ArrayList<RecentPlayedTrackActivity>();
        // Each nextToken moves to the next element's first token, so the element reader must leave
        // the parser on that element's last token; [] yields an empty ArrayList, whereas JSON null
        // yields null.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
            if (jsonParser.isClosed()) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            result.add(RecentPlayedTrackActivityDeserializer.INSTANCE.deserialize(jsonParser, ctxt));
        }
        return result;

    }

}
