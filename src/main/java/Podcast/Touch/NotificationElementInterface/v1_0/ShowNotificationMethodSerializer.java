/*
 * Writes a ShowNotificationMethod as a JSON object through one shared serializer, which a module
 * registers on an ObjectMapper. serialize writes JSON null for a null value, and otherwise wraps
 * serializeFields in braces. serializeFields writes the same three fields in a fixed order, and
 * each value goes to its own serializer. Callers that have already opened an object can call
 * serializeFields directly to add these fields to it. No "__type" field is written.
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

public class ShowNotificationMethodSerializer
    extends JsonSerializer<ShowNotificationMethod>
{

    public final static ShowNotificationMethodSerializer INSTANCE = new ShowNotificationMethodSerializer();
    public final static SimpleModule MODULE = new SimpleModule((("Podcast.Touch.NotificationElementInterface.v1_0"+ ".")+ ShowNotificationMethodSerializer.class.getSimpleName()), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(ShowNotificationMethod.class, INSTANCE);
    }

    private ShowNotificationMethodSerializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(ShowNotificationMethod value, JsonGenerator jgen, SerializerProvider ctxt)
        throws IOException
    {
        // A null value becomes a JSON null, not an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            this.serializeFields(value, jgen, ctxt);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(ShowNotificationMethod value, JsonGenerator jgen, SerializerProvider ctxt)
        throws IOException
    {
        // Every name is written even when its value is null, and each value's serializer decides
        // how that null appears.
        jgen.writeFieldName("notification");
        NotificationElementSerializer.INSTANCE.serialize(value.getNotification(), jgen, ctxt);
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), jgen, ctxt);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), jgen, ctxt);
    }

}
