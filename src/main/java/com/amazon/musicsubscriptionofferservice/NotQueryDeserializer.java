/*
 * Builds a NotQuery from a JSON object with a streaming parser, using the same steps as the other
 * deserializers in this package. JSON null maps to null, and an optional leading "__type" must
 * name this type. deserializeFields then walks the remaining fields. The "query" field's value is
 * passed to QueryDeserializer, so the inner query can be any subtype that deserializer handles,
 * including another NotQuery.
 */
package com.amazon.musicsubscriptionofferservice;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class NotQueryDeserializer extends JsonDeserializer<NotQuery> {
   /**
    * The constructor is private, so this shared instance is the one used; the static block
    * registers it in MODULE.
    */
   public static final NotQueryDeserializer INSTANCE = new NotQueryDeserializer();
   public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.NotQueryDeserializer", new Version(1, 0, 0, null, null, null));

   private NotQueryDeserializer() {
   }

   @Override
   public NotQuery deserialize(JsonParser parser, DeserializationContext context) throws IOException {
      JsonToken currentToken = parser.getCurrentToken();
      if (currentToken == JsonToken.VALUE_NULL) {
         return null;
      } else if (currentToken != JsonToken.START_OBJECT) {
         throw new JsonParseException(parser, "Expected start of object, got " + currentToken, parser.getTokenLocation());
      } else {
         JsonToken token = parser.nextToken();
         // An empty object {} lands here on END_OBJECT and yields a NotQuery whose inner query is
         // null.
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
               if ("com.amazon.musicsubscriptionofferservice#NotQuery".equals(typeName)) {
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
    * END_OBJECT. Unknown fields are skipped.
    */
   public NotQuery deserializeFields(JsonParser parser, DeserializationContext context) throws IOException {
      NotQuery query = new NotQuery();

      while(parser.getCurrentToken() != JsonToken.END_OBJECT) {
         if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
            throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
         }

         String fieldName = parser.getCurrentName();
         JsonToken token = parser.nextToken();
         if (token == null) {
            throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
         }

         if ("query".equals(fieldName)) {
            // The parser sits on the value's first token, as the nested deserialize expects. It
            // must leave the parser on that value's last token so that the nextToken below reaches
            // the next field.
            query.setQuery(QueryDeserializer.INSTANCE.deserialize(parser, context));
         } else {
            // An object or array value of an unknown field is skipped to its end token.
            parser.skipChildren();
         }

         token = parser.nextToken();
      }

      return query;
   }

   static {
      // Runs after both static fields are set, so the registered deserializer is never null.
      MODULE.addDeserializer(NotQuery.class, INSTANCE);
   }
}
