/*
 * Writes a map of string keys to booleans as one JSON object with one field per entry, or a JSON
 * null for a null map; SetBooleanFeaturesMethodSerializer uses INSTANCE for the features field.
 */
package Podcast.FeatureGatingInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Map;

public class BooleanFeaturesSerializer
    extends JsonSerializer<Map<String, Boolean>>
{
    public final static JsonSerializer<Map<String, Boolean>> INSTANCE;

    static {
        INSTANCE = new BooleanFeaturesSerializer();
    }

    private BooleanFeaturesSerializer() {
        super();
    }

    @Override
    public void serialize(Map<String, Boolean> v, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        if (v == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject(); 
            // Field order follows the map's own iteration order, which is not fixed for a HashMap
            // such as the one the deserializer builds.
            for (Map.Entry<String, Boolean> entry: v.entrySet()) {
                String key = entry.getKey();
                jgen.writeFieldName(key);
                SimpleSerializers.serializeBoolean(entry.getValue(), jgen, provider);
            }
            jgen.writeEndObject();
        }
    }
}
