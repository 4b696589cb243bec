/*
 * Reads a JSON array of playlist items into an ArrayList by passing each element to
 * RecommendedPlaylistItemDeserializer; a JSON null in place of the array returns null.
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

public class RecommendedPlaylistItemListDeserializer extends JsonDeserializer<List<RecommendedPlaylistItem>>
{

    public static final JsonDeserializer<List<RecommendedPlaylistItem>> INSTANCE = new RecommendedPlaylistItemListDeserializer();

    private RecommendedPlaylistItemListDeserializer()
    {
    }

    @Override
    public List<RecommendedPlaylistItem> deserialize(JsonParser jp, DeserializationContext ctxt)
            throws IOException
    {
        JsonToken tok = jp.getCurrentToken();
        if (tok == JsonToken.VALUE_NULL)
        {
            return null;
        }
        if (tok != JsonToken.START_ARRAY)
        {
            throw new JsonParseException(jp, "Expected start of array, got " + tok, jp.getTokenLocation());
        }
        List<RecommendedPlaylistItem> list = new ArrayList<RecommendedPlaylistItem>();
        // Each element deserializer stops on the element's own closing token, so this nextToken
        // moves to the next element or to the closing bracket; [] gives an empty list.
        while (jp.nextToken() != JsonToken.END_ARRAY)
        {
            if (jp.isClosed())
            {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // A null element is kept as a null entry, and a non-object element makes the item
            // deserializer throw JsonParseException.
            list.add(RecommendedPlaylistItemDeserializer.INSTANCE.deserialize(jp, ctxt));
        }
        return list;
    }

}
