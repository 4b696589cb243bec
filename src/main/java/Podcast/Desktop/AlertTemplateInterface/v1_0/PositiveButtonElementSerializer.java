/*
 * Writes a PositiveButtonElement to JSON as an object with text first and onItemSelected second,
 * or as JSON null for a null element. This is the reverse of the field order the negative button's
 * writer uses. The shared INSTANCE sits in MODULE, which register adds to an ObjectMapper.
 * serializeFields writes only these two pairs, leaves the braces to its caller, and writes none of
 * the fields inherited from TemplateElement.
 */
package Podcast.Desktop.AlertTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PositiveButtonElementSerializer extends JsonSerializer<PositiveButtonElement> {

    public static final PositiveButtonElementSerializer INSTANCE =
        new PositiveButtonElementSerializer();

    public static final SimpleModule MODULE =
        new SimpleModule("Podcast.Desktop.AlertTemplateInterface.v1_0.PositiveButtonElementSerializer",
            new Version(1, 0, 0, null, null, null));

    static {
        // INSTANCE is declared earlier in the class, so it is already set when this block adds it
        // and the module never holds null.
        MODULE.addSerializer(PositiveButtonElement.class, INSTANCE);
    }

    private PositiveButtonElementSerializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(PositiveButtonElement value, JsonGenerator generator,
        SerializerProvider serializers)
        throws IOException {
        if (value == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            serializeFields(value, generator, serializers);
            generator.writeEndObject();
        }
    }

    public void serializeFields(PositiveButtonElement value, JsonGenerator generator,
        SerializerProvider serializers) throws IOException {
        generator.writeFieldName("text");
        SimpleSerializers.serializeString(value.getText(), generator, serializers);
        generator.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), generator, serializers);
    }

}
