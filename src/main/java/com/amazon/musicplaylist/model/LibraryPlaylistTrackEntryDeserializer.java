/*
 * Reads a JSON object into a LibraryPlaylistTrackEntry, taking "trackId", "metadata" and "entryId"
 * and skipping every other key. deserialize validates the opening token and an optional leading
 * "__type" tag. deserializeFields then loops over the fields, handing nested objects to
 * LibraryTrackIdDeserializer and LibraryTrackMetadataDeserializer. Each nested reader must leave
 * the parser on the last token of its value, because the loop advances exactly once after every
 * field. MODULE registers the shared INSTANCE for the type.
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

public class LibraryPlaylistTrackEntryDeserializer
  extends JsonDeserializer<LibraryPlaylistTrackEntry>
{
  public static final LibraryPlaylistTrackEntryDeserializer INSTANCE = new LibraryPlaylistTrackEntryDeserializer();

  public static final SimpleModule MODULE = new SimpleModule(LibraryPlaylistTrackEntryDeserializer.class.getName(),
    new Version(1, 0, 0, null, null, null));

  static {
    MODULE.addDeserializer(LibraryPlaylistTrackEntry.class, INSTANCE);
  }

  private LibraryPlaylistTrackEntryDeserializer() {
    super();
  }

  @Override
  public LibraryPlaylistTrackEntry deserialize(JsonParser jp, DeserializationContext ctxt)
    throws IOException
  {
    JsonToken token = jp.getCurrentToken();

    // A JSON null maps to a null entry rather than an empty one.
    if (token == JsonToken.VALUE_NULL) {
      return null;
    }

    if (token != JsonToken.START_OBJECT) {
      throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
    }

    // After this step the parser sits on the first field name, or on END_OBJECT for {}, which
    // yields an entry with no fields set.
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
      // Skips the tag value so field reading starts at the next field name or the closing brace.
      jp.nextToken();

      if ("com.amazon.musicplaylist.model#LibraryPlaylistTrackEntry".equals(subtypeName))
      {
        return INSTANCE.deserializeFields(jp, ctxt);
      }

      // Only the exact tag for this type is accepted; any other tag throws an unchecked exception,
      // not a parse error.
      throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subtypeName);
    }

    // A "__type" that appears later in the object is not examined here and is skipped as an
    // unknown key.
    return deserializeFields(jp, ctxt);
  }

  public LibraryPlaylistTrackEntry deserializeFields(JsonParser jp, DeserializationContext ctxt)
    throws IOException
  {
    // Fields start unset, so a key absent from the JSON leaves its property null, and a repeated
    // key keeps the last value read.
    LibraryPlaylistTrackEntry obj = new LibraryPlaylistTrackEntry();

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

      if (token == null) {
        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      }

      if ("trackId".equals(fieldName)) {
        // LibraryTrackIdDeserializer returns null for a JSON null and otherwise stops on the
        // nested END_OBJECT, which the advance below steps past.
        obj.setTrackId(LibraryTrackIdDeserializer.INSTANCE.deserialize(jp, ctxt));
      } else if ("metadata".equals(fieldName)) {
        obj.setMetadata(LibraryTrackMetadataDeserializer.INSTANCE.deserialize(jp, ctxt));
      }
      else if ("entryId".equals(fieldName)) { obj.setEntryId(SimpleDeserializers.deserializeString(jp, ctxt));
      }
      else {
        jp.skipChildren();
      }
      // Advances from the value's last token to the next field name or END_OBJECT.
      jp.nextToken();
    }

    return obj;
  }
}
