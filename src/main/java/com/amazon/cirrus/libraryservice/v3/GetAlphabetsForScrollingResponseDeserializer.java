/*
 * Turns a JSON object into a GetAlphabetsForScrollingResponse. deserialize accepts null or an
 * object, consumes an optional leading "__type" discriminator that must name exactly this type,
 * and passes the parser to deserializeFields. That method reads field/value pairs until the
 * closing brace and sets the known ones on a fresh instance, handing the bucket list to
 * AlphabetBucketListDeserializer. Unknown fields are skipped rather than rejected. The shared
 * INSTANCE is the only object, and MODULE binds it to the type in an ObjectMapper.
 */
package com.amazon.cirrus.libraryservice.v3;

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
 * Deserializer for GetAlphabetsForScrollingResponse
 */
public class GetAlphabetsForScrollingResponseDeserializer extends JsonDeserializer<GetAlphabetsForScrollingResponse>
{
    public static final GetAlphabetsForScrollingResponseDeserializer INSTANCE = new GetAlphabetsForScrollingResponseDeserializer();

    /**
     * Registering this module makes the mapper use INSTANCE whenever a
     * GetAlphabetsForScrollingResponse is read.
     */
    public static final SimpleModule MODULE = 
        new SimpleModule("com.amazon.cirrus.libraryservice.v3.GetAlphabetsForScrollingResponseDeserializer", new Version(1, 0, 0, null, null, null))
            .addDeserializer(GetAlphabetsForScrollingResponse.class, INSTANCE);

    public static void register(ObjectMapper mapper)
    {
        mapper.registerModule(MODULE);
    }

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private GetAlphabetsForScrollingResponseDeserializer()
    {
    }

    @Override
    public GetAlphabetsForScrollingResponse deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken currentToken = jp.getCurrentToken();
        // A JSON null yields a null result rather than an empty object.
        if (currentToken == JsonToken.VALUE_NULL)
        {
            return null; /* treat as "no-op" */
        }
        if (currentToken != JsonToken.START_OBJECT)
        {
            throw new JsonParseException(jp, "Expected start of object, got " +
                    currentToken, jp.getTokenLocation());
        }
        currentToken = jp.nextToken();
        // For an empty object "{}" the token here is END_OBJECT, and deserializeFields returns a
        // fresh instance with nothing set.
        if (currentToken != JsonToken.FIELD_NAME)
        {
            return deserializeFields(jp, ctxt);
        }

        String discriminatorFieldName = jp.getCurrentName();

        // Only the first field is checked for "__type"; a discriminator that appears later is
        // treated as an unknown field and skipped.
        if (!"__type".equals(discriminatorFieldName))
        {
            return deserializeFields(jp, ctxt);
        }

        currentToken = jp.nextToken();
        if (currentToken == null)
        {
            throw new JsonParseException(jp, "Unexpected end of input",
                    jp.getTokenLocation());
        }

        String discriminatorValue = jp.getText();
        // Leaves the parser on the next field name or on END_OBJECT, the position
        // deserializeFields requires.
        jp.nextToken(); /* advance to nextValue field name */

        // Example:
        // {"__type":"com.amazon.cirrus.libraryservice.v3#GetAlphabetsForScrollingResponse","deviceId":"d"}
        // passes and yields deviceId "d"; any other value throws before a field is read.
        if (!"com.amazon.cirrus.libraryservice.v3#GetAlphabetsForScrollingResponse".equals(discriminatorValue))
        {
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+discriminatorValue);
        }

        return GetAlphabetsForScrollingResponseDeserializer.INSTANCE.deserializeFields(jp, ctxt);
    }

    /**
     * Precondition: the parser is on a FIELD_NAME or on the END_OBJECT of the object being read;
     * it returns with the parser on that END_OBJECT.
     */
    public GetAlphabetsForScrollingResponse deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken currentToken;
        GetAlphabetsForScrollingResponse result = new GetAlphabetsForScrollingResponse();

        while (jp.getCurrentToken() != JsonToken.END_OBJECT)
        {
            currentToken = jp.getCurrentToken();
            if (currentToken != JsonToken.FIELD_NAME)
            {
                throw new JsonParseException(jp, "Expected field name, got " +
                       currentToken, jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            // Moves from the field name to its value, which each branch then reads from the
            // current token.
            currentToken = jp.nextToken();
            if (currentToken == null)
            {
                throw new JsonParseException(jp, "Unexpected end of input",
                        jp.getTokenLocation());
            }
            if ("deviceType".equals(fieldName))
            {
                // deviceType, customerId and deviceId have no setters in
                // GetAlphabetsForScrollingResponse itself, so these calls reach the setters it
                // inherits.
                result.setDeviceType(SimpleDeserializers.deserializeString(jp, ctxt));
            }
            else if ("alphabetBuckets".equals(fieldName))
            {
                result.setAlphabetBuckets(AlphabetBucketListDeserializer.INSTANCE.deserialize(jp, ctxt));
            }
            else if ("customerId".equals(fieldName))
            {
                result.setCustomerId(SimpleDeserializers.deserializeString(jp, ctxt));
            }
            else if ("deviceId".equals(fieldName))
            {
                result.setDeviceId(SimpleDeserializers.deserializeString(jp, ctxt));
            }
            else
            {
                // For an object or array value this skips to its matching end token; for a scalar
                // it leaves the parser where it is.
                jp.skipChildren();
            }
            // Steps past the value just read onto the next field name or the closing brace; a
            // repeated field name is read again and the later value wins.
            jp.nextToken();
        }

        return result;
    }
}
