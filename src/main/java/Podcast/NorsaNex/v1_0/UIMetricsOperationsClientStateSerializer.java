/*
 * Writes a UIMetricsOperationsClientState as a JSON object holding only an "operations" field,
 * whose value goes through OperationsSerializer, or writes JSON null when the object is null. A
 * static block puts INSTANCE into MODULE, so register only has to install MODULE on an
 * ObjectMapper.
 */
package Podcast.NorsaNex.v1_0;

import TorviLor.v1_0.OperationsSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class UIMetricsOperationsClientStateSerializer extends JsonSerializer<UIMetricsOperationsClientState> {
    public static final SimpleModule MODULE = new SimpleModule(UIMetricsOperationsClientStateSerializer.class.getName(),
            new Version(1, 0, 0, null, null, null));
    public static final UIMetricsOperationsClientStateSerializer INSTANCE = new UIMetricsOperationsClientStateSerializer();

    static {
        MODULE.addSerializer(UIMetricsOperationsClientState.class, INSTANCE);
    }

    private UIMetricsOperationsClientStateSerializer() {}

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(
                    final UIMetricsOperationsClientState object,
                    final JsonGenerator generator,
                    final SerializerProvider provider) throws IOException {
        if (object == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            serializeFields(object, generator, provider);
            generator.writeEndObject();
        }
    }

    public void serializeFields(
                    final UIMetricsOperationsClientState object,
                    final JsonGenerator generator,
                    final SerializerProvider provider) throws IOException {
        // The "operations" name is written on every call, whatever its value. No "__type" field is
        // written, which the deserializer accepts because that field is optional there.
        generator.writeFieldName("operations");
        OperationsSerializer.INSTANCE.serialize(object.getOperations(), generator, provider);
    }
}
