/*
 * Reads a JSON array into a list of AlternateDevice, returning null for a JSON null and an empty
 * list for []. Each element's first token is passed to AlternateDeviceDeserializer.INSTANCE. That
 * deserializer leaves the parser on the element's last token, so the next loop pass can advance to
 * the following element or END_ARRAY.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AlternateDevicesDeserializer extends JsonDeserializer<List<AlternateDevice>> {
  
  public final static JsonDeserializer<List<AlternateDevice>> INSTANCE = new AlternateDevicesDeserializer();
  
  private AlternateDevicesDeserializer() {
  }
  
  @Override
  public List<AlternateDevice> deserialize(JsonParser jp, DeserializationContext ctxt)
    throws IOException {
    
    JsonToken curr = jp.getCurrentToken();
    
    // Handle case where input is null:
    if (curr == JsonToken.VALUE_NULL) {
      return null;
    }
    
    // Verify that input starts with a START_ARRAY token:
    if (curr != JsonToken.START_ARRAY) {
      throw new JsonParseException(jp, "Expected start of array, got " + curr,
        jp.getTokenLocation());
    }
    
    List<AlternateDevice> result = new ArrayList<AlternateDevice>();
    
    for (;;) {
      curr = jp.nextToken();
      
      if (curr == JsonToken.END_ARRAY) {
        break;
      }
      
      // Handle case where input is somehow truncated:
      if (jp.isClosed()) {
        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      }
      
      // A null element is kept as a null entry: [null,{"id":"a"}] yields a two-element list whose
      // first entry is null.
      result.add(AlternateDeviceDeserializer.INSTANCE.deserialize(jp, ctxt));
    }
    
    return result;
  }
}
