package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Map;

/**
 * Writes a map of string values (follow state to description) as a JSON object, one field per
 * entry, in the map's iteration order; a null map is written as JSON null. The counterpart of
 * FollowStatusMapDeserializer.
 */
public class FollowStatusMapSerializer extends JsonSerializer<Map<String, String>> {
    /**
     * The serializer holds no state, so this one shared instance serves every map; the private
     * constructor keeps it the only one.
     */
    public static final JsonSerializer<Map<String, String>> INSTANCE = new FollowStatusMapSerializer();

    private FollowStatusMapSerializer() {
    }

    @Override
    public void serialize(Map<String, String> value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            // Fields follow the map's iteration order, so only a map with a defined order gives
            // stable output; an empty map gives {}.
            for (Map.Entry<String, String> entry : value.entrySet()) {
                jgen.writeFieldName(entry.getKey());
                SimpleSerializers.serializeString(entry.getValue(), jgen, provider);
            }
            jgen.writeEndObject();
        }
    }
}
