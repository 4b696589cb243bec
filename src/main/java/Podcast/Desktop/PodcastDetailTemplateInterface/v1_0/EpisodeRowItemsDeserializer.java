/*
 * Reads a JSON array of episode rows into a List, passing each element to
 * EpisodeRowItemElementDeserializer. JSON null gives a null list, while [] gives an empty list.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EpisodeRowItemsDeserializer extends JsonDeserializer<List<EpisodeRowItemElement>> {

  /**
   * Typed as a list deserializer and built without a module, so it is called directly as a nested
   * helper.
   */
  public static final JsonDeserializer<List<EpisodeRowItemElement>> INSTANCE =
      new EpisodeRowItemsDeserializer();

  private EpisodeRowItemsDeserializer() {
  }

  @Override
  public List<EpisodeRowItemElement> deserialize(JsonParser p,
      DeserializationContext ctxt) throws IOException {
    JsonToken token = p.getCurrentToken();
    if (token == JsonToken.VALUE_NULL) {
      return null;
    }
    if (token != JsonToken.START_ARRAY) {
      throw new JsonParseException(p, "Expected start of array, got " + token,
          p.getTokenLocation());
    }

    List<EpisodeRowItemElement> result = new ArrayList<>();
    // Each nextToken puts the parser on an element's first token. Null elements are kept, so
    // [{"label":"a"},null] yields two entries, the second of them null.
    while (p.nextToken() != JsonToken.END_ARRAY) {
      // On truncated input nextToken returns null rather than END_ARRAY; the closed parser is
      // detected here instead of looping.
      if (p.isClosed()) {
        throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
      }

      result.add(EpisodeRowItemElementDeserializer.INSTANCE.deserialize(p, ctxt));
    }
    return result;
  }
}
