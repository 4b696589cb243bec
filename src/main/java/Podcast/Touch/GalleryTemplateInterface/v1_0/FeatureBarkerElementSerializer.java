/*
 * Writes a FeatureBarkerElement as a JSON object with id, barker, onViewed and
 * onContentFirstViewed, matching the names its deserializer binds. Nested values are handed to
 * their own serializers. It is used through a shared INSTANCE and a SimpleModule that register
 * installs on an ObjectMapper, and no "__type" field is written.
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

public class FeatureBarkerElementSerializer
    extends JsonSerializer<FeatureBarkerElement>
{

    public final static FeatureBarkerElementSerializer INSTANCE = new FeatureBarkerElementSerializer();
    public final static SimpleModule MODULE = new SimpleModule(FeatureBarkerElementSerializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(FeatureBarkerElement.class, INSTANCE);
    }

    private FeatureBarkerElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(FeatureBarkerElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A null element is written as JSON null, which the deserializer reads back as null.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            this.serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Emits all four field names every time, even when a value is null, and how a null looks is up
     * to the delegated serializer. The caller must already have written the start of the object,
     * as serialize does.
     */
    public void serializeFields(FeatureBarkerElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), jgen, provider);
        jgen.writeFieldName("barker");
        BarkerItemElementSerializer.INSTANCE.serialize(value.getBarker(), jgen, provider);
        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jgen, provider);
        jgen.writeFieldName("onContentFirstViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnContentFirstViewed(), jgen, provider);
    }

}
