/*
 * Writes a NotQuery as a JSON object with a single "query" field. QuerySerializer writes that
 * field's value, so the inner query keeps its own shape. A null NotQuery is written as JSON null.
 * The shared INSTANCE is registered in MODULE when the class initializes.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class NotQuerySerializer extends JsonSerializer<NotQuery> {
   public static final NotQuerySerializer INSTANCE = new NotQuerySerializer();
   public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.NotQuerySerializer", new Version(1, 0, 0, null, null, null));

   private NotQuerySerializer() {
   }

   @Override
   public final void serialize(NotQuery query, JsonGenerator generator, SerializerProvider provider) throws IOException {
      if (query == null) {
         generator.writeNull();
      } else {
         generator.writeStartObject();
         this.serializeFields(query, generator, provider);
         generator.writeEndObject();
      }

   }

   /**
    * Writes no braces itself. The inner query is passed to QuerySerializer.serialize even when it
    * is null, and that serializer decides how it appears.
    */
   public void serializeFields(NotQuery query, JsonGenerator generator, SerializerProvider provider) throws IOException {
      generator.writeFieldName("query");
      QuerySerializer.INSTANCE.serialize(query.getQuery(), generator, provider);
   }

   static {
      MODULE.addSerializer(NotQuery.class, INSTANCE);
   }
}
