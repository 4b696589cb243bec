package com.amazon.musicplaylist.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * JSON deserializer for com.amazon.musicplaylist.model.CatalogTrackId objects.
 */
public class CatalogTrackIdDeserializer extends JsonDeserializer<CatalogTrackId> {
  /**
   * Shared instance of the deserializer.
   */
  public static final CatalogTrackIdDeserializer INSTANCE = new CatalogTrackIdDeserializer();

  /**
   * A Jackson module that registers this deserializer.
   */
  public static final SimpleModule MODULE;
  static {
    // The module name is this class's fully qualified name, so registering it with a mapper that
    // deduplicates modules by name adds it only once.
    MODULE =
        new SimpleModule(
            "com.amazon.musicplaylist.model.CatalogTrackIdDeserializer",
            new Version(1, 0, 0, null, null, null));
    MODULE.addDeserializer(CatalogTrackId.class, INSTANCE);
  }

  private CatalogTrackIdDeserializer() {}

  /* (non-Javadoc)
   * @see com.fasterxml.jackson.databind.JsonDeserializer#deserialize(
   * com.fasterxml.jackson.core.JsonParser, com.fasterxml.jackson.databind.DeserializationContext)
   */
  @Override
  public CatalogTrackId deserialize(JsonParser parser, DeserializationContext context)
      throws IOException {
    // The parser must already sit on this value's first token; a JSON null yields a null id rather
    // than an empty one.
    final JsonToken startToken = parser.getCurrentToken();
    if (startToken == JsonToken.VALUE_NULL) {
      return null;
    } else if (startToken != JsonToken.START_OBJECT) {
      throw new JsonParseException(
          parser, "Expected start of object, got " + startToken, parser.getTokenLocation());
    }
    // An empty object "{}" lands here on END_OBJECT, which deserializeFields accepts at once and
    // returns an id with both fields unset.
    final JsonToken fieldToken = parser.nextToken();
    if (fieldToken != JsonToken.FIELD_NAME) { // not a field, so it shouldn't have a type hint
      return deserializeFields(parser, context);
    }
    // Check if it has a type hint
    if ("__type".equals(parser.getCurrentName())) {
      // The type hint is recognised only as the first field; a "__type" appearing later is treated
      // as an unknown field and skipped.
      final JsonToken valueToken = parser.nextToken();
      if (valueToken == null) {
        throw new JsonParseException(
            parser, "Unexpected end of input", parser.getTokenLocation());
      }
      final String typeHint = parser.getText();
      // Advance past the hint value so deserializeFields starts on the next FIELD_NAME or on
      // END_OBJECT.
      parser.nextToken(); // move to next token for deserialization
      if ("com.amazon.musicplaylist.model#CatalogTrackId".equals(typeHint)) {
        return INSTANCE.deserializeFields(parser, context);
      }
      {
        // Any hint other than the exact CatalogTrackId name fails here, even when the remaining
        // fields would fit this class.
        throw new UnsupportedOperationException(
            "Deserialization for the Sub-Type not supported: " + typeHint);
      }
    } else { // Does not have a type hint, so it must only have the basic fields
      return deserializeFields(parser, context);
    }
  }

  /**
   * Deserialize the fields of the instance only.
   *
   * @param parser The Jackson JSON token parser, positioned at the first field token after the
   *        type field has been read (if present).
   * @param context The Jackson Deserialization context.
   * @return A populated instance of the model class.
   * @throws IOException if deserialization fails.
   */
  public CatalogTrackId deserializeFields(JsonParser parser, DeserializationContext context)
      throws IOException {
    // Fields absent from the input stay null; duplicate keys let the last occurrence win.
    final CatalogTrackId result = new CatalogTrackId();
    // Loop precondition: the current token is a FIELD_NAME or END_OBJECT. It ends with the parser
    // still on END_OBJECT, which the caller is expected to step past.
    for (JsonToken token = parser.getCurrentToken();
        token != JsonToken.END_OBJECT;
        token = parser.getCurrentToken()) {
      if (token != JsonToken.FIELD_NAME) {
        throw new JsonParseException(
            parser, "Expected field name, got " + token, parser.getTokenLocation());
      }
      final String name = parser.getCurrentName();
      // Moves onto the field's value; a null token means the input ended after a field name.
      if (parser.nextToken() == null) {
        throw new JsonParseException(
            parser, "Unexpected end of input", parser.getTokenLocation());
      }
      if ("asin".equals(name)) {
        result.setAsin(SimpleDeserializers.deserializeString(parser, context));
      } else if ("marketplaceId".equals(name)) {
        result.setMarketplaceId(SimpleDeserializers.deserializeString(parser, context));
      } else {
        // Unknown fields are passed over, including nested objects and arrays, so additions on the
        // sending side do not break reading.
        parser.skipChildren();
      }
      // consume end-of-property token
      parser.nextToken();
    }
    // Returned with the parser on the closing END_OBJECT of this object.
    return result;
  }
}
