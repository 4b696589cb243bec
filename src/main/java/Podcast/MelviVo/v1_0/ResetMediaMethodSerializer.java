/*
 * Writes a ResetMediaMethod as a JSON object with Jackson and exposes itself through a
 * SimpleModule that register adds to an ObjectMapper. serialize wraps serializeFields in the
 * object start and end.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ResetMediaMethodSerializer
    extends com.fasterxml.jackson.databind.JsonSerializer<ResetMediaMethod>
{

    public final static ResetMediaMethodSerializer INSTANCE = new ResetMediaMethodSerializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.MelviVo.v1_0.ResetMediaMethodSerializer",new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(ResetMediaMethod.class, INSTANCE);
    }

    private ResetMediaMethodSerializer() {
        // do nothing.
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(ResetMediaMethod value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException
    {
        // A null value becomes JSON null rather than an empty object, and the deserializer maps
        // that back to null.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(ResetMediaMethod value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException
    {
        // Both fields are written every time, queue then forced, with no "__type" tag. Callers of
        // serializeFields must already have opened an object.
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), jgen, provider);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), jgen, provider);
    }

}
