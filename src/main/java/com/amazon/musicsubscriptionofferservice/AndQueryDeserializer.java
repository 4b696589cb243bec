/*
 * Reads an AndQuery from a JSON object, or returns null for a JSON null. deserialize checks for
 * START_OBJECT and accepts a leading "__type" only when it names AndQuery. It then passes the
 * parser to deserializeFields, which fills the queries list through QueriesDeserializer.INSTANCE
 * and skips every other field. MODULE registers INSTANCE for AndQuery with Jackson.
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

public class AndQueryDeserializer extends JsonDeserializer<AndQuery> {
  
  public final static AndQueryDeserializer INSTANCE = new AndQueryDeserializer();
  public final static SimpleModule MODULE = new SimpleModule(AndQueryDeserializer.class.getName(),
    new Version(1, 0, 0, null, null, null));
  
  static {
    MODULE.addDeserializer(AndQuery.class, INSTANCE);
  }
  
  private AndQueryDeserializer() {
  }
  
  @Override
  public AndQuery deserialize(JsonParser jp, DeserializationContext ctxt)
    throws IOException {
    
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
      // Only a first-position "__type" is examined; any later occurrence is skipped as an unknown
      // field.
      if ("__type".equals(name)) {
        next = jp.nextToken();
        if (next == null) {
          throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }
        
        String typeStr = jp.getText();
        // After this advance the current token is the next FIELD_NAME or END_OBJECT, the starting
        // point deserializeFields requires.
        jp.nextToken();
        
        if ("com.amazon.musicsubscriptionofferservice#AndQuery".equals(typeStr)) {
          return INSTANCE.deserializeFields(jp, ctxt);
        }
        
        // A different type name, including another Query subtype, is rejected with an unchecked
        // exception.
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeStr);
      }
    }
    
    // With no "__type", the current token is already the first field name, or END_OBJECT for {},
    // which yields an AndQuery whose queries stays null.
    return this.deserializeFields(jp, ctxt);
  }
  
  public AndQuery deserializeFields(JsonParser jp, DeserializationContext ctxt)
    throws IOException {
    AndQuery result = new AndQuery();
    JsonToken curr;
    JsonToken next;
    
    curr = jp.getCurrentToken();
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
        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      }
      
      if ("queries".equals(currentName)) {
        // QueriesDeserializer must leave the parser on the value's last token, because the
        // nextToken below relies on that to reach the following field.
        result.setQueries(QueriesDeserializer.INSTANCE.deserialize(jp, ctxt));
      } else {
        // Unknown fields of any shape are skipped: skipChildren passes over a whole nested object
        // or array and leaves a scalar as it is.
        jp.skipChildren();
      }
      
      // For {"queries":[...],"note":1} this step moves from the array's END_ARRAY to "note", then
      // from 1 to END_OBJECT, ending the loop.
      curr = jp.nextToken();
    }
    
    return result;
  }
}
