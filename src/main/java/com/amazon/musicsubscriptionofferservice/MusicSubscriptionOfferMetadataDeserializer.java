/*
 * Builds a MusicSubscriptionOfferMetadata from a JSON object, reading one token at a time from a
 * streaming parser. deserialize checks the opening token and accepts an optional leading "__type"
 * field only when it names this type. It then hands the parser, positioned on the first field name
 * or the closing brace, to deserializeFields. That loop stores each known field through its setter
 * and skips every other field, so unknown fields are tolerated. The shared INSTANCE is registered
 * in MODULE for use with a Jackson ObjectMapper.
 */
package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class MusicSubscriptionOfferMetadataDeserializer extends JsonDeserializer<MusicSubscriptionOfferMetadata> {
   /**
    * Singleton: the constructor is private, and the static block below registers this same object
    * in MODULE.
    */
   public static final MusicSubscriptionOfferMetadataDeserializer INSTANCE = new MusicSubscriptionOfferMetadataDeserializer();
   public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.MusicSubscriptionOfferMetadataDeserializer", new Version(1, 0, 0, null, null, null));

   private MusicSubscriptionOfferMetadataDeserializer() {
   }

   @Override
   public MusicSubscriptionOfferMetadata deserialize(JsonParser parser, DeserializationContext context) throws IOException {
      // The parser must already be on the value's first token. JSON null maps to a null result,
      // not to an empty object.
      JsonToken currentToken = parser.getCurrentToken();
      if (currentToken == JsonToken.VALUE_NULL) {
         return null;
      } else if (currentToken != JsonToken.START_OBJECT) {
         throw new JsonParseException(parser, "Expected start of object, got " + currentToken, parser.getTokenLocation());
      } else {
         JsonToken token = parser.nextToken();
         // No field name after the brace: for {} the parser is on END_OBJECT and deserializeFields
         // returns an empty instance; any other token makes it throw.
         if (token != JsonToken.FIELD_NAME) {
            return this.deserializeFields(parser, context);
         } else if ("__type".equals(parser.getCurrentName())) {
            // A leading "__type" field must name this exact type
            token = parser.nextToken();
            if (token == null) {
               throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            } else {
               String typeName = parser.getText();
               // Steps past the type name so that deserializeFields starts on the next field name
               // or on the closing brace.
               token = parser.nextToken();
               if ("com.amazon.musicsubscriptionofferservice#MusicSubscriptionOfferMetadata".equals(typeName)) {
                  return INSTANCE.deserializeFields(parser, context);
               } else {
                  // Any other type name is rejected rather than read as this type.
                  throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
               }
            }
         } else {
            return this.deserializeFields(parser, context);
         }
      }
   }

   /**
    * Precondition: the parser is on a FIELD_NAME or on the END_OBJECT of the current object, and
    * on return it is on that END_OBJECT. Example: for
    * {"musicSubscriptionOfferTou":"t","extra":[1,2]} the loop sets Tou to "t", skips the array and
    * leaves Cta null.
    */
   public MusicSubscriptionOfferMetadata deserializeFields(JsonParser parser, DeserializationContext context) throws IOException {
      MusicSubscriptionOfferMetadata metadata = new MusicSubscriptionOfferMetadata();

      while(parser.getCurrentToken() != JsonToken.END_OBJECT) {
         if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
            throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
         }

         String fieldName = parser.getCurrentName();
         // Moves onto the field's value. A null token means the input ended in the middle of the
         // object.
         JsonToken token = parser.nextToken();
         if (token == null) {
            throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
         }

         if ("musicSubscriptionOfferCta".equals(fieldName)) {
            metadata.setMusicSubscriptionOfferCta(SimpleDeserializers.deserializeString(parser, context));
         } else if ("musicSubscriptionOfferTou".equals(fieldName)) {
            metadata.setMusicSubscriptionOfferTou(SimpleDeserializers.deserializeString(parser, context));
         } else {
            // For an object or array value this jumps to the matching end token; a scalar value
            // needs no skipping.
            parser.skipChildren();
         }

         // Steps to the next field name or to the closing brace, which the loop condition then
         // tests.
         token = parser.nextToken();
      }

      return metadata;
   }

   static {
      // This runs after INSTANCE and MODULE are initialized because the static block comes after
      // their declarations.
      MODULE.addDeserializer(MusicSubscriptionOfferMetadata.class, INSTANCE);
   }
}
