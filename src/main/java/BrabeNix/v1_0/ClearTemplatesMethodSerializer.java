/*
 * Writes a ClearTemplatesMethod as a JSON object holding queue and then forced, passing each value
 * to its own serializer. INSTANCE and MODULE are singletons, and register installs MODULE on an
 * ObjectMapper. No "__type" tag is written; ClearTemplatesMethodDeserializer also reads objects
 * without one.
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
 * Serializer for {@code BrabeNix.v1_0.ClearTemplatesMethod}.
 */
public class ClearTemplatesMethodSerializer extends JsonSerializer<ClearTemplatesMethod> {

  public static final ClearTemplatesMethodSerializer INSTANCE = new ClearTemplatesMethodSerializer();

  public static final SimpleModule MODULE = new SimpleModule(
        ClearTemplatesMethodSerializer.class.getName(), 
        new Version(1, 0, 0, null, null, null));

  static {
    // This static block follows the field declarations, so INSTANCE and MODULE are already set
    // when it runs.
    MODULE.addSerializer(ClearTemplatesMethod.class, ClearTemplatesMethodSerializer.INSTANCE);
  }

  public static void register(final ObjectMapper mapper) {
      mapper.registerModule(ClearTemplatesMethodSerializer.MODULE);
  }

  /**
   * The private constructor keeps INSTANCE as the only serializer of this type.
   */
  private ClearTemplatesMethodSerializer() {
  }

  @Override
  public final void serialize(
      final ClearTemplatesMethod object, 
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
   * This writes only the name/value pairs, so an object must already be open on the generator, as
   * serialize ensures. The names match the cases in ClearTemplatesMethodDeserializer.
   */
  public void serializeFields(
      final ClearTemplatesMethod object,
      final JsonGenerator jgen, 
      final SerializerProvider provider)
  throws IOException {
    jgen.writeFieldName("queue");
    QueueSerializer.INSTANCE.serialize(object.getQueue(), jgen, provider);
    jgen.writeFieldName("forced");
    SimpleSerializers.serializeBoolean(object.isForced(), jgen, provider);
  }
}
