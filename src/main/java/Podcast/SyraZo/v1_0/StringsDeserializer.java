/*
 * Reads a JSON array of strings into a new ArrayList, returning null for JSON null and throwing
 * for anything that does not start with an array. After each advance the parser's current element
 * is read through SimpleDeserializers.deserializeString, and the loop ends with the parser on
 * END_ARRAY.
 */
package Podcast.SyraZo.v1_0;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StringsDeserializer extends JsonDeserializer<List<String>> {
    
    public static final JsonDeserializer<List<String>> INSTANCE = new StringsDeserializer();
    
    private StringsDeserializer() {
        
    }
    
    @Override
    public List<String> deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {
        final JsonToken token = parser.getCurrentToken();
        if ( token == JsonToken.VALUE_NULL ) {
            return null;
        }
        if ( token != JsonToken.START_ARRAY ) {
            throw new JsonParseException(parser, "Expected start of array, got " + token, parser.getTokenLocation());
        }
        // A new list is built on each call, so "[]" yields an empty list rather than null.
        final List<String> value = new ArrayList<String>();
        while ( parser.nextToken() != JsonToken.END_ARRAY ) {
            // Catches input that ends before END_ARRAY, where nextToken returns null instead of
            // END_ARRAY and the parser has been closed.
            if ( parser.isClosed() ) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            value.add(SimpleDeserializers.deserializeString(parser, context));
        }
        return value;
    }
    
}
