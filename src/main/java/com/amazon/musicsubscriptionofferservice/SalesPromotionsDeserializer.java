/*
 * Reads a JSON array of promotions into an ArrayList, reusing SalesPromotionInfoDeserializer for
 * each element. A JSON null yields null and an empty array yields an empty list. A null element
 * yields a null entry, because the element reader returns null for VALUE_NULL.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SalesPromotionsDeserializer
    extends JsonDeserializer<List<SalesPromotionInfo>>
{
    public static final JsonDeserializer<List<SalesPromotionInfo>> INSTANCE =
        new SalesPromotionsDeserializer();
    
    private SalesPromotionsDeserializer() {}
    
    @Override
    public List<SalesPromotionInfo> deserialize(
            final JsonParser p,
            final DeserializationContext ctx) throws IOException {
        final JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(
                    p,
                    "Expected start of array, got " + token,
                    p.getTokenLocation());
        }
        final List<SalesPromotionInfo> rval = new ArrayList<SalesPromotionInfo>();
        // Each pass moves to the next element's first token. The element reader leaves the parser
        // on that element's last token, so the following nextToken reaches the next element or the
        // closing bracket.
        while (p.nextToken() != JsonToken.END_ARRAY) {
            // If the parser has been closed before the closing bracket, this reports end of input
            // instead of handing a missing token to the element reader.
            if (p.isClosed()) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            rval.add(SalesPromotionInfoDeserializer.INSTANCE.deserialize(p, ctx));
        }
        return rval;
    }
}
