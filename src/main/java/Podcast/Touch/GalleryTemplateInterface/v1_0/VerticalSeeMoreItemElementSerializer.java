package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * JsonSerializer for VerticalSeeMoreItemElement class.
 */
public class VerticalSeeMoreItemElementSerializer extends JsonSerializer<VerticalSeeMoreItemElement> {
    /**
     * A serializer instance that can be used for this type.
     */
    public static final VerticalSeeMoreItemElementSerializer INSTANCE = new VerticalSeeMoreItemElementSerializer();
    /**
     * A Jackson module instance for VerticalSeeMoreItemElement.
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.Touch.GalleryTemplateInterface.v1_0.VerticalSeeMoreItemElementSerializer",
            new Version(1, 0, 0, null, null, null));
    static {
        // The static block runs after INSTANCE is assigned, so the module holds that singleton.
        MODULE.addSerializer(VerticalSeeMoreItemElement.class, INSTANCE);
    }

    /**
     * Constructs a new VerticalSeeMoreItemElementSerializer instance.
     */
    private VerticalSeeMoreItemElementSerializer() {

    }

    /**
     * Registers the serializer module of VerticalSeeMoreItemElement with the given ObjectMapper.
     * 
     * @param objectMapper The ObjectMapper to register the module with.
     */
    public static void register(final ObjectMapper objectMapper) {
        // Only mappers passed here use this serializer.
        objectMapper.registerModule(MODULE);
    }

    /**
     * Writes json data by iterating over the fields of this type.
     *
     * @param item
     *            The object that needs to be converted to json.
     * @param jsonGenerator
     *            A Json generator object to serialize an object with.
     * @param serializerProvider
     *            A serializer provider object.
     * @throws IOException
     *            on errors during serialization.
     */
    @Override
    public final void serialize(final VerticalSeeMoreItemElement item, final JsonGenerator jsonGenerator,
            final SerializerProvider serializerProvider) throws IOException {
        // A null element is written as JSON null.
        if (item == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            serializeFields(item, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Serialize the fields of this type and write to jsonGenerator.
     * 
     * @param item
     *            The object that needs to be converted to json.
     * @param jsonGenerator
     *            A Json generator object to write JSON with.
     * @param serializerProvider
     *            A serializer provider object.
     * @throws IOException
     *             on errors during serialization.
     */
    public void serializeFields(final VerticalSeeMoreItemElement item, final JsonGenerator jsonGenerator,
            final SerializerProvider serializerProvider) throws IOException {
        // Both fields are always written in this order, even when null.
        jsonGenerator.writeFieldName("text");
        SimpleSerializers.serializeString(item.getText(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(item.getOnItemSelected(), jsonGenerator, serializerProvider);
    }

}
