/*
 * Reads one AlternateDevice from a JSON object, or returns null for a JSON null. deserialize
 * checks the opening token, consumes an optional leading "__type" field that must name this type,
 * and then hands the parser to deserializeFields. deserializeFields walks the remaining field
 * tokens up to END_OBJECT. MODULE registers the shared INSTANCE with a Jackson ObjectMapper, and
 * AlternateDevicesDeserializer reuses INSTANCE for each array element.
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

public class AlternateDeviceDeserializer extends JsonDeserializer<AlternateDevice> {
  
  public final static AlternateDeviceDeserializer INSTANCE = new AlternateDeviceDeserializer();
  /**
   * Holds only the AlternateDevice deserializer, which the static block adds; registering this
   * module with an ObjectMapper is how Jackson finds this class.
   */
  public final static SimpleModule MODULE = new SimpleModule(AlternateDeviceDeserializer.class.getName(),
    new Version(1, 0, 0, null, null, null));
  
  static {
    MODULE.addDeserializer(AlternateDevice.class, INSTANCE);
  }
  
  private AlternateDeviceDeserializer() {
  }
  
  @Override
  public AlternateDevice deserialize(JsonParser jp, DeserializationContext ctxt)
    throws IOException {
    
    // On entry the parser must already sit on the value's first token, so the caller must have
    // advanced past any field name.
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
      // Only a "__type" in first position is recognised; one appearing later is treated as an
      // unknown field and skipped.
      if ("__type".equals(name)) {
        next = jp.nextToken();
        if (next == null) {
          throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        }
        
        String typeStr = jp.getText();
        // Moves past the type string so the current token is the next FIELD_NAME or END_OBJECT,
        // which is where deserializeFields expects to start.
        jp.nextToken();
        
        if ("com.amazon.musicsubscriptionofferservice#AlternateDevice".equals(typeStr)) {
          return INSTANCE.deserializeFields(jp, ctxt);
        }
        
        // Any other type name ends the read with an unchecked exception rather than a
        // JsonParseException.
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeStr);
      }
    }
    
    // Without a "__type" field the current token is already the first FIELD_NAME, or END_OBJECT
    // for {}, which yields a device with both fields null.
    return this.deserializeFields(jp, ctxt);
  }
  
  public AlternateDevice deserializeFields(JsonParser jp, DeserializationContext ctxt)
    throws IOException {
    AlternateDevice result = new AlternateDevice();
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
      
      // For input {"id":"d1","type":"phone","x":[1]} the loop sets id and type, skips the array
      // for x, and stops at END_OBJECT; a repeated field overwrites the earlier value.
      if ("id".equals(currentName)) {
        result.setId(SimpleDeserializers.deserializeString(jp, ctxt));
      } else if ("type".equals(currentName)) {
        result.setType(SimpleDeserializers.deserializeString(jp, ctxt));
      } else {
        // skipChildren jumps to the matching end token of an object or array value and does
        // nothing for a scalar, so the following nextToken lands on the next field name.
        jp.skipChildren();
      }
      
      // Every branch leaves the value's last token as current; this advance then reaches the next
      // field or END_OBJECT.
      curr = jp.nextToken();
    }
    
    // On return the parser sits on END_OBJECT, so an enclosing reader such as the array
    // deserializer advances with its own nextToken.
    return result;
  }
}
