/*
 * Writes a FollowElement as a JSON object through Jackson, available as INSTANCE or as a
 * SimpleModule that register adds to an ObjectMapper. serialize handles null and the enclosing
 * braces. serializeFields writes the four fields in a fixed order, delegating the lists to
 * MethodsSerializer, descriptions to FollowStatusMapSerializer and id to SimpleSerializers.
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

public class FollowElementSerializer
        extends JsonSerializer<FollowElement> {

    public final static FollowElementSerializer INSTANCE = new FollowElementSerializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FollowElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(FollowElement.class, INSTANCE);
    }

    private FollowElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    public final void serialize(FollowElement element, JsonGenerator gen, SerializerProvider serializerProvider)
            throws IOException {
        if (element == null) {
            gen.writeNull();
        } else {
            gen.writeStartObject();
            serializeFields(element, gen, serializerProvider);
            gen.writeEndObject();
        }
    }

    /**
     * Writes name/value pairs only, so the caller must already have opened an object. Every field
     * is written even when its value is null. No "__type" field is emitted, which
     * FollowElementDeserializer accepts because that field is optional there.
     */
    public void serializeFields(FollowElement element, JsonGenerator gen, SerializerProvider serializerProvider)
            throws IOException {
        gen.writeFieldName("onUnFollow");
        MethodsSerializer.INSTANCE.serialize(element.getOnUnFollow(), gen, serializerProvider);
        gen.writeFieldName("descriptions");
        FollowStatusMapSerializer.INSTANCE.serialize(element.getDescriptions(), gen, serializerProvider);
        gen.writeFieldName("onFollow");
        MethodsSerializer.INSTANCE.serialize(element.getOnFollow(), gen, serializerProvider);
        gen.writeFieldName("id");
        SimpleSerializers.serializeString(element.getId(), gen, serializerProvider);
    }

}
