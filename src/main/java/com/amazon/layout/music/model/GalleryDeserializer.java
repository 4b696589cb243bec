/*
 * Builds a Gallery from a JSON object by walking Jackson tokens by hand. deserialize handles null,
 * checks for an opening brace and reads an optional leading "__type" tag, which must name Gallery.
 * It then calls deserializeFields, which fills the known keys until the closing brace. Both
 * methods work on the same parser cursor, so each must leave it where the other expects it. One
 * stateless shared instance is offered through a Jackson module for registration.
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

public class GalleryDeserializer extends JsonDeserializer<Gallery> {
  /**
   * Static initializers run in textual order, so this instance exists before MODULE and the static
   * block hand it to the module.
   */
  public static final GalleryDeserializer INSTANCE = new GalleryDeserializer();

  public static final SimpleModule MODULE = new SimpleModule("com.amazon.layout.music.model.GalleryDeserializer", new Version(1, 0, 0, null, null, null));

  static {
    MODULE.addDeserializer(Gallery.class, INSTANCE);
  }
  
  private GalleryDeserializer() {
  }

  @Override
  @SuppressWarnings("deprecation")
  public Gallery deserialize(JsonParser parser, DeserializationContext context) throws IOException {
    // The caller must place the parser on the value itself, and a JSON null yields null rather
    // than an empty Gallery.
    JsonToken cur = parser.getCurrentToken();

    if (cur == JsonToken.VALUE_NULL) {
      return null;
    }

    if (cur != JsonToken.START_OBJECT) {
      throw new JsonParseException(parser, "Expected start of object, got " + cur, parser.getTokenLocation());
    }

    // Only the first key is checked for a type tag; {} gives END_OBJECT here and falls through to
    // deserializeFields with nothing to read.
    if (parser.nextToken() == JsonToken.FIELD_NAME) {
      String fieldName = parser.getCurrentName();

      if ("__type".equals(fieldName)) {
        String value;

        if (parser.nextToken() != null) {
          value = parser.getText();
        } else {
          throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
        }

        // Moves off the tag value so deserializeFields starts on the next key or on the closing
        // brace, as its loop requires.
        parser.nextToken();

        if ("com.amazon.layout.music.model#Gallery".equals(value)) {
          return INSTANCE.deserializeFields(parser, context);
        } else {
          throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + value);
        }
      }
    }

    return deserializeFields(parser, context);
  }

  public Gallery deserializeFields(JsonParser parser, DeserializationContext context) throws IOException {
    Gallery value = new Gallery();

    // Precondition is a cursor on a key or on END_OBJECT, and the method returns with the cursor
    // on END_OBJECT; if input ends early, the current token is null and the else branch throws.
    while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
      if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
        String fieldName = parser.getCurrentName();

        if (parser.nextToken() == null) {
          throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
        }

        if ("moreTarget".equals(fieldName)) {
          value.setMoreTarget(SimpleDeserializers.deserializeString(parser, context));
        } else if ("moreText".equals(fieldName)) {
          value.setMoreText(SimpleDeserializers.deserializeString(parser, context));
        } else if ("blockRef".equals(fieldName)) {
          value.setBlockRef(SimpleDeserializers.deserializeString(parser, context));
        } else if ("title".equals(fieldName)) {
          value.setTitle(SimpleDeserializers.deserializeString(parser, context));
        } else if ("blocks".equals(fieldName)) {
          value.setBlocks(BlockListDeserializer.INSTANCE.deserialize(parser, context));
        } else {
          // Skips the whole value of an unknown key, including a "__type" that is not first; for a
          // scalar value this does nothing and the nextToken below moves on. A repeated known key
          // overwrites the earlier value.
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
