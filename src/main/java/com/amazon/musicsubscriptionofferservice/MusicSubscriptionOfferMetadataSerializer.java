/*
 * Writes a MusicSubscriptionOfferMetadata as a JSON object and is the counterpart of the
 * deserializer in this package. serialize handles null and writes the braces, and serializeFields
 * writes both fields. The fields always come in the order Cta then Tou, under the same names the
 * deserializer reads. The shared INSTANCE is registered in MODULE when the class initializes.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class MusicSubscriptionOfferMetadataSerializer extends JsonSerializer<MusicSubscriptionOfferMetadata> {
   public static final MusicSubscriptionOfferMetadataSerializer INSTANCE = new MusicSubscriptionOfferMetadataSerializer();
   public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.MusicSubscriptionOfferMetadataSerializer", new Version(1, 0, 0, null, null, null));

   private MusicSubscriptionOfferMetadataSerializer() {
   }

   /**
    * A null bean becomes JSON null, which the deserializer maps back to null.
    */
   @Override
   public final void serialize(MusicSubscriptionOfferMetadata metadata, JsonGenerator generator, SerializerProvider provider) throws IOException {
      if (metadata == null) {
         generator.writeNull();
      } else {
         generator.writeStartObject();
         this.serializeFields(metadata, generator, provider);
         generator.writeEndObject();
      }

   }

   /**
    * Writes field names and values without braces, so callers must wrap the call in
    * writeStartObject and writeEndObject. Both names are written even when a value is null, and
    * the string helper decides how that value is written.
    */
   public void serializeFields(MusicSubscriptionOfferMetadata metadata, JsonGenerator generator, SerializerProvider provider) throws IOException {
      generator.writeFieldName("musicSubscriptionOfferCta");
      SimpleSerializers.serializeString(metadata.getMusicSubscriptionOfferCta(), generator, provider);
      generator.writeFieldName("musicSubscriptionOfferTou");
      SimpleSerializers.serializeString(metadata.getMusicSubscriptionOfferTou(), generator, provider);
   }

   static {
      // Registration happens during class initialization, so MODULE carries the serializer as soon
      // as it can be read.
      MODULE.addSerializer(MusicSubscriptionOfferMetadata.class, INSTANCE);
   }
}
