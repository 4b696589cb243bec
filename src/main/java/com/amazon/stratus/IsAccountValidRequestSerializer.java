/*
 * Writes an IsAccountValidRequest as a JSON object with five named fields in a fixed order. The
 * class offers both a singleton serializer and a Jackson module, which register adds to an
 * ObjectMapper.
 */
package com.amazon.stratus;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class IsAccountValidRequestSerializer extends JsonSerializer<IsAccountValidRequest> {
  public static final IsAccountValidRequestSerializer INSTANCE = new IsAccountValidRequestSerializer();
  public static final SimpleModule MODULE = new SimpleModule("com.amazon.stratus.IsAccountValidRequestSerializer",
                                                             new Version(1, 0, 0, null, null, null));
  static {
    // Runs at class load after INSTANCE and MODULE are set, because static initializers run in
    // textual order, so the module is filled before register can be called.
    MODULE.addSerializer(IsAccountValidRequest.class, INSTANCE);
  }

  private IsAccountValidRequestSerializer() {
  }

  public static void register(ObjectMapper pObjectMapper) {
    pObjectMapper.registerModule(MODULE);
  }

  @Override
  public final void serialize(IsAccountValidRequest pModel, JsonGenerator pGenerator, SerializerProvider pProvider) throws
      IOException {
    // A null model becomes JSON null rather than an empty object.
    if (pModel == null) {
      pGenerator.writeNull();
    } else {
      pGenerator.writeStartObject();

      serializeFields(pModel, pGenerator, pProvider);

      pGenerator.writeEndObject();
    }
  }

  /**
   * Writes only name/value pairs without braces, so a caller using it directly must already have
   * an object open; deviceType, customerId and deviceId come from getters inherited from the
   * superclass.
   */
  public void serializeFields(IsAccountValidRequest pModel, JsonGenerator pGenerator, SerializerProvider pProvider) throws
      IOException {
    pGenerator.writeFieldName("ipAddress");
    SimpleSerializers.serializeString(pModel.getIpAddress(), pGenerator, pProvider);

    pGenerator.writeFieldName("deviceType");
    SimpleSerializers.serializeString(pModel.getDeviceType(), pGenerator, pProvider);

    pGenerator.writeFieldName("customerId");
    SimpleSerializers.serializeString(pModel.getCustomerId(), pGenerator, pProvider);

    pGenerator.writeFieldName("verbose");
    SimpleSerializers.serializeBoolean(pModel.isVerbose(), pGenerator, pProvider);

    pGenerator.writeFieldName("deviceId");
    SimpleSerializers.serializeString(pModel.getDeviceId(), pGenerator, pProvider);

  }
}
