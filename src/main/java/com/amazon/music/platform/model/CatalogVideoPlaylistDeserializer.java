/*
 * Reads a CatalogVideoPlaylist from JSON with Jackson's streaming parser and offers one shared
 * instance plus a module that registers it for CatalogVideoPlaylist. deserialize checks the outer
 * token and an optional leading "__type" tag, then hands off to deserializeFields. That method
 * loops over name/value pairs and calls the matching setter, including setters inherited from
 * Playlist, with nested values read by other deserializers and SimpleDeserializers.
 */
package com.amazon.music.platform.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CatalogVideoPlaylistDeserializer
  extends JsonDeserializer<CatalogVideoPlaylist>
{
  public static final CatalogVideoPlaylistDeserializer INSTANCE = new CatalogVideoPlaylistDeserializer();
  /**
   * The module version is 1.0.0. Static initializers run in textual order, so the block below runs
   * after INSTANCE is assigned and never registers a null deserializer.
   */
  public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.platform.model.CatalogVideoPlaylistDeserializer", new Version(1, 0, 0, null, null, null));
  
  static
  {
    MODULE.addDeserializer(CatalogVideoPlaylist.class, INSTANCE);
  }
  
  /**
   * Private, so INSTANCE is the only instance.
   */
  private CatalogVideoPlaylistDeserializer() {}
  
  /**
   * Expects the parser on this value's first token; JSON null yields null and any token other than
   * an object start throws.
   */
  @Override
  public CatalogVideoPlaylist deserialize(JsonParser parser, DeserializationContext context)
    throws IOException
  {
    JsonToken token = parser.getCurrentToken();
    if (token == JsonToken.VALUE_NULL) {
      return null;
    }
    if (token != JsonToken.START_OBJECT) {
      throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
    }
    // For an empty object "{}" the next token is END_OBJECT, and deserializeFields returns a
    // playlist whose fields are all null.
    if (parser.nextToken() != JsonToken.FIELD_NAME) {
      return deserializeFields(parser, context);
    }
    // A type tag is honoured only as the first field. After its value is read, the parser advances
    // to the next field name or to the closing brace. Tag text other than the expected name throws
    // UnsupportedOperationException, and a "__type" key that appears later is skipped as unknown.
    if ("__type".equals(parser.getCurrentName()))
    {
      if (parser.nextToken() == null) {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }
      String typeName = parser.getText();
      parser.nextToken();
      if ("com.amazon.music.platform.model#CatalogVideoPlaylist".equals(typeName)) {
        return INSTANCE.deserializeFields(parser, context);
      }
      throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
    }
    return deserializeFields(parser, context);
  }
  
  /**
   * Precondition: the parser is on a FIELD_NAME or on this object's END_OBJECT, and it returns
   * with the parser on that END_OBJECT. Fields missing from the input stay null, and a repeated
   * name is set again, so its last value wins.
   */
  public CatalogVideoPlaylist deserializeFields(JsonParser parser, DeserializationContext context)
    throws IOException
  {
    CatalogVideoPlaylist playlist = new CatalogVideoPlaylist();
    while (parser.getCurrentToken() != JsonToken.END_OBJECT)
    {
      // Also fires when input ends inside the object, because the current token is then null and
      // the message reads "got null".
      if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
        throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
      }
      String fieldName = parser.getCurrentName();
      if (parser.nextToken() == null) {
        throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
      }
      // Each branch reads a value starting at its first token. The loop relies on each reader
      // leaving the parser on the value's last token, so the nextToken below lands on the next
      // field name.
      if ("primeStatus".equals(fieldName)) {
        playlist.setPrimeStatus(SimpleDeserializers.deserializeString(parser, context));
      } else if ("parentalControls".equals(fieldName)) {
        playlist.setParentalControls(ParentalControlsDeserializer.INSTANCE.deserialize(parser, context));
      } else if ("curator".equals(fieldName)) {
        playlist.setCurator(SimpleDeserializers.deserializeString(parser, context));
      } else if ("artMedium".equals(fieldName)) {
        playlist.setArtMedium(ArtDeserializer.INSTANCE.deserialize(parser, context));
      } else if ("artSmall".equals(fieldName)) {
        playlist.setArtSmall(ArtDeserializer.INSTANCE.deserialize(parser, context));
      } else if ("primaryGenre".equals(fieldName)) {
        playlist.setPrimaryGenre(SimpleDeserializers.deserializeString(parser, context));
      } else if ("artTiny".equals(fieldName)) {
        playlist.setArtTiny(ArtDeserializer.INSTANCE.deserialize(parser, context));
      } else if ("isMusicSubscription".equals(fieldName)) {
        playlist.setIsMusicSubscription(SimpleDeserializers.deserializeString(parser, context));
      } else if ("genre".equals(fieldName)) {
        playlist.setGenre(GenresDeserializer.INSTANCE.deserialize(parser, context));
      } else if ("mood".equals(fieldName)) {
        playlist.setMood(MoodsDeserializer.INSTANCE.deserialize(parser, context));
      } else if ("seriesAsin".equals(fieldName)) {
        playlist.setSeriesAsin(SimpleDeserializers.deserializeString(parser, context));
      } else if ("artLarge".equals(fieldName)) {
        playlist.setArtLarge(ArtDeserializer.INSTANCE.deserialize(parser, context));
      } else if ("artOriginal".equals(fieldName)) {
        playlist.setArtOriginal(ArtDeserializer.INSTANCE.deserialize(parser, context));
      } else if ("asin".equals(fieldName)) {
        playlist.setAsin(SimpleDeserializers.deserializeString(parser, context));
      } else if ("title".equals(fieldName)) {
        playlist.setTitle(SimpleDeserializers.deserializeString(parser, context));
      } else if ("description".equals(fieldName)) {
        playlist.setDescription(SimpleDeserializers.deserializeString(parser, context));
      } else if ("contentTier".equals(fieldName)) {
        playlist.setContentTier(ContentTiersDeserializer.INSTANCE.deserialize(parser, context));
      } else if ("video".equals(fieldName)) {
        playlist.setVideo(RelatedTracksDeserializer.INSTANCE.deserialize(parser, context));
      } else if ("trackCount".equals(fieldName)) {
        playlist.setTrackCount(SimpleDeserializers.deserializeInteger(parser, context));
      } else if ("era".equals(fieldName)) {
        playlist.setEra(ErasDeserializer.INSTANCE.deserialize(parser, context));
      } else if ("musicTerritory".equals(fieldName)) {
        playlist.setMusicTerritory(SimpleDeserializers.deserializeString(parser, context));
      } else if ("duration".equals(fieldName)) {
        playlist.setDuration(SimpleDeserializers.deserializeInteger(parser, context));
      } else if ("artFull".equals(fieldName)) {
        playlist.setArtFull(ArtDeserializer.INSTANCE.deserialize(parser, context));
      } else if ("playlistType".equals(fieldName)) {
        playlist.setPlaylistType(SimpleDeserializers.deserializeString(parser, context));
      } else if ("alternativeName".equals(fieldName)) {
        playlist.setAlternativeName(PlaylistNamesDeserializer.INSTANCE.deserialize(parser, context));
      } else if ("artExtraLarge".equals(fieldName)) {
        playlist.setArtExtraLarge(ArtDeserializer.INSTANCE.deserialize(parser, context));
      } else {
        // Unknown fields are ignored: skipChildren jumps to the matching end of an object or array
        // and does nothing for a scalar, so the trailing nextToken still moves past the value.
        parser.skipChildren();
      }
      // Moves from the value's last token to the next field name or to the closing brace.
      parser.nextToken();
    }
    return playlist;
  }
}
