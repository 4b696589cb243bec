/*
 * Reads a RequestIdentity from JSON for Jackson, through one shared INSTANCE that a SimpleModule
 * maps to the class. deserialize checks for null or an opening brace, consumes an optional leading
 * "__type" field that must name this exact type, and then hands the parser to deserializeFields.
 * That method walks the name/value pairs up to the closing brace and sets each known field.
 * Unknown fields are skipped, missing ones keep their defaults, and csrf values go to
 * CsrfDeserializer.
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

public class RequestIdentityDeserializer
        extends JsonDeserializer<RequestIdentity>
{
    public final static SimpleModule MODULE;
    public final static RequestIdentityDeserializer INSTANCE;
    
    static
    {
        // INSTANCE is assigned before MODULE so that addDeserializer receives a non-null
        // deserializer.
        INSTANCE = new RequestIdentityDeserializer();
        MODULE = new SimpleModule("ZalleDor.v1_0.RequestIdentityDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(RequestIdentity.class, INSTANCE);
    }
    
    public static void register(ObjectMapper mapper)
    {
        mapper.registerModule(MODULE);
    }
    
    private RequestIdentityDeserializer()
    {
    }

    @Override
    public RequestIdentity deserialize(JsonParser parser, DeserializationContext ctxt)
            throws IOException
    {
        // Expects the parser on the value's first token, as Jackson supplies it; a JSON null gives
        // a null result.
        JsonToken t = parser.getCurrentToken();
        if (t == JsonToken.VALUE_NULL)
        {
            return null;
        }
        
        if (t != JsonToken.START_OBJECT)
        {
            throw new JsonParseException(parser, "Expected start of object, got " + t, parser.getTokenLocation());
        }
        
        // An empty object {} gives END_OBJECT here, and deserializeFields then returns a
        // RequestIdentity with every field at its default.
        t = parser.nextToken();
        if (t != JsonToken.FIELD_NAME)
        {
            return deserializeFields(parser, ctxt);
        }
        
        String fieldName = parser.getCurrentName();
        // "__type" is recognised only as the first field; a later occurrence reaches
        // deserializeFields and is skipped as an unknown field.
        if ("__type".equals(fieldName))
        {
            t = parser.nextToken();
            if (t == null)
            {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            
            String typeName = parser.getText();
            // Moves past the type value so that deserializeFields starts on the next field name or
            // on the closing brace.
            parser.nextToken();
            
            if ("ZalleDor.v1_0#RequestIdentity".equals(typeName))
            {
                return INSTANCE.deserializeFields(parser, ctxt);
            }
            
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+typeName);
        }

        return deserializeFields(parser, ctxt);
    }
    
    public RequestIdentity deserializeFields(JsonParser parser, DeserializationContext ctxt)
            throws IOException
    {
        RequestIdentity obj = new RequestIdentity();

        // Each pass starts on a FIELD_NAME, and each value reader must leave the parser on the
        // value's last token so the update step lands on the next name or on END_OBJECT. The
        // method returns with the parser on this object's END_OBJECT. Truncated input leaves a
        // null token and fails the field-name check.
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

            // A repeated name overwrites the earlier value, since each branch just calls a setter.
            if ("domain".equals(fieldName))
            {
                obj.setDomain(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("ipAddress".equals(fieldName))
            {
                obj.setIpAddress(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("id".equals(fieldName))
            {
                obj.setId(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("sessionId".equals(fieldName))
            {
                obj.setSessionId(SimpleDeserializers.deserializeString(parser, ctxt));
            } else if ("timestamp".equals(fieldName))
            {
                obj.setTimestamp(SimpleDeserializers.deserializePrimitiveLong(parser, ctxt));
            } else if ("csrf".equals(fieldName))
            {
                obj.setCsrf(CsrfDeserializer.INSTANCE.deserialize(parser, ctxt));
            } else
            {
                // skipChildren jumps past a nested object or array to its closing token and leaves
                // a scalar where it is.
                parser.skipChildren();
            }
        }

        return obj;
    }
}
