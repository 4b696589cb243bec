/*
 * Writes a list of EpisodeRowItemElement as a JSON array, serializing each entry with the element
 * serializer in list order. A null list becomes JSON null, and an empty list becomes [].
 */
package Podcast.Touch.EpisodeRowItemsInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public
class
EpisodeRowItemElementsSerializer
    extends JsonSerializer<List<EpisodeRowItemElement>>
{

    public static final JsonSerializer<List<EpisodeRowItemElement>> INSTANCE =
        new EpisodeRowItemElementsSerializer();

    private EpisodeRowItemElementsSerializer() {
    }

    @Override
    public
    void
    serialize(List<EpisodeRowItemElement> value,
              JsonGenerator jgen,
              SerializerProvider sp)
        throws IOException
    {
        // A null list is written as null, not as an empty array, so null and empty stay distinct
        // when the data is read back.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartArray();
            // Null entries reach the element serializer, which writes them as JSON null.
            for (EpisodeRowItemElement elem : value) {
                EpisodeRowItemElementSerializer.INSTANCE.serialize(elem, jgen, sp);
            }
            jgen.writeEndArray();
        }
    }

}
