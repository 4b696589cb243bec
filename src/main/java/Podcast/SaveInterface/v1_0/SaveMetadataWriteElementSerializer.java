/*
 * Writes a SaveMetadataWriteElement as a JSON object, producing the same field names the matching
 * deserializer reads. serialize writes JSON null for a null element; otherwise it places
 * serializeFields between the object's start and end. serializeFields writes sixteen name/value
 * pairs in a fixed order, using simple string and integer writers and handing the authors, upsell
 * and content-trait values to their own serializers. No "__type" field is written, which the
 * deserializer accepts because that tag is optional there.
 */
package Podcast.SaveInterface.v1_0;

import Podcast.MidaTo.v1_0.AvailableUpsellsSerializer;
import Podcast.MidaTo.v1_0.ContentTraitsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SaveMetadataWriteElementSerializer extends JsonSerializer<SaveMetadataWriteElement> {
  /**
   * This is a single stateless instance, so one object can serve every mapper and thread.
   */
  public static final SaveMetadataWriteElementSerializer INSTANCE = new SaveMetadataWriteElementSerializer();

  public static final SimpleModule MODULE;

  static {
    // This block must come after INSTANCE, since static initializers run in textual order.
    MODULE = new SimpleModule("Podcast.SaveInterface.v1_0.SaveMetadataWriteElementSerializer", new Version(1, 0, 0, null, null, null));

    MODULE.addSerializer(SaveMetadataWriteElement.class, INSTANCE);
  }

  public static void register(ObjectMapper mapper) {
    mapper.registerModule(MODULE);
  }

  private SaveMetadataWriteElementSerializer() {
    super();
  }

  /**
   * Because serialize is final, subclasses can change only serializeFields, not the null handling
   * or the enclosing braces.
   */
  public final void serialize(SaveMetadataWriteElement object, JsonGenerator gen, SerializerProvider provider) throws IOException {
    if (object == null) {
      gen.writeNull();
    } else {
      gen.writeStartObject();
      serializeFields(object, gen, provider);
      gen.writeEndObject();
    }
  }

  /**
   * Writes only the pairs, with no braces, so the caller must already have opened an object. Every
   * name is written unconditionally, so each value writer must emit a token even when the getter
   * returns null, or the output would be malformed.
   */
  public void serializeFields(SaveMetadataWriteElement object, JsonGenerator gen, SerializerProvider provider) throws IOException {
    gen.writeFieldName("podcastId");
    SimpleSerializers.serializeString(object.getPodcastId(), gen, provider);
    gen.writeFieldName("image");
    SimpleSerializers.serializeString(object.getImage(), gen, provider);
    gen.writeFieldName("authors");
    StringsSerializer.INSTANCE.serialize(object.getAuthors(), gen, provider);
    gen.writeFieldName("title");
    SimpleSerializers.serializeString(object.getTitle(), gen, provider);
    gen.writeFieldName("availableUpsells");
    AvailableUpsellsSerializer.INSTANCE.serialize(object.getAvailableUpsells(), gen, provider);
    gen.writeFieldName("description");
    SimpleSerializers.serializeString(object.getDescription(), gen, provider);
    gen.writeFieldName("podcastEpisodeVariantId");
    SimpleSerializers.serializeString(object.getPodcastEpisodeVariantId(), gen, provider);
    gen.writeFieldName("publishDate");
    SimpleSerializers.serializeString(object.getPublishDate(), gen, provider);
    gen.writeFieldName("seasonNumber");
    // seasonNumber is the only integer field; it pairs with deserializeInteger on the reading
    // side, and the rest of the scalar fields are strings.
    SimpleSerializers.serializeInteger(object.getSeasonNumber(), gen, provider);
    gen.writeFieldName("playbackMode");
    SimpleSerializers.serializeString(object.getPlaybackMode(), gen, provider);
    gen.writeFieldName("availabilityDate");
    SimpleSerializers.serializeString(object.getAvailabilityDate(), gen, provider);
    gen.writeFieldName("podcastTitle");
    SimpleSerializers.serializeString(object.getPodcastTitle(), gen, provider);
    gen.writeFieldName("podcastImage");
    SimpleSerializers.serializeString(object.getPodcastImage(), gen, provider);
    gen.writeFieldName("contentTraits");
    ContentTraitsSerializer.INSTANCE.serialize(object.getContentTraits(), gen, provider);
    gen.writeFieldName("podcastShowVariantId");
    SimpleSerializers.serializeString(object.getPodcastShowVariantId(), gen, provider);
    gen.writeFieldName("id");
    SimpleSerializers.serializeString(object.getId(), gen, provider);
  }
}
