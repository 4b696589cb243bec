/*
 * Writes a SleepTimerElement as a JSON object with the single field onItemSelected, whose value is
 * written by MethodsSerializer; a null element becomes JSON null. The shared INSTANCE is added to
 * MODULE in a static block, and register installs the module on an ObjectMapper.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SleepTimerElementSerializer extends JsonSerializer<SleepTimerElement> {
    public static final SleepTimerElementSerializer INSTANCE =
            new SleepTimerElementSerializer();

    public static final SimpleModule MODULE =
            new SimpleModule("Podcast.MelviVo.v1_0.SleepTimerElementSerializer",
                    new Version(1, 0, 0, null, null, null));

    static {
        // No "__type" field is written, so the matching deserializer reads this output through its
        // untyped branch.
        MODULE.addSerializer(SleepTimerElement.class, INSTANCE);
    }

    private SleepTimerElementSerializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final SleepTimerElement value,
            final JsonGenerator generator,
            final SerializerProvider provider) throws IOException {
        if (value == null) {
            generator.writeNull();
        } else {
            // serialize owns the braces, while serializeFields writes only name and value pairs,
            // so the fields can be emitted inside an object opened by another caller.
            generator.writeStartObject();
            serializeFields(value, generator, provider);
            generator.writeEndObject();
        }
    }

    public void serializeFields(final SleepTimerElement value,
            final JsonGenerator generator,
            final SerializerProvider provider) throws IOException {
        // The field name is written whatever getOnItemSelected returns, so the key is present in
        // every non-null output.
        generator.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), generator, provider);
    }
}
