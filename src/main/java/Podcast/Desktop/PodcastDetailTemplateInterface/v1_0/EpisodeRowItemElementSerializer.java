/*
 * Writes an EpisodeRowItemElement as a JSON object through Jackson's streaming generator,
 * mirroring EpisodeRowItemElementDeserializer. serialize handles null and the object braces, and
 * serializeFields writes every property in a fixed order by delegating to the serializer for its
 * type. No "__type" key is written, so the deserializer reads the output through its plain field
 * path. MODULE makes INSTANCE available to an ObjectMapper.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElementSerializer;
import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElementSerializer;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class EpisodeRowItemElementSerializer extends JsonSerializer<EpisodeRowItemElement> {

  /**
   * Holds no state, so a single instance is shared by every caller, including
   * EpisodeRowItemsSerializer.
   */
  public static final EpisodeRowItemElementSerializer INSTANCE =
      new EpisodeRowItemElementSerializer();

  public static final SimpleModule MODULE =
      new SimpleModule("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.EpisodeRowItemElementSerializer",
      new Version(1, 0, 0, null, null, null))
          .addSerializer(EpisodeRowItemElement.class, INSTANCE);

  private EpisodeRowItemElementSerializer() {
  }

  public static void register(ObjectMapper objectMapper) {
    objectMapper.registerModule(MODULE);
  }

  /**
   * A null element becomes JSON null, which the deserializer turns back into null.
   */
  @Override
  public final void serialize(EpisodeRowItemElement value, JsonGenerator gen,
                              SerializerProvider provider) throws IOException {
    if (value == null) {
      gen.writeNull();
    } else {
      // Because the braces are written here and not in serializeFields, a caller that has already
      // opened an object can call serializeFields to append these keys.
      gen.writeStartObject();
      serializeFields(value, gen, provider);
      gen.writeEndObject();
    }
  }

  /**
   * Writes all fourteen keys on every call, with no check for unset values. Each key must match a
   * name in EpisodeRowItemElementDeserializer.deserializeFields; a key renamed on only one side is
   * silently skipped when read back.
   */
  public void serializeFields(EpisodeRowItemElement value, JsonGenerator gen,
                              SerializerProvider provider) throws IOException {

    gen.writeFieldName("isDisabled");
    // The boolean getter is named isIsDisabled, and its value goes through the shared boolean
    // helper.
    SimpleSerializers.serializeBoolean(value.isIsDisabled(), gen, provider);
    gen.writeFieldName("onItemSelected");
    // The three callback properties (onItemSelected, onPlaySelected, onImageSelected) all use the
    // same MethodsSerializer.
    MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), gen, provider);
    gen.writeFieldName("download");
    DownloadElementSerializer.INSTANCE.serialize(value.getDownload(), gen, provider);
    gen.writeFieldName("description");
    SimpleSerializers.serializeString(value.getDescription(), gen, provider);
    gen.writeFieldName("image");
    SimpleSerializers.serializeString(value.getImage(), gen, provider);
    gen.writeFieldName("label");
    SimpleSerializers.serializeString(value.getLabel(), gen, provider);
    gen.writeFieldName("metadata");
    TemplateMetadataElementSerializer.INSTANCE.serialize(value.getMetadata(), gen, provider);
    gen.writeFieldName("onPlaySelected");
    MethodsSerializer.INSTANCE.serialize(value.getOnPlaySelected(), gen, provider);
    gen.writeFieldName("onImageSelected");
    MethodsSerializer.INSTANCE.serialize(value.getOnImageSelected(), gen, provider);
    gen.writeFieldName("primaryText");
    SimpleSerializers.serializeString(value.getPrimaryText(), gen, provider);
    gen.writeFieldName("secondaryText");
    SimpleSerializers.serializeString(value.getSecondaryText(), gen, provider);
    gen.writeFieldName("tertiaryText");
    SimpleSerializers.serializeString(value.getTertiaryText(), gen, provider);
    gen.writeFieldName("episodeOptions");
    EpisodeOptionsElementSerializer.INSTANCE.serialize(value.getEpisodeOptions(), gen, provider);
    gen.writeFieldName("bookmark");
    // This is the last key; the closing brace is left to serialize or to the caller.
    BookmarkElementSerializer.INSTANCE.serialize(value.getBookmark(), gen, provider);

  }
}
