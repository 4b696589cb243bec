/*
 * A Jackson serializer for SetMediaOffsetMethod, shared through one INSTANCE and a MODULE that
 * registers it. serialize writes a JSON null or an object whose body comes from serializeFields,
 * which writes all five fields under the same names the deserializer reads.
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

public class SetMediaOffsetMethodSerializer
    extends JsonSerializer<SetMediaOffsetMethod>
{

    /**
     * Declared before the static block, which reads it when building MODULE.
     */
    public final static SetMediaOffsetMethodSerializer INSTANCE = new SetMediaOffsetMethodSerializer();
    public final static SimpleModule MODULE;

    private SetMediaOffsetMethodSerializer() {

    }

    static {
        MODULE = new SimpleModule("Podcast.MelviVo.v1_0.SetMediaOffsetMethodSerializer", new Version(
                1, 0, 0,
                null,
                null,
                null));
        MODULE.addSerializer(SetMediaOffsetMethod.class, INSTANCE);
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(SetMediaOffsetMethod result, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A null instance becomes a JSON null rather than an empty object.
        if (result == null) {
            jgen.writeNull();
            return ;
        }
        jgen.writeStartObject();
        serializeFields(result, jgen, provider);
        jgen.writeEndObject();
    }

    /**
     * Writes no braces and no "__type" field, so the caller must open and close the object, as
     * serialize does. Every field is written, even when its value is null, in a fixed order:
     * queue, mediaId, forced, rewindOffsetMilliseconds, ignorable.
     */
    public void serializeFields(SetMediaOffsetMethod instance, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(instance.getQueue(), jgen, provider);
        jgen.writeFieldName("mediaId");
        SimpleSerializers.serializeString(instance.getMediaId(), jgen, provider);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(instance.isForced(), jgen, provider);
        jgen.writeFieldName("rewindOffsetMilliseconds");
        SimpleSerializers.serializeLong(instance.getRewindOffsetMilliseconds(), jgen, provider);
        jgen.writeFieldName("ignorable");
        SimpleSerializers.serializeBoolean(instance.isIgnorable(), jgen, provider);
    }

}
