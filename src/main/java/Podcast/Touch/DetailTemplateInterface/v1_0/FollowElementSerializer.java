/*
 * Writes a FollowElement as a JSON object for Jackson, through one shared instance that a module
 * binds to that type. serialize writes null for a null element and otherwise wraps serializeFields
 * in the object braces. serializeFields writes id, onUnFollow, onFollow and descriptions in that
 * order, which are the same keys FollowElementDeserializer reads back.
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

@SuppressWarnings("unused")
public class FollowElementSerializer
    extends JsonSerializer<FollowElement> {

    public static final FollowElementSerializer INSTANCE = new FollowElementSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.DetailTemplateInterface.v1_0.FollowElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs once at class load, after INSTANCE is set, so the module maps the type to a
        // non-null serializer.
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
     * Writes keys only inside an object the caller has already opened, and value must be non-null.
     * All four keys are written on each call, even when a value is null.
     */
    public void serializeFields(FollowElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException {
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), jgen, provider);
        jgen.writeFieldName("onUnFollow");
        MethodsSerializer.INSTANCE.serialize(value.getOnUnFollow(), jgen, provider);
        jgen.writeFieldName("onFollow");
        MethodsSerializer.INSTANCE.serialize(value.getOnFollow(), jgen, provider);
        jgen.writeFieldName("descriptions");
        // The descriptions map goes through FollowStatusMapSerializer, which
        // FollowStatusMapDeserializer mirrors on the way in.
        FollowStatusMapSerializer.INSTANCE.serialize(value.getDescriptions(), jgen, provider);
    }

}
