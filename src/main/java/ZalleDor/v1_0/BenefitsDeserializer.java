/*
 * Reads the benefits JSON object into a HashMap of string keys to string values, used by
 * AccountIdentityDeserializer through the shared instance; unlike the other readers it is not
 * wrapped in a module.
 */
package ZalleDor.v1_0;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BenefitsDeserializer extends JsonDeserializer<Map<String, String>> {
    public static final JsonDeserializer<Map<String, String>> INSTANCE;

    static {
        INSTANCE = new BenefitsDeserializer();
    }

    private BenefitsDeserializer() {
    }

    /**
     * JSON null gives null and '{}' gives an empty map; on return the parser sits on the closing
     * '}', which the caller's field loop relies on.
     */
    public Map<String, String> deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonToken token = p.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of map, got " + token, p.getTokenLocation());
        }
        HashMap<String, String> obj = new HashMap();
        while (p.nextToken() != JsonToken.END_OBJECT) {
            String key;
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + token, p.getTokenLocation());
            }
            key = p.getCurrentName();
            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            // Each value goes through SimpleDeserializers.deserializeString; a repeated key
            // overwrites the earlier value in the HashMap.
            obj.put(key, SimpleDeserializers.deserializeString(p, ctxt));
        }
        return obj;
    }
}
