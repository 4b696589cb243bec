/*
 * Writes a NegativeButtonElement to JSON as an object holding its onItemSelected method list and
 * then its text, or as JSON null when the element itself is null. One shared, stateless INSTANCE
 * does the work. MODULE carries that instance so that register can add it to an ObjectMapper,
 * which then uses it for this type. serializeFields writes only the two name-value pairs and
 * leaves the surrounding braces to serialize, so it can also fill an object that a caller has
 * already opened.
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

public class NegativeButtonElementSerializer extends JsonSerializer<NegativeButtonElement> {

    public static final NegativeButtonElementSerializer INSTANCE =
        new NegativeButtonElementSerializer();

    public static final SimpleModule MODULE =
        new SimpleModule("Podcast.Desktop.AlertTemplateInterface.v1_0.NegativeButtonElementSerializer",
            new Version(1, 0, 0, null, null, null));

    static {
        // INSTANCE is declared above this block, so it is already set when the block runs. Moving
        // the block above that declaration would add a null serializer to the module.
        MODULE.addSerializer(NegativeButtonElement.class, INSTANCE);
    }

    private NegativeButtonElementSerializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(NegativeButtonElement value, JsonGenerator generator,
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

    public void serializeFields(NegativeButtonElement value, JsonGenerator generator,
        SerializerProvider serializers) throws IOException {
        generator.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), generator, serializers);
        generator.writeFieldName("text");
        SimpleSerializers.serializeString(value.getText(), generator, serializers);
    }

}
