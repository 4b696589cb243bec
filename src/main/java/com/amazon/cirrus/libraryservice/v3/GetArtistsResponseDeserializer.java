/*
 * Turns a JSON object into a GetArtistsResponse. deserialize accepts null or an object, consumes
 * an optional leading "__type" discriminator that must name exactly this type, and passes the
 * parser to deserializeFields. That method reads pairs until the closing brace and sets
 * totalCount, nextToken and resultList on a fresh instance, with the result list handed to
 * ItemListDeserializer. Every other field is skipped. INSTANCE is the only object, and MODULE
 * binds it to the type in an ObjectMapper.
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
 * Deserializer for GetArtistsResponse
 */
public class GetArtistsResponseDeserializer extends JsonDeserializer<GetArtistsResponse>
{
    public static final GetArtistsResponseDeserializer INSTANCE = new GetArtistsResponseDeserializer();

    /**
     * Registering this module makes the mapper use INSTANCE whenever a GetArtistsResponse is read.
     */
    public static final SimpleModule MODULE = 
        new SimpleModule("com.amazon.cirrus.libraryservice.v3.GetArtistsResponseDeserializer", new Version(1, 0, 0, null, null, null))
            .addDeserializer(GetArtistsResponse.class, INSTANCE);

    public static void register(ObjectMapper mapper)
    {
        mapper.registerModule(MODULE);
    }

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private GetArtistsResponseDeserializer()
    {
    }

    @Override
    public GetArtistsResponse deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken currentToken = jp.getCurrentToken();
        // A JSON null yields a null result rather than an empty response.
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
        // For "{}" the token here is END_OBJECT, so deserializeFields returns a fresh instance
        // with nothing set.
        if (currentToken != JsonToken.FIELD_NAME)
        {
            return deserializeFields(jp, ctxt);
        }

        String discriminatorFieldName = jp.getCurrentName();

        // The discriminator is recognised only as the first field; a later "__type" is skipped
        // like any unknown field.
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
        // Moves onto the next field name or END_OBJECT, where deserializeFields expects to start.
        jp.nextToken(); /* advance to nextValue field name */

        // A mismatched type name throws UnsupportedOperationException rather than a parse error,
        // before any field is read.
        if (!"com.amazon.cirrus.libraryservice.v3#GetArtistsResponse".equals(discriminatorValue))
        {
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+discriminatorValue);
        }

        return GetArtistsResponseDeserializer.INSTANCE.deserializeFields(jp, ctxt);
    }

    /**
     * Precondition: the parser is on a FIELD_NAME or on the object's END_OBJECT; it returns with
     * the parser on that END_OBJECT.
     */
    public GetArtistsResponse deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken currentToken;
        GetArtistsResponse result = new GetArtistsResponse();

        while (jp.getCurrentToken() != JsonToken.END_OBJECT)
        {
            currentToken = jp.getCurrentToken();
            if (currentToken != JsonToken.FIELD_NAME)
            {
                throw new JsonParseException(jp, "Expected field name, got " +
                       currentToken, jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            // Advances from the field name to its value for the branch below.
            currentToken = jp.nextToken();
            if (currentToken == null)
            {
                throw new JsonParseException(jp, "Unexpected end of input",
                        jp.getTokenLocation());
            }
            // Example: {"totalCount":3,"extra":{"a":1}} sets totalCount to 3, skips the whole
            // "extra" object and leaves resultList unset.
            if ("totalCount".equals(fieldName))
            {
                result.setTotalCount(SimpleDeserializers.deserializePrimitiveInt(jp, ctxt));
            }
            else if ("nextToken".equals(fieldName))
            {
                result.setNextToken(SimpleDeserializers.deserializeString(jp, ctxt));
            }
            else if ("resultList".equals(fieldName))
            {
                result.setResultList(ItemListDeserializer.INSTANCE.deserialize(jp, ctxt));
            }
            else
            {
                // Skips a nested object or array up to its end token and leaves a scalar where it
                // is, so the next step lands on a field name.
                jp.skipChildren();
            }
            // Moves past the value just read; when a field name repeats, the later value
            // overwrites the earlier one.
            jp.nextToken();
        }

        return result;
    }
}
