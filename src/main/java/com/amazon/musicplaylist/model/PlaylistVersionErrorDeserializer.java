/*
 * Parses a PlaylistVersionError from a JSON object and is registered with Jackson through MODULE.
 * The only mapped field is message; the optional __type tag is checked only as the first field,
 * and every other field is skipped. deserialize validates the start and the tag, and
 * deserializeFields consumes fields up to the closing brace.
 */
package com.amazon.musicplaylist.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PlaylistVersionErrorDeserializer extends JsonDeserializer<PlaylistVersionError>
{
    public static final PlaylistVersionErrorDeserializer INSTANCE = new PlaylistVersionErrorDeserializer();
    
    public static final SimpleModule MODULE = new SimpleModule(PlaylistVersionErrorDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static
    {
        // Any ObjectMapper that registers MODULE routes PlaylistVersionError values to INSTANCE.
        MODULE.addDeserializer(PlaylistVersionError.class, INSTANCE);
    }

    private PlaylistVersionErrorDeserializer() {
        super();
    }

    @Override
    public PlaylistVersionError deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        JsonToken t = jp.getCurrentToken();
        if ( t == JsonToken.VALUE_NULL ) {
            return null;
        }
        else if ( t != JsonToken.START_OBJECT ) {
            // Arrays, strings and other non-object tokens are rejected here, with the token named
            // in the message, e.g. "Expected start of object, got VALUE_STRING".
            throw new JsonParseException(jp, "Expected start of object, got " + t, jp.getTokenLocation());
        }
        
        PlaylistVersionError result;
        if ( jp.nextToken() != JsonToken.FIELD_NAME ) {
            /*
             * Empty object!
             */
            result = deserializeFields(jp, ctxt);
        }
        else if ( "__type".equals(jp.getCurrentName()) ) {
            if ( jp.nextToken() == null ) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // For a string value getText returns the tag's text. The match below is an exact,
            // case-sensitive comparison.
            String type = jp.getText();
            jp.nextToken();
            if ( "com.amazon.musicplaylist.model#PlaylistVersionError".equals(type) ) {
                // INSTANCE is this same object, since the constructor is private and only INSTANCE
                // is ever created.
                result = INSTANCE.deserializeFields(jp, ctxt);
            }
            else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
            }
        }
        else {
            result = deserializeFields(jp, ctxt);
        }

        return result;
    }

    public PlaylistVersionError deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException
    {
        // Starts from a no-argument PlaylistVersionError, so a missing message field leaves
        // message unset.
        PlaylistVersionError result = new PlaylistVersionError();
        while ( jp.getCurrentToken() != JsonToken.END_OBJECT ) {
            if ( jp.getCurrentToken() != JsonToken.FIELD_NAME ) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
                        jp.getTokenLocation());
            }
            String name = jp.getCurrentName();
            // A null token means input ended between a field name and its value.
            if ( jp.nextToken() == null ) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
             
            if ( "message".equals(name) ) {
                result.setMessage(SimpleDeserializers.deserializeString(jp, ctxt));
            }
            else {
                // skip value
                jp.skipChildren();
            }
            // Lets the loop test see END_OBJECT, which is then left unconsumed for the caller.
            jp.nextToken();
        }

        return result;
    }
}
