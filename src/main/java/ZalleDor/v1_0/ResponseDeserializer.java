/*
 * Reads a Response from JSON for Jackson, through a singleton deserializer registered in a
 * SimpleModule. deserialize accepts null or an object, consumes an optional leading "__type" that
 * must equal this type's name, and then calls deserializeFields, which reads name/value pairs up
 * to the closing brace. Only "methods" is kept, and MethodsDeserializer reads it; all other fields
 * are skipped.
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

public class ResponseDeserializer
        extends JsonDeserializer<Response>
{
    public final static SimpleModule MODULE;
    public final static ResponseDeserializer INSTANCE;
    
    static
    {
        INSTANCE = new ResponseDeserializer();
        MODULE = new SimpleModule("ZalleDor.v1_0.ResponseDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(Response.class, INSTANCE);
    }
    
    public static void register(ObjectMapper mapper)
    {
        mapper.registerModule(MODULE);
    }
    
    private ResponseDeserializer()
    {
    }

    @Override
    public Response deserialize(JsonParser parser, DeserializationContext ctxt)
            throws IOException
    {
        JsonToken t = parser.getCurrentToken();
        if (t == JsonToken.VALUE_NULL)
        {
            return null;
        }
        
        if (t != JsonToken.START_OBJECT)
        {
            throw new JsonParseException(parser, "Expected start of object, got " + t, parser.getTokenLocation());
        }
        
        // For {} this returns END_OBJECT, and deserializeFields yields a Response whose methods is
        // null.
        t = parser.nextToken();
        if (t != JsonToken.FIELD_NAME)
        {
            return deserializeFields(parser, ctxt);
        }
        
        String fieldName = parser.getCurrentName();
        // Only a "__type" in first position is checked, and a name that does not match throws
        // UnsupportedOperationException rather than a parse error.
        if ("__type".equals(fieldName))
        {
            t = parser.nextToken();
            if (t == null)
            {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            
            String typeName = parser.getText();
            parser.nextToken();
            
            if ("ZalleDor.v1_0#Response".equals(typeName))
            {
                return INSTANCE.deserializeFields(parser, ctxt);
            }
            
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+typeName);
        }

        return deserializeFields(parser, ctxt);
    }
    
    public Response deserializeFields(JsonParser parser, DeserializationContext ctxt)
            throws IOException
    {
        Response obj = new Response();

        // Each iteration must begin on a FIELD_NAME, and MethodsDeserializer must stop on the
        // value's last token so that nextToken reaches the next name or END_OBJECT. On exit the
        // parser sits on this object's closing brace.
        for (; parser.getCurrentToken() != JsonToken.END_OBJECT; parser.nextToken())
        {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME)
            {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }

            String fieldName = parser.getCurrentName();

            JsonToken t = parser.nextToken();
            if (t == null)
            {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            // A repeated "methods" key replaces the earlier list.
            if ("methods".equals(fieldName))
            {
                obj.setMethods(MethodsDeserializer.INSTANCE.deserialize(parser, ctxt));
            } else
            {
                parser.skipChildren();
            }
        }

        return obj;
    }
}
