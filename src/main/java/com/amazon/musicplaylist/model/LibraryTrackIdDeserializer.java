/*
 * Reads a JSON object into a LibraryTrackId, keeping only "objectId" and skipping other keys.
 * deserialize handles null, checks for the opening brace and an optional leading "__type" tag
 * naming exactly this type. deserializeFields then reads field and value pairs until the closing
 * brace, where it leaves the parser. LibraryPlaylistTrackEntryDeserializer calls INSTANCE for its
 * nested "trackId" value, and MODULE registers the same instance for an ObjectMapper.
 */
package com.amazon.musicplaylist.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class LibraryTrackIdDeserializer extends JsonDeserializer<LibraryTrackId>
{
  public static final LibraryTrackIdDeserializer INSTANCE = new LibraryTrackIdDeserializer();

  public static final SimpleModule MODULE = new SimpleModule(LibraryTrackIdDeserializer.class.getName(),
    new Version(1, 0, 0, null, null, null));

  static {
    MODULE.addDeserializer(LibraryTrackId.class, INSTANCE);
  }

  private LibraryTrackIdDeserializer() {
    super();
  }

  @Override
  public LibraryTrackId deserialize(JsonParser jp, DeserializationContext ctxt)
    throws IOException
  {
    JsonToken token = jp.getCurrentToken();

    // A JSON null gives a null id, which leaves the owning entry's trackId null.
    if (token == JsonToken.VALUE_NULL) {
      return null;
    }

    if (token != JsonToken.START_OBJECT) {
      throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
    }

    // Enters the object; an empty {} gives a LibraryTrackId whose objectId is null.
    token = jp.nextToken();

    if (token != JsonToken.FIELD_NAME) {
      return deserializeFields(jp, ctxt);
    }

    // A leading "__type" field names the concrete type of the object.
    if ("__type".equals(jp.getCurrentName())) {
      token = jp.nextToken();

      // A tag name with nothing after it is reported as truncated input.
      if (token == null) {
        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      }

      String subtypeName = jp.getText();
      jp.nextToken();

      if ("com.amazon.musicplaylist.model#LibraryTrackId".equals(subtypeName))
      {
        return INSTANCE.deserializeFields(jp, ctxt);
      }

      // Any other tag throws an unchecked exception, not a parse error.
      throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subtypeName);
    }

    // The parser is on a first field other than "__type", so that field is read like any other.
    return deserializeFields(jp, ctxt);
  }

  public LibraryTrackId deserializeFields(JsonParser jp, DeserializationContext ctxt)
    throws IOException
  {
    // Repeated objectId keys overwrite one another, so the last one wins.
    LibraryTrackId obj = new LibraryTrackId();

    for (;;)
    {
      JsonToken token = jp.getCurrentToken();

      if (token == JsonToken.END_OBJECT) {
        // The parser stays on this END_OBJECT when the method returns, which lets an enclosing
        // reader step past it with one nextToken.
        break;
      }

      if (token != JsonToken.FIELD_NAME) {
        throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
      }

      String fieldName = jp.getCurrentName();
      token = jp.nextToken();

      if (token == null) {
        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      }

      if ("objectId".equals(fieldName)) {
        obj.setObjectId(SimpleDeserializers.deserializeString(jp, ctxt));
      }
      else {
        jp.skipChildren();
      }
      // Moves off the value to the next field name or the closing brace.
      jp.nextToken();
    }

    return obj;
  }
}
