/*
 * Turns a JSON object into a ListDevicesByCustomerIdResponse by walking a Jackson streaming parser
 * token by token. deserialize checks the opening token and an optional leading __type marker, then
 * hands the parser to deserializeFields. deserializeFields fills the object through its setters
 * and passes date, integer, map and list values to helper deserializers. The single INSTANCE is
 * wrapped in MODULE, so register can install it on an ObjectMapper.
 */
package com.amazon.stratus;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ListDevicesByCustomerIdResponseDeserializer extends JsonDeserializer<ListDevicesByCustomerIdResponse> {
  public static final ListDevicesByCustomerIdResponseDeserializer INSTANCE = new ListDevicesByCustomerIdResponseDeserializer();
  public static final SimpleModule MODULE = new SimpleModule("com.amazon.stratus.ListDevicesByCustomerIdResponseDeserializer", new Version(1, 0, 0, null, null, null));

  static {
    // INSTANCE is declared above this block, so it is already built when the module receives it.
    MODULE.addDeserializer(ListDevicesByCustomerIdResponse.class, INSTANCE);
  }

  public static void register(ObjectMapper mapper) {
    mapper.registerModule(MODULE);
  }

  private ListDevicesByCustomerIdResponseDeserializer() {
  }

  /**
   * An empty object moves straight to END_OBJECT and yields an object with every field null. A
   * __type marker is recognised only as the first field, and its value must be exactly this type's
   * name; any other value stops parsing with an UnsupportedOperationException.
   */
  public ListDevicesByCustomerIdResponse deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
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
      // Steps past the type name so deserializeFields starts on the next field name or on the
      // closing brace.
      p.nextToken();
      if ("com.amazon.stratus#ListDevicesByCustomerIdResponse".equals(typeName)) {
        return INSTANCE.deserializeFields(p, ctxt);
      } else {
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
      }
    } else {
      return deserializeFields(p, ctxt);
    }
  }

  /**
   * Expects the parser on a field name or END_OBJECT, and leaves it on the object's END_OBJECT
   * without consuming it. Unknown fields are skipped whole through skipChildren, and a field that
   * appears twice keeps its last value.
   */
  public ListDevicesByCustomerIdResponse deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {
    ListDevicesByCustomerIdResponse ret = new ListDevicesByCustomerIdResponse();
    while (p.getCurrentToken() != JsonToken.END_OBJECT) {
      if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
        throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(), p.getTokenLocation());
      }
      String fieldName = p.getCurrentName();
      if (p.nextToken() == null) {
        throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
      }
      if("deleteDevicesAvailableDate".equals(fieldName)) {
        ret.setDeleteDevicesAvailableDate(SimpleDeserializers.deserializeDate(p, ctxt));
      } else if("remainingDevicesForCapabilities".equals(fieldName)) {
        ret.setRemainingDevicesForCapabilities(GrantsRemainingPerCapabilityDeserializer.INSTANCE.deserialize(p, ctxt));
      } else if("remainingDevices".equals(fieldName)) {
        ret.setRemainingDevices(SimpleDeserializers.deserializeInteger(p, ctxt));
      } else if("lastDeleteDevicesDate".equals(fieldName)) {
        ret.setLastDeleteDevicesDate(SimpleDeserializers.deserializeDate(p, ctxt));
      } else if("devices".equals(fieldName)) {
        ret.setDevices(DevicesDeserializer.INSTANCE.deserialize(p, ctxt));
      } else {
        p.skipChildren();
      }
      // Nested deserializers and skipChildren leave the parser on the value's last token, so this
      // lands on the next field name or the closing brace.
      p.nextToken();
    }
    return ret;
  }

}
