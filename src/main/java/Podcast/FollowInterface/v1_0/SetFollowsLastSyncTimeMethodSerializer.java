/*
 * Writes a SetFollowsLastSyncTimeMethod as a JSON object and offers itself to an ObjectMapper
 * through MODULE. serialize emits the braces, or a JSON null for a null object, and
 * serializeFields writes lastSyncTime, queue and forced in between.
 */
package Podcast.FollowInterface.v1_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SetFollowsLastSyncTimeMethodSerializer
    extends JsonSerializer<SetFollowsLastSyncTimeMethod>
{

    public static final SetFollowsLastSyncTimeMethodSerializer INSTANCE = new SetFollowsLastSyncTimeMethodSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.FollowInterface.v1_0.SetFollowsLastSyncTimeMethodSerializer", new Version(1, 0, 0, null, null, null));

    private SetFollowsLastSyncTimeMethodSerializer() {
    }

    static {
        // INSTANCE is assigned before this block runs, so a non-null serializer is registered.
        MODULE.addSerializer(SetFollowsLastSyncTimeMethod.class, INSTANCE);
    }

    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final SetFollowsLastSyncTimeMethod obj, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException
    {
        if (obj == null) {
            jgen.writeNull();
            return;
        }
        jgen.writeStartObject();
        serializeFields(obj, jgen, provider);
        jgen.writeEndObject();
    }

    public void serializeFields(final SetFollowsLastSyncTimeMethod obj, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException
    {
        // All three fields are written every time, in this fixed order. Each value, null included,
        // is handed unchanged to its own serializer, which decides how a null appears.
        jgen.writeFieldName("lastSyncTime");
        SimpleSerializers.serializeLong(obj.getLastSyncTime(), jgen, provider);
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(obj.getQueue(), jgen, provider);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(obj.isForced(), jgen, provider);
    }

}
