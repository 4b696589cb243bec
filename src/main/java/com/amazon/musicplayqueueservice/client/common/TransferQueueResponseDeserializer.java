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

/**
 * Streaming deserializer for TransferQueueResponse; it follows the same token protocol as the
 * other deserializers here.
 */
public class TransferQueueResponseDeserializer extends JsonDeserializer<TransferQueueResponse> {
    public static final TransferQueueResponseDeserializer INSTANCE = new TransferQueueResponseDeserializer();
    /**
     * Module carrying INSTANCE; the register method adds it to an ObjectMapper.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicplayqueueservice.client.common.TransferQueueResponseDeserializer", new Version(1,0,0,null,null,null));
    static {
        // Depends on INSTANCE already being set, which the declaration order above guarantees.
        MODULE.addDeserializer(TransferQueueResponse.class, INSTANCE);
    }
    
    
    private TransferQueueResponseDeserializer() {
        super();
    }
    
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    @Override
    public TransferQueueResponse deserialize(final JsonParser jsonParser, final DeserializationContext context) throws IOException {
        JsonToken currentToken = jsonParser.getCurrentToken();
        
        // A JSON null yields a null response, not an empty one.
        if (currentToken == JsonToken.VALUE_NULL) {
            // null case
            return null;
        }
        
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + currentToken, jsonParser.getTokenLocation());
        }
        
        // advance the token
        currentToken = jsonParser.nextToken();
        // Only END_OBJECT can appear here, so "{}" yields a response whose status is null.
        if (currentToken != JsonToken.FIELD_NAME) {
            // this is the regular case for this
            return deserializeFields(jsonParser, context);
        }
        
        // check if this is a type deserialization
        if ("__type".equals(jsonParser.getCurrentName())) {
            // this is a sub-type case
            currentToken = jsonParser.nextToken();
            
            // The input ended right after the "__type" key.
            if (currentToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            
            String actualType = jsonParser.getText();
            
            // the "current" token is now the type value; skip past it to the next field
            jsonParser.nextToken();
            
            // The tag must name exactly this type; a mismatch throws after the parser has already
            // moved past the tag.
            if (!"com.amazon.musicplayqueueservice.client.common#TransferQueueResponse".equals(actualType)) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + actualType);
            }
        }
        
        // "current" token is now a name, so we need to go deserialize all the fields
        return deserializeFields(jsonParser, context);
    }
    
    /**
     * Precondition: the parser is on a field name or END_OBJECT; it returns with the parser still
     * on END_OBJECT.
     */
    public TransferQueueResponse deserializeFields(final JsonParser jsonParser, final DeserializationContext context) throws IOException {
        // current token should be the field name
        final TransferQueueResponse rv = new TransferQueueResponse();
        
        while ((jsonParser.getCurrentToken() != JsonToken.END_OBJECT)) {
            // we, again, are at a key name here
            JsonToken currentToken = jsonParser.getCurrentToken();
            
            // Guards the invariant that each pass starts on a key.
            if (currentToken != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + currentToken, jsonParser.getTokenLocation());
            }
            
            final String fieldName = jsonParser.getCurrentName();
            
            // advance the parser
            currentToken = jsonParser.nextToken();
            if (currentToken == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            
            // "status" is the only field read, and a repeated key keeps its last value.
            if ("status".equals(fieldName)) {
                rv.setStatus(SimpleDeserializers.deserializeString(jsonParser, context));                
            } else {
                // skip it
                jsonParser.skipChildren();
            }
            
            // advance the token again
            jsonParser.nextToken();
        }
        
        // the current token is the end object value; this is called after the main token is advanced
        return rv;
    }

}
