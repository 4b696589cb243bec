/*
 * Reads one EpisodeRowItemElement from JSON with Jackson's streaming parser, token by token.
 * deserialize accepts JSON null or an object, handles an optional leading "__type" discriminator,
 * and then hands off to deserializeFields. deserializeFields walks the remaining field names and
 * sends each known key to its setter, using either a SimpleDeserializers helper or the nested
 * deserializer for that type; unknown keys are skipped. Every value deserializer is expected to
 * leave the parser on the last token of its value, so the loop's single nextToken reaches the next
 * key. MODULE wraps INSTANCE so an ObjectMapper can pick it up.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElementDeserializer;
import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElementDeserializer;

import ZalleDor.v1_0.MethodsDeserializer;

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

public class EpisodeRowItemElementDeserializer extends JsonDeserializer<EpisodeRowItemElement> {

  /**
   * The class has no fields, so one shared instance serves every call, including the nested calls
   * from EpisodeRowItemsDeserializer.
   */
  public static final EpisodeRowItemElementDeserializer INSTANCE =
      new EpisodeRowItemElementDeserializer();

  /**
   * The module is named after this class and has version 1.0.0; registering it binds INSTANCE to
   * EpisodeRowItemElement.
   */
  public static final SimpleModule MODULE =
      new SimpleModule("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.EpisodeRowItemElementDeserializer",
      new Version(1, 0, 0, null, null, null))
          .addDeserializer(EpisodeRowItemElement.class, INSTANCE);

  private EpisodeRowItemElementDeserializer() {
  }

  public static void register(ObjectMapper objectMapper) {
    objectMapper.registerModule(MODULE);
  }

  /**
   * Expects the parser on the value's first token. A JSON null yields a null reference, not an
   * empty element.
   */
  public EpisodeRowItemElement deserialize(JsonParser p,
                                           DeserializationContext ctxt) throws IOException {
    JsonToken token = p.getCurrentToken();
    if (token == JsonToken.VALUE_NULL) {
      return null;
    }
    if (token != JsonToken.START_OBJECT) {
      throw new JsonParseException(p, "Expected start of object, got " + token,
          p.getTokenLocation());
    }

    // For "{}" the next token is END_OBJECT, so deserializeFields returns an element with every
    // field left at its default; any other non-key token makes deserializeFields throw.
    if (p.nextToken() != JsonToken.FIELD_NAME) {
      return deserializeFields(p, ctxt);
    }

    // A leading "__type" field names the concrete sub-type; only this type is supported
    if ("__type".equals(p.getCurrentName())) {
      // Moves to the discriminator's value; a null token means the input ended inside the object.
      token = p.nextToken();
      if (token == null) {
        throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
      }
      String subType = p.getText();
      // Steps past the type name so the parser sits on the next key or END_OBJECT, as
      // deserializeFields requires; for {"__type":"...#EpisodeRowItemElement","label":"x"} parsing
      // resumes at "label".
      token = p.nextToken();
      if ("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#EpisodeRowItemElement".equals(subType)) {
        return INSTANCE.deserializeFields(p, ctxt);
      }
      // Any other type name fails here, even when the remaining fields would parse.
      throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
    } else {
      // Without a discriminator the current token is already the first key, so field parsing
      // starts from it.
      return deserializeFields(p, ctxt);
    }
  }

  /**
   * Precondition: the parser is on a FIELD_NAME or END_OBJECT inside the object. Returns with the
   * parser left on END_OBJECT, which is the final token of this value for whoever called
   * deserialize.
   */
  public EpisodeRowItemElement deserializeFields(JsonParser p,
      DeserializationContext ctxt) throws IOException {
    EpisodeRowItemElement result = new EpisodeRowItemElement();
    JsonToken token = p.getCurrentToken();
    // Keys may arrive in any order; a repeated key calls its setter again, so the later value
    // wins.
    while (token != JsonToken.END_OBJECT) {
      if (token != JsonToken.FIELD_NAME) {
        throw new JsonParseException(p, "Expected field name, got " + p.getCurrentToken(),
            p.getTokenLocation());
      }
      String name = p.getCurrentName();
      // Moves from the key to its value; a null token means the input was cut off after a key.
      token = p.nextToken();
      if (token == null) {
        throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
      }
      if ("isDisabled".equals(name)) {
        result.setIsDisabled(SimpleDeserializers.deserializeBoolean(p, ctxt));
      } else if ("onItemSelected".equals(name)) {
        result.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
      } else if ("download".equals(name)) {
        result.setDownload(DownloadElementDeserializer.INSTANCE.deserialize(p, ctxt));
      } else if ("description".equals(name)) {
        result.setDescription(SimpleDeserializers.deserializeString(p, ctxt));
      } else if ("image".equals(name)) {
        result.setImage(SimpleDeserializers.deserializeString(p, ctxt));
      } else if ("label".equals(name)) {
        result.setLabel(SimpleDeserializers.deserializeString(p, ctxt));
      } else if ("metadata".equals(name)) {
        result.setMetadata(TemplateMetadataElementDeserializer.INSTANCE.deserialize(p, ctxt));
      } else if ("onPlaySelected".equals(name)) {
        result.setOnPlaySelected(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
      } else if ("onImageSelected".equals(name)) {
        result.setOnImageSelected(MethodsDeserializer.INSTANCE.deserialize(p, ctxt));
      } else if ("primaryText".equals(name)) {
        result.setPrimaryText(SimpleDeserializers.deserializeString(p, ctxt));
      } else if ("secondaryText".equals(name)) {
        result.setSecondaryText(SimpleDeserializers.deserializeString(p, ctxt));
      } else if ("tertiaryText".equals(name)) {
        result.setTertiaryText(SimpleDeserializers.deserializeString(p, ctxt));
      } else if ("episodeOptions".equals(name)) {
        result.setEpisodeOptions(EpisodeOptionsElementDeserializer.INSTANCE.deserialize(p, ctxt));
      } else if ("bookmark".equals(name)) {
        result.setBookmark(BookmarkElementDeserializer.INSTANCE.deserialize(p, ctxt));
      } else {
        // skipChildren jumps over a whole nested object or array and leaves a scalar untouched, so
        // either way the following nextToken lands on the next key.
        p.skipChildren();
      }
      // Each branch above stops on the last token of its value; this step advances to the next
      // FIELD_NAME or to END_OBJECT.
      token = p.nextToken();
    }
    return result;
  }
}
