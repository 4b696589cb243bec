/*
 * Builds a Header from a JSON object by walking Jackson tokens by hand. deserialize handles null,
 * requires an opening brace and accepts a leading "__type" tag only if it names Header.
 * deserializeFields then reads text and blockRef until the closing brace. Both methods share the
 * parser cursor and hand it over between them.
 */
package com.amazon.layout.music.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class HeaderDeserializer extends JsonDeserializer<Header> {
  /**
   * Static initializers run in textual order, so this instance is created before the module
   * registers it.
   */
  public static final HeaderDeserializer INSTANCE = new HeaderDeserializer();

  public static final SimpleModule MODULE = new SimpleModule("com.amazon.layout.music.model.HeaderDeserializer", new Version(1, 0, 0, null, null, null));

  static {
    MODULE.addDeserializer(Header.class, INSTANCE);
  }
  
  private HeaderDeserializer() {
  }

  @Override
  @SuppressWarnings("deprecation")
  public Header deserialize(JsonParser parser, DeserializationContext context) throws IOException {
    // The parser must be on the value, and JSON null becomes null.
    JsonToken cur = parser.getCurrentToken();

    if (cur == JsonToken.VALUE_NULL) {
      return null;
    }

    if (cur != JsonToken.START_OBJECT) {
      throw new JsonParseException(parser, "Expected start of object, got " + cur, parser.getTokenLocation());
    }

    // Only the first key can be a type tag; otherwise the cursor stays on that key for
    // deserializeFields.
    if (parser.nextToken() == JsonToken.FIELD_NAME) {
      String fieldName = parser.getCurrentName();

      if ("__type".equals(fieldName)) {
        String value;

        if (parser.nextToken() != null) {
          value = parser.getText();
        } else {
          throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
        }

        // Steps past the tag value so the field loop starts on a key or on the closing brace.
        parser.nextToken();

        if ("com.amazon.layout.music.model#Header".equals(value)) {
          return INSTANCE.deserializeFields(parser, context);
        } else {
          throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + value);
        }
      }
    }

    return deserializeFields(parser, context);
  }

  public Header deserializeFields(JsonParser parser, DeserializationContext context) throws IOException {
    Header value = new Header();

    // Returns with the cursor on END_OBJECT, and {} gives an empty Header. If input ends early,
    // the null token fails the field-name check.
    while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
      if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
        String fieldName = parser.getCurrentName();

        if (parser.nextToken() == null) {
          throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
        }

        if ("text".equals(fieldName)) {
          value.setText(SimpleDeserializers.deserializeString(parser, context));
        } else if ("blockRef".equals(fieldName)) {
          value.setBlockRef(SimpleDeserializers.deserializeString(parser, context));
        } else {
          // An unknown key's value is skipped, and a scalar needs no skipping before the nextToken
          // below. A repeated key keeps its last value.
          parser.skipChildren();
        }
      } else {
        throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
      }

      parser.nextToken();
    }

    return value;
  }
}
