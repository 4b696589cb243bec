/*
 * Writes a List of List of String as a JSON array of arrays, handing each inner list to
 * AddonScheduleIdSerializer, and writes JSON null for a null outer list.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

/**
 * Custom Serializer for collections/lists of Lists(Strings), i.e. a list of AddonScheduleId lists
 */
public class AddonScheduleIdsSerializer extends JsonSerializer<List<List<String>>> {
  public static final JsonSerializer<List<List<String>>> INSTANCE = new AddonScheduleIdsSerializer();

  private AddonScheduleIdsSerializer() {
  }

  @Override
  public void serialize(List<List<String>> tmpInstance, JsonGenerator jgen, SerializerProvider provider) throws IOException {
    if (tmpInstance == null) {
      jgen.writeNull();
    } else {
      jgen.writeStartArray();

      for (List<String> o : tmpInstance) {
        // A null inner list is written as null inside the array, and AddonScheduleIdsDeserializer
        // reads it back as a null entry.
        AddonScheduleIdSerializer.INSTANCE.serialize(o, jgen, provider);
      }

      jgen.writeEndArray();
    }
  }

}
