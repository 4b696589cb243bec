package ZalleDor.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Map;

/**
 * Serializes a map of string keys to string values as a JSON object, one field per entry in the
 * map's iteration order; a null map is written as JSON null. The counterpart of ExtraDeserializer.
 */
public class ExtraSerializer extends JsonSerializer<Map<String, String>> {
    /**
     * A shared instance of ExtraSerializer.
     */
    public static final JsonSerializer<Map<String, String>> INSTANCE = new ExtraSerializer();

    /**
     * No state is held, so INSTANCE is the only instance needed; the constructor is private to
     * keep it so.
     */
    private ExtraSerializer() {
    }

    @Override
    public void serialize(Map<String, String> value, JsonGenerator generator, SerializerProvider provider)
            throws IOException {
        // Returning early writes a null map as JSON null rather than as an empty object.
        if (value == null) {
            generator.writeNull();
            return;
        }
        generator.writeStartObject();
        // An empty map still opens and closes an object, giving {}.
        for (Map.Entry<String, String> entry : value.entrySet()) {
            generator.writeFieldName(entry.getKey());
            SimpleSerializers.serializeString(entry.getValue(), generator, provider);
        }
        generator.writeEndObject();
    }
}
