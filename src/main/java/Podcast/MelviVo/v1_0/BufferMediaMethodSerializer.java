/*
 * Writes a BufferMediaMethod as a JSON object and packages that writer as a Jackson module. The
 * static block adds the shared instance to MODULE once, so register only adds MODULE to a mapper.
 * The names written match the ones BufferMediaMethodDeserializer reads, and that reader accepts
 * them in any order, so the output can be read back.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Jackson serializer for {@link BufferMediaMethod}.
 *
 */
public class BufferMediaMethodSerializer
    extends JsonSerializer<BufferMediaMethod>
{

    public final static BufferMediaMethodSerializer INSTANCE = new BufferMediaMethodSerializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.MelviVo.v1_0.BufferMediaMethodSerializer", new Version(1, 0, 0, null, null, null));

    static {
        BufferMediaMethodSerializer.MODULE.addSerializer(BufferMediaMethod.class, BufferMediaMethodSerializer.INSTANCE);
    }

    private BufferMediaMethodSerializer() {
    }

    /**
     * Registers a serializer for this object with the given mapper
     * 
     * @param mapper - the mapper to register this serializer with.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(BufferMediaMethodSerializer.MODULE);
    }

    /**
     * No __type tag is written, so reading this output takes the deserializer's untagged path.
     */
    @Override
    public final void serialize(BufferMediaMethod value, JsonGenerator jgen, SerializerProvider provider)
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
     * Writes members only, so the caller must already have opened an object. All six names are
     * written every time, in a fixed order, even when a getter returns null; queue and forced come
     * from the Method base class.
     */
    public void serializeFields(BufferMediaMethod value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), jgen, provider);
        jgen.writeFieldName("audioUri");
        SimpleSerializers.serializeString(value.getAudioUri(), jgen, provider);
        jgen.writeFieldName("ignorable");
        SimpleSerializers.serializeBoolean(value.isIgnorable(), jgen, provider);
        jgen.writeFieldName("audioStreamFormat");
        SimpleSerializers.serializeString(value.getAudioStreamFormat(), jgen, provider);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), jgen, provider);
        jgen.writeFieldName("mediaId");
        SimpleSerializers.serializeString(value.getMediaId(), jgen, provider);
    }

}
