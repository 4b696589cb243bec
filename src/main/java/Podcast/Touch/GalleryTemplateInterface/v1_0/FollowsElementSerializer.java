/*
 * Writes a FollowsElement as a JSON object for Jackson and registers with a mapper through a
 * SimpleModule that binds the class to the shared INSTANCE. serialize writes JSON null for a null
 * element; otherwise it puts object start and end markers around serializeFields. serializeFields
 * writes all six field names, the inherited id, onViewed and onContentFirstViewed included, in a
 * fixed order, and it writes no __type entry.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class FollowsElementSerializer
    extends JsonSerializer<FollowsElement>
{

    public final static FollowsElementSerializer INSTANCE = new FollowsElementSerializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Touch.GalleryTemplateInterface.v1_0.FollowsElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(FollowsElement.class, INSTANCE);
    }

    private FollowsElementSerializer() {
    }

    /**
     * After this call the mapper uses INSTANCE whenever it writes a FollowsElement.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * serializeFields writes only name/value pairs, so it can also be called inside an object that
     * another serializer has already opened.
     */
    @Override
    public final void serialize(FollowsElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Each name is written whatever its value, and the string or Method-list serializer decides
     * how a null value appears. The names must match those in
     * FollowsElementDeserializer.deserializeFields, or a written value is skipped as unknown when
     * read back.
     */
    public void serializeFields(FollowsElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("seeMoreText");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getSeeMoreText(), jgen, provider);
        jgen.writeFieldName("id");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getId(), jgen, provider);
        jgen.writeFieldName("header");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getHeader(), jgen, provider);
        jgen.writeFieldName("onSeeMoreSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnSeeMoreSelected(), jgen, provider);
        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jgen, provider);
        jgen.writeFieldName("onContentFirstViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnContentFirstViewed(), jgen, provider);
    }

}
