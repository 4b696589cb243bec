/*
 * Reads ModerationFailedError from JSON and, through a leading "__type" discriminator, its
 * description and title subtypes as well. deserialize accepts null or '{' and checks whether the
 * first field is "__type". If it is, deserialize routes to the deserializeFields of the matching
 * subtype; if it is not, it reads the base type. deserializeFields fills only "message", skips any
 * other field and leaves the parser on the closing brace.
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

public class ModerationFailedErrorDeserializer
    extends JsonDeserializer<ModerationFailedError>
{
    /**
     * Must precede the static block, because the registration below reads this field and static
     * initializers run in textual order.
     */
    public final static ModerationFailedErrorDeserializer INSTANCE = new ModerationFailedErrorDeserializer();
    public final static SimpleModule MODULE;
    
    static {
        MODULE = new SimpleModule("com.amazon.musicplaylist.model.ModerationFailedErrorDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(ModerationFailedError.class, INSTANCE);
    }
    
    private ModerationFailedErrorDeserializer() {
    }
    
    @Override
    public ModerationFailedError deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken currentToken = jp.getCurrentToken();
        // A JSON null returns null rather than an empty error object.
        if (currentToken == (JsonToken.VALUE_NULL)) {
            return null;
        }
        if (currentToken != (JsonToken.START_OBJECT)) {
            throw new JsonParseException(jp, ("Expected start of object, got "+ currentToken), jp.getTokenLocation());
        }
        // Steps past '{'; for "{}" the token is END_OBJECT, and an empty ModerationFailedError
        // comes back.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        String fieldName = jp.getCurrentName();
        // Only a first-position "__type" selects a subtype; if another field comes first, the base
        // type is read and a later "__type" is ignored.
        if ("__type".equals(fieldName)) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String actualType = jp.getText();
            // Moves from the type value to the next field name or '}', the entry state that each
            // deserializeFields requires.
            currentToken = jp.nextToken();
            // For example, {"__type":"...#TitleModerationFailedError","message":"x"} is handed to
            // the title deserializer, and its result is returned typed as ModerationFailedError.
            if ("com.amazon.musicplaylist.model#DescriptionModerationFailedError".equals(actualType)) {
                return DescriptionModerationFailedErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            }
            if ("com.amazon.musicplaylist.model#TitleModerationFailedError".equals(actualType)) {
                return TitleModerationFailedErrorDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            }
            if ("com.amazon.musicplaylist.model#ModerationFailedError".equals(actualType)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }
            // An unknown type name throws instead of falling back to the base type.
            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ actualType));
        }
        return deserializeFields(jp, ctxt);
    }
    
    public ModerationFailedError deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        ModerationFailedError result = new ModerationFailedError();
        // Loop invariant: at the top of each pass the parser sits on a FIELD_NAME; the loop ends
        // on this object's END_OBJECT.
        while (jp.getCurrentToken()!= (JsonToken.END_OBJECT)) {
            if (jp.getCurrentToken()!= (JsonToken.FIELD_NAME)) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            JsonToken currentToken = jp.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("message".equals(fieldName)) {
                result.setMessage(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // Unknown fields are tolerated: an object or array is skipped to its end, and a
                // scalar needs no skipping.
                jp.skipChildren();
            }
            // Advances to the next field or '}'; truncated input shows up as a null token and the
            // "Expected field name" error.
            jp.nextToken();
        }
        return result;
    }
}
