/*
 * Writes a List of String as a JSON array of strings, or JSON null for a null list;
 * AddonScheduleIdsSerializer calls it for each inner list.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

/**
 * Custom Serializer for collections/lists of Strings
 */
public class AddonScheduleIdSerializer extends JsonSerializer<List<String>> {
  public static final JsonSerializer<List<String>> INSTANCE = new AddonScheduleIdSerializer();

  private AddonScheduleIdSerializer() {
  }

  @Override
  public void serialize(List<String> tmpInstance, JsonGenerator jgen, SerializerProvider provider) throws IOException {
    if (tmpInstance == null) {
      jgen.writeNull();
    } else {
      jgen.writeStartArray();

      // Elements are written in list order, so ["a","b"] reads back through
      // AddonScheduleIdDeserializer in the same order.
      for (String o : tmpInstance) {
          SimpleSerializers.serializeString(o, jgen, provider);
      }

      jgen.writeEndArray();
    }
  }

}
