/*
 * Turns a JSON array into a list of RecommendedStationItem by handing each element to the shared
 * item deserializer, returning null for JSON null and failing on any other non-array token.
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

public class RecommendedStationItemListDeserializer extends JsonDeserializer<List<RecommendedStationItem>> {
    /**
     * Shared instance, since the constructor is private.
     */
    public static final JsonDeserializer<List<RecommendedStationItem>> INSTANCE = new RecommendedStationItemListDeserializer();

    private RecommendedStationItemListDeserializer() {
    }

    @Override
    public List<RecommendedStationItem> deserialize(JsonParser p, DeserializationContext ctx) throws IOException {
        JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(p, "Expected start of array, got " + token, p.getTokenLocation());
        }
        List<RecommendedStationItem> items = new ArrayList();
        // Each pass moves the parser onto the next element's first token, so the item deserializer
        // starts there.
        while (p.nextToken() != JsonToken.END_ARRAY) {
            // Stops input that ends before the closing bracket from looping forever.
            if (p.isClosed()) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            // The next nextToken call must land on the following element or END_ARRAY.
            items.add(RecommendedStationItemDeserializer.INSTANCE.deserialize(p, ctx));
        }
        return items;
    }
}
