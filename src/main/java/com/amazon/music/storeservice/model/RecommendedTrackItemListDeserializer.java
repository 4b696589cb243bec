/*
 * Reads a JSON array of recommended track items into an ArrayList, handing each element to
 * RecommendedTrackItemDeserializer.deserialize and leaving the parser on the closing ']'.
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

public class RecommendedTrackItemListDeserializer
    extends JsonDeserializer<List<RecommendedTrackItem>>
{

public static final JsonDeserializer<List<RecommendedTrackItem>> INSTANCE = new RecommendedTrackItemListDeserializer();

    private RecommendedTrackItemListDeserializer()
    {
        super();
    }

    @Override
    public List<RecommendedTrackItem> deserialize(JsonParser p, DeserializationContext ctx)
        throws IOException
    {
        // JSON null gives a null list and [] gives an empty list; any other opening token throws.
        JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL)
        {
            return null;
        } else if (token == JsonToken.START_ARRAY)
        {
            List<RecommendedTrackItem> container = new ArrayList<RecommendedTrackItem>();
            // Each nextToken moves off the previous element's last token onto the next element's
            // first token. For example, [null,{}] yields two entries: null and an empty item.
            while ((p.nextToken() != JsonToken.END_ARRAY))
            {
                // At end of input Jackson reports the parser closed, so a missing ']' throws here.
                if (p.isClosed())
                {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
                RecommendedTrackItem item = RecommendedTrackItemDeserializer.INSTANCE.deserialize(p, ctx);
                container.add(item);
            }
            return container;
        } else
        {
            throw new JsonParseException(p, "Expected start of array, got " + token, p.getTokenLocation());
        }
    }

}
