/*
 * Reads a JSON array into a list of BaseRecommendations, returning null for a JSON null and an
 * empty list for []. Each element is passed to BaseRecommendationsDeserializer with the parser on
 * the element's first token. That reader must end on the element's last token so nextToken reaches
 * the next element or END_ARRAY.
 */
package com.amazon.music.storeservice.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecommendationsListDeserializer extends JsonDeserializer<List<BaseRecommendations>> {
    public static final JsonDeserializer<List<BaseRecommendations>> INSTANCE = new RecommendationsListDeserializer();

    private RecommendationsListDeserializer() {}

    @Override
    public List<BaseRecommendations> deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        } else if (t != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp, "Expected start of array, got " + t, jp.getTokenLocation());
        }

        List<BaseRecommendations> result = new ArrayList<>();
        for (t = jp.nextToken(); t != JsonToken.END_ARRAY; t = jp.nextToken()) {
            // At end of input nextToken gives null rather than END_ARRAY, which would not end the
            // loop; a parser closed at that point is caught here.
            if (jp.isClosed()) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            result.add(com.amazon.music.storeservice.model.BaseRecommendationsDeserializer.INSTANCE.deserialize(jp, ctxt));
        }

        return result;
    }
}
