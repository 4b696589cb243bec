/*
 * Turns a JSON object into an EntityPlaylist, for use by Jackson through MODULE or by direct calls
 * on INSTANCE. deserialize checks the opening token and an optional leading "__type" tag, then
 * deserializeFields walks the remaining field/value pairs. It hands "metadata" and "tracks" to
 * their own deserializers and skips anything else. Each value reader must leave the parser on the
 * last token of its value, because the loop advances exactly once per field.
 */
package com.amazon.musicplaylist.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * A {@link JsonDeserializer} for {@link EntityPlaylist EntityPlaylists}.
 */
public class EntityPlaylistDeserializer
extends JsonDeserializer<EntityPlaylist>
{

  /**
   * Default instance.
   */
  public static final EntityPlaylistDeserializer INSTANCE
  = new EntityPlaylistDeserializer();

  /**
   * Jackson module wrapping this deserializer
   * with the shared instance.
   */
  public static final SimpleModule MODULE
  = new SimpleModule("com.amazon.musicplaylist.model.EntityPlaylistDeserializer", new Version(1, 0, 0, null, null, null));

  /**
   * Static initialisers run in textual order, so this block sees INSTANCE and MODULE already
   * assigned; placed above their declarations it would touch MODULE before it exists.
   */
  static
  {
    MODULE.addDeserializer(EntityPlaylist.class, INSTANCE);
  }

  /**
   * Private, so INSTANCE is the only instance and both entry points share it.
   */
  private EntityPlaylistDeserializer()
  {
    super();
  }

  @Override
  public EntityPlaylist deserialize(JsonParser jsonParser,
                                           DeserializationContext deserializationContext)
  throws IOException
  {

    JsonToken t = jsonParser.getCurrentToken();

    if (t == JsonToken.VALUE_NULL)
    {
      return null;
    }
    if (t != JsonToken.START_OBJECT)
    {
      throw new JsonParseException(jsonParser, "Expected start of object, got " + t, jsonParser.getTokenLocation());
    }

    // For an empty object this token is END_OBJECT, and deserializeFields returns a new
    // EntityPlaylist with nothing set; any other non-field token makes it throw.
    t = jsonParser.nextToken();
    if (t != JsonToken.FIELD_NAME)
    {
      return deserializeFields(jsonParser, deserializationContext);
    }

    // The type tag is recognised only as the first field; a "__type" appearing later reaches
    // deserializeFields and is skipped like any unknown field.
    if ("__type".equals(jsonParser.getCurrentName()))
    {
      t = jsonParser.nextToken();
      if (t == null)
      {
        throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
      }
      String type = jsonParser.getText();

      // Moves past the tag's value onto the next field name or the closing brace, the position
      // deserializeFields expects.
      jsonParser.nextToken();

      if ("com.amazon.musicplaylist.model#EntityPlaylist".equals(type))
      {
        return INSTANCE.deserializeFields(jsonParser, deserializationContext);
      }
      throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
    }
    else
    {
      return deserializeFields(jsonParser, deserializationContext);
    }
  }

  public EntityPlaylist deserializeFields(JsonParser jsonParser,
                                                 DeserializationContext deserializationContext)
  throws IOException
  {
    EntityPlaylist returnValue = new EntityPlaylist();

    while (true)
    {
      JsonToken t = jsonParser.getCurrentToken();
      if (t == JsonToken.END_OBJECT)
      {
        break;
      }
      if (t != JsonToken.FIELD_NAME)
      {
        throw new JsonParseException(jsonParser, "Expected field name, got " + t, jsonParser.getTokenLocation());
      }

      String attrName = jsonParser.getCurrentName();
      t = jsonParser.nextToken();
      if (t == null)
      {
        throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
      }

      if ("metadata".equals(attrName))
      {
        returnValue.setMetadata(EntityPlaylistMetadataDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext)); 
      }
      else if ("tracks".equals(attrName))
      {
        returnValue.setTracks(CatalogTrackEntriesDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext)); 
      }
      else 
      {
        jsonParser.skipChildren();
      }

      // Steps from the value's last token to the next field name or END_OBJECT; for
      // {"tracks":[...],"x":1} it lands on "x" after the array, and after the value 1 it lands on
      // END_OBJECT.
      jsonParser.nextToken();
    }

    // The parser is left on this object's END_OBJECT, and the caller advances past it, as the loop
    // in an enclosing deserializer does.
    return returnValue;
  }

}
