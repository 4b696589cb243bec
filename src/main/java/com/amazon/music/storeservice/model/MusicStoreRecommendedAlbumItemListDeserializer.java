/*
 * Reads a JSON array of recommended album items into a List for Jackson, through the shared
 * INSTANCE. It checks for the opening bracket and hands each element to the item deserializer's
 * INSTANCE. It relies on that deserializer leaving the parser on each element's last token, so the
 * next advance reaches the following element or the closing bracket.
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

/**
 * Jackson JSON deserializer of a {@code List<MusicStoreRecommendedAlbumItem>}.
 */
public class MusicStoreRecommendedAlbumItemListDeserializer extends
                                  JsonDeserializer<List<MusicStoreRecommendedAlbumItem>> {
    /**
     * Normal public access to the only instance of the deserializer.
     */
    public static final JsonDeserializer<List<MusicStoreRecommendedAlbumItem>> INSTANCE = 
        new MusicStoreRecommendedAlbumItemListDeserializer();

    /**
     * Private constructor, for singleton instance.
     */
    private MusicStoreRecommendedAlbumItemListDeserializer() {
    }

    @Override
    public List<MusicStoreRecommendedAlbumItem> deserialize(JsonParser jp,
                                     DeserializationContext ctx) throws IOException {
        final JsonToken currentToken = jp.getCurrentToken();
        // A JSON null gives a null list, while [] gives an empty one.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (currentToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp, "Expected start of array, got " + currentToken, jp.getTokenLocation());
        } else {
            final List<MusicStoreRecommendedAlbumItem> result = new ArrayList<MusicStoreRecommendedAlbumItem>();
            while (jp.nextToken() != JsonToken.END_ARRAY) {
                // If input ends before the bracket closes, nextToken returns null rather than
                // END_ARRAY, so the loop would not stop on its own; a closed parser is reported as
                // truncated input, and otherwise the element deserializer fails on the null token.
                if (jp.isClosed()) {
                    throw new JsonParseException(jp, "Unexpected end of input",
                            jp.getTokenLocation());
                } else {
                    // Each element must be an object or null, and null elements are added as null,
                    // so [{}, null] yields one empty item followed by null.
                    result.add(MusicStoreRecommendedAlbumItemDeserializer.INSTANCE.deserialize(jp, ctx));
                }
            }

            return result;
        }
    }
}
