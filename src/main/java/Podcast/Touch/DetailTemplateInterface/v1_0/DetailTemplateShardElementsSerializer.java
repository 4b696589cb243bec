/*
 * Writes a list of shard elements as a JSON array, one entry per list element in list order,
 * through the element serializer. A null list becomes a JSON null.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class DetailTemplateShardElementsSerializer extends JsonSerializer<List<DetailTemplateShardElement>> {

    public static final JsonSerializer<List<DetailTemplateShardElement>> INSTANCE = new DetailTemplateShardElementsSerializer();

    private DetailTemplateShardElementsSerializer() {
    }

    @Override
    public void serialize(final List<DetailTemplateShardElement> obj, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {

        if (obj == null) {

            jgen.writeNull();
        } else {

            jgen.writeStartArray();

            // An empty list gives []; null entries come out as JSON null, because the element
            // serializer writes null for them.
            for (final DetailTemplateShardElement value : obj) {

                DetailTemplateShardElementSerializer.INSTANCE.serialize(value, jgen, provider);
            }

            jgen.writeEndArray();
        }
    }
}
