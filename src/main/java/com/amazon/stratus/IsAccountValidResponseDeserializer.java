/*
 * Builds an IsAccountValidResponse from a JSON object that may begin with a "__type" field, which
 * must then name this exact type. deserialize checks for null, an opening brace and the type tag,
 * then hands the parser to deserializeFields, which fills the model field by field until the
 * closing brace. Nested values go to GlobalBenefitMapDeserializer, CustomerAccountDeserializer or
 * SimpleDeserializers.deserializeBoolean, and unknown fields are skipped.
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

public class IsAccountValidResponseDeserializer extends JsonDeserializer<IsAccountValidResponse> {
  public static final IsAccountValidResponseDeserializer INSTANCE = new IsAccountValidResponseDeserializer();

  public static final SimpleModule MODULE = new SimpleModule("com.amazon.stratus.IsAccountValidResponseDeserializer",
                                                             new Version(1, 0, 0, null, null, null));

  static {
    MODULE.addDeserializer(IsAccountValidResponse.class, INSTANCE);
  }

  
  private IsAccountValidResponseDeserializer() {
  }

  public static void register(ObjectMapper pObjectMapper) {
    pObjectMapper.registerModule(MODULE);
  }

  @Override
  public IsAccountValidResponse deserialize(JsonParser pParser, DeserializationContext pCtxt) throws IOException {
    JsonToken token = pParser.getCurrentToken();
    if (token == JsonToken.VALUE_NULL) {
      return null;
    }

    if (token != JsonToken.START_OBJECT) {
      throw new JsonParseException(pParser, "Expected start of object, got " + token, pParser.getTokenLocation());
    }

    // Account for polymorphism

    token = pParser.nextToken();

    // Covers {} as well: the current token is END_OBJECT, so deserializeFields returns an empty
    // response.
    if (token != JsonToken.FIELD_NAME) {
      // Not a polymorphic object, just proceed as there isn't a __type
      return deserializeFields(pParser, pCtxt);
    }

    String fieldName = pParser.getCurrentName();
    // Only a __type that is the first field is checked here; a later one is treated as an unknown
    // field and skipped.
    if ("__type".equals(fieldName)) {
      token = pParser.nextToken();
      if (token == null) {
        throw new JsonParseException(pParser, "Unexpected end of input", pParser.getTokenLocation());
      }
      String subType = pParser.getText();
      // Moves past the type value onto the next field name or END_OBJECT, the token
      // deserializeFields expects to start on.
      token = pParser.nextToken();

      if ("com.amazon.stratus#IsAccountValidResponse".equals(subType)) {
        return INSTANCE.deserializeFields(pParser, pCtxt);
      } else {
        // Any other tag value fails with an unchecked exception rather than a JsonParseException.
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
      }
    } else {
      // Not a polymorphic object, just proceed with the parser as is
      return deserializeFields(pParser, pCtxt);
    }
  }

  /**
   * Precondition: the parser sits on a field name or END_OBJECT inside the object, unlike
   * deserialize, which starts on the opening brace.
   */
  public IsAccountValidResponse deserializeFields(JsonParser pParser, DeserializationContext pCtxt) throws IOException {
    JsonToken token;
    IsAccountValidResponse val = new IsAccountValidResponse();
    while (pParser.getCurrentToken() != JsonToken.END_OBJECT) {
      if (pParser.getCurrentToken() != JsonToken.FIELD_NAME) {
        throw new JsonParseException(pParser, "Expected field name, got " + pParser.getCurrentToken(),
                                     pParser.getTokenLocation());
      }

      String name = pParser.getCurrentName();
      token = pParser.nextToken();
      if (token == null) {
        throw new JsonParseException(pParser, "Unexpected end of input", pParser.getTokenLocation());
      }
      if ("globalBenefits".equals(name)) {
        val.setGlobalBenefits(GlobalBenefitMapDeserializer.INSTANCE.deserialize(pParser, pCtxt));
      } else if ("accountValid".equals(name)) {
        val.setAccountValid(SimpleDeserializers.deserializeBoolean(pParser, pCtxt));
      } else if ("customerAccount".equals(name)) {
        val.setCustomerAccount(CustomerAccountDeserializer.INSTANCE.deserialize(pParser, pCtxt));
      } else if ("shouldInvokeWebview".equals(name)) {
        val.setShouldInvokeWebview(SimpleDeserializers.deserializeBoolean(pParser, pCtxt));
      } else {
        // Skips the whole nested object or array of an unknown field; for a scalar value Jackson
        // leaves the parser where it is.
        pParser.skipChildren();
      }
      // Advances from the value's last token to the next field name or END_OBJECT, which the loop
      // condition then checks.
      pParser.nextToken();
    }

    return val;
  }
}
