/*
 * Builds a Seed by reading tokens directly from a Jackson parser. deserialize checks the opening
 * token and an optional leading __type tag, then hands off to deserializeFields. deserializeFields
 * reads type and seedId as strings until the closing brace. The shared INSTANCE is also registered
 * in MODULE so an ObjectMapper can use it.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SeedDeserializer extends JsonDeserializer<Seed> {

  /**
   * This must stay above MODULE and the static block. Static initializers run in source order, so
   * moving it lower would pass null to addDeserializer.
   */
  public static final SeedDeserializer INSTANCE = new SeedDeserializer();

  public static final SimpleModule MODULE = new SimpleModule(
      SeedDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

  static {
    SeedDeserializer.MODULE.addDeserializer(Seed.class,
        SeedDeserializer.INSTANCE);
  }

  /**
   * Private, so INSTANCE is the only instance.
   */
  private SeedDeserializer() {

  }

  public Seed deserialize(final JsonParser jsonParser, final DeserializationContext deserializationContext)
      throws IOException {

    // The parser must already sit on the value's first token. A JSON null yields a null Seed.
    final JsonToken jsonToken = jsonParser.getCurrentToken();
    if (jsonToken == JsonToken.VALUE_NULL) {
      return null;
    }

    if (jsonToken != JsonToken.START_OBJECT) {
      throw new JsonParseException(jsonParser, "Expected start of "
          + "object, got " + jsonToken, jsonParser.getTokenLocation());
    }

    // For {} this token is END_OBJECT, and deserializeFields returns an empty Seed at once.
    final JsonToken nextValue = jsonParser.nextToken();
    if (nextValue != JsonToken.FIELD_NAME) {
      return deserializeFields(jsonParser, deserializationContext);
    } else if ("__type".equals(jsonParser.getCurrentName())) {
      final String subType;
      if (jsonParser.nextToken() == null) {
        throw new JsonParseException(jsonParser, "Unexpected end of input",
            jsonParser.getTokenLocation());
      }
      subType = jsonParser.getText();
      // Moves past the tag value onto the next field name or the closing brace, which is the
      // position deserializeFields requires.
      jsonParser.nextToken();
      SeedDeserializer deser;
      // Only this exact tag is accepted. Any other tag value throws UnsupportedOperationException
      // rather than a parse exception.
      if ("com.amazon.musicensembleservice.brush#Seed".equals(subType)) {
        deser = SeedDeserializer.INSTANCE;
      } else {
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "
            + subType);
      }
      return deser.deserializeFields(jsonParser, deserializationContext);
    } else {
      return deserializeFields(jsonParser, deserializationContext);
    }
  }

  /**
   * Precondition: the parser sits on a FIELD_NAME or on the object's END_OBJECT. On return it sits
   * on that END_OBJECT. A repeated field overwrites the earlier value, so the last one wins.
   */
  public Seed deserializeFields(final JsonParser jsonParser, final DeserializationContext deserializationContext)
      throws IOException {

    final Seed result = new Seed();

    while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
      final JsonToken jsonToken = jsonParser.getCurrentToken();
      if (jsonToken != JsonToken.FIELD_NAME) {
        throw new JsonParseException(jsonParser,
            "Expected field name, got " + jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
      }
      final String fieldName = jsonParser.getCurrentName();
      // Advances onto the value, so each reader below starts on the value's first token.
      if (jsonParser.nextToken() == null) {
        throw new JsonParseException(jsonParser, "Unexpected end of input",
            jsonParser.getTokenLocation());
      }
      do {
        if ("type".equals(fieldName)) {
          result.setType(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
          break;
        }
        if ("seedId".equals(fieldName)) {
          result.setSeedId(SimpleDeserializers.deserializeString(jsonParser, deserializationContext));
          break;

        }
        // An unknown field's object or array value is skipped to its matching close. A scalar
        // value is left where it is.
        jsonParser.skipChildren();
      } while (false);

      // Steps to the next field name or the closing brace. If input ends here, the field-name
      // check at the top of the loop throws.
      jsonParser.nextToken();
    }
    return result;
  }
}
