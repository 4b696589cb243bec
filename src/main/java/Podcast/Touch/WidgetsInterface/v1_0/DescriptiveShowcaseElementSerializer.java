/*
 * Writes a DescriptiveShowcaseElement as a JSON object for Jackson, using a single INSTANCE
 * attached to MODULE at class load and added to a mapper by register. serialize writes null or the
 * surrounding braces, and serializeFields fills in the fields by passing each value to a string,
 * method-list or item-list serializer. The field names match those read by
 * DescriptiveShowcaseElementDeserializer. No "__type" field is written, which that deserializer
 * accepts because the discriminator is optional there.
 */
package Podcast.Touch.WidgetsInterface.v1_0;

import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalItemElementsSerializer;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class DescriptiveShowcaseElementSerializer extends JsonSerializer<DescriptiveShowcaseElement> {

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.WidgetsInterface.v1_0.DescriptiveShowcaseElementSerializer", new Version(1, 0, 0, null, null, null));

    public static final DescriptiveShowcaseElementSerializer INSTANCE = new DescriptiveShowcaseElementSerializer();

    static {
        // Placed after INSTANCE so the registered serializer is not null.
        MODULE.addSerializer(DescriptiveShowcaseElement.class, INSTANCE);
    }

    private DescriptiveShowcaseElementSerializer() {
    }

    @Override
    public final void serialize(DescriptiveShowcaseElement objectToSerialize,
        JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // A null element becomes JSON null, which the deserializer turns back into null.
        if (null == objectToSerialize) {
            jsonGenerator.writeNull();
        }
        else {
            jsonGenerator.writeStartObject();
            serializeFields(objectToSerialize, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Writes only the name/value pairs, so the caller must have an object open; leaving out the
     * braces lets these fields go into an object started elsewhere. Every name is written whatever
     * its value, in the order subtitle, items, id, onViewed, title, onContentFirstViewed. The
     * reader accepts any order.
     */
    public void serializeFields(DescriptiveShowcaseElement objectToSerialize,
        JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        jsonGenerator.writeFieldName("subtitle");
        SimpleSerializers.serializeString(objectToSerialize.getSubtitle(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("items");
        HorizontalItemElementsSerializer.INSTANCE.serialize(objectToSerialize.getItems(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("id");
        SimpleSerializers.serializeString(objectToSerialize.getId(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(objectToSerialize.getOnViewed(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("title");
        SimpleSerializers.serializeString(objectToSerialize.getTitle(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onContentFirstViewed");
        MethodsSerializer.INSTANCE.serialize(objectToSerialize.getOnContentFirstViewed(), jsonGenerator, serializerProvider);
    }

    /**
     * Adds the module so the mapper uses INSTANCE for DescriptiveShowcaseElement values.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }
}
