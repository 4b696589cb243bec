/*
 * Reads a JSON object whose values are strings into a HashMap; FollowElementDeserializer uses it
 * for the descriptions field. It is reached through INSTANCE and, unlike the element
 * deserializers, is not placed in a module.
 */
package Podcast.EpisodeOptionsInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FollowStatusMapDeserializer
    extends JsonDeserializer<Map<String, String>>
{

    public static final JsonDeserializer<Map<String, String>> INSTANCE;

    static {
        INSTANCE = new FollowStatusMapDeserializer();
    }

    private FollowStatusMapDeserializer() {
    }

    public Map<String, String> deserialize(JsonParser jParser, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken tok = jParser.getCurrentToken();
        Map<String, String> result;
        // JSON null yields a null map, while {} yields an empty map.
        if (tok == JsonToken.VALUE_NULL) {
            result = null;
        } else {
            if (tok != JsonToken.START_OBJECT) {
                throw new JsonParseException(jParser, ("Expected start of map, got "+ tok), jParser.getTokenLocation());
            }
            result = new HashMap<String, String>();
            // Each pass moves to the next field name or the closing brace, so the loop leaves the
            // parser on END_OBJECT.
            while (jParser.nextToken()!= JsonToken.END_OBJECT) {
                if (jParser.getCurrentToken()!= JsonToken.FIELD_NAME) {
                    throw new JsonParseException(jParser, ("Expected field name, got "+ tok), jParser.getTokenLocation());
                }
                String key = jParser.getCurrentName();
                if (jParser.nextToken() == null) {
                    throw new JsonParseException(jParser, "Unexpected end of input", jParser.getTokenLocation());
                }
                String value = SimpleDeserializers.deserializeString(jParser, ctxt);
                // A repeated key overwrites the earlier value, and HashMap keeps no key order.
                result.put(key, value);
            }
        }
        return result;
    }

}
