/*
 * Reads one EMPMediaMetadataElement from JSON through Jackson, using a singleton INSTANCE that the
 * static MODULE registers for the element class. deserialize checks the opening token, accepts an
 * optional leading "__type" marker naming this exact type, and hands the parser to
 * deserializeFields. deserializeFields walks field-value pairs up to the closing brace and fills a
 * new element through its setters. register must be called on an ObjectMapper before that mapper
 * uses this reader.
 */
package Podcast.MelviVo.v1_0;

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

public class EMPMediaMetadataElementDeserializer extends JsonDeserializer<EMPMediaMetadataElement> {
   public static final EMPMediaMetadataElementDeserializer INSTANCE = new EMPMediaMetadataElementDeserializer();
   public static final SimpleModule MODULE = new SimpleModule(EMPMediaMetadataElementDeserializer.class.getName(), new Version(
         1, 0, 0, null, null, null));

   static {
      // Runs at class load after INSTANCE is created, since static initializers run in text order.
      MODULE.addDeserializer(EMPMediaMetadataElement.class, INSTANCE);
   }

   private EMPMediaMetadataElementDeserializer() {
   }

   public static void register(ObjectMapper mapper) {
      mapper.registerModule(MODULE);
   }

   @Override
   public EMPMediaMetadataElement deserialize(JsonParser jsonParser, DeserializationContext context) throws IOException {
      JsonToken token = jsonParser.getCurrentToken();
      // A JSON null yields a null element; any token other than an opening brace, such as an array
      // or a string, is rejected.
      if (token == JsonToken.VALUE_NULL) {
         return null;
      } else if (token != JsonToken.START_OBJECT) {
         throw new JsonParseException(jsonParser, "Expected start of object, got " + token, jsonParser.getTokenLocation());
      } else {
         // Moves past the brace; an empty object reaches END_OBJECT here, and deserializeFields
         // then returns an element with every field null.
         if ((token = jsonParser.nextToken()) != JsonToken.FIELD_NAME) {
            // No leading field that could carry a type marker.
            return deserializeFields(jsonParser, context);
         }

         String fieldName = jsonParser.getCurrentName();
         // The marker is honored only as the first field; a "__type" appearing later is skipped as
         // an unknown field. Any other type name raises UnsupportedOperationException rather than
         // a parse error.
         if ("__type".equals(fieldName)) {
            if (jsonParser.nextToken() == null) {
               throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            String typeName = jsonParser.getText();
            // Steps past the type value so deserializeFields starts on the next field name or on
            // END_OBJECT.
            jsonParser.nextToken();
            if ("Podcast.MelviVo.v1_0#EMPMediaMetadataElement".equals(typeName)) {
               return INSTANCE.deserializeFields(jsonParser, context);
            } else {
               throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
            }
         } else {
            return deserializeFields(jsonParser, context);
         }
      }
   }

   /**
    * Expects the parser on a field name or on the object's closing brace, and leaves it on that
    * closing brace. Fields missing from the input stay null, and a name given twice keeps its last
    * value.
    */
   public EMPMediaMetadataElement deserializeFields(JsonParser jsonParser, DeserializationContext context) throws IOException {
      EMPMediaMetadataElement object = new EMPMediaMetadataElement();
      while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
         if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
            throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(), jsonParser
                        .getTokenLocation());
         }

         String fieldName = jsonParser.getCurrentName();
         if (jsonParser.nextToken() == null) {
            throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
         }

         if ("trackId".equals(fieldName)) {
            object.setTrackId(SimpleDeserializers.deserializeString(jsonParser, context));
         } else if ("trackDurationMilliseconds".equals(fieldName)) {
            object.setTrackDurationMilliseconds(SimpleDeserializers.deserializeLong(jsonParser, context));
         } else if ("artist".equals(fieldName)) {
            object.setArtist(SimpleDeserializers.deserializeString(jsonParser, context));
         } else if ("trackNumber".equals(fieldName)) {
            object.setTrackNumber(SimpleDeserializers.deserializeInteger(jsonParser, context));
         } else if ("albumId".equals(fieldName)) {
            object.setAlbumId(SimpleDeserializers.deserializeString(jsonParser, context));
         } else if ("coverId".equals(fieldName)) {
            object.setCoverId(SimpleDeserializers.deserializeString(jsonParser, context));
         } else if ("trackName".equals(fieldName)) {
            object.setTrackName(SimpleDeserializers.deserializeString(jsonParser, context));
         } else if ("playbackSourceId".equals(fieldName)) {
            object.setPlaybackSourceId(SimpleDeserializers.deserializeString(jsonParser, context));
         } else if ("playbackSource".equals(fieldName)) {
            object.setPlaybackSource(SimpleDeserializers.deserializeString(jsonParser, context));
         } else if ("album".equals(fieldName)) {
            object.setAlbum(SimpleDeserializers.deserializeLong(jsonParser, context));
         } else if ("artistId".equals(fieldName)) {
            object.setArtistId(SimpleDeserializers.deserializeString(jsonParser, context));
         } else {
            // Unknown fields are skipped whole: skipChildren jumps over a nested object or array
            // and leaves a scalar as it is.
            jsonParser.skipChildren();
         }

         // Advances to the next field name; if input ends here the current token is null, so the
         // loop check throws "Expected field name, got null" instead of looping.
         jsonParser.nextToken();
      }
      return object;
   }

}
