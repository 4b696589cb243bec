/*
 * Reads a CloseNotificationMethod from JSON through Jackson, either directly or after register
 * adds MODULE to an ObjectMapper. deserialize expects the parser on the object's opening token and
 * accepts an optional "__type" tag, but only as the first field. It then hands the parser to
 * deserializeFields, which walks name and value pairs and stops on the closing brace. Unknown
 * fields are skipped, so extra properties in the input do not cause a failure.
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

public class CloseNotificationMethodDeserializer
    extends JsonDeserializer<CloseNotificationMethod>
{
    public final static CloseNotificationMethodDeserializer INSTANCE = new CloseNotificationMethodDeserializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.NotificationElementInterface.v1_0.CloseNotificationMethodDeserializer", new Version(1, 0, 0, null));

    static {
        // Runs after INSTANCE is initialised, so the module already holds the deserializer
        // whenever register is called.
        MODULE.addDeserializer(CloseNotificationMethod.class, INSTANCE);
    }

    private CloseNotificationMethodDeserializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    public CloseNotificationMethod deserialize(JsonParser jp, DeserializationContext ctxt)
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
        if (current!= JsonToken.FIELD_NAME) {
            // Empty object: the parser is on END_OBJECT, so deserializeFields returns a
            // CloseNotificationMethod with nothing set.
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
            // Moves past the tag's value onto the next field name or END_OBJECT, which is the
            // position deserializeFields requires.
            jp.nextToken();
        } else {
            // Untagged input: the parser is still on the first field name, which deserializeFields
            // reads as an ordinary property.
            return deserializeFields(jp, ctxt);
        }
        // Only this type's exact tag is accepted; any other tag throws.
        if ("Podcast.Touch.NotificationElementInterface.v1_0#CloseNotificationMethod".equals(name)) {
            return INSTANCE.deserializeFields(jp, ctxt);
        } else {
            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ name));
        }
    }

    public CloseNotificationMethod deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        CloseNotificationMethod result = new CloseNotificationMethod();
        // Each pass starts on a FIELD_NAME and ends by advancing past its value. For example,
        // {"id":"a","x":[1]} sets id to "a", skips the array and leaves the parser on END_OBJECT.
        while (jp.getCurrentToken()!= JsonToken.END_OBJECT) {
            if (jp.getCurrentToken()!= JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            String propName = jp.getCurrentName();
            JsonToken current = jp.nextToken();
            if (current == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("queue".equals(propName)) {
                result.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                if ("forced".equals(propName)) {
                    result.setForced(SimpleDeserializers.deserializeBoolean(jp, ctxt));
                } else {
                    if ("id".equals(propName)) {
                        result.setId(SimpleDeserializers.deserializeString(jp, ctxt));
                    } else {
                        // skipChildren moves to the end of a nested object or array, so the
                        // following nextToken lands on the next field; on a scalar it leaves the
                        // parser where it is.
                        jp.skipChildren();
                    }
                }
            }
            jp.nextToken();
        }
        return result;
    }

}
