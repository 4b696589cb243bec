/*
 * Writes a BindTemplateMethod as a JSON object with the fields queue, template and forced in that
 * fixed order, passing each value to its own serializer. INSTANCE and MODULE are singletons, and
 * register installs the module on an ObjectMapper. No "__type" tag is written; the matching
 * deserializer also accepts the untagged form.
 */
package BrabeNix.v1_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Serializer for {@code BrabeNix.v1_0.BindTemplateMethod}.
 */
public class BindTemplateMethodSerializer extends JsonSerializer<BindTemplateMethod> {

  public static final BindTemplateMethodSerializer INSTANCE = new BindTemplateMethodSerializer();

  public static final SimpleModule MODULE = new SimpleModule(
        BindTemplateMethodSerializer.class.getName(), 
        new Version(1, 0, 0, null, null, null));

  static {
    // This runs after INSTANCE and MODULE are set because it follows their declarations.
    MODULE.addSerializer(BindTemplateMethod.class, BindTemplateMethodSerializer.INSTANCE);
  }

  public static void register(final ObjectMapper mapper) {
      mapper.registerModule(BindTemplateMethodSerializer.MODULE);
  }

  /**
   * The private constructor keeps INSTANCE as the only serializer of this type.
   */
  private BindTemplateMethodSerializer() {
  }

  @Override
  public final void serialize(
      final BindTemplateMethod object, 
      final JsonGenerator jgen,
      final SerializerProvider provider)
  throws IOException {
    // A null method is written as JSON null, which the deserializer reads back as null.
    if (object == null) {
        jgen.writeNull();
    } else {
      jgen.writeStartObject();
      serializeFields(object, jgen, provider);
      jgen.writeEndObject();
    }
  }

  /**
   * This writes only name/value pairs, so the caller must already have an object open on the
   * generator, as serialize does. The field names match the cases in
   * BindTemplateMethodDeserializer.
   */
  public void serializeFields(
      final BindTemplateMethod object,
      final JsonGenerator jgen, 
      final SerializerProvider provider)
  throws IOException {
    jgen.writeFieldName("queue");
    QueueSerializer.INSTANCE.serialize(object.getQueue(), jgen, provider);
    jgen.writeFieldName("template");
    TemplateSerializer.INSTANCE.serialize(object.getTemplate(), jgen, provider);
    jgen.writeFieldName("forced");
    SimpleSerializers.serializeBoolean(object.isForced(), jgen, provider);
  }
}
