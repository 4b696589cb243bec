/*
 * Reads a ResolveOperationMethod from a JSON object, including the queue and forced attributes it
 * inherits from Method. deserialize checks the opening token and an optional leading "__type" that
 * must name this exact type. deserializeFields then loops over the fields, sending operations to
 * StringsDeserializer, queue to QueueDeserializer and forced to the SimpleDeserializers boolean
 * reader. MODULE holds INSTANCE so that register can attach it to an ObjectMapper.
 */
package TorviLor.v1_0;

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

public class ResolveOperationMethodDeserializer extends JsonDeserializer<ResolveOperationMethod> {

    /**
     * Singleton instance
     */
    public static final ResolveOperationMethodDeserializer INSTANCE = new ResolveOperationMethodDeserializer();

    /**
     * Simple serialization module
     */
    public final static SimpleModule MODULE = new SimpleModule(ResolveOperationMethodDeserializer.class.getCanonicalName(), new Version(1,0,0,null,null,null));
    static {
        // Runs during class initialization, after INSTANCE has been assigned, so the registered
        // deserializer is never null.
        MODULE.addDeserializer(ResolveOperationMethod.class, INSTANCE);
    }

    /**
     * Private constructor
     */
    private ResolveOperationMethodDeserializer() {}

    /**
     * Register the serializer module
     * @param objectMapper the object mapper instance
     */
    static public void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public ResolveOperationMethod deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        // Expects the parser on the object's first token, and a JSON null returns null.
        final JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        } 
        
        // An object without a leading "__type", including {}, is read directly, and operations
        // stays null whenever its field is absent.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        } else if ("__type".equals(jp.getCurrentName())) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String _type = jp.getText();
            jp.nextToken();
            // Only this exact type name is accepted, and any other string, including a subtype's
            // name, throws UnsupportedOperationException.
            if ("TorviLor.v1_0#ResolveOperationMethod".equals(_type)) { 
                return INSTANCE.deserializeFields(jp, ctxt);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + _type);
            }
        } else {
            return deserializeFields(jp, ctxt);
        }
    }

    /**
     * Precondition: the parser sits on a field name or END_OBJECT. For
     * {"operations":["x"],"forced":true}, operations is read by StringsDeserializer and forced by
     * the boolean reader, and setQueue is never called. A repeated field keeps its last value.
     */
    public ResolveOperationMethod deserializeFields(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        final ResolveOperationMethod value = new ResolveOperationMethod();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String _name = jp.getCurrentName();
            // Moves onto the field's value so each nested reader starts on its first token, and
            // throws a parse error if the input ends right after a field name.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("operations".equals(_name)) {
                value.setOperations(StringsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("queue".equals(_name)) {
                value.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("forced".equals(_name)) {
                value.setForced(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else {
                // Unknown fields are skipped whole, including nested objects or arrays, so extra
                // input does not stop the read.
                jp.skipChildren();
            }
            // Moves from the value's last token to the next field name or END_OBJECT, which the
            // loop condition and the field-name check expect.
            jp.nextToken();
        }
        // Returns with the parser on the closing brace, and the caller's next-token step moves
        // past it.
        return value;
    }

}
