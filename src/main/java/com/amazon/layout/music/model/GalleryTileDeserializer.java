/*
 * Builds a GalleryTile from a JSON object by walking Jackson tokens by hand. deserialize handles
 * null, requires an opening brace and reads an optional leading "__type" tag, which must name
 * GalleryTile. It then calls deserializeFields, which reads imageTarget, image and blockRef until
 * the closing brace. Both methods work on the same parser cursor.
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

public class GalleryTileDeserializer extends JsonDeserializer<GalleryTile> {
  /**
   * Static initializers run in textual order, so this instance exists before the module below
   * registers it.
   */
  public static final GalleryTileDeserializer INSTANCE = new GalleryTileDeserializer();

  public static final SimpleModule MODULE = new SimpleModule("com.amazon.layout.music.model.GalleryTileDeserializer", new Version(1, 0, 0, null, null, null));

  static {
    MODULE.addDeserializer(GalleryTile.class, INSTANCE);
  }
  
  private GalleryTileDeserializer() {
  }

  @Override
  @SuppressWarnings("deprecation")
  public GalleryTile deserialize(JsonParser parser, DeserializationContext context) throws IOException {
    // The parser must sit on the value itself, and a JSON null gives null, not an empty tile.
    JsonToken cur = parser.getCurrentToken();

    if (cur == JsonToken.VALUE_NULL) {
      return null;
    }

    if (cur != JsonToken.START_OBJECT) {
      throw new JsonParseException(parser, "Expected start of object, got " + cur, parser.getTokenLocation());
    }

    // Only the first key can be a type tag; any other first key falls through with the cursor
    // still on that key.
    if (parser.nextToken() == JsonToken.FIELD_NAME) {
      String fieldName = parser.getCurrentName();

      if ("__type".equals(fieldName)) {
        String value;

        if (parser.nextToken() != null) {
          value = parser.getText();
        } else {
          throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
        }

        // Leaves the cursor on the next key or the closing brace, which is where deserializeFields
        // starts.
        parser.nextToken();

        if ("com.amazon.layout.music.model#GalleryTile".equals(value)) {
          return INSTANCE.deserializeFields(parser, context);
        } else {
          throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + value);
        }
      }
    }

    return deserializeFields(parser, context);
  }

  public GalleryTile deserializeFields(JsonParser parser, DeserializationContext context) throws IOException {
    GalleryTile value = new GalleryTile();

    // The loop ends with the cursor on END_OBJECT, so {} gives an empty tile. Truncated input
    // leaves a null token, which the else branch rejects.
    while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
      if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
        String fieldName = parser.getCurrentName();

        if (parser.nextToken() == null) {
          throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
        }

        if ("imageTarget".equals(fieldName)) {
          value.setImageTarget(SimpleDeserializers.deserializeString(parser, context));
        } else if ("image".equals(fieldName)) {
          value.setImage(SimpleDeserializers.deserializeString(parser, context));
        } else if ("blockRef".equals(fieldName)) {
          value.setBlockRef(SimpleDeserializers.deserializeString(parser, context));
        } else {
          // Skips the value of an unknown key, including a non-leading "__type". For a scalar this
          // does nothing, and the nextToken below advances. If a known key repeats, the last value
          // is kept.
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
