/*
 * Reads a SaveMetadataWriteElement from a JSON object by stepping through a Jackson parser token
 * by token. deserialize handles the start of the value: JSON null yields null, anything other than
 * an object start is rejected, and an optional leading "__type" field must name exactly this type.
 * deserializeFields then reads name/value pairs up to the closing brace, passing each known name
 * to a setter through a reader for its type and skipping unknown names. The shared INSTANCE is
 * exposed to an ObjectMapper through the static MODULE.
 */
package Podcast.SaveInterface.v1_0;

import Podcast.MidaTo.v1_0.AvailableUpsellsDeserializer;
import Podcast.MidaTo.v1_0.ContentTraitsDeserializer;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SaveMetadataWriteElementDeserializer extends JsonDeserializer<SaveMetadataWriteElement> {
  /**
   * There is one shared instance because the constructor is private; it holds no fields, so
   * concurrent calls share no state.
   */
  public static final SaveMetadataWriteElementDeserializer INSTANCE = new SaveMetadataWriteElementDeserializer();

  public static final SimpleModule MODULE;

  static {
    // This block must stay below INSTANCE: static initializers run in textual order, so moving it
    // above would register a null deserializer.
    MODULE = new SimpleModule("Podcast.SaveInterface.v1_0.SaveMetadataWriteElementDeserializer", new Version(1, 0, 0, null, null, null));

    MODULE.addDeserializer(SaveMetadataWriteElement.class, INSTANCE);
  }

  public static void register(ObjectMapper mapper) {
    mapper.registerModule(MODULE);
  }

  private SaveMetadataWriteElementDeserializer() {
    super();
  }

  /**
   * Expects the parser to already be on the value's first token, not before it.
   */
  public SaveMetadataWriteElement deserialize(JsonParser parser, DeserializationContext ctxt) throws IOException {
    JsonToken token = parser.getCurrentToken();
    if (token == JsonToken.VALUE_NULL) {
      return null;
    }
    if (token != JsonToken.START_OBJECT) {
      throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
    }
    // An empty object "{}" arrives here with END_OBJECT current, so deserializeFields skips its
    // loop and returns an element with nothing set.
    if (parser.nextToken() != JsonToken.FIELD_NAME) {
      return deserializeFields(parser, ctxt);
    }
    // Only the first field is checked as a type tag; a "__type" found later is treated as an
    // unknown field and skipped.
    if ("__type".equals(parser.getCurrentName())) {
      if (parser.nextToken() != null) {
        String typeName = parser.getText();
        // Moves past the type value onto the next field name or END_OBJECT, which is the position
        // deserializeFields requires.
        parser.nextToken();
        // For example,
        // {"__type":"Podcast.SaveInterface.v1_0#SaveMetadataWriteElement","title":"x"} continues,
        // while any other type name throws, even one naming a subtype.
        if (!"Podcast.SaveInterface.v1_0#SaveMetadataWriteElement".equals(typeName)) {
          throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
        }
      } else {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }
    }
    return deserializeFields(parser, ctxt);
  }

  /**
   * Precondition: the current token is a FIELD_NAME or the END_OBJECT of this object. Each pass
   * consumes one name/value pair and stops on the next name or the closing brace, and the method
   * returns with the parser on END_OBJECT.
   */
  public SaveMetadataWriteElement deserializeFields(JsonParser parser, DeserializationContext ctxt) throws IOException {
    SaveMetadataWriteElement result = new SaveMetadataWriteElement();
    // If input ends inside the object, nextToken yields null, so the check below throws "Expected
    // field name, got null" rather than looping.
    while(parser.getCurrentToken() != JsonToken.END_OBJECT) {
      if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
        throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
      }
      String fieldName = parser.getCurrentName();
      // Moves onto the value, where each value reader expects to start.
      if (parser.nextToken() != null) {
        // Names match case-sensitively; a repeated name calls its setter again, so the last value
        // wins.
        if ("podcastId".equals(fieldName)) {
          result.setPodcastId(SimpleDeserializers.deserializeString(parser, ctxt));
        } else if ("image".equals(fieldName)) {
          result.setImage(SimpleDeserializers.deserializeString(parser, ctxt));
        } else if ("authors".equals(fieldName)) {
          // Here and for the other nested readers, the loop relies on the reader leaving the
          // parser on the value's last token so that the nextToken below reaches the next field.
          result.setAuthors(StringsDeserializer.INSTANCE.deserialize(parser, ctxt));
        } else if ("title".equals(fieldName)) {
          result.setTitle(SimpleDeserializers.deserializeString(parser, ctxt));
        } else if ("availableUpsells".equals(fieldName)) {
          result.setAvailableUpsells(AvailableUpsellsDeserializer.INSTANCE.deserialize(parser, ctxt));
        } else if ("description".equals(fieldName)) {
          result.setDescription(SimpleDeserializers.deserializeString(parser, ctxt));
        } else if ("podcastEpisodeVariantId".equals(fieldName)) {
          result.setPodcastEpisodeVariantId(SimpleDeserializers.deserializeString(parser, ctxt));
        } else if ("publishDate".equals(fieldName)) {
          result.setPublishDate(SimpleDeserializers.deserializeString(parser, ctxt));
        } else if ("seasonNumber".equals(fieldName)) {
          result.setSeasonNumber(SimpleDeserializers.deserializeInteger(parser, ctxt));
        } else if ("playbackMode".equals(fieldName)) {
          result.setPlaybackMode(SimpleDeserializers.deserializeString(parser, ctxt));
        } else if ("availabilityDate".equals(fieldName)) {
          result.setAvailabilityDate(SimpleDeserializers.deserializeString(parser, ctxt));
        } else if ("podcastTitle".equals(fieldName)) {
          result.setPodcastTitle(SimpleDeserializers.deserializeString(parser, ctxt));
        } else if ("podcastImage".equals(fieldName)) {
          result.setPodcastImage(SimpleDeserializers.deserializeString(parser, ctxt));
        } else if ("contentTraits".equals(fieldName)) {
          result.setContentTraits(ContentTraitsDeserializer.INSTANCE.deserialize(parser, ctxt));
        } else if ("podcastShowVariantId".equals(fieldName)) {
          result.setPodcastShowVariantId(SimpleDeserializers.deserializeString(parser, ctxt));
        } else if ("id".equals(fieldName)) {
          result.setId(SimpleDeserializers.deserializeString(parser, ctxt));
        } else {
          // For an object or array, skipChildren moves to its closing token; for a scalar it does
          // nothing, so either way the following nextToken lands on the next field.
          parser.skipChildren();
        }
      } else {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }
      parser.nextToken();
    }
    return result;
  }
}
