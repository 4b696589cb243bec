/*
 * Writes a list of AlternateDevice as a JSON array, or a JSON null for a null list, handing each
 * element to AlternateDeviceSerializer.INSTANCE.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class AlternateDevicesSerializer extends JsonSerializer<List<AlternateDevice>> {
  
  public final static JsonSerializer<List<AlternateDevice>> INSTANCE = new AlternateDevicesSerializer();
  
  private AlternateDevicesSerializer() {
  }
  
  @Override
  public void serialize(List<AlternateDevice> value, JsonGenerator jgen, SerializerProvider provider)
    throws IOException {
    
    if (value == null) {
      jgen.writeNull();
      return ;
    }
    
    jgen.writeStartArray();
    for (AlternateDevice item : value) {
      // Elements are written in the list's iteration order, and a null element becomes a JSON null
      // entry.
      AlternateDeviceSerializer.INSTANCE.serialize(item, jgen, provider);
    }
    jgen.writeEndArray();
  }
}
