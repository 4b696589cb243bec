/*
 * Turns a JSON object into a MultiThreadedQueue and offers a Jackson module that registers the
 * shared instance for that type. deserialize checks the opening token and, when the first field is
 * "__type", consumes it and checks the tag, then hands off to deserializeFields. Only the "id"
 * field is read, through the shared string deserializer; any other field is skipped. The parser
 * must start on the object's first token and ends on END_OBJECT.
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

/**
 * This static class provides both a Deserializer implementation for
 * use with Jackson, and also provides a module which when registered, 
 * will register a Deserializer for MultiThreadedQueue.
 */
public class MultiThreadedQueueDeserializer
    extends JsonDeserializer<MultiThreadedQueue>
{
    /**
     * A shared instance of MultiThreadedQueueDeserializer.
     */
    public static final MultiThreadedQueueDeserializer INSTANCE = 
        new MultiThreadedQueueDeserializer();
    /**
     * The module is named after this class and carries version 1.0.0. It holds only the single
     * deserializer added in the static block.
     */
    public static final SimpleModule MODULE = 
        new SimpleModule("ZalleDor.v1_0.MultiThreadedQueueDeserializer",
            new Version(1, 0, 0, null, null, null));

    static {
        // Runs after INSTANCE is initialized, because static initializers run in textual order.
        MODULE.addDeserializer(MultiThreadedQueue.class, INSTANCE);
    }

    /**
     * Must be called on a mapper before it reads MultiThreadedQueue values, so the type is routed
     * here.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MultiThreadedQueue deserialize(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        JsonToken start;
        String type;
        
        // Uses the current token, so the caller must already have advanced onto the value.
        start = parser.getCurrentToken();
        if (start == JsonToken.VALUE_NULL)
        {
            return null;
        }
        if (start != JsonToken.START_OBJECT)
        {
            throw new JsonParseException(parser, "Expected start of object, "
                + "got " + start, parser.getTokenLocation());
        }

        // handles the subtypes
        if (parser.nextToken() != JsonToken.FIELD_NAME) {
            // For {}, the next token is END_OBJECT and deserializeFields returns a queue with a
            // null id.
            return deserializeFields(parser, context);
        }

        // normally the type is the first field. So, try to dispatch on it and
        // just deserialize the fields if no dispatch
        if ("__type".equals(parser.getCurrentName())) {
            // Steps onto the tag value; null means the input ended right after "__type".
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input",
                    parser.getTokenLocation());
            }
            type = parser.getText();
            // Skips past the tag so field reading starts on the next name or END_OBJECT.
            parser.nextToken();
            // Only this exact tag is accepted. Any other tag throws UnsupportedOperationException
            // instead of a parse error.
            if("ZalleDor.v1_0#MultiThreadedQueue".equals(type)) {
                return INSTANCE.deserializeFields(parser, context);
            }
            throw new UnsupportedOperationException(
                "Deserialization for the Sub-Type not supported: " + type);
        } else {
            // When "__type" is not first it is treated as an unknown field and skipped.
            return deserializeFields(parser, context);
        }
    }

    
    /**
     * Empty Constructor for Deserializer
     */
    private MultiThreadedQueueDeserializer()
    {
        // Private Constructor
    }
    
    /**
     * Expects a field name or END_OBJECT as the current token. Each call creates a new queue. A
     * repeated "id" keeps the last value, and a missing one leaves id null.
     */
    public  MultiThreadedQueue deserializeFields(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        String currentName;
        MultiThreadedQueue obj = new MultiThreadedQueue();
        
        // read until the end marker.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT)
        {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME)
            {
                throw new JsonParseException(parser, "Expected field name, "
                    + "got " + parser.getCurrentToken(),
                    parser.getTokenLocation());
            }
            currentName = parser.getCurrentName();
            // Moves onto the value, where the string deserializer and skipChildren both expect to
            // start.
            if (parser.nextToken() == null)
            {
                throw new JsonParseException(parser, "Unexpected end of input",
                    parser.getTokenLocation());
            }
            
            // "id" is the only name handled. It is stored through the setter inherited from Queue.
            if ("id".equals(currentName))
            {
                obj.setId(SimpleDeserializers.deserializeString(parser, context));
            }
            else
            {
                // skipChildren moves to the matching end of an object or array value, so the
                // following nextToken reaches the next field.
                parser.skipChildren();
            }
                      
            // Advances to the next field name or to END_OBJECT, which ends the loop.
            parser.nextToken();
        }
        
        return obj;
    }
}
