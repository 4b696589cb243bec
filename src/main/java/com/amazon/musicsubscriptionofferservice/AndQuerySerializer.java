/*
 * Writes an AndQuery as a JSON object whose single "queries" field comes from
 * QueriesSerializer.INSTANCE, or a JSON null for a null query. MODULE registers the shared
 * INSTANCE with Jackson.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AndQuerySerializer extends JsonSerializer<AndQuery> {
  
  public final static AndQuerySerializer INSTANCE = new AndQuerySerializer();
  public final static SimpleModule MODULE = new SimpleModule(AndQuerySerializer.class.getName(),
    new Version(1, 0, 0, null, null, null));
  
  static {
    MODULE.addSerializer(AndQuery.class, INSTANCE);
  }
  
  private AndQuerySerializer() {
  }
  
  @Override
  public final void serialize(AndQuery value, JsonGenerator jgen, SerializerProvider provider)
    throws IOException {
    
    if (value == null) {
      jgen.writeNull();
      return ;
    }
    
    jgen.writeStartObject();
    this.serializeFields(value, jgen, provider);
    jgen.writeEndObject();
  }
  
  /**
   * Emits only the field pair without braces, so it must run inside an object the caller has
   * opened; no "__type" is written, and the field appears even when the list is null.
   */
  public void serializeFields(AndQuery value, JsonGenerator jgen, SerializerProvider provider)
    throws IOException {
    
    jgen.writeFieldName("queries");
    QueriesSerializer.INSTANCE.serialize(value.getQueries(), jgen, provider);
    
  }
}
