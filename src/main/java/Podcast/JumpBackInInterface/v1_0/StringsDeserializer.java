/*
 * Turns a JSON array of strings into a List<String>, reading each entry with SimpleDeserializers.
 * JSON null becomes a null list, and an empty array becomes an empty ArrayList.
 */
package Podcast.JumpBackInInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StringsDeserializer extends JsonDeserializer<List<String>>
{
    /**
     * The constructor is private, so this shared instance is the only one.
     */
    public static final JsonDeserializer<List<String>> INSTANCE;
    
    static {
        INSTANCE = new StringsDeserializer();
    }
    
    private StringsDeserializer() {
    }
    
    /**
     * Expects the parser on START_ARRAY or VALUE_NULL; any other token throws. The result is a new
     * mutable ArrayList, so ["a","b"] yields a two-item list in input order.
     */
    @Override
    public List<String> deserialize(final JsonParser jsonParser, final DeserializationContext deserializationContext) throws IOException {
        final JsonToken currentToken = jsonParser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(jsonParser, "Expected start of array, got " + currentToken, jsonParser.getTokenLocation());
        }
        final List<String> list = new ArrayList<>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
            // Input that ends before END_ARRAY closes the parser. This check turns that case into
            // a parse error instead of reading past the end.
            if (jsonParser.isClosed()) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            list.add(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
        }
        return list;
    }
}
