/*
 * Writes a List<String> as a JSON array in the list's iteration order, using the shared string
 * helper for each element.
 */
package Podcast.DownloadInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class StringsSerializer extends JsonSerializer<List<String>>
{
    public static final JsonSerializer<List<String>> INSTANCE = new StringsSerializer();

    private StringsSerializer()
    {
        // nothing
    }

    @Override
    public void serialize(final List<String> values, final JsonGenerator generator, final SerializerProvider serializerProvider)
        throws IOException
    {
        // Null and empty stay distinct: a null list is written as null, and an empty list as [].
        if (values == null)
        {
            generator.writeNull();
        }
        else
        {
            generator.writeStartArray();
            
            for (String value : values)
            {
                // Each element is passed to the helper as it is, null or not.
                SimpleSerializers.serializeString(value, generator, serializerProvider);
            }

            generator.writeEndArray();
        }
    }
}
