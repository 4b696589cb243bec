/*
 * Writes a FollowElement as a JSON object with the keys id, onFollow, descriptions and onUnFollow,
 * in that order, and passes each value to the serializer for its type. It is offered both as a
 * singleton and as a Jackson module registered for the FollowElement class.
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

public class FollowElementSerializer extends JsonSerializer<FollowElement> {
    public static final FollowElementSerializer INSTANCE = new FollowElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.FollowElementSerializer", new Version(1, 0, 0, (String)null, (String)null, (String)null));

    private FollowElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    public final void serialize(FollowElement value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // A null element is written as JSON null rather than as an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            this.serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }

    }

    /**
     * Writes the keys without the surrounding braces, so a caller can place them inside an object
     * it opens itself. Every key is written even when its value is null, and the delegated
     * serializer handles that case.
     */
    public void serializeFields(FollowElement value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), jgen, provider);
        jgen.writeFieldName("onFollow");
        MethodsSerializer.INSTANCE.serialize(value.getOnFollow(), jgen, provider);
        jgen.writeFieldName("descriptions");
        FollowStatusMapSerializer.INSTANCE.serialize(value.getDescriptions(), jgen, provider);
        jgen.writeFieldName("onUnFollow");
        MethodsSerializer.INSTANCE.serialize(value.getOnUnFollow(), jgen, provider);
    }

    static {
        MODULE.addSerializer(FollowElement.class, INSTANCE);
    }
}
