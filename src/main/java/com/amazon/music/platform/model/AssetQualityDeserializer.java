/*
 * Reads an AssetQuality from JSON with Jackson, exposing one shared deserializer and a module that
 * registers it for the AssetQuality type. deserialize checks the opening token, handles null and
 * an optional leading "__type" discriminator, and then passes the parser to deserializeFields.
 * deserializeFields fills a new object field by field until the closing brace.
 */
package com.amazon.music.platform.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AssetQualityDeserializer extends JsonDeserializer<AssetQuality> {
  public static final AssetQualityDeserializer INSTANCE = new AssetQualityDeserializer();
  public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.platform.model.AssetQualityDeserializer", new Version(1, 0, 0, null, null, null));

  static {
    // Static initializers run in textual order, so INSTANCE is already set when it is registered
    // here.
    MODULE.addDeserializer(AssetQuality.class, INSTANCE);
  }

  private AssetQualityDeserializer() {
  }

  @Override
  public AssetQuality deserialize(JsonParser _parser, DeserializationContext _ctxt)
      throws IOException {
    JsonToken token = _parser.getCurrentToken();

    // A JSON null yields a null object rather than an empty one.
    if (token == JsonToken.VALUE_NULL) {
      return null;
    }
    if (token != JsonToken.START_OBJECT) {
      throw new JsonParseException(_parser, "Expected start of object, got " + token, _parser.getTokenLocation());
    }

    // An empty object {} arrives here on END_OBJECT, and deserializeFields returns an AssetQuality
    // with every field null.
    if (_parser.nextToken() != JsonToken.FIELD_NAME) {
      return deserializeFields(_parser, _ctxt);
    }

    String _fieldName = _parser.getCurrentName();
    // The discriminator is recognised only as the first field. A later "__type" reaches the
    // default branch of deserializeFields and is skipped.
    if ("__type".equals(_fieldName)) {
      token = _parser.nextToken();
      if (token == null) {
        throw new JsonParseException(_parser, "Unexpected end of input", _parser.getTokenLocation());
      }

      String _subTypeId = _parser.getText();
      // Moves past the type id, so deserializeFields starts on the next field name or on
      // END_OBJECT.
      _parser.nextToken();

      switch (_subTypeId) {
      case "com.amazon.music.platform.model#AssetQuality":
        return AssetQualityDeserializer.INSTANCE.deserializeFields(_parser, _ctxt);
      default:
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + _subTypeId);
      }
    }

    return deserializeFields(_parser, _ctxt);
  }

  public AssetQuality deserializeFields(JsonParser _parser, DeserializationContext _ctxt)
      throws IOException {
    String _fieldName;
    JsonToken token;
    // Precondition: the parser is on a FIELD_NAME or END_OBJECT inside the object. The loop leaves
    // it on END_OBJECT, and fields absent from the input stay null.
    AssetQuality resource = new AssetQuality();

    for (;;) {
      token = _parser.getCurrentToken();

      if (JsonToken.END_OBJECT == token) {
        break;
      }

      if (JsonToken.FIELD_NAME != token) {
        throw new JsonParseException(_parser, "Expected field name, got " + _parser.getCurrentToken(), _parser.getTokenLocation());
      }

      _fieldName = _parser.getCurrentName();

      if ((token = _parser.nextToken()) == null) {
        throw new JsonParseException(_parser, "Unexpected end of input", _parser.getTokenLocation());
      }

      // A repeated field overwrites the earlier value, so the last occurrence wins.
      switch (_fieldName) {
      case "playbackId":
        resource.setPlaybackId(SimpleDeserializers.deserializeString(_parser, _ctxt));
        break;
      case "quality":
        resource.setQuality(SimpleDeserializers.deserializeString(_parser, _ctxt));
        break;
      case "rank":
        resource.setRank(SimpleDeserializers.deserializeInteger(_parser, _ctxt));
        break;
      default:
        // skipChildren jumps over a nested object or array and leaves a scalar where it is, so the
        // nextToken below moves to the following field name or END_OBJECT.
        _parser.skipChildren();
        break;
      }

      _parser.nextToken();
    }

    return resource;
  }
}
