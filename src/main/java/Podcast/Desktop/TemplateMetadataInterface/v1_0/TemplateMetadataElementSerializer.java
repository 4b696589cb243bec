/*
 * Writes a TemplateMetadataElement as a JSON object holding id and then deeplink, or as JSON null
 * when the element is null. MODULE binds the shared INSTANCE to the element class, and register
 * adds that module to a mapper. Other serializers, such as the podcast row template serializer,
 * call INSTANCE directly to nest metadata inline in their own output.
 */
package Podcast.Desktop.TemplateMetadataInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class TemplateMetadataElementSerializer extends JsonSerializer<TemplateMetadataElement> {
    public final static TemplateMetadataElementSerializer INSTANCE = new TemplateMetadataElementSerializer();

    public final static SimpleModule MODULE = new SimpleModule("Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElementSerializer",
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(TemplateMetadataElement.class, INSTANCE);
    }
    private TemplateMetadataElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    public final void serialize(TemplateMetadataElement element, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // The null check comes before any braces, so a null element never produces an empty
        // object.
        if(element == null) {
            jsonGenerator.writeNull();
            return;
        }

        jsonGenerator.writeStartObject();
        serializeFields(element, jsonGenerator, serializerProvider);
        jsonGenerator.writeEndObject();
    }

    /**
     * Both names are always written, in this order, and serialize supplies the braces around them.
     * Only these two fields are written; state inherited from TemplateElement does not appear in
     * the output.
     */
    public void serializeFields(TemplateMetadataElement element, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // write field - 'id'
        jsonGenerator.writeFieldName("id");
        SimpleSerializers.serializeString(element.getId(), jsonGenerator, serializerProvider);

        // write field - 'deeplink'
        jsonGenerator.writeFieldName("deeplink");
        SimpleSerializers.serializeString(element.getDeeplink(), jsonGenerator, serializerProvider);
    }
}
