/*
 * Reads a JSON object into a RetrieveCapabilityResponse using Jackson. deserialize checks the
 * opening token and optionally consumes a leading "__type" field, then hands the parser to
 * deserializeFields. deserializeFields walks field/value pairs until END_OBJECT. Only
 * "capabilities" is read, delegated to DeviceCapabilityDetailsDeserializer, and other fields are
 * skipped. A single INSTANCE is attached to MODULE, and register installs that module on an
 * ObjectMapper.
 */
package com.amazon.stratus;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RetrieveCapabilityResponseDeserializer extends JsonDeserializer<RetrieveCapabilityResponse> {
    public static final RetrieveCapabilityResponseDeserializer INSTANCE = new RetrieveCapabilityResponseDeserializer();
    /**
     * INSTANCE is declared before this field and the static block, so it is already assigned when
     * the block adds it to the module.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.stratus.RetrieveCapabilityResponseDeserializer",
                                                               new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addDeserializer(RetrieveCapabilityResponse.class, INSTANCE);
    }
    
    public static void register(final ObjectMapper __mapper) {
        __mapper.registerModule(MODULE);
    }
    
    private RetrieveCapabilityResponseDeserializer() { }
    
    @Override
    public RetrieveCapabilityResponse deserialize(final JsonParser __p, final DeserializationContext __ctxt) throws IOException {
        // The parser must already sit on the value's first token, either START_OBJECT or a JSON
        // null.
        final JsonToken __tokenCurrent = __p.getCurrentToken();
        
        if (__tokenCurrent == JsonToken.VALUE_NULL) {
            return null;
        } else if (__tokenCurrent != JsonToken.START_OBJECT) {
            throw new JsonParseException(__p, "Expected start of object, got " + __tokenCurrent, __p.getTokenLocation());
        } 
        
        // For an empty object {} the next token is END_OBJECT, so deserializeFields returns a
        // response with null capabilities.
        if (__p.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(__p, __ctxt);
        }
        
        final String __typeFieldCamel = "__type";
        
        // "__type" is recognised only as the first field. Anywhere later it is treated as an
        // unknown field and skipped.
        if (__typeFieldCamel.equals(__p.getCurrentName())) {
            if (__p.nextToken() == null) {
                throw new JsonParseException(__p, "Unexpected end of input", __p.getTokenLocation());
            }
            
            final String __subType = __p.getText();
            
            // Steps past the type value so deserializeFields starts on the next FIELD_NAME or on
            // END_OBJECT.
            __p.nextToken(); 
            
            // Any type string other than this class's own identifier is rejected rather than read.
            if ("com.amazon.stratus#RetrieveCapabilityResponse".equals(__subType)) {
                return INSTANCE.deserializeFields(__p, __ctxt);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + __subType);
            }
        }
        
        return deserializeFields(__p, __ctxt);
    }
    
    /**
     * Precondition: the parser is on a FIELD_NAME or on END_OBJECT. On return it rests on this
     * object's END_OBJECT.
     */
    public RetrieveCapabilityResponse deserializeFields(final JsonParser __p, final DeserializationContext __ctxt) throws IOException {
        final RetrieveCapabilityResponse ret = new RetrieveCapabilityResponse();
        JsonToken __tokenCurrent = __p.getCurrentToken();
        
        while (__tokenCurrent != JsonToken.END_OBJECT) {
            if (__tokenCurrent != JsonToken.FIELD_NAME) {
                throw new JsonParseException(__p, "Expected field name, got " + __tokenCurrent, __p.getTokenLocation());
            }
            
            final String __fieldName = __p.getCurrentName();
            
            // Moves onto the field's value. A null token means the input ended inside the object.
            if (__p.nextToken() == null) {
                throw new JsonParseException(__p, "Unexpected end of input", __p.getTokenLocation());
            }
            
            if ("capabilities".equals(__fieldName)) {
                ret.setCapabilities(DeviceCapabilityDetailsDeserializer.INSTANCE.deserialize(__p, __ctxt));
            } else {
                // For an object or array value this jumps to its closing token, and for a scalar
                // it does nothing. Either way the nextToken below lands on the next field name.
                __p.skipChildren();
            }
            
            __p.nextToken();
            __tokenCurrent = __p.getCurrentToken() ;
        }
        
        return ret;
    }
}
