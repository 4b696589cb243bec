/*
 * Reads a JSON object of string keys and boolean values into a HashMap;
 * SetBooleanFeaturesMethodDeserializer uses it for the features field. It has a single shared
 * INSTANCE and no module of its own.
 */
package Podcast.FeatureGatingInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BooleanFeaturesDeserializer
    extends JsonDeserializer<Map<String, Boolean>>
{
    public final static JsonDeserializer<Map<String, Boolean>> INSTANCE;

    static {
        INSTANCE = new BooleanFeaturesDeserializer();
    }

    private BooleanFeaturesDeserializer() {
        super();
    }

    @Override
    public Map<String, Boolean> deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        } else {
            if (t != JsonToken.START_OBJECT) {
                throw new JsonParseException(jp, ("Expected start of map, got " + t), jp.getTokenLocation());
            } else {
                Map<String, Boolean> r = new HashMap<>();
                // This loop advances before checking, because the parser starts on the opening
                // brace. It stops on the closing brace, where the caller expects it to be. An
                // empty object gives an empty map, and input that ends early yields a null token,
                // which fails the field-name check.
                while (jp.nextToken() != JsonToken.END_OBJECT) {
                    if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                        throw new JsonParseException(jp, ("Expected field name, got " + t), jp.getTokenLocation());
                    } else {
                        String key = jp.getCurrentName();
                        if (jp.nextToken() == null) {
                            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                        } else {
                            // A repeated key overwrites the earlier one; for example,
                            // {"a":true,"a":false} gives a map holding a=false.
                            r.put(key, SimpleDeserializers.deserializeBoolean(jp, ctxt));
                        }
                    }
                }
                return r;
            }
        }
    }
}
