/*
 * Reads a JSON object into a PTCTemplate, covering its own two fields and the inherited
 * cacheSeconds, launchMode, onCreated, onViewed, onBound and onDismissed. deserialize accepts a
 * JSON null or an object with an optional leading __type tag naming this type. deserializeFields
 * then walks the keys and passes each value to a scalar reader, to MethodsDeserializer or to
 * PTCTemplateShardsElementDeserializer. MODULE holds the shared INSTANCE, and register adds it to
 * an ObjectMapper.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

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

/**
 * The standard Soa deserializer for {@code PTCTemplate}.
 * 
 *
 */
public class PTCTemplateDeserializer extends JsonDeserializer<PTCTemplate>
{
  public static final PTCTemplateDeserializer INSTANCE = new PTCTemplateDeserializer();

  public static final SimpleModule MODULE = new SimpleModule(
    "Podcast.Touch.PTCTemplateInterface.v1_0.PTCTemplateDeserializer", new Version(1, 0, 0, null, null, null));

  /**
   * Must follow INSTANCE's initializer; static code runs top to bottom, so an earlier block would
   * register null.
   */
  static
  {
    MODULE.addDeserializer(PTCTemplate.class, INSTANCE);
  }

  private PTCTemplateDeserializer()
  {
  }

  public static void register(ObjectMapper mapper)
  {
    mapper.registerModule(MODULE);
  }

  @Override
  public PTCTemplate deserialize(JsonParser parser, DeserializationContext ctx) throws IOException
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

    // An empty object, {}, gives a PTCTemplate with no field set.
    if (parser.nextToken() != JsonToken.FIELD_NAME)
    {
      return deserializeFields(parser, ctx);
    }

    else if ("__type".equals(parser.getCurrentName()))
    {
      // Trace for
      // {"__type":"Podcast.Touch.PTCTemplateInterface.v1_0#PTCTemplate","launchMode":"x"}: this
      // moves to the id string, the check below passes, and the field loop starts on launchMode.
      if((parser.nextToken()) == null)
      {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }

      String subTypeId = parser.getText();

      parser.nextToken();

      // Any other id, a subtype's included, raises UnsupportedOperationException instead of a
      // parse error.
      if (! "Podcast.Touch.PTCTemplateInterface.v1_0#PTCTemplate".equals(subTypeId))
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

  public PTCTemplate deserializeFields(final JsonParser parser, final DeserializationContext ctx)
      throws IOException
  {
    PTCTemplate out = new PTCTemplate();
    // Stops on END_OBJECT without consuming it, which the caller's next nextToken relies on.
    while (parser.getCurrentToken() != JsonToken.END_OBJECT)
    {
      if (parser.getCurrentToken() != JsonToken.FIELD_NAME)
      {
        throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(),
          parser.getTokenLocation());
      }
      String fieldName = parser.getCurrentName();
      // Moves onto the value; input that ends right after a key is reported as a parse error.
      if (parser.nextToken() == null)
      {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }
      if("backgroundImage".equals(fieldName))
      {
        out.setBackgroundImage(SimpleDeserializers.deserializeString(parser, ctx));
      }
      else if("cacheSeconds".equals(fieldName))
      {
        out.setCacheSeconds(SimpleDeserializers.deserializeLong(parser, ctx));
      }
      else if("onCreated".equals(fieldName))
      {
        out.setOnCreated(MethodsDeserializer.INSTANCE.deserialize(parser, ctx));
      }
      else if("onViewed".equals(fieldName))
      {
        out.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(parser, ctx));
      }
      else if("launchMode".equals(fieldName))
      {
        out.setLaunchMode(SimpleDeserializers.deserializeString(parser, ctx));
      }
      else if("onBound".equals(fieldName))
      {
        out.setOnBound(MethodsDeserializer.INSTANCE.deserialize(parser, ctx));
      }
      else if("shards".equals(fieldName))
      {
        // Each nested reader must stop on the last token of its value, because the nextToken below
        // assumes that position.
        out.setShards(PTCTemplateShardsElementDeserializer.INSTANCE.deserialize(parser, ctx));
      }
      else if("onDismissed".equals(fieldName))
      {
        out.setOnDismissed(MethodsDeserializer.INSTANCE.deserialize(parser, ctx));
      }
      else
      {
        // Unknown keys, and a __type that is not the first key, are dropped; a repeated known key
        // keeps its last value.
        parser.skipChildren();
      }
      parser.nextToken();
    }
    return out;
  }

}
