/*
 * Writes a SavesElement as a JSON object through Jackson, as the counterpart to
 * SavesElementDeserializer. MODULE wraps the shared INSTANCE so that register can install it on an
 * ObjectMapper.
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

public class SavesElementSerializer extends JsonSerializer<SavesElement> {  
  public static final SavesElementSerializer INSTANCE = new SavesElementSerializer();
  public static final SimpleModule MODULE;

  static {
    MODULE = new SimpleModule(
      "Podcast.Desktop.GalleryTemplateInterface.v1_0.SavesElementSerializer",
      new Version(1, 0, 0, null, null, null)
    );
    MODULE.addSerializer(SavesElement.class, INSTANCE);
  }

  private SavesElementSerializer(){}

  public static void register(ObjectMapper om) {
    om.registerModule(MODULE);
  }

  @Override
  public final void serialize(SavesElement savesElement, JsonGenerator jgen, SerializerProvider sp) throws IOException {
    // A null element is written as JSON null rather than as an object.
    if(savesElement == null){
      jgen.writeNull();
    }
    else{
      jgen.writeStartObject();
      serializeFields(savesElement, jgen, sp);
      jgen.writeEndObject();
    }
  }

  /**
   * Writes seeMoreText, header and onViewed in that fixed order, with no __type tag, which the
   * deserializer does not require. The caller must open the object before this call and close it
   * afterwards, as serialize does.
   */
  public void serializeFields(SavesElement savesElement, JsonGenerator jgen, SerializerProvider sp) throws IOException {
    jgen.writeFieldName("seeMoreText");
    SimpleSerializers.serializeString(savesElement.getSeeMoreText(), jgen, sp);
    jgen.writeFieldName("header");
    SimpleSerializers.serializeString(savesElement.getHeader(), jgen, sp);
    jgen.writeFieldName("onViewed");
    MethodsSerializer.INSTANCE.serialize(savesElement.getOnViewed(), jgen, sp);
  }
}
