/*
 * Reads a JSON object into a CatalogLyric for Jackson, through a single INSTANCE registered on
 * MODULE. deserialize accepts null or an object start and inspects only the first field: a leading
 * "__type" must name the CatalogLyric type, and otherwise the whole object is read as one.
 * deserializeFields then copies five known string fields into a new instance, skips the rest, and
 * stops on the closing brace without consuming it.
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

public class CatalogLyricDeserializer extends JsonDeserializer<CatalogLyric> {
  public static final CatalogLyricDeserializer INSTANCE = new CatalogLyricDeserializer();

  public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.platform.model.CatalogLyricDeserializer", new Version(1, 0, 0, null, null, null));

  static {
    // Runs once at class load, so adding MODULE to an ObjectMapper routes CatalogLyric to
    // INSTANCE.
    MODULE.addDeserializer(CatalogLyric.class, INSTANCE);
  }

  private CatalogLyricDeserializer() {}

  @Override
  public CatalogLyric deserialize(
      JsonParser jp,
      DeserializationContext ctx) throws IOException {

    final JsonToken token = jp.getCurrentToken();

    if (token == JsonToken.VALUE_NULL) {
      return null;
    }

    if (token != JsonToken.START_OBJECT) {
      throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
    }

    // For {} this token is END_OBJECT, and the result is a CatalogLyric with nothing set.
    if (jp.nextToken() != JsonToken.FIELD_NAME) {
      // No fields, so no __type field either
      return deserializeFields(jp, ctx);
    }

    if (!"__type".equals(jp.getCurrentName())) {
      // Without a leading __type field, read the fields as this type
      return deserializeFields(jp, ctx);
    }

    // Skip over "__type":
    if (jp.nextToken() == null) {
      throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
    }
    final String type = jp.getText();

    // Steps past the type value to the next field name or the closing brace, which is where
    // deserializeFields must start.
    jp.nextToken();
    if ("com.amazon.music.platform.model#CatalogLyric".equals(type)) {
      return INSTANCE.deserializeFields(jp, ctx);
    }

    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
  }

  /**
   * Deserializes the fields of the JsonParser into a CatalogLyric.
   * The JsonParser's current token must be a field name or the end of the object;
   * unknown fields are skipped.
   */
  public CatalogLyric deserializeFields(
      JsonParser jp,
      DeserializationContext ctx) throws IOException {
    final CatalogLyric rv = new CatalogLyric();

    while (jp.getCurrentToken() != JsonToken.END_OBJECT) {

      // If input ends early, nextToken leaves a null current token, which fails this check instead
      // of looping forever.
      if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
        throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
      }
      final String keyName = jp.getCurrentName();

      if (jp.nextToken() == null) {
        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      }
      
      if ("marketplaceId".equals(keyName)) {
        rv.setMarketplaceId(SimpleDeserializers.deserializeString(jp, ctx));

      } else if ("dmid".equals(keyName)) {
        rv.setDmid(SimpleDeserializers.deserializeString(jp, ctx));

      } else if ("isrc".equals(keyName)) {
        rv.setIsrc(SimpleDeserializers.deserializeString(jp, ctx));

      } else if ("trackAsin".equals(keyName)) {
        rv.setTrackAsin(SimpleDeserializers.deserializeString(jp, ctx));

      } else if ("trackTitle".equals(keyName)) {
        rv.setTrackTitle(SimpleDeserializers.deserializeString(jp, ctx));

      } else {
        // skipChildren passes over a nested object or array and does nothing on a scalar, so the
        // nextToken below lands on the next field; a "__type" that is not the first field is
        // skipped here too.
        jp.skipChildren();
      }

      jp.nextToken();
    }
    return rv;
  }
}
