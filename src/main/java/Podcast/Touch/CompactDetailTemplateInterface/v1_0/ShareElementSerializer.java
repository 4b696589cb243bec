/*
 * Writes a ShareElement as a JSON object for Jackson, under the same ten property names
 * ShareElementDeserializer reads. serialize writes either null or the braces around
 * serializeFields, and the single INSTANCE is bound to ShareElement in MODULE, which an
 * ObjectMapper picks up through register.
 */
package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Serializer for {@link ShareElement}.
 */
public class ShareElementSerializer extends JsonSerializer<ShareElement> {

  /**
   * Serializer instance.
   */
  public static final ShareElementSerializer INSTANCE = new ShareElementSerializer();

  /**
   * Module for use with {@link com.fasterxml.jackson.databind.ObjectMapper}.
   */
  public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.CompactDetailTemplateInterface.v1_0.ShareElementSerializer", new Version(1, 0, 0, null, null, null));

  static {
    // INSTANCE is declared above, so it is already built when this static block runs.
    MODULE.addSerializer(ShareElement.class, ShareElementSerializer.INSTANCE);
  }

  /**
   * Private, so INSTANCE is the only serializer of this class.
   */
  private ShareElementSerializer() {
  }

  /**
   * Registers the serializer to an {@link com.fasterxml.jackson.databind.ObjectMapper}.
   * @param m_mapper {@link com.fasterxml.jackson.databind.ObjectMapper} to register to
   */
  public static void register(final ObjectMapper m_mapper) {
    m_mapper.registerModule(ShareElementSerializer.MODULE);
  }

  @Override
  public final void serialize(final ShareElement obj, final JsonGenerator jgen, final SerializerProvider sp) throws IOException {
    // A null element becomes JSON null instead of an object.
    if (obj != null) {
      jgen.writeStartObject();
      // serializeFields writes no braces itself, so any caller must open and close the object
      // around it as done here.
      serializeFields(obj, jgen, sp);
      jgen.writeEndObject();
    } else {
      jgen.writeNull();
    }
  }

  /**
   * Serializes the fields of ShareElement instance.
   * @param obj ShareElement instance
   * @param jgen JsonGenerator to write to
   * @param sp SerializerProvider to be used
   * @throws IOException
   */
  public void serializeFields(final ShareElement obj, final JsonGenerator jgen, final SerializerProvider sp) throws IOException {
    // Every property is written on each call in this fixed order, set or not, and no "__type" tag
    // is emitted; strings go through SimpleSerializers and the onShare list through
    // MethodsSerializer.
    jgen.writeFieldName("id");
    SimpleSerializers.serializeString(obj.getId(), jgen, sp);
    jgen.writeFieldName("imageUrl");
    SimpleSerializers.serializeString(obj.getImageUrl(), jgen, sp);
    jgen.writeFieldName("deeplinkUrl");
    SimpleSerializers.serializeString(obj.getDeeplinkUrl(), jgen, sp);
    jgen.writeFieldName("prompt");
    SimpleSerializers.serializeString(obj.getPrompt(), jgen, sp);
    jgen.writeFieldName("onShare");
    MethodsSerializer.INSTANCE.serialize(obj.getOnShare(), jgen, sp);
    jgen.writeFieldName("title");
    SimpleSerializers.serializeString(obj.getTitle(), jgen, sp);
    jgen.writeFieldName("description");
    SimpleSerializers.serializeString(obj.getDescription(), jgen, sp);
    jgen.writeFieldName("metricsEntityType");
    SimpleSerializers.serializeString(obj.getMetricsEntityType(), jgen, sp);
    jgen.writeFieldName("subtitle");
    SimpleSerializers.serializeString(obj.getSubtitle(), jgen, sp);
    jgen.writeFieldName("label");
    SimpleSerializers.serializeString(obj.getLabel(), jgen, sp);
  }

}
