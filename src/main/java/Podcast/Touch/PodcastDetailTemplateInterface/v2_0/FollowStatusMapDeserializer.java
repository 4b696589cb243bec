/*
 * Reads a JSON object of string keys and string values into a new HashMap, returning null for JSON
 * null and throwing for any other non-object token. Each value goes through
 * SimpleDeserializers.deserializeString, and a repeated key keeps its last value. An empty object
 * {} yields an empty map rather than null. FollowElementDeserializer uses it for the descriptions
 * field.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"UnusedDeclaration"})
public class FollowStatusMapDeserializer extends JsonDeserializer<Map<String, String>> {

    public static final JsonDeserializer<Map<String, String>> INSTANCE = new FollowStatusMapDeserializer();

    private FollowStatusMapDeserializer() {
    }

    @Override
    public Map<String, String> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of map, got " + token, jp.getTokenLocation());
        }
        Map<String, String> result = new HashMap<String, String>();
        // The loop header advances to each field name and the body advances once more onto its
        // value, so each iteration consumes one key-value pair until the closing brace.
        for (JsonToken next = jp.nextToken(); next != JsonToken.END_OBJECT; next = jp.nextToken()) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + token, jp.getTokenLocation());
            }
            String key = jp.getCurrentName();
            next = jp.nextToken();
            if (next == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String value = SimpleDeserializers.deserializeString(jp, ctxt);
            result.put(key, value);
        }
        return result;
    }
}
