/*
 * Writes a SetWriteAndReportFrequenciesMethod as a JSON object with writeFrequencySeconds, queue,
 * writeAndReportFrequencySeconds and forced in that order, or JSON null for a null reference.
 * serialize opens and closes the object and leaves the field pairs to serializeFields. The two
 * counts are written by SimpleSerializers.serializeLong, forced by serializeBoolean and queue by
 * QueueSerializer.INSTANCE. MODULE maps the type to INSTANCE, and register adds it to an
 * ObjectMapper.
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

public class SetWriteAndReportFrequenciesMethodSerializer
    extends JsonSerializer<SetWriteAndReportFrequenciesMethod>
{
    /**
     * Declared ahead of MODULE so the static block registers a non-null instance.
     */
    public static final SetWriteAndReportFrequenciesMethodSerializer INSTANCE = new SetWriteAndReportFrequenciesMethodSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.MelviVo.v1_0.SetWriteAndReportFrequenciesMethodSerializer",
                                                                new Version(1, 0, 0, null, null, null));

    static {
        // With MODULE registered, the mapper sends every SetWriteAndReportFrequenciesMethod it
        // writes to this shared serializer.
        MODULE.addSerializer(SetWriteAndReportFrequenciesMethod.class,
                               INSTANCE);
    }

    /**
     * Private constructor to prevent instantiation.
     */
    private SetWriteAndReportFrequenciesMethodSerializer() {
    }


    /**
     * Register a {@link com.fasterxml.jackson.databind.Module} for this serializer.
     * @param objectMapper the ObjectMapper to register the Module with
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(SetWriteAndReportFrequenciesMethod object,
                                JsonGenerator jgen,
                                SerializerProvider provider)
        throws IOException
    {
        // A null object becomes JSON null rather than an empty object.
        if (object == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            // Only name/value pairs are written inside, so the braces around them have to come
            // from here.
            serializeFields(object, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Serializes a given SetWriteAndReportFrequenciesMethod.
     * @param object a SetWriteAndReportFrequenciesMethod to serialize
     * @param jgen the JsonGenerator to write the JSON data field to
     * @param provider the SerializerProvider
     */
    public void serializeFields(SetWriteAndReportFrequenciesMethod object,
                                      JsonGenerator jgen,
                                      SerializerProvider provider)
        throws IOException
    {
        // Every name is written on each call, null or not, and no "__type" tag is emitted; the
        // matching deserializer reads the fields in any order and treats the tag as optional.
        jgen.writeFieldName("writeFrequencySeconds");
        SimpleSerializers.serializeLong(object.getWriteFrequencySeconds(), jgen, provider);
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(object.getQueue(), jgen, provider);
        jgen.writeFieldName("writeAndReportFrequencySeconds");
        SimpleSerializers.serializeLong(object.getWriteAndReportFrequencySeconds(), jgen, provider);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(object.isForced(), jgen, provider);
    }
}
