/*
 * Reads a JSON array into a list of RelatedEntityItem, passing each element to
 * RelatedEntityItemDeserializer. JSON null gives a null list, [] gives an empty one, and null
 * elements are kept as null entries.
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

public class RelatedEntitiesDeserializer
    extends JsonDeserializer<List<RelatedEntityItem>>
{

public static final JsonDeserializer<List<RelatedEntityItem>> INSTANCE = new RelatedEntitiesDeserializer();

    private RelatedEntitiesDeserializer()
    {
        super();
    }

    @Override
    public List<RelatedEntityItem> deserialize(JsonParser p, DeserializationContext ctx)
        throws IOException
    {
        JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL)
        {
            return null;
        } else if (token == JsonToken.START_ARRAY)
        {
            List<RelatedEntityItem> container = new ArrayList<RelatedEntityItem>();
            // The element deserializer returns on the element's last token, so this nextToken
            // reaches the next element or ']'.
            while ((p.nextToken() != JsonToken.END_ARRAY))
            {
                if (p.isClosed())
                {
                    // A closed parser means the input ended before ']'.
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
                RelatedEntityItem item = RelatedEntityItemDeserializer.INSTANCE.deserialize(p, ctx);
                container.add(item);
            }
            return container;
        } else
        {
            throw new JsonParseException(p, "Expected start of array, got " + token, p.getTokenLocation());
        }
    }

}
