/*
 * Reads a GetPlaybackTokenResponse from a Jackson token stream by hand. The deserializer is
 * exposed as a single shared instance, plugged into a SimpleModule that register() installs on an
 * ObjectMapper. deserialize() checks the opening token and optionally consumes a leading "__type"
 * discriminator, which must name this exact response type. It then hands off to
 * deserializeFields(), which walks name/value pairs up to END_OBJECT, fills playbackToken and
 * expiration, and skips every other member.
 */
package com.amazon.dmvideodeliveryservice;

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

public class GetPlaybackTokenResponseDeserializer extends JsonDeserializer<GetPlaybackTokenResponse>
{
    public static final GetPlaybackTokenResponseDeserializer INSTANCE = new GetPlaybackTokenResponseDeserializer();
    /**
     * INSTANCE is declared above, so it is already set when the static block below adds it to this
     * module.
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.dmvideodeliveryservice.GetPlaybackTokenResponseDeserializer",
            new Version(1, 0, 0, null, null, null));
    
    static
    {
        MODULE.addDeserializer(GetPlaybackTokenResponse.class, INSTANCE);
    }
    
    /**
     * Must be called on a mapper before it can use this deserializer for GetPlaybackTokenResponse.
     */
    public static void register(final ObjectMapper mapper)
    {
        mapper.registerModule(MODULE);
    }
    
    private GetPlaybackTokenResponseDeserializer() {}
    
    @Override
    public GetPlaybackTokenResponse deserialize(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        JsonToken token = jp.getCurrentToken();
        // A JSON null yields a null response instead of an error.
        if (token == JsonToken.VALUE_NULL)
        {
            return null;
        }
        
        if (token != JsonToken.START_OBJECT)
        {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }
        
        // For "{}" the next token is END_OBJECT, so deserializeFields returns an empty response at
        // once; any other non-name token makes it throw "Expected field name".
        if (jp.nextToken() != JsonToken.FIELD_NAME)
        {
            return deserializeFields(jp, ctxt);
        }
        
        final String firstField = jp.getCurrentName();
        
        // Only the first member is tested for the discriminator; the parser is still on that
        // FIELD_NAME, which deserializeFields expects, so no member is lost. A "__type" found
        // later is skipped as unknown.
        if (!"__type".equals(firstField))
        {
            return deserializeFields(jp, ctxt);
        }
        
        if (jp.nextToken() == null)
        {
            throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }
        
        final String subType = jp.getText();
        
        // Steps past the type value onto the next FIELD_NAME or END_OBJECT, the position
        // deserializeFields needs.
        jp.nextToken();
        
        if (!"com.amazon.dmvideodeliveryservice#GetPlaybackTokenResponse".equals(subType))
        {
            throw new UnsupportedOperationException(
                    "Deserialization for the Sub-Type not supported: " + subType);
        }
        
        return INSTANCE.deserializeFields(jp, ctxt);
    }
    
    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT inside the object and leaves it on
     * END_OBJECT; members that never appear stay unset, and a repeated member keeps its last
     * value.
     */
    public GetPlaybackTokenResponse deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        final GetPlaybackTokenResponse object = new GetPlaybackTokenResponse();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT)
        {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME)
            {
                throw new JsonParseException(
                        jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            
            String memberName = jp.getCurrentName();
            
            if (jp.nextToken() == null)
            {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            
            if ("playbackToken".equals(memberName))
            {
                object.setPlaybackToken(SimpleDeserializers.deserializeString(jp, ctxt));
            }
            else if ("expiration".equals(memberName))
            {
                object.setExpiration(SimpleDeserializers.deserializeDate(jp, ctxt));
            }
            else
            {
                // Jumps to the matching end of an unknown object or array value; a scalar is
                // already fully consumed.
                jp.skipChildren();
            }
            
            // Moves to the next FIELD_NAME or END_OBJECT; if input ends here the current token is
            // null and the check above throws "Expected field name, got null".
            jp.nextToken();
        }
        
        return object;
    }
}
