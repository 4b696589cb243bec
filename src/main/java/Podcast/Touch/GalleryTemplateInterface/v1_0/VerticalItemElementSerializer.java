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
 * JsonSerializer for VerticalItemElement class.
 */
public class VerticalItemElementSerializer extends JsonSerializer<VerticalItemElement> {
    /**
     * A serializer instance that can be used for this type.
     */
    public static final VerticalItemElementSerializer INSTANCE = new VerticalItemElementSerializer();
    /**
     * A Jackson module instance for VerticalItemElement.
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.Touch.GalleryTemplateInterface.v1_0.VerticalItemElementSerializer",
            new Version(1, 0, 0, null, null, null));
    static {
        // The static block runs after INSTANCE is assigned, so the module holds that singleton.
        MODULE.addSerializer(VerticalItemElement.class, INSTANCE);
    }

    /**
     * Constructs a new VerticalItemElementSerializer instance.
     */
    private VerticalItemElementSerializer() {

    }

    /**
     * Registers the serializer module of VerticalItemElement with the given ObjectMapper.
     * 
     * @param objectMapper The ObjectMapper to register the module with.
     */
    public static void register(final ObjectMapper objectMapper) {
        // Only mappers passed here use this serializer for VerticalItemElement.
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
    public final void serialize(final VerticalItemElement item, final JsonGenerator jsonGenerator,
            final SerializerProvider serializerProvider) throws IOException {
        // A null element is written as JSON null, so list entries that are null round-trip as
        // null.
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
    public void serializeFields(final VerticalItemElement item, final JsonGenerator jsonGenerator,
            final SerializerProvider serializerProvider) throws IOException {
        // Every field is written on each call, including null ones, and always in this order.
        // Output therefore has a fixed shape, with nulls passed to the value serializers.
        jsonGenerator.writeFieldName("isDisabled");
        // The getter name isIsDisabled follows the field name isDisabled.
        SimpleSerializers.serializeBoolean(item.isIsDisabled(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("secondaryText");
        SimpleSerializers.serializeString(item.getSecondaryText(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(item.getOnItemSelected(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("image");
        SimpleSerializers.serializeString(item.getImage(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("primaryText");
        SimpleSerializers.serializeString(item.getPrimaryText(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("bookmark");
        BookmarkElementSerializer.INSTANCE.serialize(item.getBookmark(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("altText");
        SimpleSerializers.serializeString(item.getAltText(), jsonGenerator, serializerProvider);
    }

}
