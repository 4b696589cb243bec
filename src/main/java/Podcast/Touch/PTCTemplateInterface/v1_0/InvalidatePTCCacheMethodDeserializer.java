/*
 * Reads an InvalidatePTCCacheMethod from JSON with Jackson, one token at a time. deserialize
 * accepts null or an opening brace and may consume a leading "__type" field, which must name this
 * exact type. It then hands the parser to deserializeFields, which walks the field names, sends
 * "queue" to QueueDeserializer and "forced" to the boolean reader, and skips any other field. The
 * shared INSTANCE reaches a mapper through MODULE once register has been called.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.QueueDeserializer;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class InvalidatePTCCacheMethodDeserializer extends JsonDeserializer<InvalidatePTCCacheMethod> {
  
  
  /**
   * Declared before MODULE and its static block because static fields initialize in source order;
   * placed after the block, addDeserializer would be handed null.
   */
  public final static InvalidatePTCCacheMethodDeserializer INSTANCE = new InvalidatePTCCacheMethodDeserializer();

  
         public final static SimpleModule MODULE = new SimpleModule(
                 "Podcast.Touch.PTCTemplateInterface.v1_0.InvalidatePTCCacheMethodDeserializer",
                 new Version(1, 0, 0, null, null, null));

         static {
             MODULE.addDeserializer(
                     InvalidatePTCCacheMethod.class,
                     INSTANCE);
         }

         private InvalidatePTCCacheMethodDeserializer() {
         }

         /**
          * Adds the shared MODULE to the given mapper, so every mapper registered this way uses
          * the same INSTANCE.
          */
         public static void register(final ObjectMapper objectMapper) {
             objectMapper.registerModule(MODULE);
         }

         @Override
         public InvalidatePTCCacheMethod deserialize(final JsonParser jp,
                                                final DeserializationContext ctxt) throws IOException {
             // Precondition: the parser sits on the value's first token. A JSON null yields null,
             // and anything other than an opening brace, such as an array or a number, is rejected
             // with the token's location.
             final JsonToken currentToken = jp.getCurrentToken();

             if (currentToken == JsonToken.VALUE_NULL) {
                 return null;
             }

             if (currentToken != JsonToken.START_OBJECT) {
                 throw new JsonParseException(
                         jp, "Expected start of object, got " + currentToken,
                         jp.getTokenLocation());
             }

             // Looks at the first token inside the object; for an empty object "{}" this is
             // END_OBJECT, which deserializeFields accepts at once, returning an object with
             // default fields.
             final JsonToken nextToken = jp.nextToken();

             if (nextToken != JsonToken.FIELD_NAME) {
                 return deserializeFields(jp, ctxt);
             }

             final String fieldName = jp.getCurrentName();

             // Only the first field is checked for a type tag; a "__type" appearing later reaches
             // deserializeFields and is skipped there as an unknown field.
             if ("__type".equals(fieldName)) {
                 final JsonToken typeValue = jp.nextToken();

                 // A null token here means the input ended right after the "__type" name.
                 if (typeValue == null) {
                     throw new JsonParseException(jp, "Unexpected end of input",
                             jp.getTokenLocation());
                 }

                 final String typeName = jp.getText();

                 // Move to the next field name or end of object.
                 jp.nextToken();

                 // The tag must equal this fully qualified name exactly; any other value throws
                 // rather than falling back to reading the plain fields.
                 if ("Podcast.Touch.PTCTemplateInterface.v1_0#InvalidatePTCCacheMethod".equals(typeName)) {
                     return INSTANCE.deserializeFields(jp, ctxt);
                 }
                 else {
                     throw new UnsupportedOperationException(
                             "Deserialization for the Sub-Type not supported: " +
                                     typeName
                     );
                 }
             }
             else {
                 return deserializeFields(jp, ctxt);
             }
         }


         /**
          * Each pass of the loop starts on a FIELD_NAME and ends, after the final nextToken, on
          * the next FIELD_NAME or on the object's END_OBJECT, so every value reader must leave the
          * parser on the last token of its value. A repeated field name is read again and its
          * setter overwrites the earlier value. Being public, it can also be called by code that
          * has already moved the parser past the opening brace.
          */
         public InvalidatePTCCacheMethod deserializeFields(final JsonParser jp,
                                                      final DeserializationContext ctxt) throws IOException {



             final InvalidatePTCCacheMethod object = new InvalidatePTCCacheMethod();


             // If the input is cut off, the current token becomes null, which fails the field-name
             // check below instead of looping forever.
             while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
                 if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                     throw new JsonParseException(
                             jp, "Expected field name, got " + jp.getCurrentToken(),
                             jp.getTokenLocation());
                 }

                 final String fieldName = jp.getCurrentName();
                 
                 {
                     // Steps from the field name onto its value so the readers below start on the
                     // value's first token.
                     final JsonToken valueToken = jp.nextToken();

                     if (valueToken == null) {
                         throw new JsonParseException(jp, "Unexpected end of input",
                                 jp.getTokenLocation());
                     }
                 }

                 boolean parsed = false;


                
                   if ("queue".equals(fieldName)) {
                     parsed = true;

                     object.setQueue(QueueDeserializer.INSTANCE.deserialize(jp, ctxt));
                   }
                 
                   if ("forced".equals(fieldName)) {
                     parsed = true;

                     final boolean tmpobject = SimpleDeserializers.deserializeBoolean(jp, ctxt);

                     object.setForced(tmpobject);
                   }
                 


                 // skipChildren jumps from a START_OBJECT or START_ARRAY to its matching end and
                 // leaves a scalar where it is, so the nextToken below lands on the next field in
                 // either case.
                 if (!parsed) {
                     // Skip the value of an unknown field.
                     jp.skipChildren();
                 }

                 // Consume the value token associated with this field.
                 jp.nextToken();
             }

             return object;
         }

}
