/*
 * Writes a JumpBackInElement as a JSON object with the fields header, id, onSeeMoreSelected,
 * seeMoreText, onViewed and onContentFirstViewed, in that order. These are the names the
 * deserializer in this package reads back. serialize handles a null element and the enclosing
 * braces, and serializeFields emits only the name and value pairs. register installs the module
 * holding INSTANCE on an ObjectMapper.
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

public class JumpBackInElementSerializer
    extends JsonSerializer<JumpBackInElement>
{

    public final static JumpBackInElementSerializer INSTANCE = new JumpBackInElementSerializer();
    public final static SimpleModule MODULE = new SimpleModule((("Podcast.Touch.GalleryTemplateInterface.v1_0" +".") +"JumpBackInElementSerializer"), new Version(1, 0, 0, (String) null, (String) null, (String) null));
    static {
        MODULE.addSerializer(JumpBackInElement.class, INSTANCE);
    }

    private JumpBackInElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * No "__type" field is written, and the deserializer accepts objects without one, so output
     * reads back through it.
     */
    public final void serialize(JumpBackInElement value, JsonGenerator jgen, SerializerProvider provider)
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
     * Must be called with the generator inside an open object. Every field is written on each
     * call, and each value, null or not, is passed to SimpleSerializers or MethodsSerializer to
     * write.
     */
    public void serializeFields(JumpBackInElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("header");
        SimpleSerializers.serializeString(value.getHeader(), jgen, provider);
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), jgen, provider);
        jgen.writeFieldName("onSeeMoreSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnSeeMoreSelected(), jgen, provider);
        jgen.writeFieldName("seeMoreText");
        SimpleSerializers.serializeString(value.getSeeMoreText(), jgen, provider);
        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jgen, provider);
        jgen.writeFieldName("onContentFirstViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnContentFirstViewed(), jgen, provider);
    }

}
