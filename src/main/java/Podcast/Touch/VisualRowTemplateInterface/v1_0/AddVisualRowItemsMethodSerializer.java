/*
 * Writes an AddVisualRowItemsMethod as a JSON object with Jackson, usable as a shared INSTANCE or
 * through a SimpleModule that register adds to an ObjectMapper. serialize handles null and the
 * surrounding braces, while serializeFields emits the five properties, including queue and forced
 * inherited from Method.
 */
package Podcast.Touch.VisualRowTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;
import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AddVisualRowItemsMethodSerializer extends JsonSerializer<AddVisualRowItemsMethod> {

    public static final AddVisualRowItemsMethodSerializer INSTANCE = new AddVisualRowItemsMethodSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.VisualRowTemplateInterface.v1_0.AddVisualRowItemsMethodSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Registers INSTANCE for AddVisualRowItemsMethod when the class loads, so MODULE is
        // complete before any register call.
        MODULE.addSerializer(AddVisualRowItemsMethod.class, INSTANCE);
    }

    private AddVisualRowItemsMethodSerializer() {
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }


    @Override
    public final void serialize(final AddVisualRowItemsMethod builder, final JsonGenerator generator, final SerializerProvider provider) throws IOException {
        // Null is written as JSON null, which the deserializer turns back into null.
        if (builder == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            serializeFields(builder, generator, provider);
            generator.writeEndObject();
        }
    }

    /**
     * Every field is written each time, in this fixed order, with names matching those the
     * deserializer reads; no "__type" field is written. Null values are handed to the delegate
     * serializers rather than left out.
     */
    public void serializeFields(final AddVisualRowItemsMethod builder, final JsonGenerator generator, final SerializerProvider provider) throws IOException {
        generator.writeFieldName("onEndOfList");
        MethodsSerializer.INSTANCE.serialize(builder.getOnEndOfList(), generator, provider);

        generator.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(builder.getQueue(), generator, provider);

        generator.writeFieldName("items");
        VisualRowItemElementsSerializer.INSTANCE.serialize(builder.getItems(), generator, provider);

        generator.writeFieldName("forced");
        // isForced supplies the inherited flag, which the deserializer reads back with
        // deserializeBoolean.
        SimpleSerializers.serializeBoolean(builder.isForced(), generator, provider);

        generator.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(builder.getOnViewed(), generator, provider);

    }

}
