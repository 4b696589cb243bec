/*
 * Writes a TrailerElement as a JSON object through Jackson, as the counterpart to
 * TrailerElementDeserializer. MODULE wraps the shared INSTANCE so that register can install it on
 * an ObjectMapper.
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

public class TrailerElementSerializer extends JsonSerializer<TrailerElement> {  
  public static final TrailerElementSerializer INSTANCE = new TrailerElementSerializer();
  public static final SimpleModule MODULE;

  static {
    MODULE = new SimpleModule(
      "Podcast.Desktop.GalleryTemplateInterface.v1_0.TrailerElementSerializer",
      new Version(1, 0, 0, null, null, null)
    );
    MODULE.addSerializer(TrailerElement.class, INSTANCE);
  }

  private TrailerElementSerializer(){}

  public static void register(ObjectMapper om) {
    om.registerModule(MODULE);
  }

  @Override
  public final void serialize(TrailerElement trailerElement, JsonGenerator jgen, SerializerProvider sp) throws IOException {
    // A null element is written as JSON null instead of as an object.
    if(trailerElement == null){
      jgen.writeNull();
    }
    else{
      jgen.writeStartObject();
      serializeFields(trailerElement, jgen, sp);
      jgen.writeEndObject();
    }
  }

  /**
   * Writes onItemSelected before text, with no __type tag and no TemplateElement fields. serialize
   * supplies the surrounding braces, so direct callers must write them too.
   */
  public void serializeFields(TrailerElement trailerElement, JsonGenerator jgen, SerializerProvider sp) throws IOException {
    jgen.writeFieldName("onItemSelected");
    MethodsSerializer.INSTANCE.serialize(trailerElement.getOnItemSelected(), jgen, sp);
    jgen.writeFieldName("text");
    SimpleSerializers.serializeString(trailerElement.getText(), jgen, sp);
  }
}
