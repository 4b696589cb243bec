/*
 * Writes SetOnReportOperationsMethod as a JSON object holding queue, onReportOperations and
 * forced, in that order, handing each value to the matching queue, method-list or boolean
 * serializer. serialize owns the braces and the null case, while serializeFields writes only the
 * three name/value pairs, so an enclosing serializer can add its own fields around them. No __type
 * field is written, so the companion deserializer reads the output through its plain path.
 */
package Podcast.DownloadInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;
import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SetOnReportOperationsMethodSerializer extends JsonSerializer<SetOnReportOperationsMethod>
{
    /**
     * Must precede MODULE's static block, which registers this instance, because static
     * initializers run in source order.
     */
    public static final SetOnReportOperationsMethodSerializer INSTANCE = new SetOnReportOperationsMethodSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.DownloadInterface.v1_0.SetOnReportOperationsMethodSerializer", new Version(1, 0, 0, null, null, null));
    static
    {
        MODULE.addSerializer(SetOnReportOperationsMethod.class, INSTANCE);
    }

    private SetOnReportOperationsMethodSerializer()
    {
        // nothing
    }

    public static void register(final ObjectMapper mapper)
    {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final SetOnReportOperationsMethod object, final JsonGenerator generator, final SerializerProvider serializerProvider)
        throws IOException
    {
        if (object == null)
        {
            generator.writeNull();
        }
        else
        {
            generator.writeStartObject();

            serializeFields(object, generator, serializerProvider);

            generator.writeEndObject();
        }
    }

    /**
     * All three names are written on every call, whatever their values; a forced object gives
     * {"queue":…,"onReportOperations":…,"forced":true}.
     */
    public void serializeFields(final SetOnReportOperationsMethod object, final JsonGenerator generator, final SerializerProvider serializerProvider)
        throws IOException
    {

        generator.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(object.getQueue(), generator, serializerProvider);

        generator.writeFieldName("onReportOperations");
        MethodsSerializer.INSTANCE.serialize(object.getOnReportOperations(), generator, serializerProvider);

        generator.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(object.isForced(), generator, serializerProvider);

    }
}
