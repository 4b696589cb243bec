/*
 * Reads a JSON object whose values are strings into a new HashMap, used for FollowElement's
 * descriptions and exposed only as INSTANCE.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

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

    public final static JsonDeserializer<Map<String, String>> INSTANCE = new FollowStatusMapDeserializer();

    private FollowStatusMapDeserializer() {
    }

    public Map<String, String> deserialize(JsonParser parser, DeserializationContext context)
            throws IOException
    {
        JsonToken parserState = parser.getCurrentToken();
        if (parserState == JsonToken.VALUE_NULL) {
            return null;
        }
        if (parserState!= JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, ("Expected start of map, got "+ parserState), parser.getTokenLocation());
        }
        // An empty object {} yields an empty map, not null; only a JSON null gives null. HashMap
        // keeps no key order.
        Map<String, String> result = new HashMap<String,String>();
        // nextToken at the top of each pass moves from the opening brace, or from the previous
        // value, to the next field name. The loop ends with the parser on the closing brace, which
        // is where FollowElementDeserializer's own loop expects it.
        while (parser.nextToken()!= JsonToken.END_OBJECT) {
            if (parser.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, ("Expected field name, got "+ parserState), parser.getTokenLocation());
            }
            String field = parser.getCurrentName();
            if (parser.nextToken()!= null) {
                String value = SimpleDeserializers.deserializeString(parser, context);
                // A repeated key replaces the earlier value, so the last occurrence wins.
                result.put(field, value);
            } else {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
        }
        return result;
    }

}
