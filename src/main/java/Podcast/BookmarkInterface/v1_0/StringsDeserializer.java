/*
 * Turns a JSON array of strings into a new ArrayList, returns null for a JSON null, and throws for
 * any other starting token. Each element is read by SimpleDeserializers.deserializeString, and the
 * parser is left on END_ARRAY.
 */
package Podcast.BookmarkInterface.v1_0;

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

    public List<String> deserialize(JsonParser jp, DeserializationContext ctx) throws IOException {
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }

        if (currentToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp, "Expected start of array, got " + currentToken, jp.getTokenLocation());
        }

        List<String> result = new ArrayList<String>();
        // An empty array [] gives an empty list, not null.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            // If the input is cut off inside the array, nextToken returns null instead of
            // END_ARRAY, and this check turns that into a parse error.
            if (jp.isClosed()) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            result.add(SimpleDeserializers.deserializeString(jp, ctx));
        }

        return result;
    }
}
