/*
 * Represents one queue seed: a required seed type, an optional play mode, raw enum strings and
 * seventeen optional payload slots ranging from queue transfer to podcast views. Callers start
 * with builder(), which exposes only QueueSeedTypeStep, so queueSeedType is set first. That call
 * returns BuildStep, whose optional setters chain in any order before build() passes the builder's
 * current values to the private constructor. Equality and hashing cover all twenty-one fields, and
 * CopyOfBuilder narrows setter return types so a chain can stay typed as CopyOfBuilder.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.Objects;

/**
 * All twenty-one fields are final and set once by the private constructor, which only
 * Builder.build calls here, so an instance never changes which objects it references after
 * construction.
 */
public final class QueueSeed {
  /**
   * This is the entry step, because builder() returns only this type. Through the step types, the
   * seed type must be chosen before any optional setter or build() is reachable.
   */
  public interface QueueSeedTypeStep {
    BuildStep queueSeedType(QueueSeedTypeEnum queueSeedType);
  }
/**
 * Builder is the mutable accumulator behind both steps. Every setter writes one field and returns
 * this, so a single instance flows through the whole chain and build() sees every value set so
 * far.
 */
public static class Builder implements QueueSeedTypeStep, BuildStep {
    @Override
    public QueueSeed build() {
      
      // Fields never set are passed as null, and no payload slot is required, so a seed with only
      // queueSeedType builds. The builder is not reset, so calling build() twice gives two
      // distinct but equal instances.
      return new QueueSeed(
        playMode,
        playModeEnumValue,
        queueSeedType,
        queueSeedTypeEnumValue,
        queueIdTransfer,
        queueIdHistoricalPlayback,
        playableEntity,
        trackList,
        libraryAlbum,
        libraryArtist,
        opaqueTrackSearch,
        station,
        search,
        account,
        smartLibraryPlaylist,
        videoChannel,
        sourceDeviceTransfer,
        podcastShow,
        podcastLatest,
        podcastSaved,
        podcastJumpBackIn);
    }
    
    @Override
    public BuildStep queueSeedType(QueueSeedTypeEnum queueSeedType) {
        // A null seed type throws NullPointerException before anything is stored, so queueSeedType
        // is non-null whenever the chain follows the step types from builder().
        Objects.requireNonNull(queueSeedType);
        this.queueSeedType = queueSeedType;
        return this;
    }
    
    /**
     * The optional setters accept null and simply overwrite, so a later call replaces an earlier
     * one and the last value set before build() wins.
     */
    @Override
    public BuildStep playMode(PlayModeEnum playMode) {
        this.playMode = playMode;
        return this;
    }
    
    /**
     * The raw string is stored independently of playMode; nothing links the two, so they can
     * disagree, and equals compares each separately.
     */
    @Override
    public BuildStep playModeEnumValue(String playModeEnumValue) {
        this.playModeEnumValue = playModeEnumValue;
        return this;
    }
    
    /**
     * Like playModeEnumValue, this string is kept alongside the typed queueSeedType and is not
     * checked against it.
     */
    @Override
    public BuildStep queueSeedTypeEnumValue(String queueSeedTypeEnumValue) {
        this.queueSeedTypeEnumValue = queueSeedTypeEnumValue;
        return this;
    }
    
    /**
     * Each setter from here on fills one payload slot. Setting several slots is allowed, and every
     * one set is carried into the built seed.
     */
    @Override
    public BuildStep queueIdTransfer(QueueIdTransferSeed queueIdTransfer) {
        this.queueIdTransfer = queueIdTransfer;
        return this;
    }
    
    @Override
    public BuildStep queueIdHistoricalPlayback(QueueIdHistoricalPlaybackSeed queueIdHistoricalPlayback) {
        this.queueIdHistoricalPlayback = queueIdHistoricalPlayback;
        return this;
    }
    
    @Override
    public BuildStep playableEntity(PlayableEntitySeed playableEntity) {
        this.playableEntity = playableEntity;
        return this;
    }
    
    @Override
    public BuildStep trackList(TrackListSeed trackList) {
        this.trackList = trackList;
        return this;
    }
    
    @Override
    public BuildStep libraryAlbum(LibraryAlbumSeed libraryAlbum) {
        this.libraryAlbum = libraryAlbum;
        return this;
    }
    
    @Override
    public BuildStep libraryArtist(LibraryArtistSeed libraryArtist) {
        this.libraryArtist = libraryArtist;
        return this;
    }
    
    @Override
    public BuildStep opaqueTrackSearch(OpaqueTrackSearchSeed opaqueTrackSearch) {
        this.opaqueTrackSearch = opaqueTrackSearch;
        return this;
    }
    
    @Override
    public BuildStep station(StationSeed station) {
        this.station = station;
        return this;
    }
    
    @Override
    public BuildStep search(SearchSeed search) {
        this.search = search;
        return this;
    }
    
    @Override
    public BuildStep account(AccountSeed account) {
        this.account = account;
        return this;
    }
    
    @Override
    public BuildStep smartLibraryPlaylist(SmartLibraryPlaylistSeed smartLibraryPlaylist) {
        this.smartLibraryPlaylist = smartLibraryPlaylist;
        return this;
    }
    
    @Override
    public BuildStep videoChannel(VideoChannelSeed videoChannel) {
        this.videoChannel = videoChannel;
        return this;
    }
    
    @Override
    public BuildStep sourceDeviceTransfer(SourceDeviceTransferSeed sourceDeviceTransfer) {
        this.sourceDeviceTransfer = sourceDeviceTransfer;
        return this;
    }
    
    @Override
    public BuildStep podcastShow(PodcastShowSeed podcastShow) {
        this.podcastShow = podcastShow;
        return this;
    }
    
    @Override
    public BuildStep podcastLatest(PodcastLatestSeed podcastLatest) {
        this.podcastLatest = podcastLatest;
        return this;
    }
    
    @Override
    public BuildStep podcastSaved(PodcastSavedSeed podcastSaved) {
        this.podcastSaved = podcastSaved;
        return this;
    }
    
    @Override
    public BuildStep podcastJumpBackIn(PodcastJumpBackInSeed podcastJumpBackIn) {
        this.podcastJumpBackIn = podcastJumpBackIn;
        return this;
    }
    
    /**
     * Builder state starts as all null; these fields feed build() directly and are not cleared
     * afterwards.
     */
    private PlayModeEnum playMode;
private String playModeEnumValue;
private QueueSeedTypeEnum queueSeedType;
private String queueSeedTypeEnumValue;
private QueueIdTransferSeed queueIdTransfer;
private QueueIdHistoricalPlaybackSeed queueIdHistoricalPlayback;
private PlayableEntitySeed playableEntity;
private TrackListSeed trackList;
private LibraryAlbumSeed libraryAlbum;
private LibraryArtistSeed libraryArtist;
private OpaqueTrackSearchSeed opaqueTrackSearch;
private StationSeed station;
private SearchSeed search;
private AccountSeed account;
private SmartLibraryPlaylistSeed smartLibraryPlaylist;
private VideoChannelSeed videoChannel;
private SourceDeviceTransferSeed sourceDeviceTransfer;
private PodcastShowSeed podcastShow;
private PodcastLatestSeed podcastLatest;
private PodcastSavedSeed podcastSaved;
private PodcastJumpBackInSeed podcastJumpBackIn;
}

  /**
   * This is the second step: every setter here returns BuildStep, so after queueSeedType the chain
   * can call them in any order, repeat them, or go straight to build().
   */
  public interface BuildStep {
    QueueSeed build();
    BuildStep playMode(PlayModeEnum playMode);
  BuildStep playModeEnumValue(String playModeEnumValue);
  BuildStep queueSeedTypeEnumValue(String queueSeedTypeEnumValue);
  BuildStep queueIdTransfer(QueueIdTransferSeed queueIdTransfer);
  BuildStep queueIdHistoricalPlayback(QueueIdHistoricalPlaybackSeed queueIdHistoricalPlayback);
  BuildStep playableEntity(PlayableEntitySeed playableEntity);
  BuildStep trackList(TrackListSeed trackList);
  BuildStep libraryAlbum(LibraryAlbumSeed libraryAlbum);
  BuildStep libraryArtist(LibraryArtistSeed libraryArtist);
  BuildStep opaqueTrackSearch(OpaqueTrackSearchSeed opaqueTrackSearch);
  BuildStep station(StationSeed station);
  BuildStep search(SearchSeed search);
  BuildStep account(AccountSeed account);
  BuildStep smartLibraryPlaylist(SmartLibraryPlaylistSeed smartLibraryPlaylist);
  BuildStep videoChannel(VideoChannelSeed videoChannel);
  BuildStep sourceDeviceTransfer(SourceDeviceTransferSeed sourceDeviceTransfer);
  BuildStep podcastShow(PodcastShowSeed podcastShow);
  BuildStep podcastLatest(PodcastLatestSeed podcastLatest);
  BuildStep podcastSaved(PodcastSavedSeed podcastSaved);
  BuildStep podcastJumpBackIn(PodcastJumpBackInSeed podcastJumpBackIn);
  }
/**
 * Each override only narrows the return type and delegates to Builder. Builder returns this, and
 * that object is the CopyOfBuilder itself, so the cast succeeds. As an inner class, an instance
 * needs an enclosing QueueSeed.
 */
public final class CopyOfBuilder extends Builder {
  @Override
  public CopyOfBuilder queueSeedType(QueueSeedTypeEnum queueSeedType) {
    // The call still goes through Builder.queueSeedType, so the null check applies here too.
    return (CopyOfBuilder) super.queueSeedType(queueSeedType);
  }
  @Override
  public CopyOfBuilder playMode(PlayModeEnum playMode) {
    return (CopyOfBuilder) super.playMode(playMode);
  }
  @Override
  public CopyOfBuilder playModeEnumValue(String playModeEnumValue) {
    return (CopyOfBuilder) super.playModeEnumValue(playModeEnumValue);
  }
  @Override
  public CopyOfBuilder queueSeedTypeEnumValue(String queueSeedTypeEnumValue) {
    return (CopyOfBuilder) super.queueSeedTypeEnumValue(queueSeedTypeEnumValue);
  }
  @Override
  public CopyOfBuilder queueIdTransfer(QueueIdTransferSeed queueIdTransfer) {
    return (CopyOfBuilder) super.queueIdTransfer(queueIdTransfer);
  }
  @Override
  public CopyOfBuilder queueIdHistoricalPlayback(QueueIdHistoricalPlaybackSeed queueIdHistoricalPlayback) {
    return (CopyOfBuilder) super.queueIdHistoricalPlayback(queueIdHistoricalPlayback);
  }
  @Override
  public CopyOfBuilder playableEntity(PlayableEntitySeed playableEntity) {
    return (CopyOfBuilder) super.playableEntity(playableEntity);
  }
  @Override
  public CopyOfBuilder trackList(TrackListSeed trackList) {
    return (CopyOfBuilder) super.trackList(trackList);
  }
  @Override
  public CopyOfBuilder libraryAlbum(LibraryAlbumSeed libraryAlbum) {
    return (CopyOfBuilder) super.libraryAlbum(libraryAlbum);
  }
  @Override
  public CopyOfBuilder libraryArtist(LibraryArtistSeed libraryArtist) {
    return (CopyOfBuilder) super.libraryArtist(libraryArtist);
  }
  @Override
  public CopyOfBuilder opaqueTrackSearch(OpaqueTrackSearchSeed opaqueTrackSearch) {
    return (CopyOfBuilder) super.opaqueTrackSearch(opaqueTrackSearch);
  }
  @Override
  public CopyOfBuilder station(StationSeed station) {
    return (CopyOfBuilder) super.station(station);
  }
  @Override
  public CopyOfBuilder search(SearchSeed search) {
    return (CopyOfBuilder) super.search(search);
  }
  @Override
  public CopyOfBuilder account(AccountSeed account) {
    return (CopyOfBuilder) super.account(account);
  }
  /**
   * The narrowed overrides end with smartLibraryPlaylist. videoChannel, sourceDeviceTransfer, the
   * four podcast setters and build() are inherited unchanged, so a chain that calls one of those
   * setters continues as BuildStep.
   */
  @Override
  public CopyOfBuilder smartLibraryPlaylist(SmartLibraryPlaylistSeed smartLibraryPlaylist) {
    return (CopyOfBuilder) super.smartLibraryPlaylist(smartLibraryPlaylist);
  }
}

  /**
   * The getters hand back the stored references without copying them.
   */
  private final PlayModeEnum playMode;
  public PlayModeEnum getPlayMode() {
    return playMode;
  }
  
  private final String playModeEnumValue;
  public String getPlayModeEnumValue() {
    return playModeEnumValue;
  }
  
  private final QueueSeedTypeEnum queueSeedType;
  public QueueSeedTypeEnum getQueueSeedType() {
    return queueSeedType;
  }
  
  private final String queueSeedTypeEnumValue;
  public String getQueueSeedTypeEnumValue() {
    return queueSeedTypeEnumValue;
  }
  
  private final QueueIdTransferSeed queueIdTransfer;
  public QueueIdTransferSeed getQueueIdTransfer() {
    return queueIdTransfer;
  }
  
  private final QueueIdHistoricalPlaybackSeed queueIdHistoricalPlayback;
  public QueueIdHistoricalPlaybackSeed getQueueIdHistoricalPlayback() {
    return queueIdHistoricalPlayback;
  }
  
  private final PlayableEntitySeed playableEntity;
  public PlayableEntitySeed getPlayableEntity() {
    return playableEntity;
  }
  
  private final TrackListSeed trackList;
  public TrackListSeed getTrackList() {
    return trackList;
  }
  
  private final LibraryAlbumSeed libraryAlbum;
  public LibraryAlbumSeed getLibraryAlbum() {
    return libraryAlbum;
  }
  
  private final LibraryArtistSeed libraryArtist;
  public LibraryArtistSeed getLibraryArtist() {
    return libraryArtist;
  }
  
  private final OpaqueTrackSearchSeed opaqueTrackSearch;
  public OpaqueTrackSearchSeed getOpaqueTrackSearch() {
    return opaqueTrackSearch;
  }
  
  private final StationSeed station;
  public StationSeed getStation() {
    return station;
  }
  
  private final SearchSeed search;
  public SearchSeed getSearch() {
    return search;
  }
  
  private final AccountSeed account;
  public AccountSeed getAccount() {
    return account;
  }
  
  private final SmartLibraryPlaylistSeed smartLibraryPlaylist;
  public SmartLibraryPlaylistSeed getSmartLibraryPlaylist() {
    return smartLibraryPlaylist;
  }
  
  private final VideoChannelSeed videoChannel;
  public VideoChannelSeed getVideoChannel() {
    return videoChannel;
  }
  
  private final SourceDeviceTransferSeed sourceDeviceTransfer;
  public SourceDeviceTransferSeed getSourceDeviceTransfer() {
    return sourceDeviceTransfer;
  }
  
  private final PodcastShowSeed podcastShow;
  public PodcastShowSeed getPodcastShow() {
    return podcastShow;
  }
  
  private final PodcastLatestSeed podcastLatest;
  public PodcastLatestSeed getPodcastLatest() {
    return podcastLatest;
  }
  
  private final PodcastSavedSeed podcastSaved;
  public PodcastSavedSeed getPodcastSaved() {
    return podcastSaved;
  }
  
  private final PodcastJumpBackInSeed podcastJumpBackIn;
  public PodcastJumpBackInSeed getPodcastJumpBackIn() {
    return podcastJumpBackIn;
  }
  
  /**
   * Arguments are assigned in the order given, so this parameter list must match build()'s call
   * exactly. Because playModeEnumValue and queueSeedTypeEnumValue are both String, swapping them
   * would still compile.
   */
  private QueueSeed(PlayModeEnum playMode, String playModeEnumValue, QueueSeedTypeEnum queueSeedType, String queueSeedTypeEnumValue, QueueIdTransferSeed queueIdTransfer, QueueIdHistoricalPlaybackSeed queueIdHistoricalPlayback, PlayableEntitySeed playableEntity, TrackListSeed trackList, LibraryAlbumSeed libraryAlbum, LibraryArtistSeed libraryArtist, OpaqueTrackSearchSeed opaqueTrackSearch, StationSeed station, SearchSeed search, AccountSeed account, SmartLibraryPlaylistSeed smartLibraryPlaylist, VideoChannelSeed videoChannel, SourceDeviceTransferSeed sourceDeviceTransfer, PodcastShowSeed podcastShow, PodcastLatestSeed podcastLatest, PodcastSavedSeed podcastSaved, PodcastJumpBackInSeed podcastJumpBackIn) {
    this.playMode = playMode;
    this.playModeEnumValue = playModeEnumValue;
    this.queueSeedType = queueSeedType;
    this.queueSeedTypeEnumValue = queueSeedTypeEnumValue;
    this.queueIdTransfer = queueIdTransfer;
    this.queueIdHistoricalPlayback = queueIdHistoricalPlayback;
    this.playableEntity = playableEntity;
    this.trackList = trackList;
    this.libraryAlbum = libraryAlbum;
    this.libraryArtist = libraryArtist;
    this.opaqueTrackSearch = opaqueTrackSearch;
    this.station = station;
    this.search = search;
    this.account = account;
    this.smartLibraryPlaylist = smartLibraryPlaylist;
    this.videoChannel = videoChannel;
    this.sourceDeviceTransfer = sourceDeviceTransfer;
    this.podcastShow = podcastShow;
    this.podcastLatest = podcastLatest;
    this.podcastSaved = podcastSaved;
    this.podcastJumpBackIn = podcastJumpBackIn;
  }
  
  @Override
   public boolean equals(Object obj) {
      // The identity check comes first; the getClass comparison then rejects null and anything not
      // exactly QueueSeed.
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
        QueueSeed queueSeed = (QueueSeed) obj;
        // Fields are compared null-safely in declaration order, stopping at the first mismatch.
        // For example, two seeds that differ only in podcastJumpBackIn pass twenty checks and fail
        // the last one.
        return ObjectsCompat.equals(getPlayMode(), queueSeed.getPlayMode()) &&
                ObjectsCompat.equals(getPlayModeEnumValue(), queueSeed.getPlayModeEnumValue()) &&
                ObjectsCompat.equals(getQueueSeedType(), queueSeed.getQueueSeedType()) &&
                ObjectsCompat.equals(getQueueSeedTypeEnumValue(), queueSeed.getQueueSeedTypeEnumValue()) &&
                ObjectsCompat.equals(getQueueIdTransfer(), queueSeed.getQueueIdTransfer()) &&
                ObjectsCompat.equals(getQueueIdHistoricalPlayback(), queueSeed.getQueueIdHistoricalPlayback()) &&
                ObjectsCompat.equals(getPlayableEntity(), queueSeed.getPlayableEntity()) &&
                ObjectsCompat.equals(getTrackList(), queueSeed.getTrackList()) &&
                ObjectsCompat.equals(getLibraryAlbum(), queueSeed.getLibraryAlbum()) &&
                ObjectsCompat.equals(getLibraryArtist(), queueSeed.getLibraryArtist()) &&
                ObjectsCompat.equals(getOpaqueTrackSearch(), queueSeed.getOpaqueTrackSearch()) &&
                ObjectsCompat.equals(getStation(), queueSeed.getStation()) &&
                ObjectsCompat.equals(getSearch(), queueSeed.getSearch()) &&
                ObjectsCompat.equals(getAccount(), queueSeed.getAccount()) &&
                ObjectsCompat.equals(getSmartLibraryPlaylist(), queueSeed.getSmartLibraryPlaylist()) &&
                ObjectsCompat.equals(getVideoChannel(), queueSeed.getVideoChannel()) &&
                ObjectsCompat.equals(getSourceDeviceTransfer(), queueSeed.getSourceDeviceTransfer()) &&
                ObjectsCompat.equals(getPodcastShow(), queueSeed.getPodcastShow()) &&
                ObjectsCompat.equals(getPodcastLatest(), queueSeed.getPodcastLatest()) &&
                ObjectsCompat.equals(getPodcastSaved(), queueSeed.getPodcastSaved()) &&
                ObjectsCompat.equals(getPodcastJumpBackIn(), queueSeed.getPodcastJumpBackIn());
      }
  }
  
  @Override
   public int hashCode() {
    // Every field's string form is joined, with null written as the text null, and the resulting
    // string is hashed. A seed with only queueSeedType set hashes two "null"s, then the type's
    // string form, then eighteen more "null"s, so the payload classes' toString output decides how
    // well hashes spread.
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
      .append(getOpaqueTrackSearch())
      .append(getStation())
      .append(getSearch())
      .append(getAccount())
      .append(getSmartLibraryPlaylist())
      .append(getVideoChannel())
      .append(getSourceDeviceTransfer())
      .append(getPodcastShow())
      .append(getPodcastLatest())
      .append(getPodcastSaved())
      .append(getPodcastJumpBackIn())
      .toString()
      .hashCode();
  }
  
  /**
   * Each call returns a fresh Builder typed as the first step, so separate chains share no state.
   */
  public static QueueSeedTypeStep builder() {
      return new Builder();
  }
  
}
