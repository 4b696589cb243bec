/*
 * Reads a ShowNotificationMethod from Jackson JSON through one shared deserializer, which a module
 * registers on any ObjectMapper passed to register. deserialize accepts a JSON null or an object
 * and may consume a leading "__type" field that must name exactly this type. It then hands the
 * parser, sitting on the first real field name or the closing brace, to deserializeFields.
 * deserializeFields fills a new ShowNotificationMethod from "notification", "queue" and "forced",
 * skips any other field, and returns with the parser on the object's closing brace.
 */
package Podcast.Touch.NotificationElementInterface.v1_0;

import ZalleDor.v1_0.QueueDeserializer;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ShowNotificationMethodDeserializer
    extends JsonDeserializer<ShowNotificationMethod>
{

    public final static ShowNotificationMethodDeserializer INSTANCE = new ShowNotificationMethodDeserializer();
    /**
     * The module name is the package, a dot and the simple class name, so it reads
     * "Podcast.Touch.NotificationElementInterface.v1_0.ShowNotificationMethodDeserializer", at
     * version 1.0.0.
     */
    public final static SimpleModule MODULE = new SimpleModule((("Podcast.Touch.NotificationElementInterface.v1_0"+ ".")+ ShowNotificationMethodDeserializer.class.getSimpleName()), new Version(1, 0, 0, null, null, null));

    static {
        // Static initialisers run in textual order, so INSTANCE is already set when it is bound to
        // ShowNotificationMethod here.
        MODULE.addDeserializer(ShowNotificationMethod.class, INSTANCE);
    }

    private ShowNotificationMethodDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public ShowNotificationMethod deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        // The parser must already be on the value's first token, and a JSON null returns null
        // without advancing.
        JsonToken t = jp.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        if (t!= JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got "+ t), jp.getTokenLocation());
        }
        // For "{}" this token is END_OBJECT, which deserializeFields accepts and returns an object
        // with no fields set.
        t = jp.nextToken();
        if (t!= JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        String fieldName = jp.getCurrentName();
        // "__type" is honoured only as the first field; deserializeFields skips it in any later
        // position.
        if ("__type".equals(fieldName)) {
            t = jp.nextToken();
            if (t == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String subType = jp.getText();
            // Steps past the type name, so for
            // {"__type":"...#ShowNotificationMethod","forced":true} field reading starts at
            // "forced".
            jp.nextToken();
            if ("Podcast.Touch.NotificationElementInterface.v1_0#ShowNotificationMethod".equals(subType)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }
            // Any other type name fails here with an unchecked exception, not a
            // JsonParseException.
            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ subType));
        }
        // The parser is still on this first field name, so the loop reads it as an ordinary field.
        return deserializeFields(jp, ctxt);
    }

    public ShowNotificationMethod deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken t;
        ShowNotificationMethod value = new ShowNotificationMethod();
        // Each pass starts on a field name. The value reader must leave the parser on the value's
        // last token, so that nextToken reaches the next name or END_OBJECT.
        for (t = jp.getCurrentToken(); t!= JsonToken.END_OBJECT; t = jp.nextToken()) {
            if (t!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            // Moves from the field name to its value, and a null token means the input ended
            // inside the object.
            t = jp.nextToken();
            if (t == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // A repeated field calls its setter again, so the last value wins. A field that never
            // appears keeps the value the constructor gave it.
            if ("notification".equals(fieldName)) {
                value.setNotification(NotificationElementDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                if ("queue".equals(fieldName)) {
                    value.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctxt));
                } else {
                    if ("forced".equals(fieldName)) {
                        value.setForced(SimpleDeserializers.deserializeBoolean(jp, ctxt));
                    } else {
                        // Leaves a scalar where it is and jumps over a nested object or array to
                        // its matching end, so unknown fields are ignored whole.
                        jp.skipChildren();
                    }
                }
            }
        }
        return value;
    }

}
