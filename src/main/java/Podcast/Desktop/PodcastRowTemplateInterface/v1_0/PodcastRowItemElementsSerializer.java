/*
 * Writes a list of PodcastRowItemElement as a JSON array, passing each element in list order
 * through the single-element serializer.
 */
package Podcast.Desktop.PodcastRowTemplateInterface.v1_0;

import com.fasterxml.jackson.databind.JsonSerializer;

import java.util.List;

public class PodcastRowItemElementsSerializer extends com.fasterxml.jackson.databind.JsonSerializer<List<PodcastRowItemElement>> {

    public static final JsonSerializer<List<PodcastRowItemElement>> INSTANCE = new PodcastRowItemElementsSerializer();

    private PodcastRowItemElementsSerializer()
            {
        //singleton
                    }

    @Override
    public void serialize(final List<PodcastRowItemElement> value, final com.fasterxml.jackson.core.JsonGenerator generator, final com.fasterxml.jackson.databind.SerializerProvider provider) throws java.io.IOException
    {
        // A null list is written as JSON null, not []. Null entries inside a list come out as JSON
        // null, because the element serializer writes null for them.
        if (value == null) {
            generator.writeNull();
        } else {
            generator.writeStartArray();
            for (PodcastRowItemElement element: value) {
                Podcast.Desktop.PodcastRowTemplateInterface.v1_0.PodcastRowItemElementSerializer.INSTANCE.serialize(element, generator, provider);
            }
            generator.writeEndArray();
        }
    }

}
