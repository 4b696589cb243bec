/*
 * Jackson deserializer that reads a JSON array of strings into a new ArrayList, returning null for
 * JSON null and rejecting any other non-array token. Each element is read by
 * SimpleDeserializers.deserializeString, and the method returns with the parser on END_ARRAY, the
 * array's last token.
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

public class MoodsDeserializer
    extends JsonDeserializer<List<String>>
{

    public final static JsonDeserializer<List<String>> INSTANCE = new com.amazon.music.platform.model.MoodsDeserializer();

    private MoodsDeserializer() {
    }

    @Override
    public List<String> deserialize(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        // The caller must leave the parser on the array's first token.
        if (token!= JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, ("Expected start of array, got "+ token), parser.getTokenLocation());
        }
        List<String> instance = new ArrayList<String>();
        // Each pass advances to the next element, so the loop ends on END_ARRAY; an empty array
        // yields an empty list, not null.
        while (parser.nextToken()!= JsonToken.END_ARRAY) {
            // Jackson parsers close on reaching end of input, so a truncated array is reported as
            // a parse error here instead of reading further.
            if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            instance.add(SimpleDeserializers.deserializeString(parser, context));
        }
        return instance;
    }

}
