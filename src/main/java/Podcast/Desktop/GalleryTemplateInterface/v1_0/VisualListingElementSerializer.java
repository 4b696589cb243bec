/*
 * Writes a VisualListingElement as a JSON object whose six members appear in a fixed order:
 * onEndOfWidget, items, backgroundImage, header, metadata, onViewed. Each value is passed to the
 * serializer for its own type, so nested lists and metadata are written by those classes rather
 * than here. The shared INSTANCE is put into MODULE when the class loads, and register adds that
 * module to an ObjectMapper so the mapper uses it for VisualListingElement values.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElementSerializer;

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
 * JSON serializer for Podcast.Desktop.GalleryTemplateInterface.v1_0.VisualListingElement.
 */
public class VisualListingElementSerializer extends JsonSerializer<VisualListingElement> {
    /**
     * One stateless instance is shared by MODULE and by any code that calls it directly; the
     * private constructor keeps it the only one.
     */
    public static final VisualListingElementSerializer INSTANCE = new VisualListingElementSerializer();


    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.VisualListingElementSerializer", new Version(1,0,0, null, null, null));

    static {
        MODULE.addSerializer(VisualListingElement.class, INSTANCE);
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }


    private VisualListingElementSerializer() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void serialize(VisualListingElement value, JsonGenerator jsonGenerator, SerializerProvider provider) throws IOException {
        // A null element becomes a JSON null rather than an empty object.
        if (value == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            serializeFields(value, jsonGenerator, provider);
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Serialize a VisualListingElement instance.
     */
    public void serializeFields(VisualListingElement value, JsonGenerator jsonGenerator, SerializerProvider provider) throws IOException {
        // serializeFields writes only name/value pairs, so the caller must already have opened an
        // object, as serialize does. Each field name is written even when its value is null, and
        // what follows it is left to the delegated serializer.
        jsonGenerator.writeFieldName("onEndOfWidget");
        MethodsSerializer.INSTANCE.serialize(value.getOnEndOfWidget(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("items");
        VerticalItemsSerializer.INSTANCE.serialize(value.getItems(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("backgroundImage");
        SimpleSerializers.serializeString(value.getBackgroundImage(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("header");
        SimpleSerializers.serializeString(value.getHeader(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("metadata");
        TemplateMetadataElementSerializer.INSTANCE.serialize(value.getMetadata(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jsonGenerator, provider);
    }

}
