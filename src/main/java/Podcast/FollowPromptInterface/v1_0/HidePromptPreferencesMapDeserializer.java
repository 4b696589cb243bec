/*
 * Reads a JSON object into a HashMap keyed by field name, decoding each value with the element
 * deserializer. A JSON null gives null rather than an empty map. The parser must be on the
 * object's opening token when deserialize is called, and it is left on the closing token.
 */
package Podcast.FollowPromptInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class HidePromptPreferencesMapDeserializer extends JsonDeserializer<Map<String, HidePromptPreferenceElement>> {
    /**
     * Single shared instance; the constructor is private, so this is the only way to obtain one.
     */
    public static final JsonDeserializer<Map<String, HidePromptPreferenceElement>> INSTANCE = new HidePromptPreferencesMapDeserializer();
    
    private HidePromptPreferencesMapDeserializer() {
    }
    
    @Override
    public Map<String, HidePromptPreferenceElement> deserialize(JsonParser jp,
            DeserializationContext ctxt) throws IOException {
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of map, got " + token, jp.getTokenLocation());
        }
        Map<String, HidePromptPreferenceElement> ret = new HashMap<String, HidePromptPreferenceElement>();
        // Each loop pass consumes one name and its value; an empty object ends the loop at once
        // and returns an empty map.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + token, jp.getTokenLocation());
            }
            String key = jp.getCurrentName();
            // Advances from the name to its value, so the element deserializer starts on the
            // value's first token.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // A repeated key replaces the earlier value, since HashMap.put keeps the last one
            // written.
            ret.put(key, HidePromptPreferenceElementDeserializer.INSTANCE.deserialize(jp, ctxt));
        }
        return ret;
    }
}
