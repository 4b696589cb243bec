/*
 * Writes a ClearMediaMethod as a JSON object holding queue and forced, the same two names
 * ClearMediaMethodDeserializer reads, and packages that writer as a Jackson module. The static
 * block adds the shared instance to MODULE once, so register only adds MODULE to a mapper.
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
 * Jackson serializer for {@link ClearMediaMethod}.
 *
 */
public class ClearMediaMethodSerializer
    extends JsonSerializer<ClearMediaMethod>
{

    public final static ClearMediaMethodSerializer INSTANCE = new ClearMediaMethodSerializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.MelviVo.v1_0.ClearMediaMethodSerializer", new Version(1, 0, 0, null, null, null));

    static {
        ClearMediaMethodSerializer.MODULE.addSerializer(ClearMediaMethod.class, ClearMediaMethodSerializer.INSTANCE);
    }

    private ClearMediaMethodSerializer() {
    }

    /**
     * Registers a serializer for this object with the given mapper
     * 
     * @param mapper - the mapper to register this serializer with.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(ClearMediaMethodSerializer.MODULE);
    }

    /**
     * No __type tag is written, so reading this output takes the deserializer's untagged path.
     */
    @Override
    public final void serialize(ClearMediaMethod value, JsonGenerator jgen, SerializerProvider provider)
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
     * Writes members only, inside an object the caller has already opened. Both names are written
     * every time, even when a getter returns null.
     */
    public void serializeFields(ClearMediaMethod value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), jgen, provider);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), jgen, provider);
    }

}
