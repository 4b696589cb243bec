/*
 * Writes a list of episode items as a JSON array, passing each element in order to the shared
 * element serializer.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class EpisodeItemsSerializer extends JsonSerializer<List<EpisodeItemElement>> {
    public static final JsonSerializer<List<EpisodeItemElement>> INSTANCE = new EpisodeItemsSerializer();

    private EpisodeItemsSerializer() {

    }

    @Override
    public void serialize(final List<EpisodeItemElement> list, final JsonGenerator generator, final SerializerProvider provider) throws IOException {
        // A null list becomes JSON null, while an empty list becomes [].
        if (list == null) {
            generator.writeNull();
        } else {
            generator.writeStartArray();
            for (EpisodeItemElement listValue : list) {
                // A null element reaches the element serializer, which writes JSON null, so
                // positions in the array are kept.
                EpisodeItemElementSerializer.INSTANCE.serialize(listValue, generator, provider);
            }
            generator.writeEndArray();
        }
    }
}
