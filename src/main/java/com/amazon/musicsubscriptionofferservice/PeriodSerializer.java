/*
 * Writes a Period as a JSON object holding "timeInterval" and then "numberOfIntervals", or writes
 * JSON null when the Period itself is null. serialize wraps serializeFields in start-object and
 * end-object calls, and MODULE registers the single INSTANCE with Jackson for Period.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PeriodSerializer extends JsonSerializer<Period> {
  private PeriodSerializer() {
  }
  
  public final void serialize(Period value, JsonGenerator jgen, SerializerProvider ctx) throws IOException {
    if (value == null) {
      jgen.writeNull();
    }
    else {
      jgen.writeStartObject();
      serializeFields(value, jgen, ctx);
      jgen.writeEndObject();
    }
  }
  
  /**
   * Writes both field names every time, whatever their values, and writes no braces, so a caller
   * using it directly must open and close the object. No "__type" tag is written, and the
   * deserializer accepts objects without one.
   */
  public void serializeFields(Period value, JsonGenerator jgen, SerializerProvider ctx) throws IOException {
    jgen.writeFieldName("timeInterval");
    SimpleSerializers.serializeString(value.getTimeInterval(), jgen, ctx);
    jgen.writeFieldName("numberOfIntervals");
    SimpleSerializers.serializeInteger(value.getNumberOfIntervals(), jgen, ctx);
  }
  
  
  public static final PeriodSerializer INSTANCE = new PeriodSerializer();
 
  public static final SimpleModule MODULE;
  static {
   MODULE = new SimpleModule(PeriodSerializer.class.getName(), new Version(1, 0, 0, null, null, null));
   MODULE.addSerializer(Period.class, INSTANCE);
  }
}
