/*
 * Turns a JSON object into a PillItemElement by reading a "text" string and an "onItemSelected"
 * value that is passed to MethodsDeserializer. deserialize checks the opening token and an
 * optional leading "__type" tag, then hands over to deserializeFields, which reads one field at a
 * time until END_OBJECT. INSTANCE is used by Jackson through MODULE and is also called directly by
 * the list deserializer.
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

public class PillItemElementDeserializer extends JsonDeserializer<PillItemElement>
{
  public static final PillItemElementDeserializer INSTANCE = new PillItemElementDeserializer();

  /**
   * Carries this deserializer into an ObjectMapper; the static block below adds the mapping once,
   * when the class loads.
   */
  public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.PillItemElementDeserializer", new Version(1, 0, 0, null, null, null));

  static
  {
    MODULE.addDeserializer(PillItemElement.class, INSTANCE);
  }

  private PillItemElementDeserializer()
  {
  }

  public static void register(ObjectMapper paramObjectMapper)
  {
    paramObjectMapper.registerModule(MODULE);
  }

  /**
   * Expects the parser on the value's first token: JSON null yields null, and any token other than
   * the start of an object fails. A "__type" tag counts only when it is the first field. It must
   * name PillItemElement exactly, or an UnsupportedOperationException is thrown; a "__type" that
   * appears later is skipped as an unknown field.
   */
  public PillItemElement deserialize
    (
      JsonParser paramJsonParser,
      DeserializationContext paramDeserializationContext
    )
  throws IOException
  {
    JsonToken currentToken = paramJsonParser.getCurrentToken();
    if (currentToken == JsonToken.VALUE_NULL)
      return null;
    if (currentToken != JsonToken.START_OBJECT)
      throw new JsonParseException(paramJsonParser, "Expected start of object, got " + currentToken, paramJsonParser.getTokenLocation());
    // An empty object "{}" arrives here on END_OBJECT and yields an element with nothing set.
    if (paramJsonParser.nextToken() != JsonToken.FIELD_NAME)
      return deserializeFields(paramJsonParser, paramDeserializationContext);
    if ("__type".equals(paramJsonParser.getCurrentName()))
    {
      if (paramJsonParser.nextToken() == null)
        throw new JsonParseException(paramJsonParser, "Unexpected end of input", paramJsonParser.getTokenLocation());
      String typeName = paramJsonParser.getText();
      // Steps past the tag's value so that field reading starts on the next name or on the closing
      // brace.
      paramJsonParser.nextToken();
      if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#PillItemElement".equals(typeName))
        return INSTANCE.deserializeFields(paramJsonParser, paramDeserializationContext);
      throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
    }
    return deserializeFields(paramJsonParser, paramDeserializationContext);
  }

  /**
   * Needs the parser on a FIELD_NAME or END_OBJECT inside the object, and leaves it on END_OBJECT.
   * A repeated field overwrites the earlier value, because the setter simply runs again.
   */
  public PillItemElement deserializeFields
    (
      JsonParser paramJsonParser,
      DeserializationContext paramDeserializationContext
    )
  throws IOException
  {
    PillItemElement element = new PillItemElement();
    for (; ; )
    {
      if (paramJsonParser.getCurrentToken() == JsonToken.END_OBJECT)
        return element;
      if (paramJsonParser.getCurrentToken() != JsonToken.FIELD_NAME)
        throw new JsonParseException(paramJsonParser, "Expected field name, got " + paramJsonParser.getCurrentToken(), paramJsonParser.getTokenLocation());
      String fieldName = paramJsonParser.getCurrentName();
      if (paramJsonParser.nextToken() == null)
        throw new JsonParseException(paramJsonParser, "Unexpected end of input", paramJsonParser.getTokenLocation());
      if ("text".equals(fieldName))
      {
        element.setText(SimpleDeserializers.deserializeString(paramJsonParser, paramDeserializationContext));
      }
      else if ("onItemSelected".equals(fieldName))
      {
        element.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(paramJsonParser, paramDeserializationContext));
      } // unknown property
      else
      {
        // Skips a nested object or array whole; a scalar value stays put, and the nextToken below
        // steps past it.
        paramJsonParser.skipChildren();
      }
      paramJsonParser.nextToken();
    }
  }
}
