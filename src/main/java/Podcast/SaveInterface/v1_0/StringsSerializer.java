/*
 * Writes a list of strings as a JSON array in list order, or writes JSON null for a null list,
 * matching the shape StringsDeserializer reads.
 */
package Podcast.SaveInterface.v1_0;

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
	}

	@Override
	@SuppressWarnings("deprecation")
	public void serialize(final List<String> list, final JsonGenerator jgen, final SerializerProvider provider) throws IOException
	{
		if (list == null)
		{
			jgen.writeNull();
		}
		else
		{
			jgen.writeStartArray();
			// An empty list gives []. Null elements are passed to serializeString unchanged.
			for (final String e : list)
			{
				SimpleSerializers.serializeString(e, jgen, provider);
			}
			jgen.writeEndArray();
		}
	}

}
