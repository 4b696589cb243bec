/*
 * Writes a RegularBarkerElement as a JSON object through a single INSTANCE packaged in MODULE,
 * which register adds to an ObjectMapper; serialize handles null and the braces, and
 * serializeFields emits the four local fields and the inherited onViewed between them.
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

public class RegularBarkerElementSerializer extends JsonSerializer<RegularBarkerElement> {
    public static final RegularBarkerElementSerializer INSTANCE = new RegularBarkerElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.RegularBarkerElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // INSTANCE is declared above this block, so it is assigned before being registered.
        MODULE.addSerializer(RegularBarkerElement.class, INSTANCE);
    }

    private RegularBarkerElementSerializer() {
    }

    public static void register(ObjectMapper objectMapperInstance) {
        objectMapperInstance.registerModule(MODULE);
    }

    @Override
    public final void serialize(RegularBarkerElement regularBarkerElementInstance, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // A null element is written as JSON null, not as an empty object.
        if (regularBarkerElementInstance == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            serializeFields(regularBarkerElementInstance, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Writes members only, so an object must already be open. Every key is written even for a null
     * value, whose form the helper decides, in the same order the deserializer checks, though it
     * accepts any order. No __type is written; the deserializer treats that tag as optional.
     */
    public void serializeFields(RegularBarkerElement regularBarkerElementInstance, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        jsonGenerator.writeFieldName("backgroundImageLarge");
        SimpleSerializers.serializeString(regularBarkerElementInstance.getBackgroundImageLarge(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("title");
        SimpleSerializers.serializeString(regularBarkerElementInstance.getTitle(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("backgroundImageSmall");
        SimpleSerializers.serializeString(regularBarkerElementInstance.getBackgroundImageSmall(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(regularBarkerElementInstance.getOnItemSelected(), jsonGenerator, serializerProvider);
        // onViewed comes from the parent's getter and is read back by the deserializer's onViewed
        // branch.
        jsonGenerator.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(regularBarkerElementInstance.getOnViewed(), jsonGenerator, serializerProvider);
    }
}
