/*
 * Writes a PillItemElement as a JSON object with "text" and then "onItemSelected", the same names
 * PillItemElementDeserializer reads. No "__type" tag is written, and that deserializer accepts
 * objects without one. serialize wraps serializeFields in the object braces, and INSTANCE is used
 * through MODULE and directly by the list serializer.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PillItemElementSerializer extends JsonSerializer<PillItemElement>
{
  public static final PillItemElementSerializer INSTANCE = new PillItemElementSerializer();

  public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.PillItemElementSerializer", new Version(1, 0, 0, null, null, null));

  static
  {
    MODULE.addSerializer(PillItemElement.class, INSTANCE);
  }

  private PillItemElementSerializer()
  {
  }

  public static void register(ObjectMapper paramObjectMapper)
  {
    paramObjectMapper.registerModule(MODULE);
  }

  /**
   * A null element becomes JSON null rather than an empty object, which matches the deserializer's
   * VALUE_NULL case.
   */
  public final void serialize
    (
      PillItemElement paramPillItemElement
      ,JsonGenerator paramJsonGenerator
      ,SerializerProvider paramSerializerProvider
    )
  throws IOException
  {
    if (paramPillItemElement == null)
    {
      paramJsonGenerator.writeNull();
    }
    else
    {
      paramJsonGenerator.writeStartObject();
      serializeFields(paramPillItemElement, paramJsonGenerator, paramSerializerProvider);
      paramJsonGenerator.writeEndObject();
    }
  }

  /**
   * Writes only the two fields and no braces, so the caller must already have opened an object.
   * The field names are written whatever their values are.
   */
  public void serializeFields
    (
      PillItemElement paramPillItemElement,
      JsonGenerator paramJsonGenerator,
      SerializerProvider paramSerializerProvider
    )
  throws IOException
  {
    paramJsonGenerator.writeFieldName("text");
    SimpleSerializers.serializeString(paramPillItemElement.getText(), paramJsonGenerator, paramSerializerProvider);
    paramJsonGenerator.writeFieldName("onItemSelected");
    MethodsSerializer.INSTANCE.serialize(paramPillItemElement.getOnItemSelected(), paramJsonGenerator, paramSerializerProvider);
  }
}
