/*
 * Reads a NotificationElement from JSON by picking a concrete subtype from a leading "__type"
 * field. A RibbonNotificationElement tag hands the parser, positioned after the tag, to that
 * type's deserializeFields. Every other path ends in this class's deserializeFields, which throws
 * because the type is abstract. So only a JSON null or a ribbon-tagged object can return normally.
 */
package Podcast.Touch.NotificationElementInterface.v1_0;

import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonNotificationElementDeserializer;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class NotificationElementDeserializer
    extends JsonDeserializer<NotificationElement>
{
    public final static NotificationElementDeserializer INSTANCE = new NotificationElementDeserializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.NotificationElementInterface.v1_0.NotificationElementDeserializer", new Version(1, 0, 0, null));

    static {
        MODULE.addDeserializer(NotificationElement.class, INSTANCE);
    }

    private NotificationElementDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    public NotificationElement deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken current = jp.getCurrentToken();
        if (current == JsonToken.VALUE_NULL) {
            return null;
        }
        if (current!= JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got "+ current), jp.getTokenLocation());
        }
        current = jp.nextToken();
        // An empty object has no tag to dispatch on, so it reaches the throwing deserializeFields.
        if (current!= JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        String name;
        String typeFieldName = jp.getCurrentName();
        if ("__type".equals(typeFieldName)) {
            current = jp.nextToken();
            if (current == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            name = jp.getText();
            jp.nextToken();
        } else {
            // Without a leading tag the concrete type can't be chosen; a "__type" field that
            // appears later is never looked for.
            return deserializeFields(jp, ctxt);
        }
        // The parser now sits on the field after the tag, or on END_OBJECT, which is where the
        // subtype's field reader starts.
        if ("Podcast.Touch.RibbonNotificationElementInterface.v1_0#RibbonNotificationElement".equals(name)) {
            return RibbonNotificationElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
        } else {
            if ("Podcast.Touch.NotificationElementInterface.v1_0#NotificationElement".equals(name)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            } else {
                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ name));
            }
        }
    }

    public NotificationElement deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        // Reached for the abstract type's own tag and for untagged input.
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }

}
