/*
 * Writes a list of strings as a JSON array, keeping the list's iteration order, or JSON null when
 * the list itself is null.
 */
package TorviLor.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * Built-in serializer for List&lt;{@link String}&gt;.
 * There is only ever one instance.
 */
public class StringsSerializer extends JsonSerializer<java.util.List<String>>
{

  public static final JsonSerializer<java.util.List<String>> INSTANCE
    = new StringsSerializer();

  private StringsSerializer()
  {
  }

  @Override
  public void serialize(
    final java.util.List<String> value,
    final JsonGenerator jsonGenerator,
    final SerializerProvider serializerProvider)
    throws IOException
  {
    if (value == null)
    {
      jsonGenerator.writeNull();
    }
    else
    {
      // An empty list still gets both brackets, giving [], so it reads back as an empty list
      // rather than null.
      jsonGenerator.writeStartArray();
      {
        for (final String item : value)
        {
          // Each entry is handed to the shared string writer, one array element per item.
          SimpleSerializers.serializeString(item, jsonGenerator, serializerProvider);
        }
      }
      jsonGenerator.writeEndArray();
    }
  }
}
