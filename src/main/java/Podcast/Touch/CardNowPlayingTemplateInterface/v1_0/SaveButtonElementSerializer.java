/*
 * Writes a `SaveButtonElement` as a JSON object with Jackson, keeping field names in step with
 * `SaveButtonElementDeserializer`. A static module wraps the single instance for registration on
 * an `ObjectMapper`.
 */
package Podcast.Touch.CardNowPlayingTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SaveButtonElementSerializer extends JsonSerializer<SaveButtonElement> {
    public static final SaveButtonElementSerializer INSTANCE = new SaveButtonElementSerializer();

    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.SaveButtonElementSerializer",
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(SaveButtonElement.class, INSTANCE);
    }

    private SaveButtonElementSerializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(SaveButtonElement object, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {
        // A null element is written as JSON null, mirroring the deserializer's handling of
        // `VALUE_NULL`.
        if (object == null) {
            jgen.writeNull();
            return;
        }

        jgen.writeStartObject();

        serializeFields(object, jgen, provider);

        jgen.writeEndObject();
    }

    /**
     * This writes no braces, so a caller must already have opened an object. All five names are
     * written on every call in a fixed order, whether or not a value is set, and each value's
     * encoding is left to the shared string and `Method`-list serializers.
     */
    public void serializeFields(SaveButtonElement object, JsonGenerator jgen, SerializerProvider provider)
            throws IOException {
        jgen.writeFieldName("saveText");
        SimpleSerializers.serializeString(object.getSaveText(), jgen, provider);

        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(object.getId(), jgen, provider);

        jgen.writeFieldName("unsaveText");
        SimpleSerializers.serializeString(object.getUnsaveText(), jgen, provider);

        jgen.writeFieldName("onUnsave");
        MethodsSerializer.INSTANCE.serialize(object.getOnUnsave(), jgen, provider);

        jgen.writeFieldName("onSave");
        MethodsSerializer.INSTANCE.serialize(object.getOnSave(), jgen, provider);
    }
}
