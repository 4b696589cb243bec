/*
 * Holds the descriptive and playback data for one queue entity: ids and types, duration, titles,
 * artwork, rating, album, artists, lyrics flag, capabilities, audio source, playback instruction
 * and metrics data. Callers read these through getters. The equals and hashCode methods both read
 * through those getters over the same eighteen fields, so two instances with matching fields
 * compare equal and share a hash. The nested step interfaces declare no methods, and the single
 * Builder type implements every one of them.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;

public final class GenericQueueEntityMetadata {
  private String entityReferenceId;

  private String identifier;

  private QueueEntityIdTypeEnum identifierType;

  private QueueEntityTypeEnum entityType;

  /**
   * Boxed and nullable; equals compares it with Float.equals, so a NaN duration matches another
   * NaN, but 0.0f does not match -0.0f.
   */
  private Float durationInMs;

  private String title;

  private String subTitle;

  private ImageMetadata imageMetadata;

  private RatingEnum rating;

  private TrackAlbum album;

  /**
   * Compared with List.equals, element by element in order, so the same artists listed in a
   * different order make two instances unequal.
   */
  private List<TrackArtist> artists;

  /**
   * As a boxed Boolean this has three values for equals: null, true and false. An unset flag never
   * matches an explicit false.
   */
  private Boolean hasLyrics;

  private QueueEntityCapability capabilities;

  private AudioSource audioSource;

  private PlaybackInstruction playbackInstruction;

  private List<MetricsContextTuple> metricsContext;

  private ClientMetricsInfo clientMetricsInfo;

  private MetricsSpecEnum metricsSpec;

  @Override
  public boolean equals(Object obj) {
    // Returning at once when both sides are the same reference skips the eighteen field
    // comparisons.
    if (this == obj) {
      return true;
    }

    // Requires the exact same class; because the class is final this acts like an instanceof test
    // and keeps equals symmetric.
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    GenericQueueEntityMetadata other = (GenericQueueEntityMetadata) obj;

    // ObjectsCompat.equals treats two nulls as equal and null versus non-null as unequal, so an
    // unset field only matches another unset field. The chain of && stops at the first mismatch.
    return ObjectsCompat.equals(getEntityReferenceId(), other.getEntityReferenceId())
        && ObjectsCompat.equals(getIdentifier(), other.getIdentifier())
        && ObjectsCompat.equals(getIdentifierType(), other.getIdentifierType())
        && ObjectsCompat.equals(getEntityType(), other.getEntityType())
        && ObjectsCompat.equals(getDurationInMs(), other.getDurationInMs())
        && ObjectsCompat.equals(getTitle(), other.getTitle())
        && ObjectsCompat.equals(getSubTitle(), other.getSubTitle())
        && ObjectsCompat.equals(getImageMetadata(), other.getImageMetadata())
        && ObjectsCompat.equals(getRating(), other.getRating())
        && ObjectsCompat.equals(getAlbum(), other.getAlbum())
        && ObjectsCompat.equals(getArtists(), other.getArtists())
        && ObjectsCompat.equals(getHasLyrics(), other.getHasLyrics())
        && ObjectsCompat.equals(getCapabilities(), other.getCapabilities())
        && ObjectsCompat.equals(getAudioSource(), other.getAudioSource())
        && ObjectsCompat.equals(getPlaybackInstruction(), other.getPlaybackInstruction())
        && ObjectsCompat.equals(getMetricsContext(), other.getMetricsContext())
        && ObjectsCompat.equals(getClientMetricsInfo(), other.getClientMetricsInfo())
        && ObjectsCompat.equals(getMetricsSpec(), other.getMetricsSpec());
  }

  public TrackAlbum getAlbum() {
    return album;
  }

  public List<TrackArtist> getArtists() {
    return artists;
  }

  public AudioSource getAudioSource() {
    return audioSource;
  }

  public QueueEntityCapability getCapabilities() {
    return capabilities;
  }

  public ClientMetricsInfo getClientMetricsInfo() {
    return clientMetricsInfo;
  }

  public Float getDurationInMs() {
    return durationInMs;
  }

  public String getEntityReferenceId() {
    return entityReferenceId;
  }

  public QueueEntityTypeEnum getEntityType() {
    return entityType;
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

  public ImageMetadata getImageMetadata() {
    return imageMetadata;
  }

  public List<MetricsContextTuple> getMetricsContext() {
    return metricsContext;
  }

  public MetricsSpecEnum getMetricsSpec() {
    return metricsSpec;
  }

  public PlaybackInstruction getPlaybackInstruction() {
    return playbackInstruction;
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

  @Override
  public int hashCode() {
    // The first operand is a String, so + is string concatenation. Each field becomes text, with
    // null written as "null", and the hash of the joined text is returned. For example,
    // entityReferenceId "r1" followed by a null identifier starts the text "r1null". Any field
    // added to equals must be added here too, or equal objects could hash differently.
    return (getEntityReferenceId()
            + getIdentifier()
            + getIdentifierType()
            + getEntityType()
            + getDurationInMs()
            + getTitle()
            + getSubTitle()
            + getImageMetadata()
            + getRating()
            + getAlbum()
            + getArtists()
            + getHasLyrics()
            + getCapabilities()
            + getAudioSource()
            + getPlaybackInstruction()
            + getMetricsContext()
            + getClientMetricsInfo()
            + getMetricsSpec())
        .hashCode();
  }

  public static interface BuildStep {}

  public static interface EntityReferenceIdStep {}

  public static interface IdentifierStep {}

  public static interface IdentifierTypeStep {}

  public static interface EntityTypeStep {}

  public static interface DurationInMsStep {}

  public static interface TitleStep {}

  public static interface ImageMetadataStep {}

  public static interface ArtistsStep {}

  public static interface HasLyricsStep {}

  public static interface CapabilitiesStep {}

  public static interface MetricsContextStep {}

  /**
   * A single instance can stand in for any step type because it implements all of them.
   */
  public static class Builder
      implements EntityReferenceIdStep,
          IdentifierStep,
          IdentifierTypeStep,
          EntityTypeStep,
          DurationInMsStep,
          TitleStep,
          ImageMetadataStep,
          ArtistsStep,
          HasLyricsStep,
          CapabilitiesStep,
          MetricsContextStep,
          BuildStep {}

  /**
   * This is an inner (non-static) class, so creating one needs an enclosing
   * GenericQueueEntityMetadata instance.
   */
  public final class CopyOfBuilder extends Builder {}
}
