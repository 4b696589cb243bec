/*
 * Writes a ShowUpsellMethod as a JSON object with the four fields trigger, redirectDeeplinkUrl,
 * queue and forced, or writes JSON null when the value is null. A static block puts INSTANCE into
 * MODULE, so register only has to install MODULE on an ObjectMapper.
 */
package Podcast.MidaTo.v1_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ShowUpsellMethodSerializer extends JsonSerializer<ShowUpsellMethod> {
    public static final SimpleModule MODULE = new SimpleModule(ShowUpsellMethodSerializer.class.getName(),
            new Version(1, 0, 0, null, null, null));
    public static final ShowUpsellMethodSerializer INSTANCE = new ShowUpsellMethodSerializer();

    static {
        MODULE.addSerializer(ShowUpsellMethod.class, INSTANCE);
    }

    private ShowUpsellMethodSerializer() {}

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(
                    final ShowUpsellMethod object,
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
                    final ShowUpsellMethod object,
                    final JsonGenerator generator,
                    final SerializerProvider provider) throws IOException {
        // Writes all four field names on every call, in a fixed order, whatever their values. No
        // "__type" field is written, and the deserializer treats that field as optional.
        generator.writeFieldName("trigger");
        SimpleSerializers.serializeString(object.getTrigger(), generator, provider);
        generator.writeFieldName("redirectDeeplinkUrl");
        SimpleSerializers.serializeString(object.getRedirectDeeplinkUrl(), generator, provider);
        generator.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(object.getQueue(), generator, provider);
        generator.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(object.isForced(), generator, provider);
    }
}
