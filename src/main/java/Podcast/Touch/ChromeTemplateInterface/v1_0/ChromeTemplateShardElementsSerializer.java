/*
 * Writes a list of shard elements as a JSON array in list order, each entry through
 * ChromeTemplateShardElementSerializer. A null list becomes JSON null.
 */
package Podcast.Touch.ChromeTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

@SuppressWarnings("unused")
public class ChromeTemplateShardElementsSerializer
        extends JsonSerializer<List<ChromeTemplateShardElement>>
{

    public static final JsonSerializer<List<ChromeTemplateShardElement>> INSTANCE =
            new ChromeTemplateShardElementsSerializer();

    private ChromeTemplateShardElementsSerializer()
    {
    }

    @Override
    public void serialize(
            List<ChromeTemplateShardElement> value,
            JsonGenerator jgen,
            SerializerProvider provider)
            throws IOException
    {
        if (value == null) {
            jgen.writeNull();
            return;
        }

        jgen.writeStartArray();
        for (final ChromeTemplateShardElement e : value) {
            // A null entry is written as JSON null by the element serializer, so the array keeps
            // the list's length and positions.
            ChromeTemplateShardElementSerializer.INSTANCE.serialize(e, jgen, provider);
        }
        jgen.writeEndArray();
    }
}
