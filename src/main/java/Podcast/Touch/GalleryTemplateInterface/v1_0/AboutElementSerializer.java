/*
 * Writes an AboutElement as a JSON object with the keys trailer, compactPillNavigator and
 * description, the same names the matching deserializer reads. It also exposes a SimpleModule so
 * register can attach it to an ObjectMapper.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AboutElementSerializer
    extends JsonSerializer<AboutElement>
    
{

    public final static AboutElementSerializer INSTANCE = new AboutElementSerializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.GalleryTemplateInterface.v1_0.AboutElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(AboutElement.class, INSTANCE);
    }

    private AboutElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * A null element becomes JSON null; otherwise the start and end object markers are written
     * around the body that serializeFields produces.
     */
    public final void serialize(AboutElement value, JsonGenerator jgen, SerializerProvider provider)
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

    public void serializeFields(AboutElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // Every key is written in this order, even when its value is null, and the value's
        // encoding is left to that type's serializer; no __type tag is emitted.
        jgen.writeFieldName("trailer");
        TrailerElementSerializer.INSTANCE.serialize(value.getTrailer(), jgen, provider);
        jgen.writeFieldName("compactPillNavigator");
        CompactPillNavigatorSerializer.INSTANCE.serialize(value.getCompactPillNavigator(), jgen, provider);
        jgen.writeFieldName("description");
        SimpleSerializers.serializeString(value.getDescription(), jgen, provider);
    }

}
