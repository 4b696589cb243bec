/*
 * Writes a ShareElement as a JSON object whose ten keys match the names ShareElementDeserializer
 * reads. serialize writes JSON null for a null reference; otherwise it opens the object, lets
 * serializeFields write every field in a fixed order, and closes it. String values go through
 * SimpleSerializers and onShare goes through MethodsSerializer. No "__type" key is written, so
 * reading the output back takes the deserializer's branch without a discriminator. The shared
 * instance is added to a module when the class loads and attached to a mapper through register.
 */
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

public class ShareElementSerializer extends JsonSerializer<ShareElement> {

    public static final ShareElementSerializer INSTANCE = new ShareElementSerializer();

    /**
     * Created after INSTANCE because of textual initialisation order, so the static block below
     * finds both set.
     */
    public static final SimpleModule MODULE = new SimpleModule(
            ShareElementSerializer.class.getCanonicalName(),
            new Version(
                    1,
                    0,
                    0,
                    null,
                    null,
                    null));

    /**
     * Add ShareElementSerializer to the module
     */
    static {
        ShareElementSerializer.MODULE.addSerializer(
                ShareElement.class,
                ShareElementSerializer.INSTANCE);
    }

    /**
     * Use singleton instead of creating new static instance
     */
    private ShareElementSerializer() {
        // Do nothing
    }

    /**
     * @param objectMapper the object mapper to set the modules to
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(ShareElementSerializer.MODULE);
    }

    @Override
    public final void serialize(
            final ShareElement object,
            final JsonGenerator jsonGenerator,
            final SerializerProvider serializerProvider)
            throws IOException {
        //
        // Check if the object is null - if so write an explicit
        // null token value
        //
        if (object == null) {
            // A null element becomes a JSON null token instead of an empty object, which the
            // deserializer's null branch turns back into null.
            jsonGenerator.writeNull();
        } else {
            //
            // Open a start object event
            //
            jsonGenerator.writeStartObject();
            // serializeFields writes only name/value pairs and relies on the start and end object
            // calls around it for the braces.
            serializeFields(object, jsonGenerator, serializerProvider);
            //
            // Finished serializing write the end object event
            //
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Requires a non-null object, because every getter is called on it, and a generator already
     * inside an open object. Each field name is written on every call whatever its value, so the
     * output always carries all ten keys; how a null value appears is left to the helper
     * serializers.
     */
    public void serializeFields(
            final ShareElement object,
            final JsonGenerator jsonGenerator,
            final SerializerProvider serializerProvider)
            throws IOException {
        //
        // Field: id
        //
        jsonGenerator.writeFieldName("id");
        SimpleSerializers.serializeString(
                object.getId(),
                jsonGenerator,
                serializerProvider);
        //
        // Field: imageUrl
        //
        jsonGenerator.writeFieldName("imageUrl");
        SimpleSerializers.serializeString(
                object.getImageUrl(),
                jsonGenerator,
                serializerProvider);
        //
        // Field: prompt
        //
        jsonGenerator.writeFieldName("prompt");
        SimpleSerializers.serializeString(
                object.getPrompt(),
                jsonGenerator,
                serializerProvider);
        //
        // Field: title
        //
        jsonGenerator.writeFieldName("title");
        SimpleSerializers.serializeString(
                object.getTitle(),
                jsonGenerator,
                serializerProvider);
        //
        // Field: onShare
        //
        jsonGenerator.writeFieldName("onShare");
        // onShare is written by calling MethodsSerializer.INSTANCE directly, so its form comes
        // from that class rather than from any serializer registered with the provider.
        MethodsSerializer.INSTANCE.serialize(
                object.getOnShare(),
                jsonGenerator,
                serializerProvider);
        //
        // Field: subtitle
        //
        jsonGenerator.writeFieldName("subtitle");
        SimpleSerializers.serializeString(
                object.getSubtitle(),
                jsonGenerator,
                serializerProvider);
        //
        // Field: deeplinkUrl
        //
        jsonGenerator.writeFieldName("deeplinkUrl");
        SimpleSerializers.serializeString(
                object.getDeeplinkUrl(),
                jsonGenerator,
                serializerProvider);
        //
        // Field: label
        //
        jsonGenerator.writeFieldName("label");
        SimpleSerializers.serializeString(
                object.getLabel(),
                jsonGenerator,
                serializerProvider);
        //
        // Field: description
        //
        jsonGenerator.writeFieldName("description");
        SimpleSerializers.serializeString(
                object.getDescription(),
                jsonGenerator,
                serializerProvider);
        //
        // Field: metricsEntityType
        //
        jsonGenerator.writeFieldName("metricsEntityType");
        // The order of fields here has no effect on reading them back, because deserializeFields
        // dispatches on each name as it arrives.
        SimpleSerializers.serializeString(
                object.getMetricsEntityType(),
                jsonGenerator,
                serializerProvider);
    }
}
