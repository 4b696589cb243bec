/*
 * Reads a JSON array of ArtistRole objects into a new ArrayList, passing each element to
 * ArtistRoleDeserializer.INSTANCE. A JSON null gives null, [] gives an empty list, and a token
 * that does not start an array is rejected.
 */
package com.amazon.musicplayqueueservice.client.common;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ArtistRoleListDeserializer extends JsonDeserializer<List<ArtistRole>> {
    public static final JsonDeserializer<List<ArtistRole>> INSTANCE = new ArtistRoleListDeserializer();

    private ArtistRoleListDeserializer() {
    }

    public List<ArtistRole> deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        JsonToken jsonToken = jsonParser.getCurrentToken();
        if (jsonToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (jsonToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(jsonParser, "Expected start of array, got " + jsonToken, jsonParser.getTokenLocation());
        }

        List<ArtistRole> result = new ArrayList();

        // Each nextToken moves onto the next element's first token; the element deserializer
        // leaves the parser on that element's last token, so the following nextToken reaches the
        // next element or END_ARRAY. A null element is added to the list as a null entry.
        while ((jsonToken = jsonParser.nextToken()) != JsonToken.END_ARRAY) {
            if (jsonParser.isClosed()) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }

            result.add(ArtistRoleDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
        }

        return result;
    }
}
