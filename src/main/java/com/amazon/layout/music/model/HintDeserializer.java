/*
 * Reads a JSON object as one concrete Hint subtype, chosen by a "__type" tag that must be the
 * first key. After the null and opening-brace checks, it reads the tag and moves the parser past
 * the tag's value. It then hands the rest of the object to the matching subtype deserializer's
 * deserializeFields, which continues from that same cursor. A missing leading tag, or a tag that
 * names Hint itself, reaches deserializeFields here, which throws. An unknown tag throws too.
 */
package com.amazon.layout.music.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class HintDeserializer extends JsonDeserializer<Hint> {
  public static final HintDeserializer INSTANCE = new HintDeserializer();

  public static final SimpleModule MODULE = new SimpleModule("com.amazon.layout.music.model.HintDeserializer", new Version(1, 0, 0, null, null, null));

  static {
    // Static initializers run in order, so INSTANCE exists before this registration.
    MODULE.addDeserializer(Hint.class, INSTANCE);
  }
  
  private HintDeserializer() {
  }

  @Override
  @SuppressWarnings("deprecation")
  public Hint deserialize(JsonParser parser, DeserializationContext context) throws IOException {
    // The parser must sit on the value itself, and JSON null maps to null.
    JsonToken cur = parser.getCurrentToken();

    if (cur == JsonToken.VALUE_NULL) {
      return null;
    }

    if (cur != JsonToken.START_OBJECT) {
      throw new JsonParseException(parser, "Expected start of object, got " + cur, parser.getTokenLocation());
    }

    // If the first key is not "__type", or the object is empty, the subtype cannot be chosen and
    // control goes to the throwing method below.
    if (parser.nextToken() == JsonToken.FIELD_NAME) {
      String fieldName = parser.getCurrentName();

      if ("__type".equals(fieldName)) {
        String value;

        if (parser.nextToken() != null) {
          value = parser.getText();
        } else {
          throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
        }

        // Leaves the cursor on the key after the tag or on the closing brace, where each subtype's
        // field loop expects to start.
        parser.nextToken();

        // The tag must match one of these full type names exactly. For example, a name ending in
        // #TrackHint is handed to TrackHintDeserializer with the cursor already past the tag.
        if ("com.amazon.layout.music.model#RecentActivityHint".equals(value)) {
          return RecentActivityHintDeserializer.INSTANCE.deserializeFields(parser, context);
        } else if ("com.amazon.layout.music.model#SharedPlaylistHint".equals(value)) {
          return SharedPlaylistHintDeserializer.INSTANCE.deserializeFields(parser, context);
        } else if ("com.amazon.layout.music.model#UserPlaylistHint".equals(value)) {
          return UserPlaylistHintDeserializer.INSTANCE.deserializeFields(parser, context);
        } else if ("com.amazon.layout.music.model#TrackHint".equals(value)) {
          return TrackHintDeserializer.INSTANCE.deserializeFields(parser, context);
        } else if ("com.amazon.layout.music.model#AlbumHint".equals(value)) {
          return AlbumHintDeserializer.INSTANCE.deserializeFields(parser, context);
        } else if ("com.amazon.layout.music.model#TopicHint".equals(value)) {
          return TopicHintDeserializer.INSTANCE.deserializeFields(parser, context);
        } else if ("com.amazon.layout.music.model#ArtistHint".equals(value)) {
          return ArtistHintDeserializer.INSTANCE.deserializeFields(parser, context);
        } else if ("com.amazon.layout.music.model#TimerHint".equals(value)) {
          return TimerHintDeserializer.INSTANCE.deserializeFields(parser, context);
        } else if ("com.amazon.layout.music.model#PlaylistHint".equals(value)) {
          return PlaylistHintDeserializer.INSTANCE.deserializeFields(parser, context);
        } else if ("com.amazon.layout.music.model#StationHint".equals(value)) {
          return StationHintDeserializer.INSTANCE.deserializeFields(parser, context);
        } else if ("com.amazon.layout.music.model#ProgramHint".equals(value)) {
          return ProgramHintDeserializer.INSTANCE.deserializeFields(parser, context);
        } else if ("com.amazon.layout.music.model#Hint".equals(value)) {
          return INSTANCE.deserializeFields(parser, context);
        } else {
          throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + value);
        }
      }
    }

    // Reached only without a leading tag, and it throws.
    return deserializeFields(parser, context);
  }

  public Hint deserializeFields(JsonParser parser, DeserializationContext context) throws IOException {
    // Always throws, because no instance of the abstract Hint type can be built.
    throw new UnsupportedOperationException("Deserialization for abstract type not supported");
  }
}
