/*
 * AddEpisodeRowItemsMethodSerializer writes an AddEpisodeRowItemsMethod as a JSON object with five
 * fields, two of them (queue and forced) inherited. The names match what
 * AddEpisodeRowItemsMethodDeserializer reads, and no "__type" field is written, which that
 * deserializer accepts. As in the other serializers, a shared INSTANCE sits in MODULE, and
 * register adds the module to an ObjectMapper.
 */
package Podcast.Touch.LatestTemplateInterface.v2_0;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElementsSerializer;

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

public class AddEpisodeRowItemsMethodSerializer extends JsonSerializer<AddEpisodeRowItemsMethod> {

    public static final AddEpisodeRowItemsMethodSerializer INSTANCE = new AddEpisodeRowItemsMethodSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.LatestTemplateInterface.v2_0.AddEpisodeRowItemsMethodSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // INSTANCE is already set here, because static fields initialize in textual order.
        MODULE.addSerializer(AddEpisodeRowItemsMethod.class, INSTANCE);
    }

    private AddEpisodeRowItemsMethodSerializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final AddEpisodeRowItemsMethod value, final JsonGenerator jsonGenerator, final SerializerProvider jsonSerializerProvider) throws IOException {
        // A null value becomes a JSON null, not an empty object.
        if (value == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            serializeFields(value, jsonGenerator, jsonSerializerProvider);
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * This writes only the pairs, with no braces, so the caller must have opened an object. All
     * five names are written every time, in this order.
     */
    public void serializeFields(final AddEpisodeRowItemsMethod value, final JsonGenerator jsonGenerator, final SerializerProvider jsonSerializerProvider) throws IOException {
        jsonGenerator.writeFieldName("onEndOfList");
        MethodsSerializer.INSTANCE.serialize(value.getOnEndOfList(), jsonGenerator, jsonSerializerProvider);
        jsonGenerator.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jsonGenerator, jsonSerializerProvider);
        jsonGenerator.writeFieldName("queue");
        // queue and forced come from the Method superclass, through its getters.
        QueueSerializer.INSTANCE.serialize(value.getQueue(), jsonGenerator, jsonSerializerProvider);
        jsonGenerator.writeFieldName("items");
        EpisodeRowItemElementsSerializer.INSTANCE.serialize(value.getItems(), jsonGenerator, jsonSerializerProvider);
        jsonGenerator.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), jsonGenerator, jsonSerializerProvider);
    }
}
