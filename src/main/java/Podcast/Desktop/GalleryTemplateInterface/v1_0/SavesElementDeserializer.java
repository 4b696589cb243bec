/*
 * Reads a SavesElement from a JSON object through Jackson's streaming parser. deserialize accepts
 * null or an object, checks for an optional leading __type tag, and then hands the parser to
 * deserializeFields. deserializeFields fills seeMoreText, header and onViewed and skips any other
 * field. MODULE wraps the shared INSTANCE so that register can install it on an ObjectMapper.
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

public class SavesElementDeserializer extends JsonDeserializer<SavesElement> {
  
  /**
   * Holds no state, so one shared instance serves MODULE and direct callers, and the private
   * constructor stops other instances from being made.
   */
  public static final SavesElementDeserializer INSTANCE = new SavesElementDeserializer();  
  public static final SimpleModule MODULE;

  static {
    MODULE = new SimpleModule(
      "Podcast.Desktop.GalleryTemplateInterface.v1_0.SavesElementDeserializer",
      new Version(1, 0, 0, null, null, null)
    );
    MODULE.addDeserializer(SavesElement.class, INSTANCE);
  }

  private SavesElementDeserializer(){}

  public static void register(ObjectMapper om) {
    om.registerModule(MODULE);
  }

  @Override
  public SavesElement deserialize(JsonParser parser, DeserializationContext dc) throws IOException {
    JsonToken token = parser.getCurrentToken();
    if (token == JsonToken.VALUE_NULL) {
      return null;
    }
    if (token == JsonToken.START_OBJECT) {
      token = parser.nextToken();
      // The tag is honoured only as the first field; a later __type goes to the skip branch in
      // deserializeFields. An empty {} reaches deserializeFields on END_OBJECT and yields an
      // element whose fields are all null.
      if (token == JsonToken.FIELD_NAME) {
        if ("__type".equals(parser.getCurrentName())) {
          token = parser.nextToken();
          if(token == null) {
            throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
          }
          String typeName = parser.getText();
          // Steps past the tag's value so that field reading starts on the next name or on the
          // closing brace. Any tag other than the exact SavesElement name is refused.
          token = parser.nextToken();
          if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#SavesElement".equals(typeName)) {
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
   * Expects the parser on a field name or on this object's END_OBJECT, and leaves it on that
   * END_OBJECT. Each pass takes a name, advances to its value, lets the matching reader consume
   * it, and then advances again.
   */
  public SavesElement deserializeFields(JsonParser parser, DeserializationContext dc) throws IOException {
    final SavesElement sinkObject = new SavesElement();
    while (parser.getCurrentToken() != JsonToken.END_OBJECT){
      if (parser.getCurrentToken() == JsonToken.FIELD_NAME){
        String currentName = parser.getCurrentName();
        JsonToken nextToken = parser.nextToken();
        if (nextToken == null) {
          throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
        }
        if ("seeMoreText".equals(currentName)) {
          sinkObject.setSeeMoreText(SimpleDeserializers.deserializeString(parser, dc));
        } else if ("header".equals(currentName)) {
          sinkObject.setHeader(SimpleDeserializers.deserializeString(parser, dc));
        } else if ("onViewed".equals(currentName)) {
          sinkObject.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(parser, dc));
        } else {
          // skipChildren passes over a nested object or array as a whole and leaves a scalar value
          // as it is.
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
