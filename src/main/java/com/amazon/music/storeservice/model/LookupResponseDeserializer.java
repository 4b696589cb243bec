/*
 * Turns one JSON object into a LookupResponse using Jackson's streaming parser. Each known field
 * goes to the singleton deserializer for that field's type, and unknown fields are skipped.
 * deserialize accepts a JSON null or an object. If the object's first field is "__type",
 * handleTypedObject checks the type id before deserializeFields reads the rest. The static MODULE
 * binds the shared INSTANCE to LookupResponse, and register installs that module on a mapper.
 */
package com.amazon.music.storeservice.model;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class LookupResponseDeserializer extends JsonDeserializer<LookupResponse> {

  private LookupResponseDeserializer() {}

  public static final LookupResponseDeserializer INSTANCE = new LookupResponseDeserializer();

  public static final SimpleModule MODULE =
      new SimpleModule(
          "com.amazon.music.storeservice.model.LookupResponseDeserializer",
          new Version(1, 0, 0, null, null, null));

  static {
    // This block must stay below the INSTANCE and MODULE declarations, because static initializers
    // run in textual order and both fields must already be set here.
    MODULE.addDeserializer(LookupResponse.class, INSTANCE);
  }

  public static void register(ObjectMapper mapper) {
    mapper.registerModule(MODULE);
  }

  @Override
  public LookupResponse deserialize(JsonParser jp, DeserializationContext ctxt)
      throws IOException {
    JsonToken curr = jp.getCurrentToken();

    // Handle case of null instead of object
    if (curr == JsonToken.VALUE_NULL) {
      return null;
    }

    if (curr != JsonToken.START_OBJECT) {
      throw new JsonParseException(
          jp, "Expected start of object, got " + curr, jp.getTokenLocation());
    }

    // For an empty object "{}" the token here is END_OBJECT, so deserializeFields returns a
    // LookupResponse with no fields set.
    if (jp.nextToken() != JsonToken.FIELD_NAME) {
      return deserializeFields(jp, ctxt);
    }

    // "__type" is only recognised as the first field; anywhere later it falls to the default
    // branch and is skipped.
    return "__type".equals(jp.getCurrentName()) ? handleTypedObject(jp, ctxt) : deserializeFields(jp, ctxt);
  }

  private LookupResponse handleTypedObject(JsonParser jp, DeserializationContext ctxt)
      throws IOException {
    // Advances onto the type id value.
    if (jp.nextToken() == null) {
        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
    }
    String typeId = jp.getText();
    
    // Skip to get past value
    jp.nextToken();

    // The nextToken call above leaves the parser on the next field name or END_OBJECT, which is
    // the position deserializeFields expects; any other type id raises
    // UnsupportedOperationException, not a parse error.
    if ("com.amazon.music.storeservice.model#LookupResponse".equals(typeId)) {
        return INSTANCE.deserializeFields(jp, ctxt);
    } else {
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeId);
    }
  }

  /**
   * Precondition: the current token is a FIELD_NAME or the END_OBJECT of this object. It returns
   * with the parser on that END_OBJECT, and fields absent from the input stay unset.
   */
  public LookupResponse deserializeFields(JsonParser jp, DeserializationContext ctxt)
      throws IOException {

    LookupResponse answer = new LookupResponse();

    while (jp.getCurrentToken() != JsonToken.END_OBJECT) {

      if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
        throw new JsonParseException(
            jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
      }

      String fieldName = jp.getCurrentName();

      // Moves from the field name to its value; the delegates below start reading at that value
      // token.
      if (jp.nextToken() == null) {
        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
      }

      // Each delegate leaves the parser on the last token of its value. If a field is repeated,
      // the later value overwrites the earlier one through the setter.
      switch (fieldName) {
        case "albumList":
          {
            answer.setAlbumList(AlbumListDeserializer.INSTANCE.deserialize(jp, ctxt));
            break;
          }
        case "trackList":
          {
            answer.setTrackList(TrackListDeserializer.INSTANCE.deserialize(jp, ctxt));
            break;
          }
        case "playlistList":
          {
            answer.setPlaylistList(PlaylistListDeserializer.INSTANCE.deserialize(jp, ctxt));
            break;
          }
        case "metadata":
          {
            answer.setMetadata(GeneralMetadataDeserializer.INSTANCE.deserialize(jp, ctxt));
            break;
          }
        case "artistList":
          {
            answer.setArtistList(ArtistListDeserializer.INSTANCE.deserialize(jp, ctxt));
            break;
          }
        default:
          {
            // For an object or array value this jumps to the matching end token; for a scalar it
            // does nothing, so the advance below works the same in both cases.
            jp.skipChildren();
          }
      }

      // Steps past the value onto the next field name or the closing END_OBJECT that ends the
      // loop.
      jp.nextToken();
    }

    return answer;
  }
}
