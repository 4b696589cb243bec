/*
 * Writes a PaymentInfo as a JSON object with its two fields, or as JSON null when the value is
 * null. MODULE carries INSTANCE so it can be registered with Jackson.
 */
package com.amazon.stratus;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PaymentInfoSerializer extends JsonSerializer<PaymentInfo> {
  public static final PaymentInfoSerializer INSTANCE = new PaymentInfoSerializer();
  public static final SimpleModule MODULE = new SimpleModule("com.amazon.stratus.PaymentInfoSerializer", new Version(1, 0, 0, null, null, null));

  static {
    MODULE.addSerializer(PaymentInfo.class, INSTANCE);
  }

  private PaymentInfoSerializer() {
  }

  /**
   * Because this method is final, subclasses can change only the fields written, through
   * serializeFields.
   */
  public final void serialize(PaymentInfo value, JsonGenerator gen, SerializerProvider provider) throws IOException {
    if (value == null) {
      gen.writeNull();
    } else {
      gen.writeStartObject();
      serializeFields(value, gen, provider);
      gen.writeEndObject();
    }
  }

  /**
   * Writes fields only, without braces, so the caller must already have an object open. Both names
   * are written on every call whatever their values, the id first and then the key.
   */
  public void serializeFields(PaymentInfo value, JsonGenerator gen, SerializerProvider provider) throws IOException {
    gen.writeFieldName("paymentPortalClientId");
    SimpleSerializers.serializeString(value.getPaymentPortalClientId(), gen, provider);
    gen.writeFieldName("paymentsPreferenceKey");
    PaymentsPreferenceKeySerializer.INSTANCE.serialize(value.getPaymentsPreferenceKey(), gen, provider);
  }

}
