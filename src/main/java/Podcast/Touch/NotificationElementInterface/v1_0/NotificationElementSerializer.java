/*
 * Writes a NotificationElement as JSON and tags it with a "__type" field, so
 * NotificationElementDeserializer can pick the subtype back out. Only RibbonNotificationElement is
 * handled: RibbonNotificationElementSerializer writes its fields inside the object opened here.
 * Any other subtype reaches serializeFields, which throws after the opening brace has already been
 * written.
 */
package Podcast.Touch.NotificationElementInterface.v1_0;

import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonNotificationElement;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonNotificationElementSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class NotificationElementSerializer
    extends JsonSerializer<NotificationElement>
{
    public final static NotificationElementSerializer INSTANCE = new NotificationElementSerializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.NotificationElementInterface.v1_0.NotificationElementSerializer", new Version(1, 0, 0, null));

    static {
        MODULE.addSerializer(NotificationElement.class, INSTANCE);
    }

    private NotificationElementSerializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    public final void serialize(NotificationElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        if (value == null) {
            jgen.writeNull();
        } else {
            // Checked with instanceof, so subclasses of RibbonNotificationElement are also written
            // with the ribbon tag and the ribbon fields.
            boolean isRibbonNotificationElement = value instanceof RibbonNotificationElement;
            jgen.writeStartObject();
            if (isRibbonNotificationElement) {
                // The tag must come first, because the deserializer looks for it only in the first
                // field.
                jgen.writeFieldName("__type");
                jgen.writeString("Podcast.Touch.RibbonNotificationElementInterface.v1_0#RibbonNotificationElement");
                RibbonNotificationElementSerializer.INSTANCE.serializeFields(((RibbonNotificationElement) value), jgen, provider);
                jgen.writeEndObject();
                // Returns early so that the abstract-type path below is not reached after the
                // object has been closed.
                return ;
            }
            this.serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(NotificationElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        throw new UnsupportedOperationException("Serialization for abstract type not supported");
    }

}
