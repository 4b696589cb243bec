/*
 * Reads a TrailerElement from a JSON object through Jackson's streaming parser. deserialize
 * accepts null or an object, checks for an optional leading __type tag, and then hands the parser
 * to deserializeFields. deserializeFields fills onItemSelected and text and skips any other field.
 * MODULE wraps the shared INSTANCE so that register can install it on an ObjectMapper.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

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

public class TrailerElementDeserializer extends JsonDeserializer<TrailerElement> {
  
  /**
   * Holds no state, so one shared instance serves MODULE and direct callers.
   */
  public static final TrailerElementDeserializer INSTANCE = new TrailerElementDeserializer();  
  public static final SimpleModule MODULE;

  static {
    MODULE = new SimpleModule(
      "Podcast.Desktop.GalleryTemplateInterface.v1_0.TrailerElementDeserializer",
      new Version(1, 0, 0, null, null, null)
    );
    MODULE.addDeserializer(TrailerElement.class, INSTANCE);
  }

  private TrailerElementDeserializer(){}

  public static void register(ObjectMapper om) {
    om.registerModule(MODULE);
  }

  @Override
  public TrailerElement deserialize(JsonParser parser, DeserializationContext dc) throws IOException {
    JsonToken token = parser.getCurrentToken();
    if (token == JsonToken.VALUE_NULL) {
      return null;
    }
    if (token == JsonToken.START_OBJECT) {
      token = parser.nextToken();
      // __type is recognised only as the first field. An empty {} goes straight to
      // deserializeFields on END_OBJECT and returns an element with null fields.
      if (token == JsonToken.FIELD_NAME) {
        if ("__type".equals(parser.getCurrentName())) {
          token = parser.nextToken();
          if(token == null) {
            throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
          }
          String typeName = parser.getText();
          // Moves past the tag's value before reading fields. A tag naming any other type raises
          // UnsupportedOperationException.
          token = parser.nextToken();
          if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#TrailerElement".equals(typeName)) {
            return INSTANCE.deserializeFields(parser, dc);            
          } else {
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+ typeName);
          }
        }
        return deserializeFields(parser, dc);
      } else {
        return deserializeFields(parser, dc);
      }
    } else {
      throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
    }
  }
  
  /**
   * Starts on a field name or on END_OBJECT, and stops on this object's END_OBJECT. For each field
   * it advances to the value, lets the matching reader consume it, and then advances to the next
   * name.
   */
  public TrailerElement deserializeFields(JsonParser parser, DeserializationContext dc) throws IOException {
    final TrailerElement sinkObject = new TrailerElement();
    while (parser.getCurrentToken() != JsonToken.END_OBJECT){
      if (parser.getCurrentToken() == JsonToken.FIELD_NAME){
        String currentName = parser.getCurrentName();
        JsonToken nextToken = parser.nextToken();
        if (nextToken == null) {
          throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
        }
        if ("onItemSelected".equals(currentName)) {
          sinkObject.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(parser, dc));
        } else if ("text".equals(currentName)) {
          sinkObject.setText(SimpleDeserializers.deserializeString(parser, dc));
        } else {
          // Unrecognised fields are dropped, and a nested object or array is skipped whole.
          parser.skipChildren();
        }
        parser.nextToken();
      }else{
        throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
      }
    }    
    return sinkObject;
  }
}
