/*
 * Writes a VisualShovelerCompactElement to JSON through Jackson as one object with six named
 * fields, handing each nested value to the serializer for its type. The static INSTANCE is added
 * to MODULE in a static initializer, so calling register on an ObjectMapper makes that mapper use
 * this serializer for the class. serialize deals with null and with opening and closing the
 * object. serializeFields writes only the field pairs, so WidgetElementSerializer can write its
 * own "__type" field into the same object before calling it.
 */
package Podcast.Touch.WidgetsInterface.v1_0;

import Podcast.Touch.VerticalItemElementInterface.v1_0.VerticalItemsSerializer;
import Podcast.Touch.VerticalSeeMoreItemElementInterface.v1_0.VerticalSeeMoreItemElementSerializer;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class VisualShovelerCompactElementSerializer extends JsonSerializer<VisualShovelerCompactElement> {

    /**
     * The constructor is private, so every caller, including the MODULE registration below, shares
     * this one object.
     */
    public final static VisualShovelerCompactElementSerializer INSTANCE = new VisualShovelerCompactElementSerializer();
    public final static SimpleModule MODULE = new SimpleModule(
            "Podcast.Touch.WidgetsInterface.v1_0.VisualShovelerCompactElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs once when the class loads. Static initializers run in textual order, so INSTANCE is
        // already assigned here and the module never receives null.
        MODULE.addSerializer(VisualShovelerCompactElement.class, INSTANCE);
    }

    private VisualShovelerCompactElementSerializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final VisualShovelerCompactElement visualShovelerCompactElement, final JsonGenerator jsonGenerator,
                                final SerializerProvider serializerProvider) throws IOException {

        // A null element is written as JSON null, not as an empty object.
        if (visualShovelerCompactElement == null) {
            jsonGenerator.writeNull();
        }
        else {
            jsonGenerator.writeStartObject();
            serializeFields(visualShovelerCompactElement, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Writes name/value pairs without opening or closing the object, so the caller must already
     * have started an object and must end it afterwards. The element must be non-null, because its
     * getters are called directly. Fields always come out in this fixed order: seeMore, items, id,
     * onViewed, header, onContentFirstViewed.
     */
    public void serializeFields(
            final VisualShovelerCompactElement visualShovelerCompactElement, final JsonGenerator jsonGenerator,
            final SerializerProvider serializerProvider) throws IOException {

        jsonGenerator.writeFieldName("seeMore");
        // Each field name is written even when its value is null. The delegated serializer decides
        // how that null value appears.
        VerticalSeeMoreItemElementSerializer.INSTANCE.serialize(visualShovelerCompactElement.getSeeMore(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("items");
        VerticalItemsSerializer.INSTANCE.serialize(visualShovelerCompactElement.getItems(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("id");
        SimpleSerializers.serializeString(visualShovelerCompactElement.getId(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(visualShovelerCompactElement.getOnViewed(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("header");
        SimpleSerializers.serializeString(visualShovelerCompactElement.getHeader(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("onContentFirstViewed");
        MethodsSerializer.INSTANCE.serialize(visualShovelerCompactElement.getOnContentFirstViewed(), jsonGenerator, serializerProvider);
    }
}
