/*
 * Reads a Result from a Jackson token stream. deserialize accepts JSON null or an object,
 * optionally led by a "__type" field naming Result. deserializeFields then walks each field name
 * and value, hands nested values to the schedule, promotion-eligibility list, eligibility and
 * buyability deserializers and the transition type to a string reader, and sets them on a new
 * Result. INSTANCE is the shared deserializer and MODULE registers it with an ObjectMapper; its
 * field names match what ResultSerializer writes.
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
public class ResultDeserializer extends JsonDeserializer<Result> {
    /**
     * Declared before the static block, so it is already built when the block adds it to MODULE.
     */
    public static final ResultDeserializer INSTANCE = new ResultDeserializer();
    public static final SimpleModule MODULE =  new SimpleModule("com.amazon.musicsubscriptionofferservice.ResultDeserializer", new Version(1, 0, 0, null, null, null));
    static  {
        MODULE.addDeserializer(Result.class, INSTANCE);
    }

    private ResultDeserializer() {
         
    }

    @Override    
    public Result deserialize(JsonParser jsonParser, DeserializationContext ctx) 
        throws IOException {
       if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
           return null;
       }
       // The parser must already be on the value's first token; a string or an array here throws a
       // JsonParseException that names the token found.
       if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
           throw new JsonParseException(jsonParser, "Expected start of object, got " + jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
       }
       if (jsonParser.nextToken() == JsonToken.FIELD_NAME) {
           String fieldName = jsonParser.getCurrentName();
            
           // The tag is only checked as the first field: for
           // {"__type":"com.amazon.musicsubscriptionofferservice#Result","transitionType":"x"} the
           // tag is read, the parser moves to "transitionType", and field reading starts there. A
           // different type name throws UnsupportedOperationException.
           if ("__type".equals(fieldName)) {
               if (null == jsonParser.nextToken()) {
                   throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
               }
               String typeName = jsonParser.getText();
               jsonParser.nextToken();              
               if ("com.amazon.musicsubscriptionofferservice#Result".equals(typeName)) {                   
                   return INSTANCE.deserializeFields(jsonParser, ctx);
               } else {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
               }
           }
       }
       return deserializeFields(jsonParser, ctx);
    }
 
    public Result deserializeFields(JsonParser jsonParser, DeserializationContext ctx)
        throws IOException {
        Result value = new Result();
        // Each pass begins on a field name, and the loop relies on each nested reader leaving the
        // parser on the last token of its value, so the nextToken at the bottom reaches the next
        // field name or END_OBJECT. Input that ends mid-object leaves a null token, which the
        // check below rejects.
        while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
            }
            String fieldName = jsonParser.getCurrentName();
            if(jsonParser.nextToken() == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
             if ("planSchedule".equals(fieldName)) {
                value.setPlanSchedule(PlanScheduleDeserializer.INSTANCE.deserialize(jsonParser, ctx));
            } else  if ("partnerPromotionEligibilities".equals(fieldName)) {
                value.setPartnerPromotionEligibilities(PartnerPromotionEligibilitiesDeserializer.INSTANCE.deserialize(jsonParser, ctx));
            } else  if ("transitionType".equals(fieldName)) {
                value.setTransitionType(SimpleDeserializers.deserializeString(jsonParser, ctx));
            } else  if ("eligibility".equals(fieldName)) {
                value.setEligibility(EligibilityDeserializer.INSTANCE.deserialize(jsonParser, ctx));
            } else  if ("buyability".equals(fieldName)) {
                value.setBuyability(BuyabilityDeserializer.INSTANCE.deserialize(jsonParser, ctx));
            } else {
                // Unknown fields are skipped whole, nested objects and arrays included; a repeated
                // known field calls its setter again, so the last value wins.
                jsonParser.skipChildren();
            }
            jsonParser.nextToken();
        }
        
        return value;
    }
}
