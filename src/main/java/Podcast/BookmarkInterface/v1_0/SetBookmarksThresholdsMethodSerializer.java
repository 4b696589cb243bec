/*
 * Writes a SetBookmarksThresholdsMethod as a JSON object with the keys
 * inProgressUpperBoundPercentage, queue, inProgressLowerBoundMilliseconds and forced in that fixed
 * order, the same names the matching deserializer accepts. No "__type" hint is written. One shared
 * instance is offered to mappers through MODULE.
 */
package Podcast.BookmarkInterface.v1_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SetBookmarksThresholdsMethodSerializer
    extends JsonSerializer<SetBookmarksThresholdsMethod>
{
    /**
     * Single shared instance; the constructor is private.
     */
    public static final SetBookmarksThresholdsMethodSerializer INSTANCE = new SetBookmarksThresholdsMethodSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.BookmarkInterface.v1_0.SetBookmarksThresholdsMethodSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(SetBookmarksThresholdsMethod.class, INSTANCE);
    }

    public static void register(final ObjectMapper om) {
        om.registerModule(MODULE);
    }

    private SetBookmarksThresholdsMethodSerializer() {
        super();
    }

    @Override
    public final void serialize(final SetBookmarksThresholdsMethod value, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException
    {
        // A null value becomes JSON null, which the deserializer maps back to null.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();

            // serializeFields emits only the pairs, so this method supplies the braces around
            // them.
            serializeFields(value, jgen, provider);

            jgen.writeEndObject();
        }
    }

    public void serializeFields(final SetBookmarksThresholdsMethod value, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException
    {
        // All four keys are written on every call, whatever their values; how a null value is
        // rendered is left to the value serializers.
        jgen.writeFieldName("inProgressUpperBoundPercentage");
        SimpleSerializers.serializeInteger(value.getInProgressUpperBoundPercentage(), jgen, provider);

        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), jgen, provider);

        jgen.writeFieldName("inProgressLowerBoundMilliseconds");
        SimpleSerializers.serializeLong(value.getInProgressLowerBoundMilliseconds(), jgen, provider);

        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), jgen, provider);

    }

}
