/*
 * Reads a LeadingButtonElement from JSON with Jackson. deserialize accepts null or an opening
 * brace and may consume a leading "__type" field that must name this exact type. It then lets
 * deserializeFields walk the fields: "text" goes to the string reader, "onItemSelected" goes to
 * MethodsDeserializer, and every other name is skipped. The shared INSTANCE is exposed through
 * MODULE and register.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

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

public class LeadingButtonElementDeserializer extends JsonDeserializer<LeadingButtonElement> {
  
  
  /**
   * Must be declared before the static block below, since static fields initialize in source order
   * and the block registers this instance.
   */
  public final static LeadingButtonElementDeserializer INSTANCE = new LeadingButtonElementDeserializer();

  
         public final static SimpleModule MODULE = new SimpleModule(
                 "Podcast.Touch.PTCTemplateInterface.v1_0.LeadingButtonElementDeserializer",
                 new Version(1, 0, 0, null, null, null));

         static {
             MODULE.addDeserializer(
                     LeadingButtonElement.class,
                     INSTANCE);
         }

         private LeadingButtonElementDeserializer() {
         }

         /**
          * Adds the shared MODULE to the given mapper.
          */
         public static void register(final ObjectMapper objectMapper) {
             objectMapper.registerModule(MODULE);
         }

         @Override
         public LeadingButtonElement deserialize(final JsonParser jp,
                                                final DeserializationContext ctxt) throws IOException {
             // The parser must sit on the value's first token. A JSON null gives null, and any
             // other non-object token throws with its location.
             final JsonToken currentToken = jp.getCurrentToken();

             if (currentToken == JsonToken.VALUE_NULL) {
                 return null;
             }

             if (currentToken != JsonToken.START_OBJECT) {
                 throw new JsonParseException(
                         jp, "Expected start of object, got " + currentToken,
                         jp.getTokenLocation());
             }

             // For an empty object this is END_OBJECT; deserializeFields then skips its loop and
             // returns an element whose properties are all unset.
             final JsonToken nextToken = jp.nextToken();

             if (nextToken != JsonToken.FIELD_NAME) {
                 return deserializeFields(jp, ctxt);
             }

             final String fieldName = jp.getCurrentName();

             // Only a "__type" in first position is treated as a tag; the same name later on is
             // skipped as an unknown field.
             if ("__type".equals(fieldName)) {
                 final JsonToken typeValue = jp.nextToken();

                 // A null token here means the input ended just after the "__type" name.
                 if (typeValue == null) {
                     throw new JsonParseException(jp, "Unexpected end of input",
                             jp.getTokenLocation());
                 }

                 final String typeName = jp.getText();

                 // Move to the next field name or end of object.
                 jp.nextToken();

                 // Only this exact fully qualified name is accepted; any other tag throws rather
                 // than reading the remaining fields.
                 if ("Podcast.Touch.PTCTemplateInterface.v1_0#LeadingButtonElement".equals(typeName)) {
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
          * Each pass starts on a FIELD_NAME and, after the final nextToken, stands on the next
          * FIELD_NAME or the closing END_OBJECT, so each value reader must leave the parser on its
          * value's last token. Only "text" and "onItemSelected" are recognised, and a duplicate
          * name overwrites the earlier value through the setter.
          */
         public LeadingButtonElement deserializeFields(final JsonParser jp,
                                                      final DeserializationContext ctxt) throws IOException {



             final LeadingButtonElement object = new LeadingButtonElement();


             // A truncated input leaves the current token null, which fails the field-name check
             // below and ends the loop with an exception.
             while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
                 if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                     throw new JsonParseException(
                             jp, "Expected field name, got " + jp.getCurrentToken(),
                             jp.getTokenLocation());
                 }

                 final String fieldName = jp.getCurrentName();
                 
                 {
                     // Moves from the field name onto its value so the readers below start there.
                     final JsonToken valueToken = jp.nextToken();

                     if (valueToken == null) {
                         throw new JsonParseException(jp, "Unexpected end of input",
                                 jp.getTokenLocation());
                     }
                 }

                 boolean parsed = false;


                
                 if ("text".equals(fieldName)) {
                     parsed = true;

                     final String tmpobject = SimpleDeserializers.deserializeString(jp, ctxt);

                     object.setText(tmpobject);
                 }
                
                 if ("onItemSelected".equals(fieldName)) {
                     parsed = true;

                     object.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                 }
                 


                 // For an unknown object or array value, skipChildren moves to its matching end
                 // token; a scalar is left in place. Either way, the nextToken below reaches the
                 // next field.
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
