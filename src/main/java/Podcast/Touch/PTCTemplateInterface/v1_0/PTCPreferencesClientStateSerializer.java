/*
 * Writes a PTCPreferencesClientState as a JSON object holding its showPTCIngress flag, or as a
 * JSON null for a null value. serialize adds the braces and serializeFields writes the single key,
 * so serializeFields alone can be used inside an object that is already open. No __type tag is
 * written, and the matching deserializer treats that tag as optional. MODULE holds the shared
 * INSTANCE, and register adds it to an ObjectMapper.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * The standard soa serializer for {@code PTCPreferencesClientState}.
 * 
 *
 */
public class PTCPreferencesClientStateSerializer extends JsonSerializer<PTCPreferencesClientState>
{
  public static final PTCPreferencesClientStateSerializer INSTANCE = new PTCPreferencesClientStateSerializer();

  public static final SimpleModule MODULE = new SimpleModule(
  "Podcast.Touch.PTCTemplateInterface.v1_0.PTCPreferencesClientStateSerializer", new Version(1, 0, 0, null, null, null));

  /**
   * Placed after INSTANCE so the module receives the created serializer rather than null.
   */
  static
  {
    MODULE.addSerializer(PTCPreferencesClientState.class, INSTANCE);
  }

  private PTCPreferencesClientStateSerializer()
  {
  }

  public static void register(ObjectMapper mapper)
  {
    mapper.registerModule(MODULE);
  }

  @Override
  public final void serialize(final PTCPreferencesClientState value, final JsonGenerator gen,
      final SerializerProvider serializers) throws IOException
  {
    if (value == null)
    {
      gen.writeNull();
    }
    else
    {
      gen.writeStartObject();
      serializeFields(value, gen, serializers);
      gen.writeEndObject();
    }
  }

  public void serializeFields(final PTCPreferencesClientState value, final JsonGenerator gen,
      final SerializerProvider serializers) throws IOException
  {
    gen.writeFieldName("showPTCIngress");
    SimpleSerializers.serializeBoolean(value.isShowPTCIngress(),
        gen, serializers);
  }
}
