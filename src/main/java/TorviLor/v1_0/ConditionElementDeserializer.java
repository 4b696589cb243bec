/*
 * Reads a ConditionElement from JSON, using a leading "__type" field to pick the concrete reader,
 * since the abstract base cannot be read itself. deserialize checks the opening token and reads
 * the type tag. It then hands the parser, now on the next field name or END_OBJECT, to the chosen
 * deserializeFields. MODULE bundles INSTANCE so that register can attach it to an ObjectMapper.
 */
package TorviLor.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ConditionElementDeserializer extends JsonDeserializer<ConditionElement> {

    /**
     * Singleton instance
     */
    public static final ConditionElementDeserializer INSTANCE = new ConditionElementDeserializer();

    /**
     * Simple serialization module
     */
    public final static SimpleModule MODULE = new SimpleModule(ConditionElementDeserializer.class.getCanonicalName(), new Version(1,0,0,null,null,null));
    static {
        // Runs during class initialization, after INSTANCE has been assigned, so the module maps
        // ConditionElement to a non-null deserializer.
        MODULE.addDeserializer(ConditionElement.class, INSTANCE);
    }

    /**
     * Private constructor
     */
    private ConditionElementDeserializer() {}

    /**
     * Register the serializer module
     * @param objectMapper the object mapper instance
     */
    static public void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public ConditionElement deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        // The parser must already sit on the value's first token, and a JSON null yields a null
        // element.
        final JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        } 
        
        // Without a leading "__type" field, such as in an empty object or one that starts with
        // another field, the base deserializeFields runs and throws, because no concrete type is
        // known.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        } else if ("__type".equals(jp.getCurrentName())) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String _type = jp.getText();
            // Steps past the type string so the chosen reader starts on the next field name or the
            // closing END_OBJECT.
            jp.nextToken();
            // For example, an object whose first field is
            // "__type":"TorviLor.v1_0#TimeConditionElement" is read by the TimeConditionElement
            // reader. Any unknown type string throws UnsupportedOperationException rather than a
            // parse error.
            if ("TorviLor.v1_0#TimeConditionElement".equals(_type)) { 
                return TimeConditionElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else if ("TorviLor.v1_0#ConditionElement".equals(_type)) { 
                // Naming the abstract type explicitly still ends in the exception thrown by
                // deserializeFields below.
                return INSTANCE.deserializeFields(jp, ctxt);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + _type);
            }
        } else {
            return deserializeFields(jp, ctxt);
        }
    }

    /**
     * The abstract type has no fields of its own to read, so this always throws.
     */
    public ConditionElement deserializeFields(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }

}
