/*
 * Reads an OperationElement from a JSON object. deserialize checks the opening token and an
 * optional leading "__type" field. deserializeFields then walks the remaining fields and fills a
 * new instance through its setters. It hands condition to ConditionElementDeserializer, element to
 * WriteElementDeserializer and id to the SimpleDeserializers string reader. MODULE holds INSTANCE
 * so that register can attach it to an ObjectMapper.
 */
package TorviLor.v1_0;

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

public class OperationElementDeserializer extends JsonDeserializer<OperationElement> {

    /**
     * Singleton instance
     */
    public static final OperationElementDeserializer INSTANCE = new OperationElementDeserializer();

    /**
     * Simple serialization module
     */
    public final static SimpleModule MODULE = new SimpleModule(OperationElementDeserializer.class.getCanonicalName(), new Version(1,0,0,null,null,null));
    static {
        MODULE.addDeserializer(OperationElement.class, INSTANCE);
    }

    /**
     * Private constructor
     */
    private OperationElementDeserializer() {}

    /**
     * Register the serializer module
     * @param objectMapper the object mapper instance
     */
    static public void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public OperationElement deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        // Expects the parser on the object's first token, and a JSON null returns null.
        final JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        } 
        
        // An object without a leading "__type", including an empty one, is read directly. For {},
        // the loop below sees END_OBJECT at once and returns an instance whose fields are all
        // null.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        } else if ("__type".equals(jp.getCurrentName())) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String _type = jp.getText();
            // Steps past the type string so that deserializeFields starts on the next field name
            // or END_OBJECT.
            jp.nextToken();
            if ("TorviLor.v1_0#OperationElement".equals(_type)) { 
                return INSTANCE.deserializeFields(jp, ctxt);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + _type);
            }
        } else {
            return deserializeFields(jp, ctxt);
        }
    }

    /**
     * Precondition: the parser sits on a field name or END_OBJECT inside the object. Each pass
     * reads a name, moves to its value, passes the value to the matching reader and then moves on.
     * Fields absent from the input stay null, and a repeated field keeps its last value.
     */
    public OperationElement deserializeFields(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        final OperationElement value = new OperationElement();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String _name = jp.getCurrentName();
            // Moving onto the value lets each nested reader start on that value's first token,
            // which their deserialize methods check for.
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("condition".equals(_name)) {
                value.setCondition(ConditionElementDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("id".equals(_name)) {
                value.setId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("element".equals(_name)) {
                value.setElement(WriteElementDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                // Unknown fields are skipped whole, including nested objects or arrays, so extra
                // input does not stop the read.
                jp.skipChildren();
            }
            // Moves from the last token of the value to the next field name or END_OBJECT. Without
            // this step the loop would see the value's token and fail the field-name check.
            jp.nextToken();
        }
        // The loop ends on END_OBJECT, leaving the parser on the closing brace, so the caller's
        // own next-token step moves past it.
        return value;
    }

}
