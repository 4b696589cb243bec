/*
 * Writes a FeaturedPinnedElement as a JSON object with "id" then "onViewed", or as null for a null
 * element, and provides a shared instance and a Jackson module that registers it.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class FeaturedPinnedElementSerializer extends JsonSerializer<FeaturedPinnedElement> {
    public static final FeaturedPinnedElementSerializer INSTANCE = new FeaturedPinnedElementSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedPinnedElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(FeaturedPinnedElement.class, FeaturedPinnedElementSerializer.INSTANCE);
    }

    private FeaturedPinnedElementSerializer() {
        super();
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(FeaturedPinnedElementSerializer.MODULE);
    }

    @Override
    public final void serialize(FeaturedPinnedElement value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        if (value == null) {
            gen.writeNull();
        } else {
            gen.writeStartObject();
            serializeFields(value, gen, serializers);
            gen.writeEndObject();
        }
    }

    /**
     * Writes fields only, so the generator must already be inside an open object. Inherited
     * TemplateElement fields and a "__type" tag are not written.
     */
    public void serializeFields(FeaturedPinnedElement value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        // Names are written even for null values, so each value serializer must emit something; a
        // name directly after another name is rejected by the generator.
        gen.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), gen, serializers);

        gen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), gen, serializers);

    }

}
