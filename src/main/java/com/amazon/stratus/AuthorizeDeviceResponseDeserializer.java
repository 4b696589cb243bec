/*
 * Reads an AuthorizeDeviceResponse from JSON, accepting an optional leading "__type" tag, and
 * exposes the reader through a shared instance, a Jackson module and a register helper.
 * deserialize checks the opening brace and the tag. deserializeFields then walks the fields,
 * passing the "device" value to DeviceDeserializer and skipping every other field.
 */
package com.amazon.stratus;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AuthorizeDeviceResponseDeserializer extends JsonDeserializer<AuthorizeDeviceResponse> {

  /**
   * The shared instance of this deserialiser.
   */
  public static final AuthorizeDeviceResponseDeserializer INSTANCE = new AuthorizeDeviceResponseDeserializer();
  /**
   * A module listing the default deserialiser for the class
   */
  public static final SimpleModule MODULE
      = new SimpleModule(AuthorizeDeviceResponseDeserializer.class.getName(),
          new Version(1,0,0,null,null,null));
  
  static { 
    
    // The static block makes MODULE map the response type to INSTANCE before register can hand the
    // module to a mapper.
    MODULE.addDeserializer(AuthorizeDeviceResponse.class, INSTANCE);
    
  }
  
  private AuthorizeDeviceResponseDeserializer() {
    
  }
  
  /**
   * Registers this deserialiser's module with the specified object mapper.
   */
  public static void register(ObjectMapper mapper) {
    // Registering MODULE makes the mapper route AuthorizeDeviceResponse reads to INSTANCE.
    mapper.registerModule(MODULE);
  }
  
  @Override
  public AuthorizeDeviceResponse deserialize(JsonParser parser, DeserializationContext context)
      throws IOException {
    JsonToken jsonToken = parser.getCurrentToken();
    if (jsonToken == JsonToken.VALUE_NULL) {
      // A JSON null gives a null response.
      return null;
    }
    if (jsonToken != JsonToken.START_OBJECT) {
      throw new JsonParseException(parser, "Expected start of object, got " + jsonToken, parser.getTokenLocation());
    }
    jsonToken = parser.nextToken();
    // An empty object {} reaches deserializeFields on END_OBJECT and yields a response with a null
    // device.
    if (jsonToken != JsonToken.FIELD_NAME) {
      return deserializeFields(parser, context);
    }
    // Only a "__type" that is the object's first field is treated as a tag.
    if (!"__type".equals(parser.getCurrentName())) {
      return deserializeFields(parser, context);
    }
    jsonToken = parser.nextToken();
    if (jsonToken == null) {
      throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
    }
    String subType = parser.getText();
    jsonToken = parser.nextToken();
    // The tag must match this exact string; any other value throws UnsupportedOperationException
    // rather than JsonParseException.
    if ("com.amazon.stratus#AuthorizeDeviceResponse".equals(subType)) {
      return INSTANCE.deserializeFields(parser, context);
    }
    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+subType);
  }

  /**
   * Reads from the parser's current FIELD_NAME or END_OBJECT up to the closing brace, and leaves
   * the parser on it. A repeated "device" field keeps its last value.
   */
  public AuthorizeDeviceResponse deserializeFields(JsonParser parser, DeserializationContext context) throws IOException {
    AuthorizeDeviceResponse retValue = new AuthorizeDeviceResponse();
    JsonToken currentToken = parser.getCurrentToken();
    // Ignore the first token, which is already consumed
    while (currentToken != JsonToken.END_OBJECT) {
      JsonToken jsonToken = parser.getCurrentToken();
      if (jsonToken != JsonToken.FIELD_NAME) {
        throw new JsonParseException(parser, "Expected field name, got "+parser.getCurrentToken(), parser.getTokenLocation());
      }
      String fieldName = parser.getCurrentName();
      jsonToken = parser.nextToken();
      if (jsonToken == null) {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }
      if ("device".equals(fieldName)) {
        retValue.setDevice(DeviceDeserializer.INSTANCE.deserialize(parser, context));
      } else {
        // Skips the nested object or array of an unknown field as a whole; a scalar value needs no
        // skipping, since the nextToken below moves past it.
        parser.skipChildren();
      }
      currentToken = parser.nextToken();
    }
    return retValue;    
  }
  
}
