/*
 * Builds an OfferStatusQuery from a JSON object with a streaming parser. deserialize maps JSON
 * null to null, rejects anything other than an object, and accepts a leading "__type" field only
 * when it names this type. It then passes the parser to deserializeFields. That loop reads the
 * "offerStatus" string through the setter and skips every other field, so extra fields do not
 * cause errors. The shared INSTANCE is registered in MODULE.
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

public class OfferStatusQueryDeserializer extends JsonDeserializer<OfferStatusQuery> {
   public static final OfferStatusQueryDeserializer INSTANCE = new OfferStatusQueryDeserializer();
   public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.OfferStatusQueryDeserializer", new Version(1, 0, 0, null, null, null));

   private OfferStatusQueryDeserializer() {
   }

   @Override
   public OfferStatusQuery deserialize(JsonParser parser, DeserializationContext context) throws IOException {
      // The parser must be on the value's first token when this is called.
      JsonToken currentToken = parser.getCurrentToken();
      if (currentToken == JsonToken.VALUE_NULL) {
         return null;
      } else if (currentToken != JsonToken.START_OBJECT) {
         throw new JsonParseException(parser, "Expected start of object, got " + currentToken, parser.getTokenLocation());
      } else {
         JsonToken token = parser.nextToken();
         // For {} the parser is now on END_OBJECT, and deserializeFields returns a query whose
         // status is null.
         if (token != JsonToken.FIELD_NAME) {
            return this.deserializeFields(parser, context);
         } else if ("__type".equals(parser.getCurrentName())) {
            // A leading "__type" field must name this exact type
            token = parser.nextToken();
            if (token == null) {
               throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            } else {
               String typeName = parser.getText();
               // Moves past the type name onto the next field name or the closing brace.
               token = parser.nextToken();
               if ("com.amazon.musicsubscriptionofferservice#OfferStatusQuery".equals(typeName)) {
                  return INSTANCE.deserializeFields(parser, context);
               } else {
                  throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
               }
            }
         } else {
            return this.deserializeFields(parser, context);
         }
      }
   }

   /**
    * Expects the parser on a FIELD_NAME or on this object's END_OBJECT, and leaves it on that
    * END_OBJECT. Example: {"offerStatus":"s","other":{"x":1}} sets the status to "s" and skips the
    * nested object.
    */
   public OfferStatusQuery deserializeFields(JsonParser parser, DeserializationContext context) throws IOException {
      OfferStatusQuery query = new OfferStatusQuery();

      while(parser.getCurrentToken() != JsonToken.END_OBJECT) {
         if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
            throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
         }

         String fieldName = parser.getCurrentName();
         // Moves onto the value; a null token means the input ended inside the object.
         JsonToken token = parser.nextToken();
         if (token == null) {
            throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
         }

         if ("offerStatus".equals(fieldName)) {
            // When the field appears more than once, the last value wins because each occurrence
            // calls the setter again.
            query.setOfferStatus(SimpleDeserializers.deserializeString(parser, context));
         } else {
            // For an object or array value this jumps to the matching end token; a scalar value is
            // left as is.
            parser.skipChildren();
         }

         // Steps to the next field name or to the closing brace that ends the loop.
         token = parser.nextToken();
      }

      return query;
   }

   static {
      // The block comes after the field declarations, so INSTANCE and MODULE are both set when it
      // runs.
      MODULE.addDeserializer(OfferStatusQuery.class, INSTANCE);
   }
}
