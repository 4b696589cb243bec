/*
 * Writes a list of episode rows as a JSON array, passing each entry to
 * EpisodeRowItemElementSerializer. A null list becomes JSON null and an empty list becomes [].
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class EpisodeRowItemsSerializer extends JsonSerializer<List<EpisodeRowItemElement>> {

  public static final JsonSerializer<List<EpisodeRowItemElement>> INSTANCE =
      new EpisodeRowItemsSerializer();

  private EpisodeRowItemsSerializer() {
  }

  @Override
  public void serialize(List<EpisodeRowItemElement> value, JsonGenerator gen,
                        SerializerProvider provider) throws IOException {
    if (value == null) {
      gen.writeNull();
    } else {
      gen.writeStartArray();
      // Entries are written in list order, and a null entry is written as JSON null, which
      // EpisodeRowItemsDeserializer reads back as a null entry.
      for (EpisodeRowItemElement obj : value) {
        EpisodeRowItemElementSerializer.INSTANCE.serialize(obj, gen, provider);
      }
      gen.writeEndArray();
    }
  }
}
