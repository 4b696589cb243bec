/*
 * Reads a ShowErrorMessageMethod from JSON with Jackson, through a singleton that register
 * installs on an ObjectMapper via MODULE. deserialize expects the parser on the value's first
 * token and maps a JSON null to null. It accepts an optional leading "__type" field that must name
 * exactly this type, then passes the remaining fields to deserializeFields. That method fills
 * queue and forced and skips every other field.
 */
package Podcast.Desktop.NetworkInterface.v1_0;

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

@SuppressWarnings("unchecked")
public class ShowErrorMessageMethodDeserializer extends JsonDeserializer<ShowErrorMessageMethod> {
    public static final ShowErrorMessageMethodDeserializer INSTANCE = new ShowErrorMessageMethodDeserializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.NetworkInterface.v1_0.ShowErrorMessageMethodDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so INSTANCE and MODULE already exist here.
        // Placing this block above them would register a null deserializer.
        MODULE.addDeserializer(ShowErrorMessageMethod.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private ShowErrorMessageMethodDeserializer() {
        super();
    }

    public static void register(ObjectMapper m) {
        m.registerModule(MODULE);
    }

    @Override
    public ShowErrorMessageMethod deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken t = jp.getCurrentToken();

        if (t == JsonToken.VALUE_NULL) {
            return null;
        }
        
        if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + t, jp.getTokenLocation());
        }
        
        // Steps past START_OBJECT. For an empty object {} this lands on END_OBJECT, and
        // deserializeFields returns an instance with nothing set.
        t = jp.nextToken();

        if (t != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        
        String fieldName = jp.getCurrentName();

        // Only a first field named "__type" counts as a type tag. A "__type" that appears later
        // falls through to skipChildren as an unknown field.
        if (!"__type".equals(fieldName)) {
            return deserializeFields(jp, ctxt);
        }

        t = jp.nextToken();
        
        if (t == null) {
            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }

        fieldName = jp.getText();

        // Moves past the tag's value to the next field name or END_OBJECT, which is where
        // deserializeFields expects the parser to start.
        jp.nextToken();

        if (!"Podcast.Desktop.NetworkInterface.v1_0#ShowErrorMessageMethod".equals(fieldName)) {
            // A wrong tag raises UnsupportedOperationException rather than a JsonParseException.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + fieldName);
        }

        return INSTANCE.deserializeFields(jp, ctxt);
    }

    public ShowErrorMessageMethod deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        ShowErrorMessageMethod result = new ShowErrorMessageMethod();
        
        JsonToken t = null;

        // At the top of each pass the current token is a field name or END_OBJECT. The loop exits
        // with END_OBJECT current and does not consume it. If input ends early, the current token
        // is null and the field-name check throws.
        while(jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }

            String fieldName = jp.getCurrentName();

            t = jp.nextToken();

            if (t == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // Fields may come in any order. If a name repeats, the later value overwrites the
            // earlier one.
            if ("queue".equals(fieldName)) {
                result.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctxt));

            } else if ("forced".equals(fieldName)) {
                result.setForced(SimpleDeserializers.deserializeBoolean(jp, ctxt));

            } else {
                // For an unknown field, skipChildren jumps to the closing token of a nested object
                // or array. A scalar value is left as is.
                jp.skipChildren();

            }

            // Advances from the value's last token to the next field name or END_OBJECT.
            jp.nextToken();
        }

        return result;
    }
}
