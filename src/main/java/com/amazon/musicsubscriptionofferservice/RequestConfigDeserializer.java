/*
 * Reads a RequestConfig from a Jackson token stream by hand rather than by reflection. deserialize
 * checks the opening token and an optional leading "__type" tag, then hands the parser to
 * deserializeFields. deserializeFields walks field-name/value pairs up to the closing brace and
 * fills a new RequestConfig through its setters. A single shared INSTANCE does the work, and
 * MODULE wraps it so an ObjectMapper can register it for RequestConfig. Both methods expect the
 * parser to already sit on a token, not before the first one.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

@SuppressWarnings("unchecked") 
public class RequestConfigDeserializer extends JsonDeserializer<RequestConfig> {
    public static final RequestConfigDeserializer INSTANCE = new RequestConfigDeserializer();
    /**
     * Static fields and the static block run in textual order, so INSTANCE is built before MODULE
     * and the block use it; were INSTANCE declared after the block, addDeserializer would receive
     * null.
     */
    public static final SimpleModule MODULE =  new SimpleModule("com.amazon.musicsubscriptionofferservice.RequestConfigDeserializer", new Version(1, 0, 0, null, null, null));
    static  {
        MODULE.addDeserializer(RequestConfig.class, INSTANCE);
    }

    private RequestConfigDeserializer() {
         
    }

    @Override    
    public RequestConfig deserialize(JsonParser jsonParser, DeserializationContext ctx) 
        throws IOException {
       if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
           return null;
       }
       if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
           throw new JsonParseException(jsonParser, "Expected start of object, got " + jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
       }
       // Advancing here moves past START_OBJECT to either the first field name or, for "{}",
       // END_OBJECT, which deserializeFields sees at once and answers with an empty RequestConfig.
       if (jsonParser.nextToken() == JsonToken.FIELD_NAME) {
           String fieldName = jsonParser.getCurrentName();
            
           // The tag is only checked when it is the first field; later in the object it falls to
           // the unknown-field branch and is skipped. After its value is read the parser moves on,
           // so deserializeFields starts on the next field name. Any other type name throws
           // UnsupportedOperationException rather than a parse error.
           if ("__type".equals(fieldName)) {
               if (null == jsonParser.nextToken()) {
                   throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
               }
               String typeName = jsonParser.getText();
               jsonParser.nextToken();              
               if ("com.amazon.musicsubscriptionofferservice#RequestConfig".equals(typeName)) {                   
                   return INSTANCE.deserializeFields(jsonParser, ctx);
               } else {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
               }
           }
       }
       return deserializeFields(jsonParser, ctx);
    }
 
    public RequestConfig deserializeFields(JsonParser jsonParser, DeserializationContext ctx)
        throws IOException {
        RequestConfig value = new RequestConfig();
        // Each pass starts on a field name and ends on the last token of that field's value, so
        // the nextToken at the bottom lands on the next field name or END_OBJECT. If input ends
        // early the current token becomes null and the check below throws "Expected field name,
        // got null". The method returns with the parser left on END_OBJECT.
        while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
            }
            String fieldName = jsonParser.getCurrentName();
            if(jsonParser.nextToken() == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
             // Fields absent from the JSON leave the new object as constructed; a repeated field
             // calls its setter again, so the last value wins.
             if ("includeBuyability".equals(fieldName)) {
                value.setIncludeBuyability(SimpleDeserializers.deserializeBoolean(jsonParser, ctx));
            } else  if ("alternateDevices".equals(fieldName)) {
                value.setAlternateDevices(AlternateDevicesDeserializer.INSTANCE.deserialize(jsonParser, ctx));
            } else  if ("includeOfferMetadata".equals(fieldName)) {
                value.setIncludeOfferMetadata(SimpleDeserializers.deserializeBoolean(jsonParser, ctx));
            } else  if ("includeIneligibleOffers".equals(fieldName)) {
                value.setIncludeIneligibleOffers(SimpleDeserializers.deserializeBoolean(jsonParser, ctx));
            } else {
                // skipChildren jumps over a whole nested object or array for an unknown field and
                // does nothing for a scalar, which keeps the loop aligned on field names.
                jsonParser.skipChildren();
            }
            jsonParser.nextToken();
        }
        
        return value;
    }
}
