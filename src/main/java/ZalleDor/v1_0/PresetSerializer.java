/*
 * Writes a Preset to JSON, emitting null for a null value and otherwise wrapping the output of
 * serializeFields in an object. serializeFields throws UnsupportedOperationException, so a
 * non-null Preset fails after the opening brace has been written, leaving the generator inside an
 * unclosed object. The static block adds INSTANCE to MODULE as the serializer for Preset, and
 * register attaches MODULE to a given ObjectMapper.
 */
package ZalleDor.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PresetSerializer extends JsonSerializer<Preset> {
    public static final SimpleModule MODULE = new SimpleModule(PresetSerializer.class.getName(),
            new Version(1, 0, 0, null, null, null));
    public static final PresetSerializer INSTANCE = new PresetSerializer();

    private PresetSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(Preset value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
            return;
        }
        jgen.writeStartObject();
        this.serializeFields(value, jgen, provider);
        jgen.writeEndObject();
    }

    public void serializeFields(Preset value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        throw new UnsupportedOperationException("Serialization for abstract type not supported");
    }

    static {
        MODULE.addSerializer(Preset.class, INSTANCE);
    }
}
