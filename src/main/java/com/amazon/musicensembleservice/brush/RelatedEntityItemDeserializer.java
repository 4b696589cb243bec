/*
 * Builds a RelatedEntityItem by reading tokens directly from a Jackson parser. deserialize checks
 * the opening token and an optional leading __type tag, then hands off to deserializeFields.
 * deserializeFields walks field name/value pairs until the closing brace. The shared INSTANCE is
 * also registered in MODULE so an ObjectMapper can use it, and the entity value is parsed by
 * EntityDeserializer.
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

public class RelatedEntityItemDeserializer extends JsonDeserializer<RelatedEntityItem> {

  /**
   * This must stay above MODULE and the static block. Static initializers run in source order, so
   * moving it lower would pass null to addDeserializer.
   */
  public static final RelatedEntityItemDeserializer INSTANCE = new RelatedEntityItemDeserializer();

  public static final SimpleModule MODULE = new SimpleModule(
      RelatedEntityItemDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

  static {
    RelatedEntityItemDeserializer.MODULE.addDeserializer(RelatedEntityItem.class,
        RelatedEntityItemDeserializer.INSTANCE);
  }

  /**
   * Private, so INSTANCE is the only instance.
   */
  private RelatedEntityItemDeserializer() {

  }

  public RelatedEntityItem deserialize(final JsonParser jsonParser, final DeserializationContext deserializationContext)
      throws IOException {

    // The parser must already sit on the value's first token, which is where Jackson leaves it
    // when it calls a deserializer.
    final JsonToken jsonToken = jsonParser.getCurrentToken();
    if (jsonToken == JsonToken.VALUE_NULL) {
      return null;
    }

    if (jsonToken != JsonToken.START_OBJECT) {
      throw new JsonParseException(jsonParser, "Expected start of "
          + "object, got " + jsonToken, jsonParser.getTokenLocation());
    }

    // For {} this token is END_OBJECT, and deserializeFields returns an empty item at once.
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
      RelatedEntityItemDeserializer deser;
      // Only this exact tag is accepted. Any other tag value throws UnsupportedOperationException
      // rather than a parse exception.
      if ("com.amazon.musicensembleservice.brush#RelatedEntityItem".equals(subType)) {
        deser = RelatedEntityItemDeserializer.INSTANCE;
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
  public RelatedEntityItem deserializeFields(final JsonParser jsonParser,
      final DeserializationContext deserializationContext) throws IOException {

    final RelatedEntityItem result = new RelatedEntityItem();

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
        if ("entity".equals(fieldName)) {
          result.setEntity(EntityDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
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
