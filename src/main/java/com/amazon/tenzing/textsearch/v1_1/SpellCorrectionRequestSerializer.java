/*
 * Writes a SpellCorrectionRequest to JSON through Jackson as an object with allowCorrection,
 * rejected and accepted in that fixed order, or as JSON null when the request itself is null. The
 * one shared INSTANCE is registered in MODULE, so a Jackson mapper with MODULE registered uses it
 * for this class.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SpellCorrectionRequestSerializer extends JsonSerializer<SpellCorrectionRequest> {

  /**
   * Declared before MODULE and the static block, so it is already constructed when the static
   * block registers it.
   */
  public static final SpellCorrectionRequestSerializer INSTANCE = new SpellCorrectionRequestSerializer();

  public static final SimpleModule MODULE = new SimpleModule(
      "com.amazon.tenzing.textsearch.v1_1.SpellCorrectionRequestSerializer",
      new Version(1, 0, 0, null, null, null));

  static {
    MODULE.addSerializer(SpellCorrectionRequest.class, INSTANCE);
  }

  private SpellCorrectionRequestSerializer() {}

  @Override
  public final void serialize(SpellCorrectionRequest value, JsonGenerator jgen, SerializerProvider provider)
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
   * Writes only the name and value pairs, without braces, so the caller must already have an
   * object open; every name is written even when its value is null, with value output left to the
   * helpers.
   */
  public void serializeFields(SpellCorrectionRequest value, JsonGenerator jgen, SerializerProvider provider)
      throws IOException {
    jgen.writeFieldName("allowCorrection");
    SimpleSerializers.serializeBoolean(value.isAllowCorrection(), jgen, provider);
    jgen.writeFieldName("rejected");
    SpellCorrectionFeedbackSerializer.INSTANCE.serialize(value.getRejected(), jgen, provider);
    jgen.writeFieldName("accepted");
    SpellCorrectionFeedbackSerializer.INSTANCE.serialize(value.getAccepted(), jgen, provider);
  }
}
