package Podcast.Touch.HorizontalRowTemplateInterface.v1_0;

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
 * Writes a FollowElement as a JSON object with "id", "onFollow" and "onUnFollow", using one shared
 * stateless instance.
 */
public class FollowElementSerializer extends JsonSerializer<FollowElement> {

    public static final FollowElementSerializer INSTANCE = new FollowElementSerializer();

    /**
     *  Jackson2's SimpleModule for this class.
     */

    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule(
            "Podcast.Touch.HorizontalRowTemplateInterface.v1_0.FollowElementSerializer",
            new Version(1, 0, 0, null, null, null)
        );
        // The serializer is registered for FollowElement only.
        MODULE.addSerializer(FollowElement.class, INSTANCE);
    }

    /**
     * Register the serializer module with the object mapper.
     *
     * @param mapper the object mapper to register the module with
     */

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    private FollowElementSerializer() {
    }

    @Override
    public final void serialize(
        FollowElement obj,
        JsonGenerator jgen,
        SerializerProvider p
    ) throws IOException {
        // A null element becomes a JSON null, not an empty object.
        if (obj == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(obj, jgen, p);
            jgen.writeEndObject();
        }
    }

    /**
     * serialize each field
     * @param object The cloud9 java instance to be serialized.
     * @param jgen A JSON generator.
     * @param p A serializer provider.
     *
     * @throws IOException The serialization has a I/O problem.
     */
    public void serializeFields(
        FollowElement object, JsonGenerator jgen, SerializerProvider p
    ) throws IOException {
        // All three fields are always written in a fixed order, even when they are null; no
        // "__type" field is emitted.
        jgen.writeFieldName("id");
        {
            SimpleSerializers.serializeString(object.getId(), jgen, p);
        }
        jgen.writeFieldName("onFollow");
        {
            MethodsSerializer.INSTANCE.serialize(object.getOnFollow(), jgen, p);
        }
        jgen.writeFieldName("onUnFollow");
        {
            MethodsSerializer.INSTANCE.serialize(object.getOnUnFollow(), jgen, p);
        }
    }
}
