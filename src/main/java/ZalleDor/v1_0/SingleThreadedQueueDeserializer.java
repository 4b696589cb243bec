/*
 * Reads a queue instance from JSON for Jackson by walking parser tokens directly. deserialize
 * checks the opening token and handles an optional leading "__type" field, which must name exactly
 * this type. It then hands off to deserializeFields, which loops over field names and fills a new
 * instance. Passing an ObjectMapper to register adds MODULE, so Jackson uses the shared INSTANCE
 * for this class.
 */
package ZalleDor.v1_0;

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

public class SingleThreadedQueueDeserializer
    extends JsonDeserializer<SingleThreadedQueue>
{

    public static final SingleThreadedQueueDeserializer INSTANCE = new SingleThreadedQueueDeserializer();
    /**
     * Declaration order matters here. INSTANCE is assigned before MODULE and before the static
     * block below, so the deserializer added to the module is never null.
     */
    public static final SimpleModule MODULE = new SimpleModule("ZalleDor.v1_0.SingleThreadedQueueDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(SingleThreadedQueue.class, INSTANCE);
    }

    private SingleThreadedQueueDeserializer() {
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public SingleThreadedQueue deserialize(final JsonParser jsonParser, final DeserializationContext deserializationContext)
        throws IOException
    {
        final JsonToken firstToken = jsonParser.getCurrentToken();
        if (firstToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (firstToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, ("Expected start of object, got "+ firstToken), jsonParser.getTokenLocation());
        }
        // After START_OBJECT the next token is the first field name, or END_OBJECT for {}. The
        // latter goes straight to deserializeFields, which then returns an empty instance.
        final JsonToken secondToken = jsonParser.nextToken();
        if (secondToken == JsonToken.FIELD_NAME) {
            // The type tag is recognised only as the first field. A later "__type" enters the
            // general loop and is skipped as unknown.
            if ("__type".equals(jsonParser.getCurrentName())) {
                final JsonToken typeToken = jsonParser.nextToken();
                if (typeToken == null) {
                    throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
                }
                final String typeName = jsonParser.getText();
                // Steps past the tag value so deserializeFields starts on the next field name or
                // on END_OBJECT, as it requires.
                jsonParser.nextToken();
                if ("ZalleDor.v1_0#SingleThreadedQueue".equals(typeName)) {
                    return INSTANCE.deserializeFields(jsonParser, deserializationContext);
                } else {
                    throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ typeName));
                }
            } else {
                return deserializeFields(jsonParser, deserializationContext);
            }
        } else {
            return deserializeFields(jsonParser, deserializationContext);
        }
    }

    public SingleThreadedQueue deserializeFields(final JsonParser jsonParser, final DeserializationContext deserializationContext)
        throws IOException
    {
        final SingleThreadedQueue instance = new SingleThreadedQueue();
        // The parser must sit on a field name or END_OBJECT, and the loop leaves it on END_OBJECT.
        // For {"id":"q1","x":[1,2]} it reads id, then skips the whole array under x.
        while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, ("Expected field name, got "+ jsonParser.getCurrentToken()), jsonParser.getTokenLocation());
            }
            final String currentName = jsonParser.getCurrentName();
            final JsonToken valueToken = jsonParser.nextToken();
            if (valueToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            if ("id".equals(currentName)) {
                instance.setId(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
            } else {
                // Unknown fields are ignored. skipChildren consumes a nested object or array in
                // full and leaves a scalar value where it is.
                jsonParser.skipChildren();
            }
            // Moves from the value just consumed to the next field name or the closing brace.
            jsonParser.nextToken();
        }
        return instance;
    }

}
