/*
 * Reads a JSON array into a List of String, converting each element with
 * SimpleDeserializers.deserializeString. It follows the same shape as the promotion list reader: a
 * JSON null yields null and an empty array an empty ArrayList.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StringListDeserializer
    extends JsonDeserializer<List<String>>
{
    public static final JsonDeserializer<List<String>> INSTANCE =
        new StringListDeserializer();
    
    private StringListDeserializer() {}
    
    @Override
    public List<String> deserialize(final JsonParser p, final DeserializationContext ctx)
            throws IOException
    {
        final JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(
                    p,
                    "Expected start of array, got " + token,
                    p.getTokenLocation());
        }
        final List<String> rval = new ArrayList<String>();
        // Each pass steps onto the next element or the closing bracket, so elements are added in
        // array order.
        while (p.nextToken() != JsonToken.END_ARRAY) {
            // If the parser has been closed before the closing bracket, this reports end of input
            // rather than converting a missing token.
            if (p.isClosed()) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            rval.add(SimpleDeserializers.deserializeString(p, ctx));
        }
        return rval;
    }
    
}
