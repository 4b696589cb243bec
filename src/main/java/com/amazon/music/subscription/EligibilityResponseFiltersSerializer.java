/*
 * Writes a list of strings as a JSON array, passing each element in list order to the shared
 * string serializer. A null list becomes JSON null, and an empty list becomes []. The private
 * constructor leaves INSTANCE as the only instance.
 */
package com.amazon.music.subscription;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class EligibilityResponseFiltersSerializer extends JsonSerializer<List<String>>
{
  public static final JsonSerializer<List<String>> INSTANCE = new EligibilityResponseFiltersSerializer();

  private EligibilityResponseFiltersSerializer()
  {
  }

  @Override
  public void serialize(final List<String> value, final JsonGenerator g, final SerializerProvider provider) throws IOException
  {
    if (value == null)
    {
      g.writeNull();
    }
    else
    {
      // Begin array
      g.writeStartArray();

      for (String elem : value)
      {
        SimpleSerializers.serializeString(elem, g, provider);
      }

      // End array
      g.writeEndArray();
    }
  }
}
