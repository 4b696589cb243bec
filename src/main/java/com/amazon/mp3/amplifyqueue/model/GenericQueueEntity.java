/*
 * Holds one queue entity's metadata: identity, titles, artwork, artists, lyrics and cue data,
 * capabilities, playback source, metrics, encodings, ownership flags, parental controls and
 * background images. Values are read through getters. equals compares all 29 fields in declaration
 * order. hashCode concatenates their string forms in the same order, so equal entities hash alike
 * as long as each nested type's toString agrees with its equals.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;

@SuppressWarnings("all")
public final class GenericQueueEntity {
  private String entityReferenceId;
  private String identifier;
  private QueueEntityIdTypeEnum identifierType;
  private String identifierTypeEnumValue;
  private QueueEntitySubtypeEnum queueEntitySubtype;
  private String queueEntitySubtypeEnumValue;
  /**
   * Boxed Double compared with Double.equals, which goes by bit pattern: 0.0 and -0.0 are unequal,
   * while NaN equals NaN.
   */
  private Double durationInMs;
  private String title;
  private String subTitle;
  private ImageMetadata imageMetadata;
  private RatingEnum rating;
  private TrackAlbum album;
  private String concatenatedArtistName;
  /**
   * Compared with List.equals, which goes element by element in order, so the same artists in
   * another order are unequal; a null list and an empty list also differ ("null" against "[]" in
   * the hash).
   */
  private List<TrackArtist> artists;
  /**
   * Boxed Boolean, so null is a third state distinct from false in both equality and hashing
   * ("null" against "false").
   */
  private Boolean hasLyrics;
  private CuePoints cuePoints;
  private QueueEntityCapability capabilities;
  private PlaybackAssetSource playbackAssetSource;
  private List<MetricsContextTuple> metricsContext;
  private ClientMetricsInfo clientMetricsInfo;
  private MetricsSpecEnum metricsSpec;
  /**
   * List order matters for equality and hashing, just as it does for the artists.
   */
  private List<ContentEncodingEnum> availableContentEncodings;
  private String playableAsin;
  private List<String> libraryObjectIds;
  private Boolean isPurchased;
  private Boolean isInstantImport;
  private Boolean isUploaded;
  private ParentalControls parentalControls;
  /**
   * Elements are compared with FixedSizeImage.equals, so two images match only when URL, format,
   * height and width all agree.
   */
  private List<FixedSizeImage> backgroundArtistImages;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GenericQueueEntity entity = (GenericQueueEntity) o;
    return ObjectsCompat.equals(getEntityReferenceId(), entity.getEntityReferenceId())
        && ObjectsCompat.equals(getIdentifier(), entity.getIdentifier())
        && ObjectsCompat.equals(getIdentifierType(), entity.getIdentifierType())
        && ObjectsCompat.equals(getIdentifierTypeEnumValue(), entity.getIdentifierTypeEnumValue())
        && ObjectsCompat.equals(getQueueEntitySubtype(), entity.getQueueEntitySubtype())
        && ObjectsCompat.equals(getQueueEntitySubtypeEnumValue(), entity.getQueueEntitySubtypeEnumValue())
        && ObjectsCompat.equals(getDurationInMs(), entity.getDurationInMs())
        && ObjectsCompat.equals(getTitle(), entity.getTitle())
        && ObjectsCompat.equals(getSubTitle(), entity.getSubTitle())
        && ObjectsCompat.equals(getImageMetadata(), entity.getImageMetadata())
        && ObjectsCompat.equals(getRating(), entity.getRating())
        && ObjectsCompat.equals(getAlbum(), entity.getAlbum())
        && ObjectsCompat.equals(getConcatenatedArtistName(), entity.getConcatenatedArtistName())
        && ObjectsCompat.equals(getArtists(), entity.getArtists())
        && ObjectsCompat.equals(getHasLyrics(), entity.getHasLyrics())
        && ObjectsCompat.equals(getCuePoints(), entity.getCuePoints())
        && ObjectsCompat.equals(getCapabilities(), entity.getCapabilities())
        && ObjectsCompat.equals(getPlaybackAssetSource(), entity.getPlaybackAssetSource())
        && ObjectsCompat.equals(getMetricsContext(), entity.getMetricsContext())
        && ObjectsCompat.equals(getClientMetricsInfo(), entity.getClientMetricsInfo())
        && ObjectsCompat.equals(getMetricsSpec(), entity.getMetricsSpec())
        && ObjectsCompat.equals(getAvailableContentEncodings(), entity.getAvailableContentEncodings())
        && ObjectsCompat.equals(getPlayableAsin(), entity.getPlayableAsin())
        && ObjectsCompat.equals(getLibraryObjectIds(), entity.getLibraryObjectIds())
        && ObjectsCompat.equals(getIsPurchased(), entity.getIsPurchased())
        && ObjectsCompat.equals(getIsInstantImport(), entity.getIsInstantImport())
        && ObjectsCompat.equals(getIsUploaded(), entity.getIsUploaded())
        && ObjectsCompat.equals(getParentalControls(), entity.getParentalControls())
        && ObjectsCompat.equals(getBackgroundArtistImages(), entity.getBackgroundArtistImages());
  }

  public TrackAlbum getAlbum() {
    return album;
  }

  public List<TrackArtist> getArtists() {
    return artists;
  }

  public List<ContentEncodingEnum> getAvailableContentEncodings() {
    return availableContentEncodings;
  }

  public List<FixedSizeImage> getBackgroundArtistImages() {
    return backgroundArtistImages;
  }

  public QueueEntityCapability getCapabilities() {
    return capabilities;
  }

  public ClientMetricsInfo getClientMetricsInfo() {
    return clientMetricsInfo;
  }

  public String getConcatenatedArtistName() {
    return concatenatedArtistName;
  }

  public CuePoints getCuePoints() {
    return cuePoints;
  }

  public Double getDurationInMs() {
    return durationInMs;
  }

  public String getEntityReferenceId() {
    return entityReferenceId;
  }

  public Boolean getHasLyrics() {
    return hasLyrics;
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

  public ImageMetadata getImageMetadata() {
    return imageMetadata;
  }

  public Boolean getIsInstantImport() {
    return isInstantImport;
  }

  public Boolean getIsPurchased() {
    return isPurchased;
  }

  public Boolean getIsUploaded() {
    return isUploaded;
  }

  public List<String> getLibraryObjectIds() {
    return libraryObjectIds;
  }

  public List<MetricsContextTuple> getMetricsContext() {
    return metricsContext;
  }

  public MetricsSpecEnum getMetricsSpec() {
    return metricsSpec;
  }

  public ParentalControls getParentalControls() {
    return parentalControls;
  }

  public String getPlayableAsin() {
    return playableAsin;
  }

  public PlaybackAssetSource getPlaybackAssetSource() {
    return playbackAssetSource;
  }

  public QueueEntitySubtypeEnum getQueueEntitySubtype() {
    return queueEntitySubtype;
  }

  public String getQueueEntitySubtypeEnumValue() {
    return queueEntitySubtypeEnumValue;
  }

  public RatingEnum getRating() {
    return rating;
  }

  public String getSubTitle() {
    return subTitle;
  }

  public String getTitle() {
    return title;
  }

  // Hash of the concatenated string forms of all fields
  @Override
  public int hashCode() {
    // The first operand is a String, so the whole chain is string concatenation with no
    // separators. With only title "T" set, the hashed text is seven "null"s, then "T", then
    // twenty-one more "null"s; a duration of 1500.0 would add "1500.0".
    return (getEntityReferenceId() + getIdentifier() + getIdentifierType() + getIdentifierTypeEnumValue()
        + getQueueEntitySubtype() + getQueueEntitySubtypeEnumValue() + getDurationInMs() + getTitle()
        + getSubTitle() + getImageMetadata() + getRating() + getAlbum() + getConcatenatedArtistName()
        + getArtists() + getHasLyrics() + getCuePoints() + getCapabilities() + getPlaybackAssetSource()
        + getMetricsContext() + getClientMetricsInfo() + getMetricsSpec() + getAvailableContentEncodings()
        + getPlayableAsin() + getLibraryObjectIds() + getIsPurchased() + getIsInstantImport() + getIsUploaded()
        + getParentalControls() + getBackgroundArtistImages()).hashCode();
  }

  public interface EntityReferenceIdStep {
  }
  
  public interface IdentifierStep {
  }
  
  public interface IdentifierTypeStep {
  }
  
  public interface TitleStep {
  }
  
  public interface ImageMetadataStep {
  }
  
  public interface ArtistsStep {
  }
  
  public interface CapabilitiesStep {
  }
  
  public interface MetricsContextStep {
  }
  
  public interface AvailableContentEncodingsStep {
  }
  
  public interface LibraryObjectIdsStep {
  }
  
  public interface BackgroundArtistImagesStep {
  }
  
  public interface BuildStep {
  }
  
  public static class Builder implements EntityReferenceIdStep, IdentifierStep, IdentifierTypeStep, TitleStep, ImageMetadataStep, ArtistsStep, CapabilitiesStep, MetricsContextStep, AvailableContentEncodingsStep, LibraryObjectIdsStep, BackgroundArtistImagesStep, BuildStep {
  }
  
  public final class CopyOfBuilder extends Builder {
  }
}
