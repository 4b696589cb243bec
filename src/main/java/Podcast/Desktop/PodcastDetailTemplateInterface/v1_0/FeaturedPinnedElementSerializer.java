/*
 * Writes a FeaturedPinnedElement as a JSON object through Jackson. serialize writes null for a
 * null element; otherwise it opens an object, calls serializeFields, and closes the object. The
 * output holds exactly two keys, onViewed and then id, with no "__type". Both keys are ones the
 * matching deserializer reads. The shared INSTANCE is registered in MODULE at class load for
 * register to add to a mapper.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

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
 * Jackson serializer for FeaturedPinnedElement.
 */
public class FeaturedPinnedElementSerializer extends JsonSerializer<FeaturedPinnedElement> {

    public static final FeaturedPinnedElementSerializer INSTANCE = new FeaturedPinnedElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.PodcastDetailTemplateInterface" +
            ".v1_0.FeaturedPinnedElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(FeaturedPinnedElement.class, INSTANCE);
    }

    private FeaturedPinnedElementSerializer() {
    }

    public static void register(ObjectMapper om) {
        om.registerModule(MODULE);
    }

    @Override
    public final void serialize(FeaturedPinnedElement value, JsonGenerator jgen, SerializerProvider sp)
            throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, sp);
            jgen.writeEndObject();
        }
    }

    /**
     * Expects an object already open on the generator. Both keys are written even when their
     * values are null, so the output always has the same shape.
     */
    public void serializeFields(FeaturedPinnedElement value, JsonGenerator jgen, SerializerProvider sp)
            throws IOException {
        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jgen, sp);
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), jgen, sp);
    }
}
