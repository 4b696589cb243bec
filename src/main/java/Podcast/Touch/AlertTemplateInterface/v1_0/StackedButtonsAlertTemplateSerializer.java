/*
 * Writes a StackedButtonsAlertTemplate as a JSON object through Jackson. serialize writes JSON
 * null for a null value; otherwise it opens the object, lets serializeFields write the content and
 * closes it. serializeFields writes twelve named fields in a fixed order, both this class's and
 * the inherited ones, under the same names the deserializer reads, and delegates each value to a
 * helper for its type. MODULE ties the single INSTANCE to the class, and register installs it on
 * an ObjectMapper.
 */
package Podcast.Touch.AlertTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class StackedButtonsAlertTemplateSerializer
  extends JsonSerializer<StackedButtonsAlertTemplate>
{
  /**
   * Only instance, since the constructor is private.
   */
  public static final StackedButtonsAlertTemplateSerializer INSTANCE = new StackedButtonsAlertTemplateSerializer();
  public static final SimpleModule MODULE;
  
  static
  {
    MODULE = new SimpleModule("Podcast.Touch.AlertTemplateInterface.v1_0.StackedButtonsAlertTemplateSerializer", new Version(1, 0, 
      0, null, null, null));
    MODULE.addSerializer(StackedButtonsAlertTemplate.class, INSTANCE);
  }
  
  private StackedButtonsAlertTemplateSerializer() {}
  
  public static void register(ObjectMapper mapper)
  {
    mapper.registerModule(MODULE);
  }
  
  @Override
  public final void serialize(StackedButtonsAlertTemplate value, JsonGenerator g, SerializerProvider provider)
    throws IOException
  {
    if (value == null)
    {
      g.writeNull();
    }
    else
    {
      g.writeStartObject();
      // No "__type" entry is written; the deserializer accepts objects without one.
      serializeFields(value, g, provider);
      g.writeEndObject();
    }
  }
  
  /**
   * Public and without the braces, so a caller that writes its own object can add these fields
   * inside it. Every name is written even when the value is null; what then appears as the value
   * depends on the helper serializer.
   */
  public void serializeFields(StackedButtonsAlertTemplate value, JsonGenerator g, SerializerProvider provider)
    throws IOException
  {
    g.writeFieldName("subtitle");
    SimpleSerializers.serializeString(value.getSubtitle(), g, provider);
    g.writeFieldName("image");
    SimpleSerializers.serializeString(value.getImage(), g, provider);
    g.writeFieldName("onDismiss");
    MethodsSerializer.INSTANCE.serialize(value.getOnDismiss(), g, provider);
    g.writeFieldName("cacheSeconds");
    SimpleSerializers.serializeLong(value.getCacheSeconds(), g, provider);
    g.writeFieldName("title");
    SimpleSerializers.serializeString(value.getTitle(), g, provider);
    g.writeFieldName("onCreated");
    MethodsSerializer.INSTANCE.serialize(value.getOnCreated(), g, provider);
    g.writeFieldName("onViewed");
    MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), g, provider);
    g.writeFieldName("launchMode");
    SimpleSerializers.serializeString(value.getLaunchMode(), g, provider);
    g.writeFieldName("positiveButton");
    PositiveButtonElementSerializer.INSTANCE.serialize(value.getPositiveButton(), g, provider);
    g.writeFieldName("negativeButton");
    NegativeButtonElementSerializer.INSTANCE.serialize(value.getNegativeButton(), g, provider);
    g.writeFieldName("onBound");
    MethodsSerializer.INSTANCE.serialize(value.getOnBound(), g, provider);
    g.writeFieldName("onDismissed");
    MethodsSerializer.INSTANCE.serialize(value.getOnDismissed(), g, provider);
  }
}
