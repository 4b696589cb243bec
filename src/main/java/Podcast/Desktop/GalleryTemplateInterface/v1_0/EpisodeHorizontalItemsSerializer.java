/*
 * Writes a list of horizontal item elements as a JSON array in list order, one element at a time
 * through EpisodeHorizontalItemElementSerializer.INSTANCE.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class EpisodeHorizontalItemsSerializer
    extends JsonSerializer<List<EpisodeHorizontalItemElement>>
 {

    public final static JsonSerializer<List<EpisodeHorizontalItemElement>> INSTANCE = new EpisodeHorizontalItemsSerializer();

    private EpisodeHorizontalItemsSerializer() {
    }

    @Override
    public void serialize(List<EpisodeHorizontalItemElement> value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A null list becomes JSON null, and a null entry becomes a null array item because the
        // element serializer writes null for it.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartArray();
            for (EpisodeHorizontalItemElement value0 : value) {
                EpisodeHorizontalItemElementSerializer.INSTANCE.serialize(value0, jgen, provider);
            }
            jgen.writeEndArray();
        }
    }

}
