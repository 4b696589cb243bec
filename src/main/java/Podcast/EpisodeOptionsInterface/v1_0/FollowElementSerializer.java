/*
 * Writes a FollowElement as a JSON object with the fields onUnFollow, descriptions, onFollow and
 * id, in that order. Method lists, the descriptions map and the id string each go to their own
 * serializer. One shared INSTANCE is wrapped in a SimpleModule that register adds to an
 * ObjectMapper.
 */
package Podcast.EpisodeOptionsInterface.v1_0;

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
    extends JsonSerializer<FollowElement>
{

    public static final SimpleModule MODULE;
    public static final FollowElementSerializer INSTANCE;

    static {
        MODULE = new SimpleModule("Podcast.EpisodeOptionsInterface.v1_0.FollowElementSerializer", new Version(1, 0, 0, null, null, null));
        INSTANCE = new FollowElementSerializer();
        MODULE.addSerializer(FollowElement.class, INSTANCE);
    }

    private FollowElementSerializer() {
    }

    public final void serialize(FollowElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // Null becomes JSON null; otherwise the fields are wrapped in braces.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * The caller must already have opened the object. Every field is written even when its value
     * is null, and value itself must be non-null.
     */
    public void serializeFields(FollowElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("onUnFollow");
        MethodsSerializer.INSTANCE.serialize(value.getOnUnFollow(), jgen, provider);
        jgen.writeFieldName("descriptions");
        FollowStatusMapSerializer.INSTANCE.serialize(value.getDescriptions(), jgen, provider);
        jgen.writeFieldName("onFollow");
        MethodsSerializer.INSTANCE.serialize(value.getOnFollow(), jgen, provider);
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), jgen, provider);
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

}
