/*
 * Reads a JSON object into an Item, choosing the field reader from an optional leading "__type"
 * tag. The group and track tags hand off to GroupItemDeserializer and TrackItemDeserializer. The
 * base tag, or no tag at all, uses this class's own field loop, which keeps only "metadata" and
 * skips every other field. MODULE maps Item to the shared INSTANCE, so an ObjectMapper that
 * registers it uses this reader.
 */
package com.amazon.cirrus.libraryservice.v3;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * {@link ItemDeserializer}
 * Deserializes a JSON value into an {@link Item}.
 */
public class ItemDeserializer
   extends JsonDeserializer<Item> {

  private ItemDeserializer() {}

  public static final ItemDeserializer INSTANCE = new ItemDeserializer();
  public static final SimpleModule MODULE = new SimpleModule(ItemDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
  static {
    MODULE.addDeserializer(Item.class, INSTANCE);
  }

  @Override
  public Item deserialize(final JsonParser parser, final DeserializationContext context)
    throws IOException {

    Item obj = null;

    final JsonToken tokenAtStart = parser.getCurrentToken();
    if (tokenAtStart == JsonToken.VALUE_NULL) {
      return obj;
    }
    if (tokenAtStart != JsonToken.START_OBJECT) {
      throw new JsonParseException(parser, "Expected start of object, got " + tokenAtStart, parser.getTokenLocation());
    }

    // This advance leaves the parser on the first field name, or on END_OBJECT for {}. For {},
    // deserializeFields returns an empty Item at once.
    if (parser.nextToken() != JsonToken.FIELD_NAME) {
      obj = deserializeFields(parser, context);
    } else if ("__type".equals(parser.getCurrentName())) {
      if (parser.nextToken() == null) {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }
      final String typeFieldValue = parser.getText();
      parser.nextToken();

      if ("com.amazon.cirrus.libraryservice.v3#GroupItem".equals(typeFieldValue)) {
        obj = GroupItemDeserializer.INSTANCE.deserializeFields(parser, context);
      } else if ("com.amazon.cirrus.libraryservice.v3#TrackItem".equals(typeFieldValue)) {
        obj = TrackItemDeserializer.INSTANCE.deserializeFields(parser, context);
      } else if ("com.amazon.cirrus.libraryservice.v3#Item".equals(typeFieldValue)) {
        obj = deserializeFields(parser, context);
      } else {
        // An unknown tag fails here with UnsupportedOperationException instead of falling back to
        // a plain Item.
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeFieldValue);
      }
    } else {
      obj = deserializeFields(parser, context);
    }

    return obj;
  }


  public Item deserializeFields(final JsonParser parser, final DeserializationContext c)
    throws IOException {

    final Item result = new Item();
    // Each pass starts on a field name and ends on the token after its value, so the loop exits on
    // the object's own END_OBJECT. For {"metadata":{"a":"b"},"x":[1]} the first pass fills
    // metadata and the second skips the array.
    while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
      if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
        throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
      }
      final String fieldName = parser.getCurrentName();
      if (parser.nextToken() == null) {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }
      if ("metadata".equals(fieldName)) {
        result.setMetadata(MetadataDeserializer.INSTANCE.deserialize(parser, c));
      } else {
        // skipChildren jumps to the matching close of an object or array and leaves a scalar as it
        // is, so the next advance always reaches the next field name or the closing brace.
        parser.skipChildren();
      }
      parser.nextToken();
    }
    return result;
  }

}
