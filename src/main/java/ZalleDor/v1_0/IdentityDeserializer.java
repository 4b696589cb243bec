/*
 * Turns a JSON object into an Identity and offers a Jackson module that registers the shared
 * instance for the Identity type. deserialize checks the opening token and, when the first field
 * is "__type", consumes it and checks the tag. It then hands off to deserializeFields, which walks
 * the remaining fields and passes each known one to the shared instance of the matching per-field
 * deserializer. Both methods expect the parser on the object's first token and finish with it on
 * END_OBJECT.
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

/**
 * This static class provides both a Deserializer implementation for
 * use with Jackson, and also provides a module which when registered, 
 * will register a Deserializer for Identity.
 */
public class IdentityDeserializer
    extends JsonDeserializer<Identity>
{
    /**
     * A shared instance of IdentityDeserializer.
     */
    public static final IdentityDeserializer INSTANCE = 
        new IdentityDeserializer();
    public static final SimpleModule MODULE = 
        new SimpleModule("ZalleDor.v1_0.IdentityDeserializer",
            new Version(1, 0, 0, null, null, null));

    static {
        // Static initializers run in textual order, so INSTANCE is already built when this runs;
        // moving this block above INSTANCE would register null.
        MODULE.addDeserializer(Identity.class, INSTANCE);
    }

    /**
     * Call this before reading Identity values through the mapper, so Jackson routes that type to
     * INSTANCE.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Identity deserialize(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        JsonToken start;
        String type;
        
        // Reads the current token, so the caller must already be positioned on the value.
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
            // The token after the opening brace is not a field name, for example the END_OBJECT of
            // {}. deserializeFields then sees END_OBJECT at once and returns an Identity with
            // every field null.
            return deserializeFields(parser, context);
        }

        // normally the type is the first field. So, try to dispatch on it and
        // just deserialize the fields if no dispatch
        if ("__type".equals(parser.getCurrentName())) {
            // Steps from the "__type" name onto its value.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input",
                    parser.getTokenLocation());
            }
            type = parser.getText();
            // Moves past the tag so deserializeFields starts on the next field name or END_OBJECT.
            // For {"__type":"ZalleDor.v1_0#Identity","user":{...}}, the loop begins at "user".
            parser.nextToken();
            // Only this exact tag is accepted. Any other tag throws UnsupportedOperationException
            // rather than a parse error.
            if("ZalleDor.v1_0#Identity".equals(type)) {
                return INSTANCE.deserializeFields(parser, context);
            }
            throw new UnsupportedOperationException(
                "Deserialization for the Sub-Type not supported: " + type);
        } else {
            // A first field other than "__type" is read as an ordinary field. A "__type" appearing
            // later falls to the skip branch.
            return deserializeFields(parser, context);
        }
    }

    
    /**
     * Empty Constructor for Deserializer
     */
    private IdentityDeserializer()
    {
        // Private Constructor
    }
    
    /**
     * The parser must be on a field name or END_OBJECT. A fresh Identity is always built: absent
     * fields stay null, and a repeated field keeps its last value.
     */
    public  Identity deserializeFields(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        String currentName;
        Identity obj = new Identity();
        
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
            // Moves from the field name onto its value token, where each delegate begins.
            if (parser.nextToken() == null)
            {
                throw new JsonParseException(parser, "Unexpected end of input",
                    parser.getTokenLocation());
            }
            
            if ("device".equals(currentName))
            {
                // The nextToken at the loop's end relies on each delegate leaving the parser on
                // the last token of the value it read.
                obj.setDevice(DeviceIdentityDeserializer.INSTANCE.deserialize(parser, context));
            }
            else if ("account".equals(currentName))
            {
                obj.setAccount(AccountIdentityDeserializer.INSTANCE.deserialize(parser, context));
            }
            else if ("request".equals(currentName))
            {
                obj.setRequest(RequestIdentityDeserializer.INSTANCE.deserialize(parser, context));
            }
            else if ("application".equals(currentName))
            {
                obj.setApplication(ApplicationIdentityDeserializer.INSTANCE.deserialize(parser, context));
            }
            else if ("user".equals(currentName))
            {
                obj.setUser(UserIdentityDeserializer.INSTANCE.deserialize(parser, context));
            }
            else
            {
                // Unknown fields are ignored. skipChildren jumps to the matching end of an object
                // or array value and leaves a scalar where it is.
                parser.skipChildren();
            }
                      
            // Advances to the next field name or to END_OBJECT, which ends the loop.
            parser.nextToken();
        }
        
        return obj;
    }
}
