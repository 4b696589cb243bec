/*
 * Reads a JSON array of strings into a new ArrayList, keeping array order, and returns null for a
 * JSON null and an empty list for []. Each element is read by
 * SimpleDeserializers.deserializeString. PodcastTierBenefitsDeserializer uses this class for every
 * map value.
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

public class PodcastBenefitsDeserializer
        extends JsonDeserializer<List<String>> {
    static final public JsonDeserializer<List<String>> INSTANCE = new PodcastBenefitsDeserializer();

    private PodcastBenefitsDeserializer() {
    }

    @Override
    public List<String> deserialize(final JsonParser _jp, final DeserializationContext _ctxt)
            throws IOException {
        JsonToken _tok = _jp.getCurrentToken();
        if (_tok == JsonToken.VALUE_NULL) {
            return null;
        } else if (_tok == JsonToken.START_ARRAY) {
        } else {
            throw new JsonParseException(_jp, "Expected start of array, got " + _tok,
                    _jp.getTokenLocation());
        }
        final List<String> response = new ArrayList<String>();
        while (_jp.nextToken() != JsonToken.END_ARRAY) {
            // When input ends before END_ARRAY, nextToken returns null rather than END_ARRAY, so
            // the loop condition alone would not stop; Jackson closes the parser at end of input,
            // and this check turns that case into a parse error.
            if (_jp.isClosed()) {
                throw new JsonParseException(_jp, "Unexpected end of input", _jp.getTokenLocation());
            }
            String item;
            item = SimpleDeserializers.deserializeString(_jp, _ctxt);
            response.add(item);
        }
        return response;
    }
}
