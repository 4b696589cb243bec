/*
 * Reads a BillingPeriod from a JSON object, or returns null for a JSON null. deserialize checks
 * for START_OBJECT, consumes an optional leading "__type" that must name BillingPeriod, and then
 * hands the parser to deserializeFields. That loop sends basePrice and price to
 * MonetaryAmountDeserializer.INSTANCE and duration to PeriodDeserializer.INSTANCE, and skips any
 * other field. MODULE registers INSTANCE with Jackson.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class BillingPeriodDeserializer extends JsonDeserializer<BillingPeriod> {
  
  public final static BillingPeriodDeserializer INSTANCE = new BillingPeriodDeserializer();
  public final static SimpleModule MODULE = new SimpleModule(BillingPeriodDeserializer.class.getName(),
    new Version(1, 0, 0, null, null, null));
  
  static {
    MODULE.addDeserializer(BillingPeriod.class, INSTANCE);
  }
  
  private BillingPeriodDeserializer() {
  }
  
  @Override
  public BillingPeriod deserialize(JsonParser jp, DeserializationContext ctxt)
    throws IOException {
    
    // The parser must already sit on the value's first token when this is called.
    JsonToken curr = jp.getCurrentToken();
    
    // Handle case where input is null:
    if (curr == JsonToken.VALUE_NULL) {
      return null;
    }
    
    // Verify that input starts with a START_OBJECT token:
    if (curr != JsonToken.START_OBJECT) {
      throw new JsonParseException(jp, "Expected start of object, got " + curr, jp.getTokenLocation());
    }
    
    curr = jp.nextToken();
    JsonToken next = null;
    if (curr == JsonToken.FIELD_NAME) {
      String name = jp.getCurrentName();
      // "__type" is recognised only as the first field; later it is skipped like any unknown name.
      if ("__type".equals(name)) {
        next = jp.nextToken();
        if (next == null) {
          throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }
        
        String typeStr = jp.getText();
        // Advances past the type string so deserializeFields starts on the next FIELD_NAME or
        // END_OBJECT.
        jp.nextToken();
        
        if ("com.amazon.musicsubscriptionofferservice#BillingPeriod".equals(typeStr)) {
          return INSTANCE.deserializeFields(jp, ctxt);
        }
        
        // Unknown type names end the read with an unchecked exception rather than a parse error.
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeStr);
      }
    }
    
    return this.deserializeFields(jp, ctxt);
  }
  
  public BillingPeriod deserializeFields(JsonParser jp, DeserializationContext ctxt)
    throws IOException {
    BillingPeriod result = new BillingPeriod();
    JsonToken curr;
    JsonToken next;
    
    curr = jp.getCurrentToken();
    // Each pass must start on a FIELD_NAME or END_OBJECT; any other token, including null from
    // truncated input, raises a parse error.
    for (;;) {
      
      if (curr == JsonToken.END_OBJECT) {
        break;
      }
      if (curr != JsonToken.FIELD_NAME) {
        throw new JsonParseException(jp, "Expected field name, got " + curr,
          jp.getTokenLocation());
      }
      
      // Determine which field name is next for deserialization
      final String currentName = jp.getCurrentName();
      
      // Skip field name token:
      next = jp.nextToken();
      
      // Handle case where input is unexpectedly empty:
      if (next == null) {
        // nextToken returns null when the input ends right after a field name.
        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      }
      
      // Fields may arrive in any order and absent ones stay null: for
      // {"price":{...},"duration":{...}} basePrice remains null, and a repeated name overwrites
      // the earlier value.
      if ("basePrice".equals(currentName)) {
        result.setBasePrice(MonetaryAmountDeserializer.INSTANCE.deserialize(jp, ctxt));
      } else if ("duration".equals(currentName)) {
        result.setDuration(PeriodDeserializer.INSTANCE.deserialize(jp, ctxt));
      } else if ("price".equals(currentName)) {
        result.setPrice(MonetaryAmountDeserializer.INSTANCE.deserialize(jp, ctxt));
      } else {
        // skipChildren passes over a nested object or array and leaves a scalar in place, so the
        // advance below reaches the next field either way.
        jp.skipChildren();
      }
      
      curr = jp.nextToken();
    }
    
    // On return the current token is END_OBJECT, so an enclosing reader can continue with its own
    // nextToken.
    return result;
  }
}
