/*
 * Writes a ListDevicesByCustomerIdRequest as a JSON object of deviceType, customerId and deviceId,
 * all three read through getters inherited from the superclass; register adds MODULE, which holds
 * INSTANCE, to an ObjectMapper.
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

public class ListDevicesByCustomerIdRequestSerializer extends JsonSerializer<ListDevicesByCustomerIdRequest> {
  public static final ListDevicesByCustomerIdRequestSerializer INSTANCE = new ListDevicesByCustomerIdRequestSerializer();
  public static final SimpleModule MODULE = new SimpleModule("com.amazon.stratus.ListDevicesByCustomerIdRequestSerializer",
                                                             new Version(1, 0, 0, null, null, null));
  static {
    // Static initializers run top to bottom, so INSTANCE and MODULE already exist when the
    // serializer is attached to the module.
    MODULE.addSerializer(ListDevicesByCustomerIdRequest.class, INSTANCE);
  }

  private ListDevicesByCustomerIdRequestSerializer() {
  }

  public static void register(ObjectMapper pObjectMapper) {
    pObjectMapper.registerModule(MODULE);
  }

  @Override
  public final void serialize(ListDevicesByCustomerIdRequest pModel, JsonGenerator pGenerator,
                              SerializerProvider pProvider) throws IOException {
    // A null request is written as JSON null instead of an object.
    if (pModel == null) {
      pGenerator.writeNull();
    } else {
      pGenerator.writeStartObject();

      serializeFields(pModel, pGenerator, pProvider);

      pGenerator.writeEndObject();
    }
  }

  /**
   * Emits name/value pairs only, so a caller using this directly must have opened an object first;
   * the output order is fixed as deviceType, customerId, deviceId.
   */
  public void serializeFields(ListDevicesByCustomerIdRequest pModel, JsonGenerator pGenerator,
                              SerializerProvider pProvider) throws IOException {
    pGenerator.writeFieldName("deviceType");
    SimpleSerializers.serializeString(pModel.getDeviceType(), pGenerator, pProvider);

    pGenerator.writeFieldName("customerId");
    SimpleSerializers.serializeString(pModel.getCustomerId(), pGenerator, pProvider);

    pGenerator.writeFieldName("deviceId");
    SimpleSerializers.serializeString(pModel.getDeviceId(), pGenerator, pProvider);

  }
}
