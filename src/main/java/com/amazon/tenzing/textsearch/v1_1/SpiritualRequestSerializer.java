/*
 * Writes a SpiritualRequest to JSON as an object with one enableFiltering field, or as JSON null
 * for a null request; the shared INSTANCE is registered in MODULE for use by a Jackson mapper.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SpiritualRequestSerializer extends JsonSerializer<SpiritualRequest> {

  /**
   * Declared ahead of MODULE and the static block, so it is already constructed when registered.
   */
  public static final SpiritualRequestSerializer INSTANCE = new SpiritualRequestSerializer();

  public static final SimpleModule MODULE = new SimpleModule(
      "com.amazon.tenzing.textsearch.v1_1.SpiritualRequestSerializer",
      new Version(1, 0, 0, null, null, null));

  static {
    MODULE.addSerializer(SpiritualRequest.class, INSTANCE);
  }

  private SpiritualRequestSerializer() {}

  @Override
  public final void serialize(SpiritualRequest value, JsonGenerator jgen, SerializerProvider provider)
      throws IOException {
    if (value == null) {
      jgen.writeNull();
    } else {
      jgen.writeStartObject();
      serializeFields(value, jgen, provider);
      jgen.writeEndObject();
    }
  }

  /**
   * Writes the field without braces, so the caller must already have an object open; the name is
   * written even when the flag is null.
   */
  public void serializeFields(SpiritualRequest value, JsonGenerator jgen, SerializerProvider provider)
      throws IOException {
    jgen.writeFieldName("enableFiltering");
    SimpleSerializers.serializeBoolean(value.isEnableFiltering(), jgen, provider);
  }
}
