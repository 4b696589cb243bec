/*
 * Writes a list of strings as a JSON array, the output form that AsinListDeserializer reads back.
 * A null list is written as JSON null.
 */
package com.amazon.music.storeservice.model;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class AsinListSerializer
  extends JsonSerializer<List<String>> {
  public static final JsonSerializer<List<String>> INSTANCE = new AsinListSerializer();
  
  private AsinListSerializer() {
  }
  
  public void serialize(List<String> value, JsonGenerator jgen, SerializerProvider provider)
    throws IOException {
    if (value == null) {
        jgen.writeNull();
    } else {
        // An empty list still writes the brackets, producing [], which keeps it distinct from the
        // null case above.
        jgen.writeStartArray();
        for (String member : value) {
          SimpleSerializers.serializeString(member, jgen, provider);
        }
        jgen.writeEndArray();
    }

  }
}
