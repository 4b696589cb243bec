/*
 * Writes a list of PillItemElement as a JSON array, passing each entry to
 * PillItemElementSerializer.INSTANCE; a null list becomes JSON null and an empty list becomes
 * "[]".
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class PillItemElementsSerializer extends JsonSerializer<List<PillItemElement>>
{
  public static final JsonSerializer<List<PillItemElement>> INSTANCE = new PillItemElementsSerializer();

  private PillItemElementsSerializer()
  {
  }

  public void serialize
    (
      List<PillItemElement> paramList,
      JsonGenerator paramJsonGenerator,
      SerializerProvider paramSerializerProvider
    )
  throws IOException
  {
    if (paramList == null)
    {
      paramJsonGenerator.writeNull();
    }
    else
    {
      paramJsonGenerator.writeStartArray();
      // The loop body is empty because each entry is serialized in the update clause; a null entry
      // is written as JSON null by the element serializer.
      for
        (
          Iterator<PillItemElement> iterator = paramList.iterator();
          iterator.hasNext();
          PillItemElementSerializer.INSTANCE.serialize(iterator.next(), paramJsonGenerator, paramSerializerProvider)
        );
      paramJsonGenerator.writeEndArray();
    }
  }
}
