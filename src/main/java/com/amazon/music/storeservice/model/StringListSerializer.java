/*
 * Writes a list of strings as a JSON array, the reverse of StringListDeserializer, writing each
 * item through SimpleSerializers.serializeString.
 */
package com.amazon.music.storeservice.model;

public class StringListSerializer extends com.fasterxml.jackson.databind.JsonSerializer<java.util.List<String>> {
  public static final com.fasterxml.jackson.databind.JsonSerializer<java.util.List<String>> INSTANCE = new StringListSerializer();
  
  private StringListSerializer() {
  }
  
  @Override
  public void serialize(final java.util.List<String> value, final com.fasterxml.jackson.core.JsonGenerator jgen, final com.fasterxml.jackson.databind.SerializerProvider provider) throws java.io.IOException {
    // A null list becomes JSON null and an empty list becomes []; items keep the list's iteration
    // order.
    if (value == null) {
      jgen.writeNull();
    } else {
      jgen.writeStartArray();
      for (final String item : value) {
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(item, jgen, provider);
      };
      jgen.writeEndArray();
    }
  }
}
