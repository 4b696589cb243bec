/*
 * Builds a GetDeviceListResponse from JSON and is offered to Jackson through a static SimpleModule
 * that holds the one shared instance. deserialize accepts JSON null, which gives a Java null, or
 * an object that may start with a "__type" tag. It then passes the parser to deserializeFields.
 * That method fills only the devices list, through the list deserializer, and skips every other
 * field. An empty object "{}" gives an instance whose devices are null.
 */
package com.amazon.musicplayqueueservice.client.common;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GetDeviceListResponseDeserializer extends JsonDeserializer<GetDeviceListResponse> {
    public static final GetDeviceListResponseDeserializer INSTANCE = new GetDeviceListResponseDeserializer();
    
    /**
     * Static fields are initialised in source order, so INSTANCE is already set when the static
     * block below adds it.
     */
    public static final SimpleModule MODULE = new SimpleModule(GetDeviceListResponseDeserializer.class.getName(), 
                                                               new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addDeserializer(GetDeviceListResponse.class, INSTANCE);
    }
    
    private GetDeviceListResponseDeserializer() {
        super();
    }
    
    /**
     * Once the module is registered, the mapper uses INSTANCE to read this response type.
     */
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }
    
    @Override
    public GetDeviceListResponse deserialize(final JsonParser jp, final DeserializationContext ctxt)
            throws IOException {
        final JsonToken token = jp.getCurrentToken();
        
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        
        // Tokens other than null or an object start are rejected and reported with the parser's
        // location.
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }
        
        // Fast forward to the next token.
        if (jp.nextToken() == JsonToken.FIELD_NAME) {
            // The tag counts only as the first field. A later "__type" falls through to the skip
            // branch in deserializeFields.
            if ("__type".equals(jp.getCurrentName())) {
                if (jp.nextToken() == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                
                final String type = jp.getText();
                
                // Take a step to the next token.
                jp.nextToken();
                // The tag must match this exact string; any other value throws
                // UnsupportedOperationException. The parser has already moved past the tag value,
                // so field parsing starts on the next name or on the closing brace.
                if ("com.amazon.musicplayqueueservice.client.common#GetDeviceListResponse".equals(type)) {
                    return GetDeviceListResponseDeserializer.INSTANCE.deserializeFields(jp, ctxt);
                    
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
    public GetDeviceListResponse deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
            throws IOException {
        final GetDeviceListResponse instance = new GetDeviceListResponse();
        
        // Each pass starts on a field name or on END_OBJECT, and any other token is reported as
        // malformed.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
                                             jp.getTokenLocation());
            }
            
            final String fieldName = jp.getCurrentName();
            if (jp.nextToken() == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            
            // The list deserializer gets the parser positioned on the value. Example:
            // {"devices":[...],"extra":{"a":1}} sets devices, and the nested "extra" object is
            // skipped whole.
            if ("devices".equals(fieldName)) {
                instance.setDevices(CastingDeviceListDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else {
                jp.skipChildren();
            }
            
            // Steps past the value just handled, so the next pass sees the following field name or
            // the closing brace.
            jp.nextToken();
        }
        
        return instance;
    }
}
