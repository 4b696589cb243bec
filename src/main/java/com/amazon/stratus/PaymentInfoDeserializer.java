/*
 * Reads a JSON object into a PaymentInfo with a Jackson streaming parser. deserialize validates
 * the opening token and an optional leading __type marker, which must name exactly this type.
 * deserializeFields then walks the fields, sending the id to the SimpleDeserializers string helper
 * and the key to PaymentsPreferenceKeyDeserializer. MODULE carries INSTANCE for registration on an
 * ObjectMapper.
 */
package com.amazon.stratus;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PaymentInfoDeserializer extends JsonDeserializer<PaymentInfo> {
  public static final PaymentInfoDeserializer INSTANCE = new PaymentInfoDeserializer();
  public static final SimpleModule MODULE = new SimpleModule("com.amazon.stratus.PaymentInfoDeserializer", new Version(1, 0, 0, null, null, null));

  static {
    MODULE.addDeserializer(PaymentInfo.class, INSTANCE);
  }

  private PaymentInfoDeserializer() {
  }

  public PaymentInfo deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
    JsonToken token = p.getCurrentToken();
    if (token == JsonToken.VALUE_NULL) {
      return null;
    } else if (token != JsonToken.START_OBJECT) {
      throw new JsonParseException(p, "Expected start of object, got " + token, p.getTokenLocation());
    } else if (p.nextToken() != JsonToken.FIELD_NAME) {
      return deserializeFields(p, ctxt);
    } else if ("__type".equals(p.getCurrentName())) {
      if (p.nextToken() == null) {
        throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
      }
      String typeName = p.getText();
      p.nextToken();
      if ("com.amazon.stratus#PaymentInfo".equals(typeName)) {
        return INSTANCE.deserializeFields(p, ctxt);
      } else {
        // Any other __type value ends parsing with an unchecked exception rather than a
        // JsonParseException.
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
      }
    } else {
      return deserializeFields(p, ctxt);
    }
  }

  /**
   * Runs from the first field name to the matching END_OBJECT, which it leaves as the current
   * token. Unrecognised fields are skipped along with their nested content, and a repeated field
   * overwrites the earlier value.
   */
  public PaymentInfo deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {
    PaymentInfo ret = new PaymentInfo();
    while (p.getCurrentToken() != JsonToken.END_OBJECT) {
      if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
        throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
      }
      String fieldName = p.getCurrentName();
      if (p.nextToken() == null) {
        throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
      }
      if("paymentPortalClientId".equals(fieldName)) {
        ret.setPaymentPortalClientId(SimpleDeserializers.deserializeString(p, ctxt));
      } else if("paymentsPreferenceKey".equals(fieldName)) {
        ret.setPaymentsPreferenceKey(PaymentsPreferenceKeyDeserializer.INSTANCE.deserialize(p, ctxt));
      } else {
        p.skipChildren();
      }
      // Moves from the last token of the value to the next field name or END_OBJECT.
      p.nextToken();
    }
    return ret;
  }

}
