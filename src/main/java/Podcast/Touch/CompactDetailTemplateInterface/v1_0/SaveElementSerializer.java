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
 * Serializer for {@link SaveElement}.
 */
public class SaveElementSerializer extends JsonSerializer<SaveElement> {

  /**
   * Serializer instance.
   */
  public static final SaveElementSerializer INSTANCE = new SaveElementSerializer();

  /**
   * Module for use with {@link com.fasterxml.jackson.databind.ObjectMapper}.
   */
  public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.CompactDetailTemplateInterface.v1_0.SaveElementSerializer", new Version(1, 0, 0, null, null, null));

  static {
    // The module is filled once, when the class loads, so every mapper that registers it shares
    // this one stateless instance.
    MODULE.addSerializer(SaveElement.class, SaveElementSerializer.INSTANCE);
  }

  /**
   * Private so that INSTANCE and MODULE stay the only way to obtain this serializer.
   */
  private SaveElementSerializer() {
  }

  /**
   * Registers the serializer to an {@link com.fasterxml.jackson.databind.ObjectMapper}.
   * @param m_mapper {@link com.fasterxml.jackson.databind.ObjectMapper} to register to
   */
  public static void register(final ObjectMapper m_mapper) {
    m_mapper.registerModule(SaveElementSerializer.MODULE);
  }

  @Override
  public final void serialize(final SaveElement obj, final JsonGenerator jgen, final SerializerProvider sp) throws IOException {
    // A null element is written as JSON null rather than an empty object, so readers can tell the
    // two apart.
    if (obj != null) {
      jgen.writeStartObject();
      serializeFields(obj, jgen, sp);
      jgen.writeEndObject();
    } else {
      jgen.writeNull();
    }
  }

  /**
   * Serializes the fields of SaveElement instance.
   * @param obj SaveElement instance
   * @param jgen JsonGenerator to write to
   * @param sp SerializerProvider to be used
   * @throws IOException
   */
  public void serializeFields(final SaveElement obj, final JsonGenerator jgen, final SerializerProvider sp) throws IOException {
    // Every field is written, even when null, so the output always carries all three keys in this
    // order.
    jgen.writeFieldName("id");
    SimpleSerializers.serializeString(obj.getId(), jgen, sp);
    jgen.writeFieldName("onUnsave");
    MethodsSerializer.INSTANCE.serialize(obj.getOnUnsave(), jgen, sp);
    jgen.writeFieldName("onSave");
    MethodsSerializer.INSTANCE.serialize(obj.getOnSave(), jgen, sp);
  }

}
