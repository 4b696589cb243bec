/*
 * Reads a JSON array of recommended track items into a new ArrayList, delegating each element to
 * the item deserializer's shared INSTANCE. A JSON null gives null, and an empty array "[]" gives
 * an empty list, not null.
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

public class MusicStoreRecommendedTrackItemListDeserializer extends JsonDeserializer<List<MusicStoreRecommendedTrackItem>> {
    public static final JsonDeserializer<List<MusicStoreRecommendedTrackItem>> INSTANCE = new MusicStoreRecommendedTrackItemListDeserializer();
    
    private MusicStoreRecommendedTrackItemListDeserializer() {
        
    }
    
    @Override
    public List<MusicStoreRecommendedTrackItem> deserialize(JsonParser p,
            DeserializationContext ctxt) throws IOException {
        JsonToken t = p.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        } else if (t != JsonToken.START_ARRAY) {
            throw new JsonParseException(p,
                    "Expected start of array, got " + t,
                    p.getTokenLocation());
        }
        final List<MusicStoreRecommendedTrackItem> ret = new ArrayList<MusicStoreRecommendedTrackItem>();
        // Each pass moves onto the next element's first token. Jackson closes the parser when
        // input runs out, so the isClosed check turns a truncated array into a parse error.
        while ((t = p.nextToken()) != JsonToken.END_ARRAY) {
            if (p.isClosed()) {
                throw new JsonParseException(p, "Unexpected end of input",
                        p.getTokenLocation());
            }
            // A JSON null element adds a null entry. An element that is not an object makes the
            // item deserializer throw.
            ret.add(MusicStoreRecommendedTrackItemDeserializer.INSTANCE.deserialize(p, ctxt));
        }
        return ret;
    }
}
