/*
 * An immutable value holding a required seed type, a required list of seed contexts and many
 * optional seed-context objects. Instances come only from the nested staged builder. builder()
 * returns the first step, queueSeedType must be given before seedContext, and only then do the
 * optional setters and build() become reachable through the interface types each step returns.
 * Builder gathers values in mutable fields, and build() passes all of them to the private
 * constructor, which stores the references in final fields. equals compares every field
 * null-safely, and hashCode hashes the text formed by joining every field's string form.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;
import java.util.Objects;

/** Schema type for defining the seed to create a new queue */
public final class QueueSeedContextInput {
  /**
   * Every field is final and assigned only in the private constructor, so an instance's references
   * never change after build(); the objects they point to are not guarded here.
   */
  private final PlayModeEnum playMode;

  private final String playModeEnumValue;

  private final QueueSeedTypeEnum queueSeedType;

  private final String queueSeedTypeEnumValue;

  private final QueueIdTransferSeedContextInput queueIdTransfer;

  private final QueueIdHistoricalPlaybackSeedContextInput queueIdHistoricalPlayback;

  private final PlayableEntitySeedContextInput playableEntity;

  private final TrackListSeedContextInput trackList;

  private final LibraryAlbumSeedContextInput libraryAlbum;

  private final LibraryArtistSeedContextInput libraryArtist;

  private final StationSeedContextInput station;

  private final AccountSeedContextInput account;

  private final SearchSeedContextInput search;

  private final OpaqueTrackSearchSeedContextInput opaqueTrackSearch;

  private final SmartLibraryPlaylistSeedContextInput smartLibraryPlaylist;

  /**
   * Holds the exact list reference given to Builder.seedContext. When built through the builder()
   * chain it is never null, but it may be empty. Later changes to the caller's list show through
   * getSeedContext and change equals and hashCode results.
   */
  private final List<SeedContextInput> seedContext;

  private final VideoChannelSeedContextInput videoChannel;

  private final SourceDeviceTransferSeedContextInput sourceDeviceTransfer;

  private final PodcastShowSeedContextInput podcastShow;

  private final PodcastSavedSeedContextInput podcastSaved;

  private final PodcastLatestSeedContextInput podcastLatest;

  private final PodcastJumpBackInSeedContextInput podcastJumpBackIn;

  /**
   * Only Builder.build calls this, passing twenty-two arguments by position. Adding a field means
   * adding a parameter here and keeping the argument order in build() matched, since several
   * neighbours share a type (two Strings), and a swap would still compile.
   */
  private QueueSeedContextInput(final PlayModeEnum playMode, final String playModeEnumValue,
      final QueueSeedTypeEnum queueSeedType, final String queueSeedTypeEnumValue,
      final QueueIdTransferSeedContextInput queueIdTransfer,
      final QueueIdHistoricalPlaybackSeedContextInput queueIdHistoricalPlayback,
      final PlayableEntitySeedContextInput playableEntity, final TrackListSeedContextInput trackList,
      final LibraryAlbumSeedContextInput libraryAlbum, final LibraryArtistSeedContextInput libraryArtist,
      final StationSeedContextInput station, final AccountSeedContextInput account,
      final SearchSeedContextInput search, final OpaqueTrackSearchSeedContextInput opaqueTrackSearch,
      final SmartLibraryPlaylistSeedContextInput smartLibraryPlaylist, final List<SeedContextInput> seedContext,
      final VideoChannelSeedContextInput videoChannel, final SourceDeviceTransferSeedContextInput sourceDeviceTransfer, final PodcastShowSeedContextInput podcastShow, final PodcastSavedSeedContextInput podcastSaved, final PodcastLatestSeedContextInput podcastLatest, final PodcastJumpBackInSeedContextInput podcastJumpBackIn) {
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
    this.station = station;
    this.account = account;
    this.search = search;
    this.opaqueTrackSearch = opaqueTrackSearch;
    this.smartLibraryPlaylist = smartLibraryPlaylist;
    this.seedContext = seedContext;
    this.videoChannel = videoChannel;
    this.sourceDeviceTransfer = sourceDeviceTransfer;
    this.podcastShow = podcastShow;
    this.podcastSaved = podcastSaved;
    this.podcastLatest = podcastLatest;
    this.podcastJumpBackIn = podcastJumpBackIn;
  }

  public PlayModeEnum getPlayMode() {
    return playMode;
  }

  public String getPlayModeEnumValue() {
    return playModeEnumValue;
  }

  public QueueSeedTypeEnum getQueueSeedType() {
    return queueSeedType;
  }

  public String getQueueSeedTypeEnumValue() {
    return queueSeedTypeEnumValue;
  }

  public QueueIdTransferSeedContextInput getQueueIdTransfer() {
    return queueIdTransfer;
  }

  public QueueIdHistoricalPlaybackSeedContextInput getQueueIdHistoricalPlayback() {
    return queueIdHistoricalPlayback;
  }

  public PlayableEntitySeedContextInput getPlayableEntity() {
    return playableEntity;
  }

  public TrackListSeedContextInput getTrackList() {
    return trackList;
  }

  public LibraryAlbumSeedContextInput getLibraryAlbum() {
    return libraryAlbum;
  }

  public LibraryArtistSeedContextInput getLibraryArtist() {
    return libraryArtist;
  }

  public StationSeedContextInput getStation() {
    return station;
  }

  public AccountSeedContextInput getAccount() {
    return account;
  }

  public SearchSeedContextInput getSearch() {
    return search;
  }

  public OpaqueTrackSearchSeedContextInput getOpaqueTrackSearch() {
    return opaqueTrackSearch;
  }

  public SmartLibraryPlaylistSeedContextInput getSmartLibraryPlaylist() {
    return smartLibraryPlaylist;
  }

  /**
   * Returns the stored list itself, so callers that modify it modify this instance's state.
   */
  public List<SeedContextInput> getSeedContext() {
    return seedContext;
  }

  public VideoChannelSeedContextInput getVideoChannel() {
    return videoChannel;
  }

  public SourceDeviceTransferSeedContextInput getSourceDeviceTransfer() {
    return sourceDeviceTransfer;
  }

  public PodcastShowSeedContextInput getPodcastShow() {
    return podcastShow;
  }

  public PodcastSavedSeedContextInput getPodcastSaved() {
    return podcastSaved;
  }

  public PodcastLatestSeedContextInput getPodcastLatest() {
    return podcastLatest;
  }

  public PodcastJumpBackInSeedContextInput getPodcastJumpBackIn() {
    return podcastJumpBackIn;
  }

  /**
   * Builds one String by concatenating all twenty-two fields in declaration order, then returns
   * that String's hash. Concatenation starts at the first operands because playModeEnumValue is a
   * String, and each null field adds the four characters null. For example, an empty seedContext
   * list adds [] to the text. The hash therefore depends on each field's toString and changes
   * whenever any field's text form changes. A new field must be added here as well as in equals.
   */
  @Override
  public int hashCode() {
    return (playMode + playModeEnumValue + queueSeedType + queueSeedTypeEnumValue + queueIdTransfer + queueIdHistoricalPlayback + playableEntity + trackList + libraryAlbum + libraryArtist + station + account + search + opaqueTrackSearch + smartLibraryPlaylist + seedContext + videoChannel  + sourceDeviceTransfer + podcastShow + podcastSaved + podcastLatest + podcastJumpBackIn).hashCode();
  }

  /**
   * Two instances are equal only when all twenty-two fields match pairwise.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Uses exact class comparison rather than instanceof; since the class is final, this only
    // rejects null and objects of other types.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    QueueSeedContextInput that = (QueueSeedContextInput) o;
    // ObjectsCompat.equals treats two nulls as equal and a null against a non-null as unequal, so
    // unset optional fields match each other. The seedContext lists are compared with List.equals,
    // which needs the same elements in the same order, so [a, b] and [b, a] make two instances
    // unequal.
    return ObjectsCompat.equals(getPlayMode(), that.getPlayMode())
      && ObjectsCompat.equals(getPlayModeEnumValue(), that.getPlayModeEnumValue())
      && ObjectsCompat.equals(getQueueSeedType(), that.getQueueSeedType())
      && ObjectsCompat.equals(getQueueSeedTypeEnumValue(), that.getQueueSeedTypeEnumValue())
      && ObjectsCompat.equals(getQueueIdTransfer(), that.getQueueIdTransfer())
      && ObjectsCompat.equals(getQueueIdHistoricalPlayback(), that.getQueueIdHistoricalPlayback())
      && ObjectsCompat.equals(getPlayableEntity(), that.getPlayableEntity())
      && ObjectsCompat.equals(getTrackList(), that.getTrackList())
      && ObjectsCompat.equals(getLibraryAlbum(), that.getLibraryAlbum())
      && ObjectsCompat.equals(getLibraryArtist(), that.getLibraryArtist())
      && ObjectsCompat.equals(getStation(), that.getStation())
      && ObjectsCompat.equals(getAccount(), that.getAccount())
      && ObjectsCompat.equals(getSearch(), that.getSearch())
      && ObjectsCompat.equals(getOpaqueTrackSearch(), that.getOpaqueTrackSearch())
      && ObjectsCompat.equals(getSmartLibraryPlaylist(), that.getSmartLibraryPlaylist())
      && ObjectsCompat.equals(getSeedContext(), that.getSeedContext())
      && ObjectsCompat.equals(getVideoChannel(), that.getVideoChannel())
      && ObjectsCompat.equals(getSourceDeviceTransfer(), that.getSourceDeviceTransfer())
      && ObjectsCompat.equals(getPodcastShow(), that.getPodcastShow())
      && ObjectsCompat.equals(getPodcastSaved(), that.getPodcastSaved())
      && ObjectsCompat.equals(getPodcastLatest(), that.getPodcastLatest())
      && ObjectsCompat.equals(getPodcastJumpBackIn(), that.getPodcastJumpBackIn());
  }

  /**
   * Returns the builder typed as its first step, so a caller chaining from here must call
   * queueSeedType, then seedContext, before the optional setters or build() are visible to the
   * compiler.
   */
  public static QueueSeedTypeStep builder() {
    return new Builder();
  }

  /**
   * A single mutable object plays every stage: each step method stores its value and returns this,
   * typed as the next stage's interface. The staging is enforced only through those interface
   * types, so code holding a Builder reference directly sees every method at once. Not meant to be
   * shared between threads, since its fields are plain and unsynchronized.
   */
  public static class Builder implements QueueSeedTypeStep, SeedContextStep, BuildStep {
    /**
     * These fields mirror the outer class one for one and start as null until their setter runs.
     * build() reads whatever they hold at that moment.
     */
    private PlayModeEnum playMode;

    private String playModeEnumValue;

    private QueueSeedTypeEnum queueSeedType;

    private String queueSeedTypeEnumValue;

    private QueueIdTransferSeedContextInput queueIdTransfer;

    private QueueIdHistoricalPlaybackSeedContextInput queueIdHistoricalPlayback;

    private PlayableEntitySeedContextInput playableEntity;

    private TrackListSeedContextInput trackList;

    private LibraryAlbumSeedContextInput libraryAlbum;

    private LibraryArtistSeedContextInput libraryArtist;

    private StationSeedContextInput station;

    private AccountSeedContextInput account;

    private SearchSeedContextInput search;

    private OpaqueTrackSearchSeedContextInput opaqueTrackSearch;

    private SmartLibraryPlaylistSeedContextInput smartLibraryPlaylist;

    private List<SeedContextInput> seedContext;

    private VideoChannelSeedContextInput videoChannel;

    private SourceDeviceTransferSeedContextInput sourceDeviceTransfer;

    private PodcastShowSeedContextInput podcastShow;

    private PodcastSavedSeedContextInput podcastSaved;

    private PodcastLatestSeedContextInput podcastLatest;

    private PodcastJumpBackInSeedContextInput podcastJumpBackIn;

    /**
     * Throws NullPointerException on null before storing, so a built instance reached through the
     * staged chain always has a seed type. Returns the next stage, which exposes only seedContext.
     */
    @Override
    public SeedContextStep queueSeedType(QueueSeedTypeEnum queueSeedType) {
      Objects.requireNonNull(queueSeedType);
      this.queueSeedType = queueSeedType;
      return this;
    }

    /**
     * Rejects a null list with NullPointerException but accepts an empty one. The list is stored
     * by reference, not copied. Returns the stage that exposes the optional setters and build().
     */
    @Override
    public BuildStep seedContext(List<SeedContextInput> seedContext) {
      Objects.requireNonNull(seedContext);
      this.seedContext = seedContext;
      return this;
    }

    /**
     * This and each optional setter below accept null, overwrite any earlier value, and return the
     * same stage. Calling one twice keeps only the last value, and passing null clears a value set
     * earlier.
     */
    @Override
    public BuildStep playModeEnumValue(String playModeEnumValue) {
      this.playModeEnumValue = playModeEnumValue;
      return this;
    }

    @Override
    public BuildStep queueSeedTypeEnumValue(String queueSeedTypeEnumValue) {
      this.queueSeedTypeEnumValue = queueSeedTypeEnumValue;
      return this;
    }

    @Override
    public BuildStep queueIdTransfer(QueueIdTransferSeedContextInput queueIdTransfer) {
      this.queueIdTransfer = queueIdTransfer;
      return this;
    }

    @Override
    public BuildStep queueIdHistoricalPlayback(QueueIdHistoricalPlaybackSeedContextInput queueIdHistoricalPlayback) {
      this.queueIdHistoricalPlayback = queueIdHistoricalPlayback;
      return this;
    }

    @Override
    public BuildStep playableEntity(PlayableEntitySeedContextInput playableEntity) {
      this.playableEntity = playableEntity;
      return this;
    }

    @Override
    public BuildStep trackList(TrackListSeedContextInput trackList) {
      this.trackList = trackList;
      return this;
    }

    @Override
    public BuildStep libraryAlbum(LibraryAlbumSeedContextInput libraryAlbum) {
      this.libraryAlbum = libraryAlbum;
      return this;
    }

    @Override
    public BuildStep libraryArtist(LibraryArtistSeedContextInput libraryArtist) {
      this.libraryArtist = libraryArtist;
      return this;
    }

    @Override
    public BuildStep station(StationSeedContextInput station) {
      this.station = station;
      return this;
    }

    @Override
    public BuildStep account(AccountSeedContextInput account) {
      this.account = account;
      return this;
    }

    @Override
    public BuildStep search(SearchSeedContextInput search) {
      this.search = search;
      return this;
    }

    @Override
    public BuildStep opaqueTrackSearch(OpaqueTrackSearchSeedContextInput opaqueTrackSearch) {
      this.opaqueTrackSearch = opaqueTrackSearch;
      return this;
    }

    @Override
    public BuildStep smartLibraryPlaylist(SmartLibraryPlaylistSeedContextInput smartLibraryPlaylist) {
      this.smartLibraryPlaylist = smartLibraryPlaylist;
      return this;
    }

    @Override
    public BuildStep videoChannel(VideoChannelSeedContextInput videoChannel) {
      this.videoChannel = videoChannel;
      return this;
    }

    @Override
    public BuildStep sourceDeviceTransfer(SourceDeviceTransferSeedContextInput sourceDeviceTransfer) {
      this.sourceDeviceTransfer = sourceDeviceTransfer;
      return this;
    }

    @Override
    public BuildStep podcastShow(PodcastShowSeedContextInput podcastShow) {
      this.podcastShow = podcastShow;
      return this;
    }

    @Override
    public BuildStep podcastSaved(PodcastSavedSeedContextInput podcastSaved) {
      this.podcastSaved = podcastSaved;
      return this;
    }

    @Override
    public BuildStep podcastLatest(PodcastLatestSeedContextInput podcastLatest) {
      this.podcastLatest = podcastLatest;
      return this;
    }

    @Override
    public BuildStep podcastJumpBackIn(PodcastJumpBackInSeedContextInput podcastJumpBackIn) {
      this.podcastJumpBackIn = podcastJumpBackIn;
      return this;
    }

    /**
     * Creates a new instance from the current field values. The builder stays usable afterwards,
     * so calling build() again, or after further setter calls, yields separate instances that
     * share any object references set before.
     */
    @Override
    public QueueSeedContextInput build() {
      return new QueueSeedContextInput(playMode, playModeEnumValue, queueSeedType, queueSeedTypeEnumValue, queueIdTransfer, queueIdHistoricalPlayback, playableEntity, trackList, libraryAlbum, libraryArtist, station, account, search, opaqueTrackSearch, smartLibraryPlaylist, seedContext, videoChannel, sourceDeviceTransfer, podcastShow, podcastSaved, podcastLatest, podcastJumpBackIn);
    }
  }

  /**
   * First stage: the only exposed method sets the required seed type.
   */
  public interface QueueSeedTypeStep {
    SeedContextStep queueSeedType(QueueSeedTypeEnum queueSeedType);
  }

  /**
   * Second stage: the only exposed method sets the required seed-context list. Reaching it
   * requires the seed type to have been set.
   */
  public interface SeedContextStep {
    BuildStep seedContext(List<SeedContextInput> seedContext);
  }

  /**
   * Final stage: every setter here is optional and returns this same stage, so they may be chained
   * in any order and any number of times before build().
   */
  public interface BuildStep {
    BuildStep playModeEnumValue(String playModeEnumValue);

    BuildStep queueSeedTypeEnumValue(String queueSeedTypeEnumValue);

    BuildStep queueIdTransfer(QueueIdTransferSeedContextInput queueIdTransfer);

    BuildStep queueIdHistoricalPlayback(QueueIdHistoricalPlaybackSeedContextInput queueIdHistoricalPlayback);

    BuildStep playableEntity(PlayableEntitySeedContextInput playableEntity);

    BuildStep trackList(TrackListSeedContextInput trackList);

    BuildStep libraryAlbum(LibraryAlbumSeedContextInput libraryAlbum);

    BuildStep libraryArtist(LibraryArtistSeedContextInput libraryArtist);

    BuildStep station(StationSeedContextInput station);

    BuildStep account(AccountSeedContextInput account);

    BuildStep search(SearchSeedContextInput search);

    BuildStep opaqueTrackSearch(OpaqueTrackSearchSeedContextInput opaqueTrackSearch);

    BuildStep smartLibraryPlaylist(SmartLibraryPlaylistSeedContextInput smartLibraryPlaylist);

    BuildStep videoChannel(VideoChannelSeedContextInput videoChannel);

    BuildStep sourceDeviceTransfer(SourceDeviceTransferSeedContextInput sourceDeviceTransfer);

    BuildStep podcastShow(PodcastShowSeedContextInput podcastShow);

    BuildStep podcastSaved(PodcastSavedSeedContextInput podcastSaved);

    BuildStep podcastLatest(PodcastLatestSeedContextInput podcastLatest);

    BuildStep podcastJumpBackIn(PodcastJumpBackInSeedContextInput podcastJumpBackIn);

    /**
     * Ends the chain. It can be called straight after seedContext with no optional setters at all.
     */
    QueueSeedContextInput build();
  }

  /**
   * A non-static inner subclass, so creating one needs an enclosing QueueSeedContextInput
   * instance. Its overrides narrow the return types to CopyOfBuilder, so chained calls keep the
   * subclass type and can be made in any order, including queueSeedType and seedContext after
   * optional values.
   */
  public final class CopyOfBuilder extends Builder {
    @Override
    public CopyOfBuilder playModeEnumValue(String playModeEnumValue) {
      // Each override here delegates to Builder, whose setter returns this. Because this is the
      // CopyOfBuilder itself, the downcast always succeeds. Any validation stays in the Builder
      // method.
      return (CopyOfBuilder) super.playModeEnumValue(playModeEnumValue);
    }

    @Override
    public CopyOfBuilder queueSeedType(QueueSeedTypeEnum queueSeedType) {
      return (CopyOfBuilder) super.queueSeedType(queueSeedType);
    }

    @Override
    public CopyOfBuilder queueSeedTypeEnumValue(String queueSeedTypeEnumValue) {
      return (CopyOfBuilder) super.queueSeedTypeEnumValue(queueSeedTypeEnumValue);
    }

    @Override
    public CopyOfBuilder queueIdTransfer(QueueIdTransferSeedContextInput queueIdTransfer) {
      return (CopyOfBuilder) super.queueIdTransfer(queueIdTransfer);
    }

    @Override
    public CopyOfBuilder queueIdHistoricalPlayback(
        QueueIdHistoricalPlaybackSeedContextInput queueIdHistoricalPlayback) {
      return (CopyOfBuilder) super.queueIdHistoricalPlayback(queueIdHistoricalPlayback);
    }

    @Override
    public CopyOfBuilder playableEntity(PlayableEntitySeedContextInput playableEntity) {
      return (CopyOfBuilder) super.playableEntity(playableEntity);
    }

    @Override
    public CopyOfBuilder trackList(TrackListSeedContextInput trackList) {
      return (CopyOfBuilder) super.trackList(trackList);
    }

    @Override
    public CopyOfBuilder libraryAlbum(LibraryAlbumSeedContextInput libraryAlbum) {
      return (CopyOfBuilder) super.libraryAlbum(libraryAlbum);
    }

    @Override
    public CopyOfBuilder libraryArtist(LibraryArtistSeedContextInput libraryArtist) {
      return (CopyOfBuilder) super.libraryArtist(libraryArtist);
    }

    @Override
    public CopyOfBuilder station(StationSeedContextInput station) {
      return (CopyOfBuilder) super.station(station);
    }

    @Override
    public CopyOfBuilder account(AccountSeedContextInput account) {
      return (CopyOfBuilder) super.account(account);
    }

    @Override
    public CopyOfBuilder search(SearchSeedContextInput search) {
      return (CopyOfBuilder) super.search(search);
    }

    @Override
    public CopyOfBuilder opaqueTrackSearch(OpaqueTrackSearchSeedContextInput opaqueTrackSearch) {
      return (CopyOfBuilder) super.opaqueTrackSearch(opaqueTrackSearch);
    }

    @Override
    public CopyOfBuilder smartLibraryPlaylist(
        SmartLibraryPlaylistSeedContextInput smartLibraryPlaylist) {
      return (CopyOfBuilder) super.smartLibraryPlaylist(smartLibraryPlaylist);
    }

    @Override
    public CopyOfBuilder seedContext(List<SeedContextInput> seedContext) {
      return (CopyOfBuilder) super.seedContext(seedContext);
    }

    @Override
    public CopyOfBuilder videoChannel(VideoChannelSeedContextInput videoChannel) {
      return (CopyOfBuilder) super.videoChannel(videoChannel);
    }

    @Override
    public CopyOfBuilder sourceDeviceTransfer(SourceDeviceTransferSeedContextInput sourceDeviceTransfer) {
      return (CopyOfBuilder) super.sourceDeviceTransfer(sourceDeviceTransfer);
    }
  }
}
