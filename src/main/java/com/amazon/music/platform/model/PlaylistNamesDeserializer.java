/*
 * Reads a JSON array into a new ArrayList of strings, handing each element to
 * SimpleDeserializers.deserializeString. JSON null yields null, an empty array yields an empty
 * list, and any other opening token is a parse error.
 */
package com.amazon.music.platform.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class PlaylistNamesDeserializer extends JsonDeserializer<List<String>> {
    public static final JsonDeserializer<List<String>> INSTANCE = new PlaylistNamesDeserializer();

    private PlaylistNamesDeserializer() {
    }

    @Nullable
    @Override
    public List<String> deserialize(final JsonParser p, final DeserializationContext ctxt)
            throws IOException {
        JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(p, "Expected start of array, got " + token, p.getTokenLocation());
        }
        final List<String> deserialized = new ArrayList<String>();
        // At end of input nextToken yields null rather than END_ARRAY, so the closed check turns a
        // truncated array into a parse error instead of an endless loop.
        while ((token = p.nextToken()) != JsonToken.END_ARRAY) {
            if (p.isClosed()) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            deserialized.add(SimpleDeserializers.deserializeString(p, ctxt));
        }
        return deserialized;
    }
}
