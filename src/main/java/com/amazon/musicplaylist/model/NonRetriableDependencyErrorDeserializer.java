/*
 * Builds a NonRetriableDependencyError from a JSON object, reading only its "message" field.
 * deserialize maps JSON null to null and insists on '{'. It accepts a leading "__type" only when
 * that type names this exact class. deserializeFields then walks the remaining name/value pairs
 * until '}', sets the message and skips other fields. INSTANCE is the single shared deserializer,
 * and MODULE registers it.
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

public class NonRetriableDependencyErrorDeserializer
    extends JsonDeserializer<NonRetriableDependencyError>
{
    /**
     * Declared before the static block so INSTANCE is initialized when MODULE adds it.
     */
    public final static NonRetriableDependencyErrorDeserializer INSTANCE = new NonRetriableDependencyErrorDeserializer();
    public final static SimpleModule MODULE;
    
    static {
        MODULE = new SimpleModule("com.amazon.musicplaylist.model.NonRetriableDependencyErrorDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(NonRetriableDependencyError.class, INSTANCE);
    }
    
    private NonRetriableDependencyErrorDeserializer() {
    }
    
    @Override
    public NonRetriableDependencyError deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        JsonToken currentToken = jp.getCurrentToken();
        if (currentToken == (JsonToken.VALUE_NULL)) {
            return null;
        }
        if (currentToken != (JsonToken.START_OBJECT)) {
            // Arrays, strings and other non-object tokens are rejected with the token named in the
            // message.
            throw new JsonParseException(jp, ("Expected start of object, got "+ currentToken), jp.getTokenLocation());
        }
        // Moves past '{'; for an empty object this lands on END_OBJECT, and deserializeFields
        // returns an instance with no message set.
        if (jp.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        String fieldName = jp.getCurrentName();
        // A "__type" is recognized only as the first field; in any other position it is skipped as
        // an unknown field.
        if ("__type".equals(fieldName)) {
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String actualType = jp.getText();
            // Positions the parser on the next field name or '}', as deserializeFields requires on
            // entry.
            currentToken = jp.nextToken();
            if ("com.amazon.musicplaylist.model#NonRetriableDependencyError".equals(actualType)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }
            // No subtypes are handled here, so any other type name throws.
            throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ actualType));
        }
        return deserializeFields(jp, ctxt);
    }
    
    public NonRetriableDependencyError deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        NonRetriableDependencyError result = new NonRetriableDependencyError();
        // On return the parser sits on this object's END_OBJECT, ready for the caller to advance.
        while (jp.getCurrentToken()!= (JsonToken.END_OBJECT)) {
            if (jp.getCurrentToken()!= (JsonToken.FIELD_NAME)) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            JsonToken currentToken = jp.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // SimpleDeserializers reads the value while the parser is on the value token, and the
            // nextToken below then moves past it.
            if ("message".equals(fieldName)) {
                result.setMessage(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // Jumps over a nested object or array; for a scalar the parser is already on the
                // value's last token.
                jp.skipChildren();
            }
            // Moves to the next field or '}'; if input ends, the loop's field-name check throws on
            // the null token.
            jp.nextToken();
        }
        return result;
    }
}
