/*
 * Reads a JSON object into a LibraryTrack, keeping only the "objectId" field. deserialize accepts
 * null or an object and strips an optional leading "__type" tag that must name this exact type.
 * deserializeFields then walks field-name and value pairs until the closing brace. MODULE
 * registers the shared INSTANCE, so an ObjectMapper with the module uses it for LibraryTrack.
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

public class LibraryTrackDeserializer extends JsonDeserializer<LibraryTrack>
{
  public static final LibraryTrackDeserializer INSTANCE = new LibraryTrackDeserializer();

  public static final SimpleModule MODULE = new SimpleModule(LibraryTrackDeserializer.class.getName(),
    new Version(1, 0, 0, null, null, null));

  static {
    MODULE.addDeserializer(LibraryTrack.class, INSTANCE);
  }

  private LibraryTrackDeserializer() {
    super();
  }

  @Override
  public LibraryTrack deserialize(JsonParser jp, DeserializationContext ctxt)
    throws IOException
  {
    JsonToken token = jp.getCurrentToken();

    // A JSON null maps to a null LibraryTrack.
    if (token == JsonToken.VALUE_NULL) {
      return null;
    }

    // Arrays and scalars are rejected with the location of the offending token.
    if (token != JsonToken.START_OBJECT) {
      throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
    }

    // Moves into the object; for {} the next token is END_OBJECT, and deserializeFields returns a
    // LibraryTrack with a null objectId.
    token = jp.nextToken();

    if (token != JsonToken.FIELD_NAME) {
      return deserializeFields(jp, ctxt);
    }

    // A leading "__type" field names the concrete type of the object.
    if ("__type".equals(jp.getCurrentName())) {
      token = jp.nextToken();

      if (token == null) {
        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      }

      String subtypeName = jp.getText();
      // Steps past the tag's value; the tag itself is not stored on the result.
      jp.nextToken();

      if ("com.amazon.musicplaylist.model#LibraryTrack".equals(subtypeName))
      {
        return INSTANCE.deserializeFields(jp, ctxt);
      }

      // Any other tag throws an unchecked exception rather than a JsonParseException.
      throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subtypeName);
    }

    return deserializeFields(jp, ctxt);
  }

  public LibraryTrack deserializeFields(JsonParser jp, DeserializationContext ctxt)
    throws IOException
  {
    LibraryTrack obj = new LibraryTrack();

    // At the top of each pass the parser is on a field name or on the object's END_OBJECT.
    for (;;)
    {
      JsonToken token = jp.getCurrentToken();

      if (token == JsonToken.END_OBJECT) {
        break;
      }

      if (token != JsonToken.FIELD_NAME) {
        throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
      }

      String fieldName = jp.getCurrentName();
      token = jp.nextToken();

      // Input that ends right after a field name is a parse error rather than a partial object.
      if (token == null) {
        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      }

      if ("objectId".equals(fieldName)) {
        obj.setObjectId(SimpleDeserializers.deserializeString(jp, ctxt));
      }
      else {
        // skipChildren jumps over a nested object or array; scalar values need nothing more.
        jp.skipChildren();
      }
      // Moves to the next field name or END_OBJECT so the loop invariant holds again.
      jp.nextToken();
    }

    return obj;
  }
}
