/*
 * Builds a CatalogTrack from a JSON object by driving a Jackson streaming parser token by token,
 * and exposes itself through a SimpleModule so an ObjectMapper that registers MODULE sends
 * CatalogTrack reads here. deserialize checks the opening token and accepts an optional leading
 * "__type" discriminator. It then hands the parser, now on the first field name or the closing
 * brace, to deserializeFields. deserializeFields walks the field/value pairs, sends each known
 * name to a scalar helper or to another model type's shared deserializer, and skips unknown names.
 * After a non-null object is read, the parser rests on that object's END_OBJECT.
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

public class CatalogTrackDeserializer
    extends JsonDeserializer<CatalogTrack> {
  /**
   * The constructor is private, so this shared instance is what MODULE and other deserializers
   * use; the class holds no per-call state, so one instance serves every read.
   */
  public static final CatalogTrackDeserializer INSTANCE = new CatalogTrackDeserializer();

  /**
   * The module is named after this class and versioned 1.0.0. Registering it on an ObjectMapper is
   * what routes CatalogTrack targets to INSTANCE.
   */
  public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.platform.model.CatalogTrackDeserializer",
      new Version(1, 0, 0, null, null, null));
  static {
    // Static initializers run in textual order, so INSTANCE is already assigned here; moving this
    // block above INSTANCE would register a null deserializer.
    MODULE.addDeserializer(CatalogTrack.class, INSTANCE);
  }

  private CatalogTrackDeserializer() {
  }

  @Override
  public CatalogTrack deserialize(final JsonParser json, final DeserializationContext context)
      throws IOException {

    // Jackson calls this with the parser already on the value's first token, so the current token
    // is inspected rather than advanced.
    JsonToken curToken = json.getCurrentToken();
    // A JSON null yields a Java null, not an empty CatalogTrack.
    if (curToken == JsonToken.VALUE_NULL) {
      return null;
    }
    if (curToken != JsonToken.START_OBJECT) {
      throw new JsonParseException(json, "Expected start of object, got " + curToken,
          json.getTokenLocation());
    }
    // For "{}" the next token is END_OBJECT, and deserializeFields returns a CatalogTrack with no
    // setter called. Any other non-field token also goes there, and its loop raises the "Expected
    // field name" error.
    if (json.nextToken() != JsonToken.FIELD_NAME) {
      return deserializeFields(json, context);
    }
    final String fieldName = json.getCurrentName();
    // "__type" is honoured only as the first field; anywhere later it reaches deserializeFields'
    // else branch and is skipped.
    if ("__type".equals(fieldName)) {
      if (json.nextToken() == null) {
        throw new JsonParseException(json, "Unexpected end of input", json.getTokenLocation());
      }
      final String value = json.getText();
      // Step past the type value so the parser sits on the next field name or END_OBJECT, which is
      // where deserializeFields must start.
      json.nextToken();
      // Only this exact type string is accepted. For example, {"__type":"x#Other","title":"t"}
      // throws UnsupportedOperationException, not a JsonParseException, and no fields are read.
      if ("com.amazon.music.platform.model#CatalogTrack".equals(value)) {
        return INSTANCE.deserializeFields(json, context);
      }
      throw new UnsupportedOperationException(
          "Deserialization for the Sub-Type not supported: " + value);
    }
    // The first field is an ordinary one, and the parser is still on its FIELD_NAME, so the loop
    // reads it like the rest.
    return deserializeFields(json, context);
  }

  public CatalogTrack deserializeFields(final JsonParser json,
      final DeserializationContext context)
      throws IOException {

    // Fields absent from the JSON keep whatever CatalogTrack's constructor leaves them as.
    CatalogTrack value = new CatalogTrack();
    // Loop invariant: at the top of each pass, the current token is a FIELD_NAME or the closing
    // END_OBJECT, and each pass consumes exactly one name/value pair.
    while (json.getCurrentToken() != JsonToken.END_OBJECT) {
      if (json.getCurrentToken() != JsonToken.FIELD_NAME) {
        throw new JsonParseException(json,
            "Expected field name, got " + json.getCurrentToken(),
            json.getTokenLocation());
      }
      String fieldName = json.getCurrentName();
      // Move onto the value. Each branch below reads from this token and is expected to leave the
      // parser on the value's last token, so that the advance at the loop's end lands on the next
      // name.
      if (json.nextToken() == null) {
        throw new JsonParseException(json, "Unexpected end of input", json.getTokenLocation());
      }
      // Names match exactly and case-sensitively. If a name repeats, its setter runs again and the
      // last value wins.
      if ("mood".equals(fieldName)) {
        value.setMood(MoodsDeserializer.INSTANCE.deserialize(json, context));
      } else if ("dmid".equals(fieldName)) {
        value.setDmid(SimpleDeserializers.deserializeString(json, context));
      } else if ("songWriter".equals(fieldName)) {
        value.setSongWriter(SimpleDeserializers.deserializeString(json, context));
      } else if ("playmodeEligibility".equals(fieldName)) {
        value.setPlaymodeEligibility(PlaymodeEligibilityDeserializer.INSTANCE.deserialize(
            json, context));
      } else if ("albumArtistName".equals(fieldName)) {
        value
            .setAlbumArtistName(SimpleDeserializers.deserializeString(json,
                context));
      } else if ("title".equals(fieldName)) {
        value.setTitle(SimpleDeserializers.deserializeString(json, context));
      } else if ("duration".equals(fieldName)) {
        value.setDuration(SimpleDeserializers.deserializeInteger(json, context));
      } else if ("artLarge".equals(fieldName)) {
        value.setArtLarge(ArtDeserializer.INSTANCE.deserialize(json, context));
      } else if ("asin".equals(fieldName)) {
        value.setAsin(SimpleDeserializers.deserializeString(json, context));
      } else if ("contentTier".equals(fieldName)) {
        value.setContentTier(ContentTiersDeserializer.INSTANCE.deserialize(json, context));
      } else if ("artist".equals(fieldName)) {
        value.setArtist(TrackArtistsDeserializer.INSTANCE.deserialize(json, context));
      } else if ("alternativeName".equals(fieldName)) {
        value.setAlternativeName(TrackNamesDeserializer.INSTANCE.deserialize(json, context));
      } else if ("artExtraLarge".equals(fieldName)) {
        value.setArtExtraLarge(ArtDeserializer.INSTANCE.deserialize(json, context));
      } else if ("albumPrimaryGenre".equals(fieldName)) {
        value
            .setAlbumPrimaryGenre(SimpleDeserializers.deserializeString(json, context));
      } else if ("isrc".equals(fieldName)) {
        value.setIsrc(SimpleDeserializers.deserializeString(json, context));
      } else if ("relatedPlaylist".equals(fieldName)) {
        value.setRelatedPlaylist(RelatedPlaylistsDeserializer.INSTANCE.deserialize(json, context));
      } else if ("albumArtistAsin".equals(fieldName)) {
        value
            .setAlbumArtistAsin(SimpleDeserializers.deserializeString(json, context));
      } else if ("albumRating".equals(fieldName)) {
        value.setAlbumRating(SimpleDeserializers.deserializeFloat(json, context));
      } else if ("trackNum".equals(fieldName)) {
        value.setTrackNum(SimpleDeserializers.deserializeInteger(json, context));
      } else if ("version".equals(fieldName)) {
        value.setVersion(VersionsDeserializer.INSTANCE.deserialize(json, context));
      } else if ("albumAsin".equals(fieldName)) {
        value.setAlbumAsin(SimpleDeserializers.deserializeString(json, context));
      } else if ("isInLibrary".equals(fieldName)) {
        value
            .setIsInLibrary(SimpleDeserializers.deserializeBoolean(json, context));
      } else if ("discNum".equals(fieldName)) {
        value.setDiscNum(SimpleDeserializers.deserializeInteger(json, context));
      } else if ("artFull".equals(fieldName)) {
        value.setArtFull(ArtDeserializer.INSTANCE.deserialize(json, context));
      } else if ("primaryGenre".equals(fieldName)) {
        value
            .setPrimaryGenre(SimpleDeserializers.deserializeString(json, context));
      } else if ("marketplaceId".equals(fieldName)) {
        value
            .setMarketplaceId(SimpleDeserializers.deserializeString(json, context));
      } else if ("isMusicSubscription".equals(fieldName)) {
        value
            .setIsMusicSubscription(SimpleDeserializers.deserializeString(json, context));
      } else if ("artMedium".equals(fieldName)) {
        value.setArtMedium(ArtDeserializer.INSTANCE.deserialize(json, context));
      } else if ("titleSetAsin".equals(fieldName)) {
        value
            .setTitleSetAsin(SimpleDeserializers.deserializeString(json, context));
      } else if ("singlePromotionDate".equals(fieldName)) {
        value
            .setSinglePromotionDate(SimpleDeserializers.deserializeDate(json, context));
      } else if ("lyricist".equals(fieldName)) {
        value
            .setLyricist(SimpleDeserializers.deserializeString(json, context));
      } else if ("albumReleaseDate".equals(fieldName)) {
        value.setAlbumReleaseDate(SimpleDeserializers.deserializeDate(json, context));
      } else if ("albumName".equals(fieldName)) {
        value.setAlbumName(SimpleDeserializers.deserializeString(json, context));
      } else if ("albumOriginalReleaseDate".equals(fieldName)) {
        value.setAlbumOriginalReleaseDate(SimpleDeserializers.deserializeDate(json, context));
      } else if ("publisher".equals(fieldName)) {
        value
            .setPublisher(SimpleDeserializers.deserializeString(json, context));
      } else if ("artTiny".equals(fieldName)) {
        value.setArtTiny(ArtDeserializer.INSTANCE.deserialize(json, context));
      } else if ("composer".equals(fieldName)) {
        value
            .setComposer(SimpleDeserializers.deserializeString(json, context));
      } else if ("genre".equals(fieldName)) {
        value.setGenre(GenresDeserializer.INSTANCE.deserialize(json, context));
      } else if ("artistAsin".equals(fieldName)) {
        value
            .setArtistAsin(SimpleDeserializers.deserializeString(json, context));
      } else if ("contentEncoding".equals(fieldName)) {
        value.setContentEncoding(ContentEncodingsDeserializer.INSTANCE.deserialize(json, context));
      } else if ("performer".equals(fieldName)) {
        value
            .setPerformer(SimpleDeserializers.deserializeString(json, context));
      } else if ("artOriginal".equals(fieldName)) {
        value.setArtOriginal(ArtDeserializer.INSTANCE.deserialize(json, context));
      } else if ("parentalControls".equals(fieldName)) {
        value.setParentalControls(ParentalControlsDeserializer.INSTANCE.deserialize(json, context));
      } else if ("artistName".equals(fieldName)) {
        value
            .setArtistName(SimpleDeserializers.deserializeString(json, context));
      } else if ("era".equals(fieldName)) {
        value.setEra(ErasDeserializer.INSTANCE.deserialize(json, context));
      } else if ("originalReleaseDate".equals(fieldName)) {
        value.setOriginalReleaseDate(SimpleDeserializers.deserializeDate(json, context));
      } else if ("primeStatus".equals(fieldName)) {
        value
            .setPrimeStatus(SimpleDeserializers.deserializeString(json, context));
      } else if ("artSmall".equals(fieldName)) {
        value.setArtSmall(ArtDeserializer.INSTANCE.deserialize(json, context));
      } else {
        // For an unknown name holding an object or array, skipChildren jumps to the matching close
        // token; for a scalar it does nothing. Either way, the parser ends on the value's last
        // token.
        json.skipChildren();
      }
      // Advance to the next FIELD_NAME or END_OBJECT. If input ends here, nextToken returns null,
      // and the next pass throws "Expected field name, got null".
      json.nextToken();
    }
    return value;
  }
}
