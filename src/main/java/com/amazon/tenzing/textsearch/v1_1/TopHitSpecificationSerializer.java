/*
 * Writes a TopHitSpecification as a JSON object holding its one upsell flag, and wraps that
 * serializer in a Jackson module that a mapper can register. serialize writes the braces and null
 * handling, while serializeFields writes only the body, so the field can be emitted inside an
 * object another serializer has already opened.
 */
package com.amazon.tenzing.textsearch.v1_1;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class TopHitSpecificationSerializer extends JsonSerializer<TopHitSpecification> {
  public static final TopHitSpecificationSerializer INSTANCE = new TopHitSpecificationSerializer();
  public static final SimpleModule MODULE = new SimpleModule("com.amazon.tenzing.textsearch.v1_1.TopHitSpecificationSerializer", new Version(1, 0, 0, null, null, null));

  static {
    // Runs once at class load, so MODULE already maps TopHitSpecification to the singleton before
    // any caller can register it.
    MODULE.addSerializer(TopHitSpecification.class, INSTANCE);
  }

  /**
   * Private, so INSTANCE is the only serializer of this type.
   */
  private TopHitSpecificationSerializer() {}

  @Override
  public final void serialize(TopHitSpecification instance, JsonGenerator gen, SerializerProvider serializerProvider) throws IOException {
    if (instance == null) {
      gen.writeNull();
      return;
    }

    gen.writeStartObject();
    serializeFields(instance, gen, serializerProvider);
    gen.writeEndObject();
  }

  /**
   * Writes no braces, so the caller must have an object open. The field name is written
   * unconditionally, and the flag's value, including null, goes to serializeBoolean.
   */
  public void serializeFields(TopHitSpecification instance, JsonGenerator gen, SerializerProvider serializerProvider) throws IOException {
    gen.writeFieldName("shouldUpsellMusicSubscription");
    SimpleSerializers.serializeBoolean(instance.isShouldUpsellMusicSubscription(), gen, serializerProvider);
  }
}
