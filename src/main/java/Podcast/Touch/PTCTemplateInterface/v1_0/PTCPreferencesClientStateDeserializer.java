/*
 * Turns a JSON object into a PTCPreferencesClientState, reading only its showPTCIngress boolean.
 * deserialize accepts a JSON null or an object, lets an optional leading __type field name this
 * exact type, and hands the remaining tokens to deserializeFields, which fills a fresh instance.
 * MODULE holds the shared INSTANCE from class loading on, and register adds that module to an
 * ObjectMapper.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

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

/**
 * The standard Soa deserializer for {@code PTCPreferencesClientState}.
 * 
 *
 */
public class PTCPreferencesClientStateDeserializer extends JsonDeserializer<PTCPreferencesClientState>
{
  public static final PTCPreferencesClientStateDeserializer INSTANCE = new PTCPreferencesClientStateDeserializer();

  public static final SimpleModule MODULE = new SimpleModule(
    "Podcast.Touch.PTCTemplateInterface.v1_0.PTCPreferencesClientStateDeserializer", new Version(1, 0, 0, null, null, null));

  /**
   * Runs after INSTANCE is assigned because static initializers run in textual order; placed above
   * it, this block would register null.
   */
  static
  {
    MODULE.addDeserializer(PTCPreferencesClientState.class, INSTANCE);
  }

  private PTCPreferencesClientStateDeserializer()
  {
  }

  public static void register(ObjectMapper mapper)
  {
    mapper.registerModule(MODULE);
  }

  @Override
  public PTCPreferencesClientState deserialize(JsonParser parser, DeserializationContext ctx) throws IOException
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

    // For {} this token is END_OBJECT, so deserializeFields returns an instance with nothing set.
    if (parser.nextToken() != JsonToken.FIELD_NAME)
    {
      return deserializeFields(parser, ctx);
    }

    else if ("__type".equals(parser.getCurrentName()))
    {
      // The tag counts only as the first key; a later __type is skipped like any unknown key, and
      // a non-matching id throws UnsupportedOperationException rather than a parse error.
      if((parser.nextToken()) == null)
      {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }

      String subTypeId = parser.getText();

      // Steps past the tag's value so deserializeFields starts on the next key or on END_OBJECT.
      parser.nextToken();

      if (! "Podcast.Touch.PTCTemplateInterface.v1_0#PTCPreferencesClientState".equals(subTypeId))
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

  public PTCPreferencesClientState deserializeFields(final JsonParser parser, final DeserializationContext ctx)
      throws IOException
  {
    PTCPreferencesClientState out = new PTCPreferencesClientState();
    // Returns with the parser still on this object's END_OBJECT, so an enclosing reader can move
    // on with a single nextToken.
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
      if("showPTCIngress".equals(fieldName))
      {
        out.setShowPTCIngress(SimpleDeserializers.deserializeBoolean(parser, ctx));
      }
      else
      {
        // Skips a nested object or array to its closing token and leaves a scalar in place, so the
        // nextToken below reaches the next key either way.
        parser.skipChildren();
      }
      parser.nextToken();
    }
    return out;
  }

}
