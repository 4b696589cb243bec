/*
 * Writes a SaveOperationsClientState as a JSON object holding only the "operations" field, written
 * as JSON null when the object itself is null. Inherited ClientState fields are not written here,
 * matching the deserializer, which reads only that one field.
 */
package Podcast.SaveInterface.v1_0;

import TorviLor.v1_0.OperationsSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SaveOperationsClientStateSerializer extends JsonSerializer<SaveOperationsClientState> {
  public static final SaveOperationsClientStateSerializer INSTANCE = new SaveOperationsClientStateSerializer();

  public static final SimpleModule MODULE;

  static {
    MODULE = new SimpleModule("Podcast.SaveInterface.v1_0.SaveOperationsClientStateSerializer", new Version(1, 0, 0, null, null, null));

    MODULE.addSerializer(SaveOperationsClientState.class, INSTANCE);
  }

  public static void register(ObjectMapper mapper) {
    mapper.registerModule(MODULE);
  }

  private SaveOperationsClientStateSerializer() {
    super();
  }

  /**
   * Being final, this method keeps the null handling and the braces fixed for subclasses.
   */
  public final void serialize(SaveOperationsClientState object, JsonGenerator gen, SerializerProvider provider) throws IOException {
    if (object == null) {
      gen.writeNull();
    } else {
      gen.writeStartObject();
      serializeFields(object, gen, provider);
      gen.writeEndObject();
    }
  }

  /**
   * Writes the pair without braces, so the caller must have opened the object; the name is written
   * even when the list is null.
   */
  public void serializeFields(SaveOperationsClientState object, JsonGenerator gen, SerializerProvider provider) throws IOException {
    gen.writeFieldName("operations");
    OperationsSerializer.INSTANCE.serialize(object.getOperations(), gen, provider);
  }
}
