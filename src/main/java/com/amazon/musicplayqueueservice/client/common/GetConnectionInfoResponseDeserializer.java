/*
 * Builds a GetConnectionInfoResponse from JSON and is offered to Jackson through a static
 * SimpleModule that holds the one shared instance. deserialize checks the opening token and an
 * optional leading "__type" tag, then passes the parser to deserializeFields. deserializeFields
 * walks the field-name/value pairs up to the closing brace, copies the four known string fields
 * through setters and skips every other field. JSON null gives a Java null, and "{}" gives an
 * instance with all four fields null.
 */
package com.amazon.musicplayqueueservice.client.common;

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

public class GetConnectionInfoResponseDeserializer extends JsonDeserializer<GetConnectionInfoResponse> {
    public static final GetConnectionInfoResponseDeserializer INSTANCE = new GetConnectionInfoResponseDeserializer();
    
    /**
     * Static fields are initialised in source order, so INSTANCE already exists when the static
     * block below adds it to this module.
     */
    public static final SimpleModule MODULE = new SimpleModule(GetConnectionInfoResponseDeserializer.class.getName(), 
                                                               new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addDeserializer(GetConnectionInfoResponse.class, INSTANCE);
    }
    
    /**
     * Private, so only the class itself creates instances, and INSTANCE is the one it makes.
     */
    private GetConnectionInfoResponseDeserializer() {
        super();
    }
    
    /**
     * Once the module is registered, the mapper uses INSTANCE whenever it reads this response
     * type.
     */
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }
    
    @Override
    public GetConnectionInfoResponse deserialize(final JsonParser jp, final DeserializationContext ctxt)
            throws IOException {
        final JsonToken token = jp.getCurrentToken();
        
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        
        // Any token other than null or an object start, such as a string or an array, is rejected
        // and reported with the parser's location.
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }
        
        // Fast forward to the next token.
        if (jp.nextToken() == JsonToken.FIELD_NAME) {
            // The tag is recognised only as the first field. A "__type" that appears later is
            // treated as an unknown field and skipped in deserializeFields.
            if ("__type".equals(jp.getCurrentName())) {
                if (jp.nextToken() == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                
                final String type = jp.getText();
                
                // Take a step to the next token.
                jp.nextToken();
                // Before this check the parser has already stepped past the tag's value, so
                // deserializeFields starts on the next field name or on the closing brace. A tag
                // naming any other type throws UnsupportedOperationException rather than a parse
                // error.
                if ("com.amazon.musicplayqueueservice.client.common#GetConnectionInfoResponse".equals(type)) {
                    return GetConnectionInfoResponseDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                    
                } else {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                }
                
            } else {
                return this.deserializeFields(jp, ctxt);
            }
        }
        
        // Has to be the beginning of a fields container. Deserialize them all.
        return this.deserializeFields(jp, ctxt);
    }
    
    // Deserializes the fields.
    public GetConnectionInfoResponse deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
            throws IOException {
        final GetConnectionInfoResponse instance = new GetConnectionInfoResponse();
        
        // At the loop head the parser must sit on a field name or END_OBJECT; any other token
        // means the input is malformed.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
                                             jp.getTokenLocation());
            }
            
            final String fieldName = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            
            if ("iotEndpoint".equals(fieldName)) {
                instance.setIotEndpoint(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("identityPoolId".equals(fieldName)) {
                instance.setIdentityPoolId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("clientId".equals(fieldName)) {
                instance.setClientId(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("region".equals(fieldName)) {
                instance.setRegion(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // For an unknown field, skipChildren jumps over a nested object or array and
                // leaves a scalar in place, so the single advance below works for both.
                jp.skipChildren();
            }
            
            // Moves past the value just read, so the next pass of the loop sees the following
            // field name or the closing brace.
            jp.nextToken();
        }
        
        return instance;
    }
}
