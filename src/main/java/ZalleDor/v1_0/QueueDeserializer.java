/*
 * Reads a Queue from JSON, returning null for a JSON null token and throwing JsonParseException
 * for any other non-object token. When the first field is "__type", its string selects
 * MultiThreadedQueueDeserializer or SingleThreadedQueueDeserializer, whose deserializeFields reads
 * the rest of the same object. The plain Queue name, and objects that do not start with a type
 * tag, go to this class's deserializeFields, which throws UnsupportedOperationException. The
 * static block adds INSTANCE to MODULE, which register hands to an ObjectMapper.
 */
package ZalleDor.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class QueueDeserializer extends JsonDeserializer<Queue> {
    public static final SimpleModule MODULE = new SimpleModule(QueueDeserializer.class.getName(),
            new Version(1, 0, 0, null, null, null));
    public static final QueueDeserializer INSTANCE = new QueueDeserializer();

    private QueueDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public Queue deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
            return null;
        }
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + jp.getCurrentToken(), jp.getTokenLocation());
        }
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return this.deserializeFields(jp, ctxt);
        }
        // Only a leading "__type" selects a subtype; an object that starts with any other field
        // goes to this class's deserializeFields.
        if ("__type".equals(jp.getCurrentName())) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String type = jp.getText();
            // Advances past the type string so the chosen subtype reader starts on the next field
            // name, or on END_OBJECT when the object holds nothing but the tag.
            jp.nextToken();
            if ("ZalleDor.v1_0#MultiThreadedQueue".equals(type)) {
                return MultiThreadedQueueDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            }
            if ("ZalleDor.v1_0#SingleThreadedQueue".equals(type)) {
                return SingleThreadedQueueDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            }
            if ("ZalleDor.v1_0#Queue".equals(type)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }
            // Any other type string ends in UnsupportedOperationException rather than a parse
            // error.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
        }
        return this.deserializeFields(jp, ctxt);
    }

    public Queue deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        throw new UnsupportedOperationException("Deserialization for abstract type not supported");
    }

    static {
        MODULE.addDeserializer(Queue.class, INSTANCE);
    }
}
