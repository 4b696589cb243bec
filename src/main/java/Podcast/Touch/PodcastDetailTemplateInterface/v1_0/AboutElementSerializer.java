/*
 * Writes an AboutElement as a JSON object with exactly two fields, description and onItemSelected,
 * in that order. The string goes through SimpleSerializers and the list through MethodsSerializer.
 * The singleton INSTANCE is bound to AboutElement in MODULE, and register installs that module on
 * an ObjectMapper. A null element is written as JSON null.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AboutElementSerializer extends JsonSerializer<AboutElement> {
    public static final AboutElementSerializer INSTANCE = new AboutElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.AboutElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(AboutElement.class, INSTANCE);
    }

    private AboutElementSerializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    public final void serialize(final AboutElement aboutElement, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider) throws IOException {
        if (aboutElement == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            serializeFields(aboutElement, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Emits the fields without the surrounding braces. serialize supplies them, and any other
     * caller must open an object first.
     */
    public void serializeFields(final AboutElement aboutElement, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider) throws IOException {
        jsonGenerator.writeFieldName("description");
        SimpleSerializers.serializeString(aboutElement.getDescription(), jsonGenerator, serializerProvider);

        jsonGenerator.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(aboutElement.getOnItemSelected(), jsonGenerator, serializerProvider);
    }
}
