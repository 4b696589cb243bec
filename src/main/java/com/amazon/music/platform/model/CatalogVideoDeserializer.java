/*
 * Builds a CatalogVideo from a JSON object with a hand-driven Jackson streaming parser, and is
 * registered for CatalogVideo through its own SimpleModule. deserialize validates the opening
 * token, consumes an optional leading "__type" that must name CatalogVideo, and then delegates to
 * deserializeFields. That method loops over name/value pairs, dispatching known names to scalar
 * helpers or to other model deserializers' INSTANCE objects and skipping the rest. The field set
 * differs from the track form: "artist" goes through RelatedArtistsDeserializer, "alternativeName"
 * through VideoNamesDeserializer, and "musicTerritory" and "assetQuality" are read. Names such as
 * "isInLibrary", "marketplaceId" or "relatedPlaylist" are skipped.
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

public class CatalogVideoDeserializer
    extends JsonDeserializer<CatalogVideo> {
  /**
   * This is the single shared instance; the private constructor prevents others, and the class
   * keeps no per-read state.
   */
  public static final CatalogVideoDeserializer INSTANCE = new CatalogVideoDeserializer();

  /**
   * Adding this module to an ObjectMapper makes it use INSTANCE whenever the target type is
   * CatalogVideo.
   */
  public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.platform.model.CatalogVideoDeserializer",
      new Version(1, 0, 0, null, null, null));
  static {
    // This runs after INSTANCE is assigned because static initializers execute in source order, so
    // a non-null deserializer is registered.
    MODULE.addDeserializer(CatalogVideo.class, INSTANCE);
  }

  private CatalogVideoDeserializer() {
  }

  @Override
  public CatalogVideo deserialize(final JsonParser json, final DeserializationContext context)
      throws IOException {

    // The parser arrives positioned on the value's first token; nothing has been consumed yet.
    JsonToken curToken = json.getCurrentToken();
    // A JSON null maps to a null CatalogVideo, not an empty one.
    if (curToken == JsonToken.VALUE_NULL) {
      return null;
    }
    if (curToken != JsonToken.START_OBJECT) {
      throw new JsonParseException(json, "Expected start of object, got " + curToken,
          json.getTokenLocation());
    }
    // For an empty object the parser is now on END_OBJECT, and deserializeFields returns a
    // CatalogVideo with nothing set. Any other unexpected token is reported by that method's loop.
    if (json.nextToken() != JsonToken.FIELD_NAME) {
      return deserializeFields(json, context);
    }
    final String fieldName = json.getCurrentName();
    // The discriminator is only checked in first position; a later "__type" is silently skipped by
    // the field loop.
    if ("__type".equals(fieldName)) {
      if (json.nextToken() == null) {
        throw new JsonParseException(json, "Unexpected end of input", json.getTokenLocation());
      }
      // getText returns the value token's text. A non-string value such as 5 yields "5", which
      // fails the comparison below.
      final String value = json.getText();
      // Consume the type value so deserializeFields starts on the following field name or on
      // END_OBJECT.
      json.nextToken();
      // For example, {"__type":"com.amazon.music.platform.model#CatalogTrack"} throws
      // UnsupportedOperationException here before any field is read.
      if ("com.amazon.music.platform.model#CatalogVideo".equals(value)) {
        return INSTANCE.deserializeFields(json, context);
      } else {
        throw new UnsupportedOperationException(
            "Deserialization for the Sub-Type not supported: " + value);
      }
    }
    // Without a discriminator, the parser still rests on the first FIELD_NAME, which the loop then
    // processes normally.
    return deserializeFields(json, context);
  }

  public CatalogVideo deserializeFields(final JsonParser json,
      final DeserializationContext context)
      throws IOException {

    CatalogVideo value = new CatalogVideo();
    // On entry to each pass, the parser is on a field name or on the object's closing brace; the
    // loop exits only on that closing brace.
    while (json.getCurrentToken() != JsonToken.END_OBJECT) {
      if (json.getCurrentToken() != JsonToken.FIELD_NAME) {
        throw new JsonParseException(json,
            "Expected field name, got " + json.getCurrentToken(),
            json.getTokenLocation());
      }
      String fieldName = json.getCurrentName();
      // Step onto the value. Reaching end of input between a name and its value is reported here
      // rather than passed to a value deserializer.
      if (json.nextToken() == null) {
        throw new JsonParseException(json, "Unexpected end of input", json.getTokenLocation());
      }
      // Dispatch is by exact, case-sensitive name. A duplicated name overwrites the earlier value
      // through a second setter call.
      if ("publisher".equals(fieldName)) {
        value
            .setPublisher(SimpleDeserializers.deserializeString(json, context));
      } else if ("primeStatus".equals(fieldName)) {
        value
            .setPrimeStatus(SimpleDeserializers.deserializeString(json, context));
      } else if ("singlePromotionDate".equals(fieldName)) {
        value
            .setSinglePromotionDate(SimpleDeserializers.deserializeDate(json, context));
      } else if ("artFull".equals(fieldName)) {
        value.setArtFull(ArtDeserializer.INSTANCE.deserialize(json, context));
      } else if ("originalReleaseDate".equals(fieldName)) {
        value.setOriginalReleaseDate(SimpleDeserializers.deserializeDate(json, context));
      } else if ("parentalControls".equals(fieldName)) {
        value.setParentalControls(ParentalControlsDeserializer.INSTANCE.deserialize(json, context));
      } else if ("albumReleaseDate".equals(fieldName)) {
        value.setAlbumReleaseDate(SimpleDeserializers.deserializeDate(json, context));
      } else if ("trackNum".equals(fieldName)) {
        value.setTrackNum(SimpleDeserializers.deserializeInteger(json, context));
      } else if ("albumRating".equals(fieldName)) {
        value.setAlbumRating(SimpleDeserializers.deserializeFloat(json, context));
      } else if ("artMedium".equals(fieldName)) {
        value.setArtMedium(ArtDeserializer.INSTANCE.deserialize(json, context));
      } else if ("artSmall".equals(fieldName)) {
        value.setArtSmall(ArtDeserializer.INSTANCE.deserialize(json, context));
      } else if ("primaryGenre".equals(fieldName)) {
        value
            .setPrimaryGenre(SimpleDeserializers.deserializeString(json, context));
      } else if ("titleSetAsin".equals(fieldName)) {
        value
            .setTitleSetAsin(SimpleDeserializers.deserializeString(json, context));
      } else if ("alternativeName".equals(fieldName)) {
        value.setAlternativeName(VideoNamesDeserializer.INSTANCE.deserialize(json, context));
      } else if ("composer".equals(fieldName)) {
        value
            .setComposer(SimpleDeserializers.deserializeString(json, context));
      } else if ("albumOriginalReleaseDate".equals(fieldName)) {
        value.setAlbumOriginalReleaseDate(SimpleDeserializers.deserializeDate(json, context));
      } else if ("version".equals(fieldName)) {
        value.setVersion(VersionsDeserializer.INSTANCE.deserialize(json, context));
      } else if ("duration".equals(fieldName)) {
        value.setDuration(SimpleDeserializers.deserializeInteger(json, context));
      } else if ("albumName".equals(fieldName)) {
        value.setAlbumName(SimpleDeserializers.deserializeString(json, context));
      } else if ("albumArtistName".equals(fieldName)) {
        value
            .setAlbumArtistName(SimpleDeserializers.deserializeString(json, context));
      } else if ("musicTerritory".equals(fieldName)) {
        value
            .setMusicTerritory(SimpleDeserializers.deserializeString(json, context));
      } else if ("albumPrimaryGenre".equals(fieldName)) {
        value
            .setAlbumPrimaryGenre(SimpleDeserializers.deserializeString(json, context));
      } else if ("artExtraLarge".equals(fieldName)) {
        value.setArtExtraLarge(ArtDeserializer.INSTANCE.deserialize(json, context));
      } else if ("artistAsin".equals(fieldName)) {
        value
            .setArtistAsin(SimpleDeserializers.deserializeString(json, context));
      } else if ("isrc".equals(fieldName)) {
        value.setIsrc(SimpleDeserializers.deserializeString(json, context));
      } else if ("artLarge".equals(fieldName)) {
        value.setArtLarge(ArtDeserializer.INSTANCE.deserialize(json, context));
      } else if ("artistName".equals(fieldName)) {
        value
            .setArtistName(SimpleDeserializers.deserializeString(json, context));
      } else if ("asin".equals(fieldName)) {
        value.setAsin(SimpleDeserializers.deserializeString(json, context));
      } else if ("contentTier".equals(fieldName)) {
        value.setContentTier(ContentTiersDeserializer.INSTANCE.deserialize(json, context));
      } else if ("era".equals(fieldName)) {
        value.setEra(ErasDeserializer.INSTANCE.deserialize(json, context));
      } else if ("mood".equals(fieldName)) {
        value.setMood(MoodsDeserializer.INSTANCE.deserialize(json, context));
      } else if ("title".equals(fieldName)) {
        value.setTitle(SimpleDeserializers.deserializeString(json, context));
      } else if ("dmid".equals(fieldName)) {
        value.setDmid(SimpleDeserializers.deserializeString(json, context));
      } else if ("songWriter".equals(fieldName)) {
        value.setSongWriter(SimpleDeserializers.deserializeString(json, context));
      } else if ("discNum".equals(fieldName)) {
        value.setDiscNum(SimpleDeserializers.deserializeInteger(json, context));
      } else if ("lyricist".equals(fieldName)) {
        value
            .setLyricist(SimpleDeserializers.deserializeString(json, context));
      } else if ("albumArtistAsin".equals(fieldName)) {
        value
            .setAlbumArtistAsin(SimpleDeserializers.deserializeString(json, context));
      } else if ("artist".equals(fieldName)) {
        value.setArtist(RelatedArtistsDeserializer.INSTANCE.deserialize(json, context));
      } else if ("isMusicSubscription".equals(fieldName)) {
        value
            .setIsMusicSubscription(SimpleDeserializers.deserializeString(json, context));
      } else if ("albumAsin".equals(fieldName)) {
        value.setAlbumAsin(SimpleDeserializers.deserializeString(json, context));
      } else if ("assetQuality".equals(fieldName)) {
        value.setAssetQuality(AssetQualitiesDeserializer.INSTANCE.deserialize(json, context));
      } else if ("genre".equals(fieldName)) {
        value.setGenre(GenresDeserializer.INSTANCE.deserialize(json, context));
      } else if ("artOriginal".equals(fieldName)) {
        value.setArtOriginal(ArtDeserializer.INSTANCE.deserialize(json, context));
      } else if ("artTiny".equals(fieldName)) {
        value.setArtTiny(ArtDeserializer.INSTANCE.deserialize(json, context));
      } else if ("performer".equals(fieldName)) {
        value
            .setPerformer(SimpleDeserializers.deserializeString(json, context));
      } else {
        // An unrecognised name's value is discarded: skipChildren moves over a whole object or
        // array to its closing token and leaves a scalar in place.
        json.skipChildren();
      }
      // Move from the value's last token to the next name or END_OBJECT. Truncated input makes
      // this null, so the next pass fails with "Expected field name, got null".
      json.nextToken();
    }
    return value;
  }
}
