/*
 * Turns a JSON object into a PillListingNavigatorElement. It reads "header" as a string, "items"
 * through PillItemElementsDeserializer and the inherited "onViewed" through MethodsDeserializer.
 * deserialize checks the opening token and an optional leading "__type" tag, then
 * deserializeFields reads one field at a time until END_OBJECT and skips unknown names. INSTANCE
 * is shared and is reached through MODULE or called directly.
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

public class PillListingNavigatorElementDeserializer extends JsonDeserializer<PillListingNavigatorElement>
{
  public static final PillListingNavigatorElementDeserializer INSTANCE = new PillListingNavigatorElementDeserializer();

  public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.PillListingNavigatorElementDeserializer", new Version(1, 0, 0, null, null, null));

  static
  {
    MODULE.addDeserializer(PillListingNavigatorElement.class, INSTANCE);
  }

  private PillListingNavigatorElementDeserializer()
  {
  }

  public static void register(ObjectMapper paramObjectMapper)
  {
    paramObjectMapper.registerModule(MODULE);
  }

  /**
   * JSON null yields null, and a value that is not an object throws. Only a "__type" in the first
   * field is checked, and it must equal the PillListingNavigatorElement name exactly or an
   * UnsupportedOperationException is thrown. Without the tag, the first field is read as ordinary
   * data.
   */
  public PillListingNavigatorElement deserialize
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
    // An empty object arrives here on END_OBJECT and yields an element with all fields unset.
    if (paramJsonParser.nextToken() != JsonToken.FIELD_NAME)
      return deserializeFields(paramJsonParser, paramDeserializationContext);
    if ("__type".equals(paramJsonParser.getCurrentName()))
    {
      if (paramJsonParser.nextToken() == null)
        throw new JsonParseException(paramJsonParser, "Unexpected end of input", paramJsonParser.getTokenLocation());
      // A tag value that is not a string gives its text form here, which then fails the name match
      // below.
      String typeName = paramJsonParser.getText();
      paramJsonParser.nextToken();
      if ("Podcast.Desktop.GalleryTemplateInterface.v1_0#PillListingNavigatorElement".equals(typeName))
        return INSTANCE.deserializeFields(paramJsonParser, paramDeserializationContext);
      throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
    }
    return deserializeFields(paramJsonParser, paramDeserializationContext);
  }

  /**
   * Needs the parser on a FIELD_NAME or END_OBJECT and leaves it on END_OBJECT. Each field's
   * reader starts on that field's value token, and a repeated field keeps its last value.
   */
  public PillListingNavigatorElement deserializeFields
    (
      JsonParser paramJsonParser,
      DeserializationContext paramDeserializationContext
    )
  throws IOException
  {
    PillListingNavigatorElement element = new PillListingNavigatorElement();
    for (; ; )
    {
      if (paramJsonParser.getCurrentToken() == JsonToken.END_OBJECT)
        return element;
      if (paramJsonParser.getCurrentToken() != JsonToken.FIELD_NAME)
        throw new JsonParseException(paramJsonParser, "Expected field name, got " + paramJsonParser.getCurrentToken(), paramJsonParser.getTokenLocation());
      String fieldName = paramJsonParser.getCurrentName();
      if (paramJsonParser.nextToken() == null)
        throw new JsonParseException(paramJsonParser, "Unexpected end of input", paramJsonParser.getTokenLocation());
      if ("header".equals(fieldName))
      {
        element.setHeader(SimpleDeserializers.deserializeString(paramJsonParser, paramDeserializationContext));
      }
      else if ("items".equals(fieldName))
      {
        // For example, "items": [{"text":"a"}] yields a one-element list, and "items": null leaves
        // items null.
        element.setItems(PillItemElementsDeserializer.INSTANCE.deserialize(paramJsonParser, paramDeserializationContext));
      }
      else if ("onViewed".equals(fieldName))
      {
        element.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(paramJsonParser, paramDeserializationContext));
      } // unknown property
      else
      {
        // Unknown values, including a "__type" that is not first, are skipped here. skipChildren
        // passes over a nested object or array whole and leaves a scalar for the nextToken below.
        paramJsonParser.skipChildren();
      }
      paramJsonParser.nextToken();
    }
  }
}
