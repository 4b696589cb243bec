/*
 * Reads a JSON array of strings into a new ArrayList, returning null for JSON null and an empty
 * list for [].
 */
package LanleRix.v1_0;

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

    private StringsDeserializer() {}

    @Override
    public List<String> deserialize(JsonParser _jp, DeserializationContext ctx) throws IOException {
        final JsonToken token = _jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        // Anything other than null or an array, such as a bare string, is rejected rather than
        // wrapped into a one-element list.
        if (token != JsonToken.START_ARRAY) {
            throw new JsonParseException(_jp, "Expected start of array, got " + token, _jp.getTokenLocation());
        }
        List<String> list = new ArrayList<String>();
        // Each pass advances to the next element and hands it to
        // SimpleDeserializers.deserializeString while the parser sits on it; the loop ends on
        // END_ARRAY, and a closed parser stops it with a parse error instead.
        for (JsonToken nextToken = _jp.nextToken(); nextToken != JsonToken.END_ARRAY; nextToken = _jp.nextToken()) {
            if (_jp.isClosed()) {
                throw new JsonParseException(_jp, "Unexpected end of input", _jp.getTokenLocation());
            }
            list.add(SimpleDeserializers.deserializeString(_jp, ctx));
        }
        return list;
    }
}
