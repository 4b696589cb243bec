/*
 * Writes an AddLatestItemElementsMethod as a JSON object through Jackson, via a SimpleModule
 * registered on an ObjectMapper. serialize handles a null value and writes the surrounding braces.
 * serializeFields writes the five fields in a fixed order and hands each value to a matching
 * serializer, so it can also write these fields inside an object opened elsewhere.
 */
package Podcast.Touch.LatestTemplateInterface.v1_0;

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

public class AddLatestItemElementsMethodSerializer extends JsonSerializer<AddLatestItemElementsMethod> {
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.LatestTemplateInterface.v1_0.AddLatestItemElementsMethodSerializer", new Version(1, 0, 0, null, null, null));

    public static final AddLatestItemElementsMethodSerializer INSTANCE = new AddLatestItemElementsMethodSerializer();

    static {
        MODULE.addSerializer(AddLatestItemElementsMethod.class, INSTANCE);
    }

    private AddLatestItemElementsMethodSerializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(AddLatestItemElementsMethodSerializer.MODULE);
    }

    @Override
    public final void serialize(AddLatestItemElementsMethod value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(final AddLatestItemElementsMethod value, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        // Each field name is written whatever the value, so every delegated serializer is relied
        // on to write a value even when the getter returns null. The names match the ones
        // deserializeFields reads; "queue" and "forced" come from the parent Method.
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), jgen, provider);
        jgen.writeFieldName("items");
        LatestItemElementsSerializer.INSTANCE.serialize(value.getItems(), jgen, provider);
        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jgen, provider);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), jgen, provider);
        jgen.writeFieldName("onEndOfList");
        MethodsSerializer.INSTANCE.serialize(value.getOnEndOfList(), jgen, provider);
    }
}
