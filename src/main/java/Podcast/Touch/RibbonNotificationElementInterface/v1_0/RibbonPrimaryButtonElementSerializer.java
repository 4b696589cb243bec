/*
 * Writes a RibbonPrimaryButtonElement as a JSON object with "text", "onItemSelected" and "icon",
 * in that order, through the shared INSTANCE registered via MODULE. No "__type" field is written,
 * so the matching deserializer reads the output through its untyped path.
 */
package Podcast.Touch.RibbonNotificationElementInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.util.List;

public class RibbonPrimaryButtonElementSerializer extends JsonSerializer<RibbonPrimaryButtonElement> {
   public static final RibbonPrimaryButtonElementSerializer INSTANCE = new RibbonPrimaryButtonElementSerializer();
   public static final SimpleModule MODULE = new SimpleModule(RibbonPrimaryButtonElementSerializer.class.getName(), new Version(1, 0, 0, (String)null, (String)null, (String)null));

   static {
      // Binding INSTANCE in the static block lets register add just the module.
      MODULE.addSerializer(RibbonPrimaryButtonElement.class, INSTANCE);
   }

   private RibbonPrimaryButtonElementSerializer() {
   }

   public static void register(ObjectMapper mapper) {
      mapper.registerModule(MODULE);
   }

   /**
    * A null element becomes JSON null. Otherwise serializeFields is wrapped in the object's
    * braces. The method is final, so subclasses can change only serializeFields.
    */
   public final void serialize(RibbonPrimaryButtonElement element, JsonGenerator generator, SerializerProvider provider) throws IOException {
      if(element == null) {
         generator.writeNull();
      } else {
         generator.writeStartObject();
         this.serializeFields(element, generator, provider);
         generator.writeEndObject();
      }

   }

   /**
    * Writes name/value pairs only, without braces, so the caller must already have opened an
    * object. Every field name is written even when its value is null, and the null is left to
    * SimpleSerializers or MethodsSerializer to encode.
    */
   public void serializeFields(RibbonPrimaryButtonElement element, JsonGenerator generator, SerializerProvider provider) throws IOException {
      String text = element.getText();
      generator.writeFieldName("text");
      SimpleSerializers.serializeString(text, generator, provider);
      List<Method> onItemSelected = element.getOnItemSelected();
      generator.writeFieldName("onItemSelected");
      MethodsSerializer.INSTANCE.serialize(onItemSelected, generator, provider);
      String icon = element.getIcon();
      generator.writeFieldName("icon");
      SimpleSerializers.serializeString(icon, generator, provider);
   }
}
