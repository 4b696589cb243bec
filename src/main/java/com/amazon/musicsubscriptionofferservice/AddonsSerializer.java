/*
 * Writes a List of Addon as a JSON array, making one AddonSerializer call per element, and writes
 * JSON null for a null list.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class AddonsSerializer extends JsonSerializer<List<Addon>> {
  public static final JsonSerializer<List<Addon>> INSTANCE = new AddonsSerializer();

  private AddonsSerializer() {
  }

  @Override
  public void serialize(List<Addon> tmpInstance, JsonGenerator jgen, SerializerProvider provider) throws IOException {
    if (tmpInstance == null) {
      jgen.writeNull();
    } else {
      jgen.writeStartArray();

      for (Addon o : tmpInstance) {
        // AddonSerializer writes a null element as JSON null, which AddonsDeserializer reads back
        // as a null entry.
        AddonSerializer.INSTANCE.serialize(o, jgen, provider);
      }

      jgen.writeEndArray();
    }
  }

}
