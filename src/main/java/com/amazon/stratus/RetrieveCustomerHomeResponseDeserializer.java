/*
 * Reads a JSON object into a RetrieveCustomerHomeResponse using Jackson. deserialize accepts a
 * JSON null or an object, and optionally validates a leading "__type" field against this class's
 * identifier. The remaining pairs go to deserializeFields. deserializeFields maps six known field
 * names onto setters through SimpleDeserializers and skips any other field. A single INSTANCE is
 * attached to MODULE, and register installs that module on an ObjectMapper.
 */
package com.amazon.stratus;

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

public class RetrieveCustomerHomeResponseDeserializer extends JsonDeserializer<RetrieveCustomerHomeResponse> {
    public static final RetrieveCustomerHomeResponseDeserializer INSTANCE = new RetrieveCustomerHomeResponseDeserializer();
    /**
     * The static block below adds INSTANCE, which is already assigned because its declaration
     * comes first.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.stratus.RetrieveCustomerHomeResponseDeserializer",
                                                               new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addDeserializer(RetrieveCustomerHomeResponse.class, INSTANCE);
    }
    
    public static void register(final ObjectMapper __mapper) {
        __mapper.registerModule(MODULE);
    }
    
    private RetrieveCustomerHomeResponseDeserializer() { }
    
    @Override
    public RetrieveCustomerHomeResponse deserialize(final JsonParser __p, final DeserializationContext __ctxt) throws IOException {
        // The parser is expected on the value's first token. JSON null yields a null response, and
        // any other non-object token throws.
        final JsonToken __tokenCurrent = __p.getCurrentToken();
        
        if (__tokenCurrent == JsonToken.VALUE_NULL) {
            return null;
        } else if (__tokenCurrent != JsonToken.START_OBJECT) {
            throw new JsonParseException(__p, "Expected start of object, got " + __tokenCurrent, __p.getTokenLocation());
        } 
        
        // If the object has no fields, the current token is END_OBJECT, and deserializeFields
        // returns a response with every field null.
        if (__p.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(__p, __ctxt);
        }
        
        final String __typeFieldCamel = "__type";
        
        // Only a first-position "__type" is examined. The same name appearing later is skipped
        // like any unknown field.
        if (__typeFieldCamel.equals(__p.getCurrentName())) {
            if (__p.nextToken() == null) {
                throw new JsonParseException(__p, "Unexpected end of input", __p.getTokenLocation());
            }
            
            final String __subType = __p.getText();
            
            // Advances past the type value to the next FIELD_NAME or END_OBJECT, which is the
            // position deserializeFields requires.
            __p.nextToken(); 
            
            if ("com.amazon.stratus#RetrieveCustomerHomeResponse".equals(__subType)) {
                return INSTANCE.deserializeFields(__p, __ctxt);
            } else {
                // A "__type" naming any other type fails immediately, without reading the
                // remaining fields.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + __subType);
            }
        }
        
        return deserializeFields(__p, __ctxt);
    }
    
    /**
     * Precondition: the parser is on a FIELD_NAME or on END_OBJECT. On return it sits on this
     * object's closing END_OBJECT.
     */
    public RetrieveCustomerHomeResponse deserializeFields(final JsonParser __p, final DeserializationContext __ctxt) throws IOException {
        final RetrieveCustomerHomeResponse ret = new RetrieveCustomerHomeResponse();
        JsonToken __tokenCurrent = __p.getCurrentToken();
        
        // Each pass consumes exactly one name/value pair. A token other than a field name at a
        // pair boundary throws.
        while (__tokenCurrent != JsonToken.END_OBJECT) {
            if (__tokenCurrent != JsonToken.FIELD_NAME) {
                throw new JsonParseException(__p, "Expected field name, got " + __tokenCurrent, __p.getTokenLocation());
            }
            
            final String __fieldName = __p.getCurrentName();
            
            // Steps from the field name onto its value. A null token means the input ended
            // mid-object.
            if (__p.nextToken() == null) {
                throw new JsonParseException(__p, "Unexpected end of input", __p.getTokenLocation());
            }
            
            // Repeated field names are not rejected; each occurrence calls the setter again, so
            // the last value wins.
            if ("accountExists".equals(__fieldName)) {
                ret.setAccountExists(SimpleDeserializers.deserializeBoolean(__p, __ctxt));
            } else if ("marketplaceId".equals(__fieldName)) {
                ret.setMarketplaceId(SimpleDeserializers.deserializeString(__p, __ctxt));
            } else if ("customerId".equals(__fieldName)) {
                ret.setCustomerId(SimpleDeserializers.deserializeString(__p, __ctxt));
            } else if ("accountStatus".equals(__fieldName)) {
                ret.setAccountStatus(SimpleDeserializers.deserializeString(__p, __ctxt));
            } else if ("storageRealm".equals(__fieldName)) {
                ret.setStorageRealm(SimpleDeserializers.deserializeString(__p, __ctxt));
            } else if ("musicTerritory".equals(__fieldName)) {
                ret.setMusicTerritory(SimpleDeserializers.deserializeString(__p, __ctxt));
            } else {
                // Unknown fields are skipped whole: nested objects and arrays are skipped to their
                // closing token, and scalars stay in place.
                __p.skipChildren();
            }
            
            // Moves from the end of the value to the next field name or to END_OBJECT, and that
            // token drives the loop test.
            __p.nextToken();
            __tokenCurrent = __p.getCurrentToken() ;
        }
        
        return ret;
    }
}
