/*
 * Holds the input that seeds a queue: a play mode and a seed type, each kept both as an enum and
 * as a raw string, plus one slot for each kind of seed payload (queue transfer, track list,
 * station, search, podcast variants and so on). Its 21 fields are read only through getters, and
 * equals and hashCode both walk all 21 through those getters, so two inputs match only when every
 * enum, string and payload slot matches. The nested Builder types carry no state and declare no
 * methods.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

/**
 * The seed object populates the queue depending on its seedType.
 */
public final class QueueSeedInput {
  private PlayModeEnum playMode;
  private String playModeEnumValue;
  private QueueSeedTypeEnum queueSeedType;
  private String queueSeedTypeEnumValue;
  private QueueIdTransferSeedInput queueIdTransfer;
  private QueueIdHistoricalPlaybackSeedInput queueIdHistoricalPlayback;
  private PlayableEntitySeedInput playableEntity;
  private TrackListSeedInput trackList;
  private LibraryAlbumSeedInput libraryAlbum;
  private LibraryArtistSeedInput libraryArtist;
  private StationSeedInput station;
  private AccountSeedInput account;
  private SearchSeedInput search;
  private OpaqueTrackSearchSeedInput opaqueTrackSearch;
  private SmartLibraryPlaylistSeedInput smartLibraryPlaylist;
  private VideoChannelSeedInput videoChannel;
  private SourceDeviceTransferSeedInput sourceDeviceTransfer;
  private PodcastShowSeedInput podcastShow;
  private PodcastSavedSeedInput podcastSaved;
  private PodcastLatestSeedInput podcastLatest;
  private PodcastJumpBackInSeedInput podcastJumpBackIn;

  /**
   * Empty step interface; Builder implements it alongside BuildStep, so a Builder can be handed
   * out as either type.
   */
  public interface QueueSeedTypeStep {
  }


  /** 
   * Build step.
   */
  public interface BuildStep {
    
  }


  /** 
   * The QueueSeedInput Builder class for constructing an instance.
   */
  public static class Builder implements QueueSeedTypeStep, BuildStep {
    /**
     * Builder declares no fields, so a new Builder holds no seed data of its own.
     */
    public Builder() {
      
    }
  }


  /** 
   * A Builder class for {@link QueueSeedInput} object when copying.
   */
  public final class CopyOfBuilder extends Builder {
  }

  /**
   * Returns the play mode enum; its raw string twin below is compared separately in equals, so an
   * enum and a string that spell the same mode still count as two fields.
   */
  public PlayModeEnum getPlayMode() {
    return playMode;
  }

  /**
   * Raw string form of the play mode, kept beside the enum and never derived from it in this
   * class.
   */
  public String getPlayModeEnumValue() {
    return playModeEnumValue;
  }

  /**
   * Returned as a QueueSeedTypeEnum, whose constants stop at SOURCE_DEVICE_TRANSFER and so name no
   * podcast kinds, even though podcast payload slots exist further down.
   */
  public QueueSeedTypeEnum getQueueSeedType() {
    return queueSeedType;
  }

  /**
   * Raw string form of the seed type; being a String, it is not limited to the constants of either
   * seed type enum.
   */
  public String getQueueSeedTypeEnumValue() {
    return queueSeedTypeEnumValue;
  }

  /**
   * From here on each getter returns one payload slot; equals and hashCode read every slot through
   * these getters rather than the fields.
   */
  public QueueIdTransferSeedInput getQueueIdTransfer() {
    return queueIdTransfer;
  }

  public QueueIdHistoricalPlaybackSeedInput getQueueIdHistoricalPlayback() {
    return queueIdHistoricalPlayback;
  }

  public PlayableEntitySeedInput getPlayableEntity() {
    return playableEntity;
  }

  public TrackListSeedInput getTrackList() {
    return trackList;
  }

  public LibraryAlbumSeedInput getLibraryAlbum() {
    return libraryAlbum;
  }

  public LibraryArtistSeedInput getLibraryArtist() {
    return libraryArtist;
  }

  public StationSeedInput getStation() {
    return station;
  }

  public AccountSeedInput getAccount() {
    return account;
  }

  public SearchSeedInput getSearch() {
    return search;
  }

  public OpaqueTrackSearchSeedInput getOpaqueTrackSearch() {
    return opaqueTrackSearch;
  }

  public SmartLibraryPlaylistSeedInput getSmartLibraryPlaylist() {
    return smartLibraryPlaylist;
  }

  public VideoChannelSeedInput getVideoChannel() {
    return videoChannel;
  }

  public SourceDeviceTransferSeedInput getSourceDeviceTransfer() {
    return sourceDeviceTransfer;
  }

  public PodcastShowSeedInput getPodcastShow() {
    return podcastShow;
  }

  public PodcastSavedSeedInput getPodcastSaved() {
    return podcastSaved;
  }

  public PodcastLatestSeedInput getPodcastLatest() {
    return podcastLatest;
  }

  public PodcastJumpBackInSeedInput getPodcastJumpBackIn() {
    return podcastJumpBackIn;
  }

  /**
   * Value equality over all 21 fields; any single differing slot, including the raw string twins,
   * makes two inputs unequal.
   */
  @Override
  public boolean equals(Object obj) {
    // Identity shortcut: the same instance is equal without comparing fields.
    if (this == obj) {
      return true;
    }
    // Null, or any object whose runtime class is not exactly QueueSeedInput, is unequal; the class
    // is final, so no subclass can reach the cast below.
    if(obj == null || getClass() != obj.getClass()) {
      return false;
    } else {
      QueueSeedInput queueSeedInput = (QueueSeedInput) obj;
      // ObjectsCompat.equals is null-safe, so two null slots count as equal, and && stops at the
      // first slot that differs.
      return ObjectsCompat.equals(getPlayMode(), queueSeedInput.getPlayMode()) &&
              ObjectsCompat.equals(getPlayModeEnumValue(), queueSeedInput.getPlayModeEnumValue()) &&
              ObjectsCompat.equals(getQueueSeedType(), queueSeedInput.getQueueSeedType()) &&
              ObjectsCompat.equals(getQueueSeedTypeEnumValue(), queueSeedInput.getQueueSeedTypeEnumValue()) &&
              ObjectsCompat.equals(getQueueIdTransfer(), queueSeedInput.getQueueIdTransfer()) &&
              ObjectsCompat.equals(getQueueIdHistoricalPlayback(), queueSeedInput.getQueueIdHistoricalPlayback()) &&
              ObjectsCompat.equals(getPlayableEntity(), queueSeedInput.getPlayableEntity()) &&
              ObjectsCompat.equals(getTrackList(), queueSeedInput.getTrackList()) &&
              ObjectsCompat.equals(getLibraryAlbum(), queueSeedInput.getLibraryAlbum()) &&
              ObjectsCompat.equals(getLibraryArtist(), queueSeedInput.getLibraryArtist()) &&
              ObjectsCompat.equals(getStation(), queueSeedInput.getStation()) &&
              ObjectsCompat.equals(getAccount(), queueSeedInput.getAccount()) &&
              ObjectsCompat.equals(getSearch(), queueSeedInput.getSearch()) &&
              ObjectsCompat.equals(getOpaqueTrackSearch(), queueSeedInput.getOpaqueTrackSearch()) &&
              ObjectsCompat.equals(getSmartLibraryPlaylist(), queueSeedInput.getSmartLibraryPlaylist()) &&
              ObjectsCompat.equals(getVideoChannel(), queueSeedInput.getVideoChannel()) &&
              ObjectsCompat.equals(getSourceDeviceTransfer(), queueSeedInput.getSourceDeviceTransfer()) &&
              ObjectsCompat.equals(getPodcastShow(), queueSeedInput.getPodcastShow()) &&
              ObjectsCompat.equals(getPodcastSaved(), queueSeedInput.getPodcastSaved()) &&
              ObjectsCompat.equals(getPodcastLatest(), queueSeedInput.getPodcastLatest()) &&
              ObjectsCompat.equals(getPodcastJumpBackIn(), queueSeedInput.getPodcastJumpBackIn());
    }
  }

  /**
   * Hash is taken from the joined text of all 21 fields, so it stays consistent with equals as
   * long as each field's toString is stable for equal values.
   */
  @Override
  public int hashCode() {
    // StringBuilder.append writes a null field as the text "null", so empty slots still add to the
    // string rather than throwing; with no separators between fields, inputs whose field texts
    // join to the same string share a hash, which hashCode permits.
    return new StringBuilder()
      .append(getPlayMode())
      .append(getPlayModeEnumValue())
      .append(getQueueSeedType())
      .append(getQueueSeedTypeEnumValue())
      .append(getQueueIdTransfer())
      .append(getQueueIdHistoricalPlayback())
      .append(getPlayableEntity())
      .append(getTrackList())
      .append(getLibraryAlbum())
      .append(getLibraryArtist())
      .append(getStation())
      .append(getAccount())
      .append(getSearch())
      .append(getOpaqueTrackSearch())
      .append(getSmartLibraryPlaylist())
      .append(getVideoChannel())
      .append(getSourceDeviceTransfer())
      .append(getPodcastShow())
      .append(getPodcastSaved())
      .append(getPodcastLatest())
      .append(getPodcastJumpBackIn())
      .toString()
      .hashCode();
  }
}
