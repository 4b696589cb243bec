/*
 * Reads a SimplePlayableEntityIdentifier from JSON with Jackson's streaming parser, through a
 * singleton that a SimpleModule registers. deserialize accepts JSON null or an object, checks an
 * optional leading "__type" marker against this type's name, and then calls deserializeFields.
 * That method loops over the fields until the closing brace, sets identifier and identifierType,
 * and skips any other field.
 */
package com.amazon.musicplayqueueservice.client.v2.common;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SimplePlayableEntityIdentifierDeserializer extends JsonDeserializer<SimplePlayableEntityIdentifier> {
    public static final SimplePlayableEntityIdentifierDeserializer INSTANCE = new SimplePlayableEntityIdentifierDeserializer();
    /**
     * A module named after this class, version 1.0.0. Adding it to an ObjectMapper sends
     * SimplePlayableEntityIdentifier values to INSTANCE.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.v2.common.SimplePlayableEntityIdentifierDeserializer", new Version(1, 0, 0, null,
        null, null));
    
    static {
        // Runs after INSTANCE is created, because static fields and blocks initialise in textual
        // order.
        MODULE.addDeserializer(SimplePlayableEntityIdentifier.class, INSTANCE);
    }

    private SimplePlayableEntityIdentifierDeserializer() {
    }
    
    public SimplePlayableEntityIdentifier deserialize(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        // Jackson calls this with the parser on the value's first token. JSON null gives a null
        // result, and any token other than an opening brace is a parse error.
        JsonToken token = jp.getCurrentToken();
        
        // Handle the 'null payload' case
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }
        
        token = jp.nextToken();
        // Only a leading "__type" field is treated specially. An empty object reaches
        // deserializeFields on its closing brace and returns an identifier whose strings are both
        // null.
        if (token == JsonToken.FIELD_NAME) {
            // Check whether sub-class deserialization is supported
            if ("__type".equals(jp.getCurrentName())) {
                // skip to the value
                token = jp.nextToken();
                if (token != null) {
                    final String type = jp.getText();
                    
                    // skip to the first field of the value
                    jp.nextToken();
                    
                    // The type must equal this exact name; any other subtype name raises
                    // UnsupportedOperationException.
                    if (!"com.amazon.musicplayqueueservice.client.v2.common#SimplePlayableEntityIdentifier".equals(type)) {
                        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                    }
                    // do the actual deserialization
                    return INSTANCE.deserializeFields(jp, ctxt);
                }
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // do the actual deserialization
            return deserializeFields(jp, ctxt);
        }
        // do the actual deserialization
        return deserializeFields(jp, ctxt);
    }
    
    public SimplePlayableEntityIdentifier deserializeFields(final JsonParser jp, final DeserializationContext ctxt) throws IOException {
        final SimplePlayableEntityIdentifier object = new SimplePlayableEntityIdentifier();
        
        JsonToken token = jp.getCurrentToken();
        
        // Every pass must begin on a field name. Truncated input makes nextToken return null,
        // which fails this check with "got null" and ends the loop.
        while (token != JsonToken.END_OBJECT) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            final String fieldName = jp.getCurrentName();
            
            // Moves to the field's value; null here means the input ended after the field name.
            token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            
            // If a field repeats, the setter runs again and the last value wins.
            if ("identifier".equals(fieldName)) {
                object.setIdentifier(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("identifierType".equals(fieldName)) {
                object.setIdentifierType(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // Skips a nested object or array as a whole and is a no-op for a scalar, so any
                // unknown field is ignored.
                jp.skipChildren();
            }
            
            token = jp.nextToken();
        }
        
        // The parser is left on the closing brace, which is the position Jackson expects after a
        // deserializer returns.
        return object;
    }
}
