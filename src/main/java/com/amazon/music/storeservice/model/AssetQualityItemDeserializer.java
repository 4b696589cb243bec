/*
 * Builds an AssetQualityItem from a JSON object. The caller positions the parser on START_OBJECT
 * or VALUE_NULL, deserialize handles the optional "__type" tag, and deserializeFields reads the
 * object's members. MODULE registers INSTANCE so that a Jackson ObjectMapper can use it for the
 * type. Both methods leave the parser on the object's END_OBJECT, which list deserializers rely on
 * to step to the next element.
 */
package com.amazon.music.storeservice.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AssetQualityItemDeserializer
  extends JsonDeserializer<AssetQualityItem> {
  /**
   * INSTANCE is declared before the static block, and static initializers run in source order, so
   * the block below registers a non-null deserializer.
   */
  public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.storeservice.model.AssetQualityItemDeserializer", new Version(1, 0, 0, null, null, null));
  
  public static final AssetQualityItemDeserializer INSTANCE = new AssetQualityItemDeserializer();
  
  static {
    MODULE.addDeserializer(AssetQualityItem.class, INSTANCE);
  }
  
  private AssetQualityItemDeserializer() {
  }
  
  public AssetQualityItem deserialize(JsonParser parser, DeserializationContext ctx)
    throws IOException {
    AssetQualityItem unmarshalledObject = null;
    
    JsonToken tok = parser.getCurrentToken();
    
    if (tok == JsonToken.VALUE_NULL) {
      return null;
    }
    
    String fqn = null;
    if (tok == JsonToken.START_OBJECT) {
      tok = parser.nextToken();
      // Handles an object with no first field, such as {}. deserializeFields sees END_OBJECT
      // straight away and returns an item with both fields null.
      if (tok != JsonToken.FIELD_NAME) {
        unmarshalledObject = deserializeFields(parser, ctx);
      } else if ("__type".equals(parser.getCurrentName())) {
        tok = parser.nextToken();
        if (tok == null) {
          throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
        }
        fqn = parser.getText();
        // Steps past the tag's value, so that deserializeFields starts on the next field name or
        // on END_OBJECT, as it requires.
        tok = parser.nextToken();
        if ("com.amazon.music.storeservice.model#AssetQualityItem".equals(fqn)) {
          unmarshalledObject = INSTANCE.deserializeFields(parser, ctx);
        } else {

          // Any tag other than this type's own tag is rejected, because this class has no subtype
          // to dispatch to.
          throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + fqn);
        }
      } else {
        unmarshalledObject = deserializeFields(parser, ctx);
      }
    } else {

      throw new JsonParseException(parser, "Expected start of object, got " + tok, parser.getTokenLocation());
    }

    return unmarshalledObject;
  }
  
  /**
   * The parser must already be on a field name or on END_OBJECT. For {"quality":"HD","x":1}, the
   * loop sets quality to "HD", skips x, and stops on END_OBJECT.
   */
  public AssetQualityItem deserializeFields(JsonParser parser, DeserializationContext ctx)
    throws IOException {
    AssetQualityItem unmarshalledObject = new AssetQualityItem();
    JsonToken tok;
    String fieldName;
    while ((tok = parser.getCurrentToken()) != JsonToken.END_OBJECT) {
      if (tok != JsonToken.FIELD_NAME) {
        throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
      }
      fieldName = parser.getCurrentName();
      tok = parser.nextToken();
      if (tok == null) {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }
      // If a key appears twice, the later value overwrites the earlier one, because each match
      // simply calls the setter again.
      if ("quality".equals(fieldName)) {
        unmarshalledObject.setQuality(SimpleDeserializers.deserializeString(parser, ctx));
      } else if ("pid".equals(fieldName)) {
        unmarshalledObject.setPid(SimpleDeserializers.deserializeString(parser, ctx));
      } else {
        // For an object or array value, skipChildren jumps to its matching close token. For a
        // scalar value it does nothing, so the nextToken below always reaches the following field.
        parser.skipChildren();
      }
      tok = parser.nextToken();
    }
    return unmarshalledObject;
  }
}
