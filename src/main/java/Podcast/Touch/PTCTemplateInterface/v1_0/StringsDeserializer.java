/*
 * Reads a JSON array of strings into a new ArrayList. It returns null for JSON null and throws for
 * any other token that is not an array start. The parser must start on the array's opening token,
 * and on a normal return it sits on the matching END_ARRAY.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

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
    public List<String> deserialize(JsonParser jp, DeserializationContext ctx)
            throws IOException {
        JsonToken t = jp.getCurrentToken();
        if(t==JsonToken.VALUE_NULL) {
            return null;
        }
        if(t!= JsonToken.START_ARRAY) {
            throw new JsonParseException(jp, "Expected start of array, got "+t, jp.getTokenLocation());
        }
        ArrayList<String> arr = new ArrayList<String>();
        // Each pass advances one token. END_ARRAY ends the loop, and any other token is read as
        // one string. For example, ["a","b"] gives START_ARRAY, "a", "b", END_ARRAY and returns
        // [a, b], while [] returns an empty list.
        while(true) {
            t = jp.nextToken();
            if(t==JsonToken.END_ARRAY) {
                return arr;
            }
            if(jp.isClosed()) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String e = SimpleDeserializers.deserializeString(jp, ctx);
            arr.add(e);
        }
    }
}
