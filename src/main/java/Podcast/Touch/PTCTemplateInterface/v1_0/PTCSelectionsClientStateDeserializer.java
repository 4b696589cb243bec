/*
 * Turns a JSON object into a PTCSelectionsClientState, filling its categories and podcasts lists
 * through StringsDeserializer. deserialize accepts a JSON null or an object, checks an optional
 * leading __type field against this exact type id, then leaves key reading to deserializeFields.
 * MODULE carries the shared INSTANCE, and register adds it to an ObjectMapper.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * The standard Soa deserializer for {@code PTCSelectionsClientState}.
 * 
 *
 */
public class PTCSelectionsClientStateDeserializer extends JsonDeserializer<PTCSelectionsClientState>
{
  public static final PTCSelectionsClientStateDeserializer INSTANCE = new PTCSelectionsClientStateDeserializer();

  public static final SimpleModule MODULE = new SimpleModule(
    "Podcast.Touch.PTCTemplateInterface.v1_0.PTCSelectionsClientStateDeserializer", new Version(1, 0, 0, null, null, null));

  /**
   * Must follow INSTANCE's initializer, since static code runs top to bottom and an earlier block
   * would register null.
   */
  static
  {
    MODULE.addDeserializer(PTCSelectionsClientState.class, INSTANCE);
  }

  private PTCSelectionsClientStateDeserializer()
  {
  }

  public static void register(ObjectMapper mapper)
  {
    mapper.registerModule(MODULE);
  }

  @Override
  public PTCSelectionsClientState deserialize(JsonParser parser, DeserializationContext ctx) throws IOException
  {
    // The parser must sit on the value's first token; anything but a null or an object start is
    // rejected.
    JsonToken token = parser.getCurrentToken();
    if (token == JsonToken.VALUE_NULL)
    {
      return null;
    }
    if (token != JsonToken.START_OBJECT)
    {
      throw new JsonParseException(parser, "Expected start of object, got " + token,
        parser.getTokenLocation());
    }

    // An empty object {} reaches END_OBJECT here and yields an instance whose lists stay null.
    if (parser.nextToken() != JsonToken.FIELD_NAME)
    {
      return deserializeFields(parser, ctx);
    }

    else if ("__type".equals(parser.getCurrentName()))
    {
      // __type counts only as the first key; elsewhere it is skipped as unknown. A mismatched id
      // throws UnsupportedOperationException.
      if((parser.nextToken()) == null)
      {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }

      String subTypeId = parser.getText();

      // Moves off the tag's value so the field loop begins on a key or on END_OBJECT.
      parser.nextToken();

      if (! "Podcast.Touch.PTCTemplateInterface.v1_0#PTCSelectionsClientState".equals(subTypeId))
      {
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subTypeId);
      }
      return INSTANCE.deserializeFields(parser, ctx);
    }
    else
    {
      return deserializeFields(parser, ctx);
    }
  }

  public PTCSelectionsClientState deserializeFields(final JsonParser parser, final DeserializationContext ctx)
      throws IOException
  {
    PTCSelectionsClientState out = new PTCSelectionsClientState();
    // Leaves the parser on END_OBJECT, the position an enclosing loop expects before its own
    // nextToken.
    while (parser.getCurrentToken() != JsonToken.END_OBJECT)
    {
      if (parser.getCurrentToken() != JsonToken.FIELD_NAME)
      {
        throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(),
          parser.getTokenLocation());
      }
      String fieldName = parser.getCurrentName();
      if (parser.nextToken() == null)
      {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }
      if("categories".equals(fieldName))
      {
        // StringsDeserializer has to stop on the array's last token, because the nextToken below
        // must land on the following key.
        out.setCategories(StringsDeserializer.INSTANCE.deserialize(parser, ctx));
      }
      else if("podcasts".equals(fieldName))
      {
        out.setPodcasts(StringsDeserializer.INSTANCE.deserialize(parser, ctx));
      }
      else
      {
        // Unknown keys are dropped: nested containers are skipped whole, and scalars need no
        // skipping. A repeated known key keeps its last value.
        parser.skipChildren();
      }
      parser.nextToken();
    }
    return out;
  }

}
