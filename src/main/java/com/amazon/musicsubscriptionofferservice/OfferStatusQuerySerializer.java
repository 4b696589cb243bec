/*
 * Writes an OfferStatusQuery as a JSON object with a single "offerStatus" field, under the name
 * its deserializer reads. serialize handles null and the braces, and serializeFields writes the
 * field itself. The shared INSTANCE is registered in MODULE when the class initializes.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class OfferStatusQuerySerializer extends JsonSerializer<OfferStatusQuery> {
   public static final OfferStatusQuerySerializer INSTANCE = new OfferStatusQuerySerializer();
   public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.OfferStatusQuerySerializer", new Version(1, 0, 0, null, null, null));

   private OfferStatusQuerySerializer() {
   }

   /**
    * A null query is written as JSON null, which the deserializer maps back to null.
    */
   @Override
   public final void serialize(OfferStatusQuery query, JsonGenerator generator, SerializerProvider provider) throws IOException {
      if (query == null) {
         generator.writeNull();
      } else {
         generator.writeStartObject();
         this.serializeFields(query, generator, provider);
         generator.writeEndObject();
      }

   }

   /**
    * Writes no braces, so callers must surround the call with writeStartObject and writeEndObject.
    * The field name is written even when the status is null, and the string helper writes the
    * value.
    */
   public void serializeFields(OfferStatusQuery query, JsonGenerator generator, SerializerProvider provider) throws IOException {
      generator.writeFieldName("offerStatus");
      SimpleSerializers.serializeString(query.getOfferStatus(), generator, provider);
   }

   static {
      MODULE.addSerializer(OfferStatusQuery.class, INSTANCE);
   }
}
