/*
 * Writes an EpisodePlayElement as a JSON object with mediaId and onPlaySelected, the same two
 * names its deserializer reads. It is used through a shared INSTANCE and a SimpleModule that
 * register installs on an ObjectMapper. No "__type" field is written, which the deserializer
 * accepts because the discriminator is optional there.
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

public class EpisodePlayElementSerializer
    extends JsonSerializer<EpisodePlayElement>
{

    public final static EpisodePlayElementSerializer INSTANCE = new EpisodePlayElementSerializer();
    public final static SimpleModule MODULE = new SimpleModule(EpisodePlayElementSerializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(EpisodePlayElement.class, INSTANCE);
    }

    private EpisodePlayElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(EpisodePlayElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A null element becomes JSON null, which the deserializer maps back to null.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            this.serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes both field names every time, and what a null value turns into is left to the
     * delegated serializers. A direct caller must already have opened the object, as serialize
     * does.
     */
    public void serializeFields(EpisodePlayElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("mediaId");
        SimpleSerializers.serializeString(value.getMediaId(), jgen, provider);
        jgen.writeFieldName("onPlaySelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnPlaySelected(), jgen, provider);
    }

}
