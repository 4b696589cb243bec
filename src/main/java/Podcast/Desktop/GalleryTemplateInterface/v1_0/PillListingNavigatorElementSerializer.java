/*
 * Writes a PillListingNavigatorElement as a JSON object with "header", "items" and "onViewed" in
 * that order, which are the names its deserializer reads, and writes no "__type" tag. Items go
 * through PillItemElementsSerializer, so each pill becomes a nested object inside an array.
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

public class PillListingNavigatorElementSerializer extends JsonSerializer<PillListingNavigatorElement>
{
  public static final PillListingNavigatorElementSerializer INSTANCE = new PillListingNavigatorElementSerializer();

  public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.PillListingNavigatorElementSerializer", new Version(1, 0, 0, null, null, null));

  static
  {
    MODULE.addSerializer(PillListingNavigatorElement.class, INSTANCE);
  }

  private PillListingNavigatorElementSerializer()
  {
  }

  public static void register(ObjectMapper paramObjectMapper)
  {
    paramObjectMapper.registerModule(MODULE);
  }

  /**
   * A null element becomes JSON null; otherwise the braces are written here around
   * serializeFields.
   */
  public final void serialize
    (
      PillListingNavigatorElement paramPillListingNavigatorElement
      ,JsonGenerator paramJsonGenerator
      ,SerializerProvider paramSerializerProvider
    )
  throws IOException
  {
    if (paramPillListingNavigatorElement == null)
    {
      paramJsonGenerator.writeNull();
    }
    else
    {
      paramJsonGenerator.writeStartObject();
      serializeFields(paramPillListingNavigatorElement, paramJsonGenerator, paramSerializerProvider);
      paramJsonGenerator.writeEndObject();
    }
  }

  /**
   * Writes the three fields with no braces, so the caller must already be inside an object. The
   * field names are written whatever their values are, and a null items list comes out as "items":
   * null.
   */
  public void serializeFields
    (
      PillListingNavigatorElement paramPillListingNavigatorElement,
      JsonGenerator paramJsonGenerator,
      SerializerProvider paramSerializerProvider
    )
  throws IOException
  {
    paramJsonGenerator.writeFieldName("header");
    SimpleSerializers.serializeString(paramPillListingNavigatorElement.getHeader(), paramJsonGenerator, paramSerializerProvider);
    paramJsonGenerator.writeFieldName("items");
    PillItemElementsSerializer.INSTANCE.serialize(paramPillListingNavigatorElement.getItems(), paramJsonGenerator, paramSerializerProvider);
    paramJsonGenerator.writeFieldName("onViewed");
    // onViewed is inherited from WidgetElement and is written through the same MethodsSerializer
    // that handles onItemSelected for each pill.
    MethodsSerializer.INSTANCE.serialize(paramPillListingNavigatorElement.getOnViewed(), paramJsonGenerator, paramSerializerProvider);
  }
}
