package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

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
 * Serializer for UnborderedBadgeElement
 */
public class UnborderedBadgeElementSerializer extends JsonSerializer<UnborderedBadgeElement> {

    /**
     * Writes UnborderedBadgeElement with both keys always present and no "__type" tag.
     */
    public static final UnborderedBadgeElementSerializer INSTANCE = new UnborderedBadgeElementSerializer();

    public static final SimpleModule MODULE = new SimpleModule(
            UnborderedBadgeElementSerializer.class.getCanonicalName(),
            new Version(
                    1,
                    0,
                    0,
                    null,
                    null,
                    null));

    /**
     * Add UnborderedBadgeElementSerializer to the module
     */
    static {
        // This runs once at class load, binding INSTANCE into MODULE.
        UnborderedBadgeElementSerializer.MODULE.addSerializer(
                UnborderedBadgeElement.class,
                UnborderedBadgeElementSerializer.INSTANCE);
    }

    /**
     * Use singleton instead of creating new static instance
     */
    private UnborderedBadgeElementSerializer() {
        // Do nothing
    }

    /**
     * @param objectMapper the object mapper to set the modules to
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(UnborderedBadgeElementSerializer.MODULE);
    }

    @Override
    public final void serialize(
            final UnborderedBadgeElement object,
            final JsonGenerator jsonGenerator,
            final SerializerProvider serializerProvider)
            throws IOException {
        //
        // Check if the object is null - if so write an explicit
        // null token value
        //
        if (object == null) {
            // A null object becomes JSON null.
            jsonGenerator.writeNull();
        } else {
            //
            // Open a start object event
            //
            jsonGenerator.writeStartObject();
            // The braces are written here because serializeFields writes only the pairs.
            serializeFields(object, jsonGenerator, serializerProvider);
            //
            // Finished serializing write the end object event
            //
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * This writes onItemSelected and text inside an object the caller opened. Keys are written
     * even when values are null.
     */
    public void serializeFields(
            final UnborderedBadgeElement object,
            final JsonGenerator jsonGenerator,
            final SerializerProvider serializerProvider)
            throws IOException {
        //
        // Field: onItemSelected
        //
        jsonGenerator.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(
                object.getOnItemSelected(),
                jsonGenerator,
                serializerProvider);
        //
        // Field: text
        //
        jsonGenerator.writeFieldName("text");
        SimpleSerializers.serializeString(
                object.getText(),
                jsonGenerator,
                serializerProvider);
    }
}
