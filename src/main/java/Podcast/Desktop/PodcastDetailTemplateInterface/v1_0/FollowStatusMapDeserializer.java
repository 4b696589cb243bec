/*
 * Reads a JSON object with string keys and string values into a new HashMap. JSON null returns
 * null, and any other token that is not an object throws. FollowElement uses this deserializer for
 * its descriptions.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FollowStatusMapDeserializer extends JsonDeserializer<Map<String, String>> {
    public static final JsonDeserializer<Map<String, String>> INSTANCE = new FollowStatusMapDeserializer();

    private FollowStatusMapDeserializer() {
    }

    public Map<String, String> deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of map, got " + token, jp.getTokenLocation());
        } else {
            Map<String, String> result = new HashMap();

            // Each pass moves to the next key or to the closing brace, so an empty object yields
            // an empty map.
            while(jp.nextToken() != JsonToken.END_OBJECT) {
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                    throw new JsonParseException(jp, "Expected field name, got " + token, jp.getTokenLocation());
                }

                String key = jp.getCurrentName();
                if (jp.nextToken() == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }

                // A repeated key overwrites the earlier value, and the map keeps no key order.
                result.put(key, SimpleDeserializers.deserializeString(jp, ctxt));
            }

            return result;
        }
    }
}
