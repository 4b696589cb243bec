/*
 * Amplify model for one queue entity. It holds the ids that place the entity under a customer and
 * a queue, plus display and playback metadata such as title, artists, album, duration, cue points,
 * rating and content encodings. Each private field has a @ModelField annotation that gives Amplify
 * its schema type and whether it is required, and a matching public QueryField constant lets
 * callers build query predicates on it. Values are read through getters, and equals, hashCode and
 * toString each walk all 24 fields in the same declaration order. The nested Step interfaces
 * mirror the required fields other than id, and Builder implements every one of them.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import com.amplifyframework.core.model.Model;
import com.amplifyframework.core.model.annotations.Index;
import com.amplifyframework.core.model.annotations.ModelConfig;
import com.amplifyframework.core.model.annotations.ModelField;
import com.amplifyframework.core.model.query.predicate.QueryField;
import com.amplifyframework.core.model.temporal.Temporal;

import java.util.List;

import static com.amplifyframework.core.model.query.predicate.QueryField.field;

/**
 * Declares a composite index keyed by customerId, then queueId, then id; the order of this fields
 * array sets the key order.
 */
@Index(name = "undefined", fields = {"customerId","queueId","id"})
@ModelConfig(pluralName = "QueueEntityMetadata")
public final class QueueEntityMetadata implements Model {
  // Each QueryField pairs the model name with a field-name string that matches a private field
  // below, and callers use it to build predicates such as QUEUE_ID.eq(someId). Renaming a field
  // therefore means changing its string here as well.
  public static final QueryField ID = field("QueueEntityMetadata", "id");
  public static final QueryField CUSTOMER_ID = field("QueueEntityMetadata", "customerId");
  public static final QueryField QUEUE_ID = field("QueueEntityMetadata", "queueId");
  public static final QueryField IDENTIFIER = field("QueueEntityMetadata", "identifier");
  public static final QueryField IDENTIFIER_TYPE = field("QueueEntityMetadata", "identifierType");
  public static final QueryField IDENTIFIER_TYPE_ENUM_VALUE = field("QueueEntityMetadata", "identifierTypeEnumValue");
  public static final QueryField QUEUE_ENTITY_SUBTYPE = field("QueueEntityMetadata", "queueEntitySubtype");
  public static final QueryField QUEUE_ENTITY_SUBTYPE_ENUM_VALUE = field("QueueEntityMetadata", "queueEntitySubtypeEnumValue");
  public static final QueryField DURATION_IN_MS = field("QueueEntityMetadata", "durationInMs");
  public static final QueryField TITLE = field("QueueEntityMetadata", "title");
  public static final QueryField SUB_TITLE = field("QueueEntityMetadata", "subTitle");
  public static final QueryField IMAGE_METADATA = field("QueueEntityMetadata", "imageMetadata");
  public static final QueryField PARENTAL_CONTROLS = field("QueueEntityMetadata", "parentalControls");
  public static final QueryField ALBUM = field("QueueEntityMetadata", "album");
  public static final QueryField CONCATENATED_ARTIST_NAME = field("QueueEntityMetadata", "concatenatedArtistName");
  public static final QueryField ARTISTS = field("QueueEntityMetadata", "artists");
  public static final QueryField HAS_LYRICS = field("QueueEntityMetadata", "hasLyrics");
  public static final QueryField CUE_POINTS = field("QueueEntityMetadata", "cuePoints");
  public static final QueryField PLAYBACK_ASSET_SOURCE = field("QueueEntityMetadata", "playbackAssetSource");
  public static final QueryField RATING = field("QueueEntityMetadata", "rating");
  public static final QueryField AVAILABLE_CONTENT_ENCODINGS = field("QueueEntityMetadata", "availableContentEncodings");
  public static final QueryField PLAYABLE_ASIN = field("QueueEntityMetadata", "playableAsin");
  public static final QueryField CREATED_AT = field("QueueEntityMetadata", "createdAt");
  public static final QueryField UPDATED_AT = field("QueueEntityMetadata", "updatedAt");
  // The required fields are id, customerId, queueId, identifier, identifierType, artists,
  // availableContentEncodings, createdAt and updatedAt; every other field may be null. The
  // targetType ID is the schema's ID scalar, held here as a String.
  private @ModelField(targetType="ID", isRequired = true) String id;
  private @ModelField(targetType="ID", isRequired = true) String customerId;
  private @ModelField(targetType="ID", isRequired = true) String queueId;
  private @ModelField(targetType="ID", isRequired = true) String identifier;
  // identifierType holds the enum form, and identifierTypeEnumValue is a separate optional String.
  // Nothing in this class links the two, so they are stored and compared independently.
  private @ModelField(targetType="QueueEntityIdTypeEnum", isRequired = true) QueueEntityIdTypeEnum identifierType;
  private @ModelField(targetType="String") String identifierTypeEnumValue;
  // queueEntitySubtype and queueEntitySubtypeEnumValue follow the same pattern: an optional enum
  // and an optional String, each compared on its own in equals.
  private @ModelField(targetType="QueueEntitySubtypeEnum") QueueEntitySubtypeEnum queueEntitySubtype;
  private @ModelField(targetType="String") String queueEntitySubtypeEnumValue;
  // The schema's Float scalar maps to Java Double, so a duration may carry a fractional part, for
  // example 215000.5.
  private @ModelField(targetType="Float") Double durationInMs;
  private @ModelField(targetType="String") String title;
  private @ModelField(targetType="String") String subTitle;
  private @ModelField(targetType="ImageMetadata") ImageMetadata imageMetadata;
  private @ModelField(targetType="ParentalControls") ParentalControls parentalControls;
  private @ModelField(targetType="TrackAlbum") TrackAlbum album;
  private @ModelField(targetType="String") String concatenatedArtistName;
  // equals compares this list with List.equals, so element order matters: [A, B] is not equal to
  // [B, A].
  private @ModelField(targetType="TrackArtist", isRequired = true) List<TrackArtist> artists;
  private @ModelField(targetType="Boolean") Boolean hasLyrics;
  private @ModelField(targetType="CuePoints") CuePoints cuePoints;
  private @ModelField(targetType="PlaybackAssetSource") PlaybackAssetSource playbackAssetSource;
  private @ModelField(targetType="RatingEnum") RatingEnum rating;
  // This is a required list of encodings, compared in order just like artists.
  private @ModelField(targetType="ContentEncodingEnum", isRequired = true) List<ContentEncodingEnum> availableContentEncodings;
  private @ModelField(targetType="String") String playableAsin;
  // createdAt and updatedAt use Temporal.DateTime for the AWSDateTime scalar. Both take part in
  // equals, so two records that differ only in updatedAt are unequal.
  private @ModelField(targetType="AWSDateTime", isRequired = true) Temporal.DateTime createdAt;
  private @ModelField(targetType="AWSDateTime", isRequired = true) Temporal.DateTime updatedAt;
  public String getId() {
      return id;
  }
  
  public String getCustomerId() {
      return customerId;
  }
  
  public String getQueueId() {
      return queueId;
  }
  
  public String getIdentifier() {
      return identifier;
  }
  
  public QueueEntityIdTypeEnum getIdentifierType() {
      return identifierType;
  }
  
  public String getIdentifierTypeEnumValue() {
      return identifierTypeEnumValue;
  }
  
  public QueueEntitySubtypeEnum getQueueEntitySubtype() {
      return queueEntitySubtype;
  }
  
  public String getQueueEntitySubtypeEnumValue() {
      return queueEntitySubtypeEnumValue;
  }
  
  public Double getDurationInMs() {
      return durationInMs;
  }
  
  public String getTitle() {
      return title;
  }
  
  public String getSubTitle() {
      return subTitle;
  }
  
  public ImageMetadata getImageMetadata() {
      return imageMetadata;
  }
  
  public ParentalControls getParentalControls() {
      return parentalControls;
  }
  
  public TrackAlbum getAlbum() {
      return album;
  }
  
  public String getConcatenatedArtistName() {
      return concatenatedArtistName;
  }
  
  // Returns the field's list reference directly. If that list is mutable, changes made through it
  // alter this object's equals and hashCode results.
  public List<TrackArtist> getArtists() {
      return artists;
  }
  
  public Boolean getHasLyrics() {
      return hasLyrics;
  }
  
  public CuePoints getCuePoints() {
      return cuePoints;
  }
  
  public PlaybackAssetSource getPlaybackAssetSource() {
      return playbackAssetSource;
  }
  
  public RatingEnum getRating() {
      return rating;
  }
  
  // Returns the stored list reference itself, with the same effect on equality as getArtists.
  public List<ContentEncodingEnum> getAvailableContentEncodings() {
      return availableContentEncodings;
  }
  
  public String getPlayableAsin() {
      return playableAsin;
  }
  
  public Temporal.DateTime getCreatedAt() {
      return createdAt;
  }
  
  public Temporal.DateTime getUpdatedAt() {
      return updatedAt;
  }
  
  // Two records are equal only when they have the same class and all 24 fields match.
  // ObjectsCompat.equals treats two nulls as equal and a null against a value as unequal, so an
  // unset title equals another unset title but not an empty one.
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
        // The getClass check above means this cast cannot fail. The local variable shadows the
        // class name, so inside this block QueueEntityMetadata refers to the instance, not the
        // type.
        QueueEntityMetadata QueueEntityMetadata = (QueueEntityMetadata) obj;
        return ObjectsCompat.equals(getId(), QueueEntityMetadata.getId()) &&
                ObjectsCompat.equals(getCustomerId(), QueueEntityMetadata.getCustomerId()) &&
                ObjectsCompat.equals(getQueueId(), QueueEntityMetadata.getQueueId()) &&
                ObjectsCompat.equals(getIdentifier(), QueueEntityMetadata.getIdentifier()) &&
                ObjectsCompat.equals(getIdentifierType(), QueueEntityMetadata.getIdentifierType()) &&
                ObjectsCompat.equals(getIdentifierTypeEnumValue(), QueueEntityMetadata.getIdentifierTypeEnumValue()) &&
                ObjectsCompat.equals(getQueueEntitySubtype(), QueueEntityMetadata.getQueueEntitySubtype()) &&
                ObjectsCompat.equals(getQueueEntitySubtypeEnumValue(), QueueEntityMetadata.getQueueEntitySubtypeEnumValue()) &&
                ObjectsCompat.equals(getDurationInMs(), QueueEntityMetadata.getDurationInMs()) &&
                ObjectsCompat.equals(getTitle(), QueueEntityMetadata.getTitle()) &&
                ObjectsCompat.equals(getSubTitle(), QueueEntityMetadata.getSubTitle()) &&
                ObjectsCompat.equals(getImageMetadata(), QueueEntityMetadata.getImageMetadata()) &&
                ObjectsCompat.equals(getParentalControls(), QueueEntityMetadata.getParentalControls()) &&
                ObjectsCompat.equals(getAlbum(), QueueEntityMetadata.getAlbum()) &&
                ObjectsCompat.equals(getConcatenatedArtistName(), QueueEntityMetadata.getConcatenatedArtistName()) &&
                ObjectsCompat.equals(getArtists(), QueueEntityMetadata.getArtists()) &&
                ObjectsCompat.equals(getHasLyrics(), QueueEntityMetadata.getHasLyrics()) &&
                ObjectsCompat.equals(getCuePoints(), QueueEntityMetadata.getCuePoints()) &&
                ObjectsCompat.equals(getPlaybackAssetSource(), QueueEntityMetadata.getPlaybackAssetSource()) &&
                ObjectsCompat.equals(getRating(), QueueEntityMetadata.getRating()) &&
                ObjectsCompat.equals(getAvailableContentEncodings(), QueueEntityMetadata.getAvailableContentEncodings()) &&
                ObjectsCompat.equals(getPlayableAsin(), QueueEntityMetadata.getPlayableAsin()) &&
                ObjectsCompat.equals(getCreatedAt(), QueueEntityMetadata.getCreatedAt()) &&
                ObjectsCompat.equals(getUpdatedAt(), QueueEntityMetadata.getUpdatedAt());
      }
   }
   
   // Builds one string from each field's String.valueOf form, in the same order as equals, and
   // hashes that string; a null field contributes the text null. The pieces are joined without
   // separators, so id "ab" with customerId "c" gives the same string and hash as id "a" with
   // customerId "bc". Equal objects get equal hashes only as long as each field type's toString
   // depends only on what its equals compares.
   @Override
   public int hashCode() {
      return new StringBuilder()
        .append(getId())
        .append(getCustomerId())
        .append(getQueueId())
        .append(getIdentifier())
        .append(getIdentifierType())
        .append(getIdentifierTypeEnumValue())
        .append(getQueueEntitySubtype())
        .append(getQueueEntitySubtypeEnumValue())
        .append(getDurationInMs())
        .append(getTitle())
        .append(getSubTitle())
        .append(getImageMetadata())
        .append(getParentalControls())
        .append(getAlbum())
        .append(getConcatenatedArtistName())
        .append(getArtists())
        .append(getHasLyrics())
        .append(getCuePoints())
        .append(getPlaybackAssetSource())
        .append(getRating())
        .append(getAvailableContentEncodings())
        .append(getPlayableAsin())
        .append(getCreatedAt())
        .append(getUpdatedAt())
        .toString()
        .hashCode();
   }
   
   // Renders every field as name=value inside "QueueEntityMetadata {...}", separated by ", ", with
   // nulls shown as null. For example, a record with only id "x" set reads QueueEntityMetadata
   // {id=x, customerId=null, ...}. updatedAt comes last and has no trailing separator.
   @Override
   public String toString() {
      return new StringBuilder()
        .append("QueueEntityMetadata {")
        .append("id=" + String.valueOf(getId()) + ", ")
        .append("customerId=" + String.valueOf(getCustomerId()) + ", ")
        .append("queueId=" + String.valueOf(getQueueId()) + ", ")
        .append("identifier=" + String.valueOf(getIdentifier()) + ", ")
        .append("identifierType=" + String.valueOf(getIdentifierType()) + ", ")
        .append("identifierTypeEnumValue=" + String.valueOf(getIdentifierTypeEnumValue()) + ", ")
        .append("queueEntitySubtype=" + String.valueOf(getQueueEntitySubtype()) + ", ")
        .append("queueEntitySubtypeEnumValue=" + String.valueOf(getQueueEntitySubtypeEnumValue()) + ", ")
        .append("durationInMs=" + String.valueOf(getDurationInMs()) + ", ")
        .append("title=" + String.valueOf(getTitle()) + ", ")
        .append("subTitle=" + String.valueOf(getSubTitle()) + ", ")
        .append("imageMetadata=" + String.valueOf(getImageMetadata()) + ", ")
        .append("parentalControls=" + String.valueOf(getParentalControls()) + ", ")
        .append("album=" + String.valueOf(getAlbum()) + ", ")
        .append("concatenatedArtistName=" + String.valueOf(getConcatenatedArtistName()) + ", ")
        .append("artists=" + String.valueOf(getArtists()) + ", ")
        .append("hasLyrics=" + String.valueOf(getHasLyrics()) + ", ")
        .append("cuePoints=" + String.valueOf(getCuePoints()) + ", ")
        .append("playbackAssetSource=" + String.valueOf(getPlaybackAssetSource()) + ", ")
        .append("rating=" + String.valueOf(getRating()) + ", ")
        .append("availableContentEncodings=" + String.valueOf(getAvailableContentEncodings()) + ", ")
        .append("playableAsin=" + String.valueOf(getPlayableAsin()) + ", ")
        .append("createdAt=" + String.valueOf(getCreatedAt()) + ", ")
        .append("updatedAt=" + String.valueOf(getUpdatedAt()))
        .append("}")
        .toString();
   }
   
  // The Step interfaces name, in field order, the required fields other than id (customerId,
  // queueId, identifier, identifierType, artists, availableContentEncodings, createdAt,
  // updatedAt), followed by BuildStep.
  public interface CustomerIdStep {
  }
  
  public interface QueueIdStep {
  }
  
  public interface IdentifierStep {
  }
  
  public interface IdentifierTypeStep {
  }
  
  public interface ArtistsStep {
  }
  
  public interface AvailableContentEncodingsStep {
  }
  
  public interface CreatedAtStep {
  }
  
  public interface UpdatedAtStep {
  }
  
  public interface BuildStep {
  }
  
  // Builder implements every Step interface, so one Builder instance can be passed around as any
  // of those types.
  public static class Builder implements CustomerIdStep, QueueIdStep, IdentifierStep, IdentifierTypeStep, ArtistsStep, AvailableContentEncodingsStep, CreatedAtStep, UpdatedAtStep, BuildStep {
  }
  
  // CopyOfBuilder is a non-static inner class, so creating one needs an existing
  // QueueEntityMetadata instance, as in record.new CopyOfBuilder().
  public final class CopyOfBuilder extends Builder {
  }
  
}
