/*
 * Reads a JSON array of PillItemElement objects into a new ArrayList. Each entry is handed to
 * PillItemElementDeserializer.INSTANCE with the parser on that entry's first token.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PillItemElementsDeserializer extends JsonDeserializer<List<PillItemElement>>
{
  public static final JsonDeserializer<List<PillItemElement>> INSTANCE = new PillItemElementsDeserializer();

  private PillItemElementsDeserializer()
  {
  }

  /**
   * JSON null gives null and "[]" gives an empty list. A null entry inside the array becomes a
   * null element, because the element deserializer returns null for VALUE_NULL.
   */
  public List<PillItemElement> deserialize
    (
      JsonParser paramJsonParser,
      DeserializationContext paramDeserializationContext
    )
  throws IOException
  {
    JsonToken currentToken = paramJsonParser.getCurrentToken();
    if (currentToken == JsonToken.VALUE_NULL)
      return null;
    if (currentToken != JsonToken.START_ARRAY)
      throw new JsonParseException(paramJsonParser, "Expected start of array, got " + currentToken, paramJsonParser.getTokenLocation());
    List<PillItemElement> list = new ArrayList<PillItemElement>();
    while (paramJsonParser.nextToken() != JsonToken.END_ARRAY)
    {
      // Guards against input that ends before the closing bracket, where nextToken no longer
      // returns END_ARRAY and the loop would not stop.
      if (paramJsonParser.isClosed())
        throw new JsonParseException(paramJsonParser, "Unexpected end of input", paramJsonParser.getTokenLocation());
      list.add(PillItemElementDeserializer.INSTANCE.deserialize(paramJsonParser, paramDeserializationContext));
    }
    return list;
  }
}
