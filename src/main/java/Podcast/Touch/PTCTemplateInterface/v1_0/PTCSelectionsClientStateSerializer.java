/*
 * Writes a PTCSelectionsClientState as a JSON object with categories and podcasts keys, or as a
 * JSON null for a null value. serialize adds the braces and serializeFields writes the keys, so
 * serializeFields alone fits inside an object that is already open. No __type tag is emitted, and
 * the matching deserializer treats that tag as optional.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * The standard soa serializer for {@code PTCSelectionsClientState}.
 * 
 *
 */
public class PTCSelectionsClientStateSerializer extends JsonSerializer<PTCSelectionsClientState>
{
  public static final PTCSelectionsClientStateSerializer INSTANCE = new PTCSelectionsClientStateSerializer();

  public static final SimpleModule MODULE = new SimpleModule(
  "Podcast.Touch.PTCTemplateInterface.v1_0.PTCSelectionsClientStateSerializer", new Version(1, 0, 0, null, null, null));

  /**
   * Placed after INSTANCE so the module receives the created serializer, not null.
   */
  static
  {
    MODULE.addSerializer(PTCSelectionsClientState.class, INSTANCE);
  }

  private PTCSelectionsClientStateSerializer()
  {
  }

  public static void register(ObjectMapper mapper)
  {
    mapper.registerModule(MODULE);
  }

  @Override
  public final void serialize(final PTCSelectionsClientState value, final JsonGenerator gen,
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

  public void serializeFields(final PTCSelectionsClientState value, final JsonGenerator gen,
      final SerializerProvider serializers) throws IOException
  {
    // Both keys are always written; each list, null included, is handed to StringsSerializer to
    // write.
    gen.writeFieldName("categories");
    StringsSerializer.INSTANCE.serialize(value.getCategories(), gen, serializers);
    gen.writeFieldName("podcasts");
    StringsSerializer.INSTANCE.serialize(value.getPodcasts(), gen, serializers);
  }
}
