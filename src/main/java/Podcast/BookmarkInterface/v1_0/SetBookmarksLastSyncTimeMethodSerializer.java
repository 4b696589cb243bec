/*
 * Writes a SetBookmarksLastSyncTimeMethod as a JSON object with the keys queue, forced and
 * lastSyncTime in that fixed order, the same names the matching deserializer reads. No "__type"
 * hint is written. A single shared instance is offered to mappers through MODULE.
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

public class SetBookmarksLastSyncTimeMethodSerializer
    extends JsonSerializer<SetBookmarksLastSyncTimeMethod>
{
    /**
     * Single shared instance; the constructor is private.
     */
    public static final SetBookmarksLastSyncTimeMethodSerializer INSTANCE = new SetBookmarksLastSyncTimeMethodSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.BookmarkInterface.v1_0.SetBookmarksLastSyncTimeMethodSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(SetBookmarksLastSyncTimeMethod.class, INSTANCE);
    }

    public static void register(final ObjectMapper om) {
        om.registerModule(MODULE);
    }

    private SetBookmarksLastSyncTimeMethodSerializer() {
        super();
    }

    @Override
    public final void serialize(final SetBookmarksLastSyncTimeMethod value, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException
    {
        // Writes JSON null for a null value, which the deserializer turns back into null.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();

            // serializeFields writes only the key-value pairs, so the enclosing braces must come
            // from here or from a caller that has already opened an object.
            serializeFields(value, jgen, provider);

            jgen.writeEndObject();
        }
    }

    public void serializeFields(final SetBookmarksLastSyncTimeMethod value, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException
    {
        // All three keys are written on every call, whatever their values; what a null value
        // becomes is left to the value serializer.
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), jgen, provider);

        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), jgen, provider);

        jgen.writeFieldName("lastSyncTime");
        SimpleSerializers.serializeLong(value.getLastSyncTime(), jgen, provider);

    }

}
