/*
 * Writes a FollowElement as a JSON object with id, descriptions, onFollow and onUnFollow in that
 * fixed order, handing each value to its own serializer; a null element becomes JSON null. Like
 * the deserializer, it offers a shared INSTANCE and a SimpleModule for ObjectMapper registration.
 * No __type field is written, which the deserializer accepts because that field is optional there.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

@SuppressWarnings("StaticInitializerReferencesSubClass")
public class FollowElementSerializer extends JsonSerializer<FollowElement> {

    public static final FollowElementSerializer INSTANCE = new FollowElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule(
        "Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FollowElementSerializer",
        new Version(1, 0, 0, null, null, null));

    static {
        // Binds FollowElement to INSTANCE once, when the class is loaded.
        MODULE.addSerializer(FollowElement.class, INSTANCE);
    }

    private FollowElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(FollowElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes only the fields, without braces, so a caller can place them inside an object it has
     * opened. Every field name is written even when its value is null, and that null is passed on
     * to the value serializer.
     */
    public void serializeFields(FollowElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException {
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), jgen, provider);
        jgen.writeFieldName("descriptions");
        FollowStatusMapSerializer.INSTANCE.serialize(value.getDescriptions(), jgen, provider);
        jgen.writeFieldName("onFollow");
        MethodsSerializer.INSTANCE.serialize(value.getOnFollow(), jgen, provider);
        jgen.writeFieldName("onUnFollow");
        MethodsSerializer.INSTANCE.serialize(value.getOnUnFollow(), jgen, provider);
    }
}
