/*
 * Writes a SetTranscriptsMethod as a JSON object with transcriptsFileUrl, queue and forced in that
 * order, or writes JSON null for a null reference. serialize frames the object with braces and
 * delegates the name/value pairs to serializeFields. The string and boolean go through
 * SimpleSerializers and the queue through QueueSerializer.INSTANCE. MODULE binds INSTANCE to
 * SetTranscriptsMethod and register installs it on an ObjectMapper.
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

public class SetTranscriptsMethodSerializer
    extends JsonSerializer<SetTranscriptsMethod>
{
    /**
     * Declared before MODULE so the static block adds a non-null serializer.
     */
    public static final SetTranscriptsMethodSerializer INSTANCE = new SetTranscriptsMethodSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.MelviVo.v1_0.SetTranscriptsMethodSerializer",
                                                                new Version(1, 0, 0, null, null, null));

    static {
        // Registering MODULE makes the mapper use this one shared serializer for every
        // SetTranscriptsMethod it writes.
        MODULE.addSerializer(SetTranscriptsMethod.class,
                               INSTANCE);
    }

    /**
     * Private constructor to prevent instantiation.
     */
    private SetTranscriptsMethodSerializer() {
    }


    /**
     * Register a {@link com.fasterxml.jackson.databind.Module} for this serializer.
     * @param objectMapper the ObjectMapper to register the Module with
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(SetTranscriptsMethod object,
                                JsonGenerator jgen,
                                SerializerProvider provider)
        throws IOException
    {
        if (object == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            // serializeFields writes only name/value pairs, so the start and end of the object
            // have to wrap it here.
            serializeFields(object, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Serializes a given SetTranscriptsMethod.
     * @param object a SetTranscriptsMethod to serialize
     * @param jgen the JsonGenerator to write the JSON data field to
     * @param provider the SerializerProvider
     */
    public void serializeFields(SetTranscriptsMethod object,
                                      JsonGenerator jgen,
                                      SerializerProvider provider)
        throws IOException
    {
        // All three names are written on every call, whatever their values, and no "__type" field
        // is written; the deserializer treats that tag as optional.
        jgen.writeFieldName("transcriptsFileUrl");
        SimpleSerializers.serializeString(object.getTranscriptsFileUrl(), jgen, provider);
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(object.getQueue(), jgen, provider);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(object.isForced(), jgen, provider);
    }
}
