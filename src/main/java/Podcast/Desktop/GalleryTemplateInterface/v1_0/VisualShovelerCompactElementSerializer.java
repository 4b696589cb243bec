/*
 * Writes a VisualShovelerCompactElement as a JSON object with header, seeMore, onViewed and items,
 * in that order, and each value is written by its type's own serializer. MODULE, which is filled
 * with the shared INSTANCE when the class loads, is what register adds to an ObjectMapper.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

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
 * JSON serializer for Podcast.Desktop.GalleryTemplateInterface.v1_0.VisualShovelerCompactElement.
 */
public class VisualShovelerCompactElementSerializer extends JsonSerializer<VisualShovelerCompactElement> {
    public static final VisualShovelerCompactElementSerializer INSTANCE = new VisualShovelerCompactElementSerializer();


    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.VisualShovelerCompactElementSerializer", new Version(1,0,0, null, null, null));

    static {
        MODULE.addSerializer(VisualShovelerCompactElement.class, INSTANCE);
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }


    private VisualShovelerCompactElementSerializer() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void serialize(VisualShovelerCompactElement value, JsonGenerator jsonGenerator, SerializerProvider provider) throws IOException {
        // Null becomes JSON null. Otherwise this method writes the object braces around
        // serializeFields, which writes only the members.
        if (value == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            serializeFields(value, jsonGenerator, provider);
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Serialize a VisualShovelerCompactElement instance.
     */
    public void serializeFields(VisualShovelerCompactElement value, JsonGenerator jsonGenerator, SerializerProvider provider) throws IOException {
        // These names match the ones VisualShovelerCompactElementDeserializer.deserializeFields
        // reads, so output from here reads back into the same four fields. Each name is written
        // even when its value is null, and the nested serializer decides what follows it.
        jsonGenerator.writeFieldName("header");
        SimpleSerializers.serializeString(value.getHeader(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("seeMore");
        VerticalSeeMoreItemElementSerializer.INSTANCE.serialize(value.getSeeMore(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("items");
        VerticalItemsSerializer.INSTANCE.serialize(value.getItems(), jsonGenerator, provider);
    }

}
