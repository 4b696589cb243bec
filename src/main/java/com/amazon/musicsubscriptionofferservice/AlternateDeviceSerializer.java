/*
 * Writes an AlternateDevice as a JSON object holding "id" and "type", or a JSON null for a null
 * device. serialize opens and closes the object around serializeFields. MODULE registers the
 * shared INSTANCE with Jackson, and AlternateDevicesSerializer reuses INSTANCE for each list
 * element.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AlternateDeviceSerializer extends JsonSerializer<AlternateDevice> {
  
  public final static AlternateDeviceSerializer INSTANCE = new AlternateDeviceSerializer();
  public final static SimpleModule MODULE = new SimpleModule(AlternateDeviceSerializer.class.getName(),
    new Version(1, 0, 0, null, null, null));
  
  static {
    MODULE.addSerializer(AlternateDevice.class, INSTANCE);
  }
  
  private AlternateDeviceSerializer() {
  }
  
  @Override
  public final void serialize(AlternateDevice value, JsonGenerator jgen, SerializerProvider provider)
    throws IOException {
    
    if (value == null) {
      jgen.writeNull();
      return ;
    }
    
    jgen.writeStartObject();
    this.serializeFields(value, jgen, provider);
    jgen.writeEndObject();
  }
  
  /**
   * Writes only the field pairs without braces, so it must be called inside an object the caller
   * has already opened.
   */
  public void serializeFields(AlternateDevice value, JsonGenerator jgen, SerializerProvider provider)
    throws IOException {
    
    // Both fields are written on every call, even when their value is null; no "__type" field is
    // emitted, so the deserializer reads the result through its untyped path.
    jgen.writeFieldName("id");
    SimpleSerializers.serializeString(value.getId(), jgen, provider);
    
    jgen.writeFieldName("type");
    SimpleSerializers.serializeString(value.getType(), jgen, provider);
    
  }
}
