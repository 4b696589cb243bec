/*
 * Turns JSON into an InvalidateJumpBackInCacheMethod with Jackson's streaming parser. deserialize
 * checks for null or an object start and accepts an optional leading "__type" tag naming this
 * exact type. deserializeFields then walks the name/value pairs, keeps "queue" and "forced" and
 * skips every other field. The singleton is exposed through a SimpleModule that register adds to
 * an ObjectMapper.
 */
package Podcast.JumpBackInInterface.v1_0;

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

public class InvalidateJumpBackInCacheMethodDeserializer
    extends JsonDeserializer<InvalidateJumpBackInCacheMethod>
{

    /**
     * Instance of the deserializer
     */
    public static final InvalidateJumpBackInCacheMethodDeserializer INSTANCE = new InvalidateJumpBackInCacheMethodDeserializer();
    /**
     * Simple Module with deserializer registered
     * 
     * @see #register(ObjectMapper)
     */
    public static final SimpleModule MODULE;

    static {
        // Module named after this class at version 1.0.0, built after INSTANCE exists so the
        // module gets the non-null singleton.
        MODULE = new SimpleModule(InvalidateJumpBackInCacheMethodDeserializer.class.getName(), new Version(1,0,0,null,null,null));
        MODULE.addDeserializer(InvalidateJumpBackInCacheMethod.class, INSTANCE);
    }

    private InvalidateJumpBackInCacheMethodDeserializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public InvalidateJumpBackInCacheMethod deserialize(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        // Precondition: the parser is positioned on the value's first token. A JSON null yields a
        // null result, not an empty object.
        JsonToken currentToken = parser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, ("Expected start of object, got " + currentToken), parser.getTokenLocation());
        }
        // Only the first field is checked for "__type". A "__type" that appears later is treated
        // as an unknown field and skipped.
        if (parser.nextToken() == JsonToken.FIELD_NAME) {
            if ("__type".equals(parser.getCurrentName())) {
                currentToken = parser.nextToken();
                if (currentToken == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                // Reads the tag text, then advances past it so deserializeFields starts on the
                // next field name or on END_OBJECT.
                String typeName = parser.getText();
                parser.nextToken();
                // Only this exact tag is accepted. Any other tag throws
                // UnsupportedOperationException rather than a JsonParseException.
                if ("Podcast.JumpBackInInterface.v1_0#InvalidateJumpBackInCacheMethod".equals(typeName)) {
                    return INSTANCE.deserializeFields(parser, context);
                }
                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ typeName));
            }
        }
        // Without a tag, the parser already sits on the first field name, or on END_OBJECT for {},
        // which gives an instance with default values.
        return deserializeFields(parser, context);
    }

    /**
     * Expects the current token to be FIELD_NAME or END_OBJECT, and returns with the parser on the
     * object's END_OBJECT. Fields missing from the input keep the new instance's defaults. A
     * repeated field is set again, so its last value wins.
     */
    public InvalidateJumpBackInCacheMethod deserializeFields(JsonParser parser, DeserializationContext context)
        throws IOException
    {
        final InvalidateJumpBackInCacheMethod invalidateJumpBackInCacheMethod = new InvalidateJumpBackInCacheMethod();
        JsonToken next = parser.getCurrentToken();
        while (next != JsonToken.END_OBJECT) {
            if (next != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, ("Expected field name, got " +parser.getCurrentToken()), parser.getTokenLocation());
            }
            String fieldName = parser.getCurrentName();
            // Moves onto the field's value. A null token means the input ended mid-object.
            if (parser.nextToken() == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if ("queue".equals(fieldName)) {
                invalidateJumpBackInCacheMethod.setQueue(QueueDeserializer.INSTANCE.deserialize(parser, context));
            } else {
                if ("forced".equals(fieldName)) {
                    invalidateJumpBackInCacheMethod.setForced(SimpleDeserializers.deserializeBoolean(parser, context));
                } else {
                    // For unknown fields, a nested object or array is skipped to its closing
                    // token. A scalar needs no skipping, since it is already the current token.
                    parser.skipChildren();
                }
            }
            // Steps past the value to the next field name or to the closing END_OBJECT, which ends
            // the loop.
            next = parser.nextToken();
        }
        return invalidateJumpBackInCacheMethod;
    }

}
