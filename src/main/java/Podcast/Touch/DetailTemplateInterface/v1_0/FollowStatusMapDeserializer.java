/*
 * Reads a JSON object of string keys to string values into a HashMap, the form FollowElement uses
 * for its descriptions. It has no module and is called directly through INSTANCE.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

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
    extends JsonDeserializer<Map<String, String>> {

    public final static JsonDeserializer<Map<String, String>> INSTANCE = new FollowStatusMapDeserializer();

    private FollowStatusMapDeserializer() {
    }

    @Override
    public Map<String, String> deserialize(JsonParser jp, DeserializationContext ctx)
        throws IOException {
        // A JSON null gives a null map rather than an empty one, while {} gives an empty map.
        JsonToken t = jp.getCurrentToken();
        if (t!= JsonToken.VALUE_NULL) {
            if (t == JsonToken.START_OBJECT) {
                Map<String, String> iter = new HashMap<String, String>();
                // Each pass reads one key and then one string value. A repeated key keeps the last
                // value, since put overwrites. Keys are not checked against the FOLLOW and
                // UNFOLLOW names.
                while (jp.nextToken() != JsonToken.END_OBJECT) {
                    if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                        throw new JsonParseException(jp, ("Expected field name, got "+ t), jp.getTokenLocation());
                    } else {
                        String key = jp.getCurrentName();
                        if (jp.nextToken() == null) {
                            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                        }
                        String val = SimpleDeserializers.deserializeString(jp, ctx);
                        iter.put(key, val);
                    }
                }
                // Returns with the parser on END_OBJECT, as the field loop in
                // FollowElementDeserializer requires.
                return iter;
            } else {
                throw new JsonParseException(jp, ("Expected start of map, got "+ t), jp.getTokenLocation());
            }
        }
        return null;
    }

}
