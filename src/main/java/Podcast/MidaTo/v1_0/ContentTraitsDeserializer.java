/*
 * Turns a JSON array of strings into a new ArrayList, or returns null when the value is JSON null.
 * The loop reads elements until ']'. The private constructor leaves INSTANCE as the only object of
 * this class.
 */
package Podcast.MidaTo.v1_0;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContentTraitsDeserializer extends JsonDeserializer<List<String>> {
    public static final JsonDeserializer<List<String>> INSTANCE = new ContentTraitsDeserializer();

    private ContentTraitsDeserializer() {}

    @Override
    public List<String> deserialize(
                    final JsonParser parser,
                    final DeserializationContext context) throws IOException {
        // The parser is expected to be on the value's first token already. A token other than null
        // or '[' throws; for example, '{' gives "Expected start of array, got START_OBJECT".
        final JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (currentToken != JsonToken.START_ARRAY) {
            throw new JsonParseException(parser, "Expected start of array, got " + currentToken,
                    parser.getTokenLocation());
        }
        final List<String> results = new ArrayList<>();
        // The loop ends on ']', so "[]" yields an empty list rather than null. If the parser has
        // closed before ']' appears, the method stops with "Unexpected end of input" instead of
        // reading further.
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            if (parser.isClosed()) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            // Each element is read while the parser is on its token. Advancing to the next element
            // is left to the loop condition.
            results.add(SimpleDeserializers.deserializeString(parser, context));
        }
        return results;
    }
}
