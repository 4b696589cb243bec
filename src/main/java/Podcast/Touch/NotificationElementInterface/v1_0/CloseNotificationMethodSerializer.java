/*
 * Writes a CloseNotificationMethod as a JSON object through Jackson, either directly or after
 * register adds MODULE to an ObjectMapper. serialize handles null and the braces. serializeFields
 * emits queue, forced and id in that fixed order, with no "__type" tag, and the matching
 * deserializer accepts such untagged objects.
 */
package Podcast.Touch.NotificationElementInterface.v1_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CloseNotificationMethodSerializer
    extends JsonSerializer<CloseNotificationMethod>
{
    public final static CloseNotificationMethodSerializer INSTANCE = new CloseNotificationMethodSerializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.NotificationElementInterface.v1_0.CloseNotificationMethodSerializer", new Version(1, 0, 0, null));

    static {
        MODULE.addSerializer(CloseNotificationMethod.class, INSTANCE);
    }

    private CloseNotificationMethodSerializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    public final void serialize(CloseNotificationMethod value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            this.serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes only the fields and not the braces, so a caller that has already opened an object can
     * append these properties. Each field name is always written, whatever its value.
     */
    public void serializeFields(CloseNotificationMethod value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), jgen, provider);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), jgen, provider);
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), jgen, provider);
    }

}
