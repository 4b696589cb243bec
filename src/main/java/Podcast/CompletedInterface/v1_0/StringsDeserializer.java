/*
 * Reads a JSON array of strings into a new ArrayList, returning null for a JSON null and an empty
 * list for []. For example, ["a","b"] gives a two-element list. Callers share it through the
 * INSTANCE singleton.
 */
package Podcast.CompletedInterface.v1_0;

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
    public List<String> deserialize(final JsonParser jp, final DeserializationContext ctx) throws IOException {
        // The parser must be on the value's first token. Any token other than null or START_ARRAY
        // throws.
        final JsonToken token = jp.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(jp, "Expected start of array, got " + token, jp.getTokenLocation());
        }

        List<String> collected = new ArrayList<>();

        // nextToken steps onto each element in turn, and the isClosed check turns an array cut off
        // by the end of input into an error instead of adding more elements.
        for (; jp.nextToken() != JsonToken.END_ARRAY; ) {
            if (jp.isClosed()) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            } else {
                collected.add(SimpleDeserializers.deserializeString(jp, ctx));
            }
        }

        return collected;
    }
}
