/*
 * Parses JSON into a RibbonSecondaryButtonElement with the same steps as its sibling
 * deserializers. deserialize accepts a JSON null or an object and strips an optional first
 * "__type" field naming this exact type. deserializeFields then walks the remaining fields and
 * sets onItemSelected, icon and text. MODULE maps the element type to the shared INSTANCE, and
 * register installs it on a mapper.
 */
package Podcast.Touch.RibbonNotificationElementInterface.v1_0;

import ZalleDor.v1_0.Method;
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
import java.util.List;

public class RibbonSecondaryButtonElementDeserializer extends JsonDeserializer<RibbonSecondaryButtonElement> {
   public static final RibbonSecondaryButtonElementDeserializer INSTANCE = new RibbonSecondaryButtonElementDeserializer();
   /**
    * The module uses this class's name and version 1.0.0, with the remaining version parts null.
    */
   public static final SimpleModule MODULE = new SimpleModule(RibbonSecondaryButtonElementDeserializer.class.getName(), new Version(1, 0, 0, (String)null, (String)null, (String)null));

   static {
      // The single INSTANCE is what the module hands Jackson for this element type.
      MODULE.addDeserializer(RibbonSecondaryButtonElement.class, INSTANCE);
   }

   private RibbonSecondaryButtonElementDeserializer() {
   }

   public static void register(ObjectMapper mapper) {
      mapper.registerModule(MODULE);
   }

   /**
    * Entry point for the parser: it must sit on START_OBJECT or VALUE_NULL, and any other token
    * raises a JsonParseException. The nextToken inside the third test is what moves the parser
    * into the object.
    */
   public RibbonSecondaryButtonElement deserialize(JsonParser parser, DeserializationContext context) throws IOException {
      JsonToken currentToken = parser.getCurrentToken();
      if(currentToken == JsonToken.VALUE_NULL) {
         return null;
      } else if(currentToken != JsonToken.START_OBJECT) {
         throw new JsonParseException(parser, "Expected start of object, got " + currentToken, parser.getTokenLocation());
      } else if(parser.nextToken() != JsonToken.FIELD_NAME) {
         // An empty object reaches here on END_OBJECT and yields an element with no setter called.
         return this.deserializeFields(parser, context);
      } else if("__type".equals(parser.getCurrentName())) {
         // A leading "__type" field names the concrete sub-type; only this type is accepted.
         currentToken = parser.nextToken();
         // Input that stops after the "__type" name has no value to read.
         if(currentToken == null) {
            throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
         } else {
            String typeName = parser.getText();
            // This skips the type value, so field reading resumes at the following name or at the
            // object's end.
            parser.nextToken();
            // The name must match exactly. A different type name throws
            // UnsupportedOperationException, and a "__type" anywhere but first is skipped as
            // unknown.
            if("Podcast.Touch.RibbonNotificationElementInterface.v1_0#RibbonSecondaryButtonElement".equals(typeName)) {
               return INSTANCE.deserializeFields(parser, context);
            } else {
               throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
         }
      } else {
         // The parser is on the first real field name, which deserializeFields consumes.
         return this.deserializeFields(parser, context);
      }
   }

   /**
    * Expects the parser on a FIELD_NAME or END_OBJECT and returns with it on END_OBJECT. A
    * repeated field keeps its last value; a missing field is never set.
    */
   public RibbonSecondaryButtonElement deserializeFields(JsonParser parser, DeserializationContext context) throws IOException {
      RibbonSecondaryButtonElement element = new RibbonSecondaryButtonElement();

      while(parser.getCurrentToken() != JsonToken.END_OBJECT) {
         if(parser.getCurrentToken() != JsonToken.FIELD_NAME) {
            throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
         }

         String fieldName = parser.getCurrentName();
         // This steps onto the value. A null token means the input was cut off.
         JsonToken valueToken = parser.nextToken();
         if(valueToken == null) {
            throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
         }

         if("onItemSelected".equals(fieldName)) {
            List<Method> onItemSelected = MethodsDeserializer.INSTANCE.deserialize(parser, context);
            element.setOnItemSelected(onItemSelected);
         } else if("icon".equals(fieldName)) {
            String icon = SimpleDeserializers.deserializeString(parser, context);
            element.setIcon(icon);
         } else if("text".equals(fieldName)) {
            String text = SimpleDeserializers.deserializeString(parser, context);
            element.setText(text);
         } else {
            // Unknown fields are skipped whole. For an object or array value the parser moves to
            // its closing token.
            parser.skipChildren();
         }

         // This moves past the value to the next name or the closing brace.
         parser.nextToken();
      }

      return element;
   }
}
