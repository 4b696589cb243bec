package DrateNo.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ImmutableTrack extends Track {
  private static final int STAGE_INITIALIZED = 1;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  /**
   * Present only while the constructor runs. The getters for isVideo, isFree and isExplicit read
   * from it while it is non-null, so default methods in Track that call those getters see values
   * from the shim rather than the still-unassigned final fields. It is volatile so that, once the
   * constructor sets it to null, the getters fall back to the final fields.
   */
  private transient volatile InitShim initShim = new InitShim();
  private final String asin;
  private final String albumName;
  private final String albumAsin;
  private final String albumArtworkUrl;
  private final String artistName;
  private final String artistAsin;
  private final String videoPid;
  private final PlaymodeEligibility playmodeEligibility;
  private final Integer duration;
  private final String title;
  private final Boolean isPrime;
  private final Boolean isSonicRush;
  private final Boolean isUnlimited;
  private final boolean isVideo;
  private final boolean isFree;
  private final boolean isExplicit;
  
  private ImmutableTrack(Builder builder) {
    this.asin = builder.asin;
    this.albumName = builder.albumName;
    this.albumAsin = builder.albumAsin;
    this.albumArtworkUrl = builder.albumArtworkUrl;
    this.artistName = builder.artistName;
    this.artistAsin = builder.artistAsin;
    this.videoPid = builder.videoPid;
    // Stored as an ImmutablePlaymodeEligibility copy, so this instance never holds a
    // PlaymodeEligibility that can still change. A null value stays null.
    this.playmodeEligibility = builder.playmodeEligibility == null ? null : ImmutablePlaymodeEligibility.copyOf(builder.playmodeEligibility);
    this.duration = builder.duration;
    this.title = builder.title;
    this.isPrime = builder.isPrime;
    this.isSonicRush = builder.isSonicRush;
    this.isUnlimited = builder.isUnlimited;
    // Only attributes explicitly set on the builder (tracked by optBits) override the Track
    // default. An unset attribute is resolved lazily by the shim when it is read below, and any
    // default that calls another getter is resolved in dependency order.
    if (builder.isVideoIsSet()) {
      initShim.isVideo(builder.isVideo);
    }
    if (builder.isFreeIsSet()) {
      initShim.isFree(builder.isFree);
    }
    if (builder.isExplicitIsSet()) {
      initShim.isExplicit(builder.isExplicit);
    }
    // These three reads happen after every explicit value has been pushed into the shim. Reading
    // any of them earlier would compute a default from Track that an explicit builder value should
    // have replaced.
    this.isVideo = initShim.isVideo();
    this.isFree = initShim.isFree();
    this.isExplicit = initShim.isExplicit();
    // From this point the getters bypass the shim and return the final fields. Instances made by
    // the field-by-field constructor never create a shim; the initializer allocates one, but the
    // constructor discards it immediately.
    this.initShim = null;
  }
  
  /**
   * Used by the with* methods. Every value is already final here, so no defaults are recomputed.
   * Callers must pass an already immutable PlaymodeEligibility or null, because this constructor
   * stores the value without copying it.
   */
  private ImmutableTrack(
      String asin,
      String albumName,
      String albumAsin,
      String albumArtworkUrl,
      String artistName,
      String artistAsin,
      boolean isVideo,
      String videoPid,
      PlaymodeEligibility playmodeEligibility,
      Integer duration,
      String title,
      boolean isFree,
      Boolean isPrime,
      Boolean isSonicRush,
      Boolean isUnlimited,
      boolean isExplicit) {
    this.asin = asin;
    this.albumName = albumName;
    this.albumAsin = albumAsin;
    this.albumArtworkUrl = albumArtworkUrl;
    this.artistName = artistName;
    this.artistAsin = artistAsin;
    this.isVideo = isVideo;
    this.videoPid = videoPid;
    this.playmodeEligibility = playmodeEligibility;
    this.duration = duration;
    this.title = title;
    this.isFree = isFree;
    this.isPrime = isPrime;
    this.isSonicRush = isSonicRush;
    this.isUnlimited = isUnlimited;
    this.isExplicit = isExplicit;
    this.initShim = null;
  }
  
  /**
   * @return The value of the {@code asin} attribute
   */
  @JsonProperty("asin")
  @Override
  public String asin() {
    return asin;
  }
  
  /**
   * @return The value of the {@code albumName} attribute
   */
  @JsonProperty("albumName")
  @Override
  public String albumName() {
    return albumName;
  }
  
  /**
   * @return The value of the {@code albumAsin} attribute
   */
  @JsonProperty("albumAsin")
  @Override
  public String albumAsin() {
    return albumAsin;
  }
  
  /**
   * @return The value of the {@code albumArtworkUrl} attribute
   */
  @JsonProperty("albumArtworkUrl")
  @Override
  public String albumArtworkUrl() {
    return albumArtworkUrl;
  }
  
  /**
   * @return The value of the {@code artistName} attribute
   */
  @JsonProperty("artistName")
  @Override
  public String artistName() {
    return artistName;
  }
  
  /**
   * @return The value of the {@code artistAsin} attribute
   */
  @JsonProperty("artistAsin")
  @Override
  public String artistAsin() {
    return artistAsin;
  }
  
  /**
   * @return The computed-at-construction value of the {@code isVideo} attribute
   */
  @JsonProperty("isVideo")
  @Override
  public boolean isVideo() {
    // The shim is read into a local once, so a concurrent null assignment cannot slip in between
    // the null check and the call.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isVideo()
        : this.isVideo;
  }
  
  /**
   * @return The value of the {@code videoPid} attribute
   */
  @JsonProperty("videoPid")
  @Override
  public String videoPid() {
    return videoPid;
  }
  
  /**
   * @return The value of the {@code playmodeEligibility} attribute
   */
  @JsonProperty("playmodeEligibility")
  @Override
  public PlaymodeEligibility playmodeEligibility() {
    return playmodeEligibility;
  }
  
  /**
   * @return The value of the {@code duration} attribute
   */
  @JsonProperty("duration")
  @Override
  public Integer duration() {
    return duration;
  }
  
  /**
   * @return The value of the {@code title} attribute
   */
  @JsonProperty("title")
  @Override
  public String title() {
    return title;
  }
  
  /**
   * @return The computed-at-construction value of the {@code isFree} attribute
   */
  @JsonProperty("isFree")
  @Override
  public boolean isFree() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isFree()
        : this.isFree;
  }
  
  /**
   * @return The value of the {@code isPrime} attribute
   */
  @JsonProperty("isPrime")
  @Override
  public Boolean isPrime() {
    return isPrime;
  }
  
  /**
   * @return The value of the {@code isSonicRush} attribute
   */
  @JsonProperty("isSonicRush")
  @Override
  public Boolean isSonicRush() {
    return isSonicRush;
  }
  
  /**
   * @return The value of the {@code isUnlimited} attribute
   */
  @JsonProperty("isUnlimited")
  @Override
  public Boolean isUnlimited() {
    return isUnlimited;
  }
  
  /**
   * @return The computed-at-construction value of the {@code isExplicit} attribute
   */
  @JsonProperty("isExplicit")
  @Override
  public boolean isExplicit() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isExplicit()
        : this.isExplicit;
  }
  
  /**
   * This method copies the value of the given value.
   * If the value is identical to the current one, this method returns
   * the current instance.
   * @param value A new value for asin
   * @return either the current instance with updated attribute value or a new instance
   */
  public final ImmutableTrack withAsin(String value) {
    // Returns this same instance when the value is equal or both are null. Callers can therefore
    // compare by identity to learn whether anything changed.
    if (equals(this.asin, value)) return this;
    return new ImmutableTrack(
        value,
        this.albumName,
        this.albumAsin,
        this.albumArtworkUrl,
        this.artistName,
        this.artistAsin,
        this.isVideo,
        this.videoPid,
        this.playmodeEligibility,
        this.duration,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }
  
  /**
   * Copy the current immutable object with an album artwork URL
   * @param value The URL of the album artwork. 
   * @return either the current instance or a modified copy of the {@code this} object
   */
  public final ImmutableTrack withAlbumArtworkUrl(String value) {
    if (equals(this.albumArtworkUrl, value)) return this;
    return new ImmutableTrack(
        this.asin,
        this.albumName,
        this.albumAsin,
        value,
        this.artistName,
        this.artistAsin,
        this.isVideo,
        this.videoPid,
        this.playmodeEligibility,
        this.duration,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }
  
  /**
   * Copy the current immutable object with an album ASIN
   * @param value The ASIN of the album of this track. 
   * @return either the current instance or a modified copy of the {@code this} object
   */
  public final ImmutableTrack withAlbumAsin(String value) {
    if (equals(this.albumAsin, value)) return this;
    return new ImmutableTrack(
        this.asin,
        this.albumName,
        value,
        this.albumArtworkUrl,
        this.artistName,
        this.artistAsin,
        this.isVideo,
        this.videoPid,
        this.playmodeEligibility,
        this.duration,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }
  
  /**
   * Copy the current immutable object with an album name
   * @param value The name of the album of this track. 
   * @return either the current instance or a modified copy of the {@code this} object
   */
  public final ImmutableTrack withAlbumName(String value) {
    if (equals(this.albumName, value)) return this;
    return new ImmutableTrack(
        this.asin,
        value,
        this.albumAsin,
        this.albumArtworkUrl,
        this.artistName,
        this.artistAsin,
        this.isVideo,
        this.videoPid,
        this.playmodeEligibility,
        this.duration,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }
  
  /**
   * Copy the current immutable object with an artist ASIN
   * @param value The ASIN of the artist of this track. 
   * @return either the current instance or a modified copy of the {@code this} object
   */
  public final ImmutableTrack withArtistAsin(String value) {
    if (equals(this.artistAsin, value)) return this;
    return new ImmutableTrack(
        this.asin,
        this.albumName,
        this.albumAsin,
        this.albumArtworkUrl,
        this.artistName,
        value,
        this.isVideo,
        this.videoPid,
        this.playmodeEligibility,
        this.duration,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }
  
  /**
   * Copy the current immutable object with an artist name
   * @param value The name of the artist of this track. 
   * @return either the current instance or a modified copy of the {@code this} object
   */
  public final ImmutableTrack withArtistName(String value) {
    if (equals(this.artistName, value)) return this;
    return new ImmutableTrack(
        this.asin,
        this.albumName,
        this.albumAsin,
        this.albumArtworkUrl,
        value,
        this.artistAsin,
        this.isVideo,
        this.videoPid,
        this.playmodeEligibility,
        this.duration,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }
  
  /**
   * Copy the current immutable object by setting a value for the {@link Track#isVideo() isVideo} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for isVideo
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTrack withIsVideo(boolean value) {
    // Primitive equality, so setting the current value again returns this same instance with no
    // allocation.
    if (this.isVideo == value) return this;
    return new ImmutableTrack(
        this.asin,
        this.albumName,
        this.albumAsin,
        this.albumArtworkUrl,
        this.artistName,
        this.artistAsin,
        value,
        this.videoPid,
        this.playmodeEligibility,
        this.duration,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }
  
  /**
   * Copy the current immutable object with a video PID
   * @param value The video PID of this track. 
   * @return either the current instance or a modified copy of the {@code this} object
   */
  public final ImmutableTrack withVideoPid(String value) {
    if (equals(this.videoPid, value)) return this;
    return new ImmutableTrack(
        this.asin,
        this.albumName,
        this.albumAsin,
        this.albumArtworkUrl,
        this.artistName,
        this.artistAsin,
        this.isVideo,
        value,
        this.playmodeEligibility,
        this.duration,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }
  
  /**
   * Copy the current immutable object with a play mode eligibility
   * @param playmodeEligibility The play mode eligibility of this track, stored as an immutable copy. 
   * @return either the current instance or a modified copy of the {@code this} object
   */
  public final ImmutableTrack withPlaymodeEligibility(PlaymodeEligibility playmodeEligibility) {
    // Only the identity check is used here, so an equal but distinct PlaymodeEligibility still
    // produces a new instance. That new instance holds a fresh immutable copy of the value.
    if (this.playmodeEligibility == playmodeEligibility) return this;
    ImmutablePlaymodeEligibility newValue = playmodeEligibility == null ? null : ImmutablePlaymodeEligibility.copyOf(playmodeEligibility);
    return new ImmutableTrack(
        this.asin,
        this.albumName,
        this.albumAsin,
        this.albumArtworkUrl,
        this.artistName,
        this.artistAsin,
        this.isVideo,
        this.videoPid,
        newValue,
        this.duration,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }
  
  /**
   * Copy the current immutable object with a duration
   * @param value The duration of this track. 
   * @return either the current instance or a modified copy of the {@code this} object
   */
  public final ImmutableTrack withDuration(Integer value) {
    if (equals(this.duration, value)) return this;
    return new ImmutableTrack(
        this.asin,
        this.albumName,
        this.albumAsin,
        this.albumArtworkUrl,
        this.artistName,
        this.artistAsin,
        this.isVideo,
        this.videoPid,
        this.playmodeEligibility,
        value,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }
  
  /**
   * Copy the current immutable object with a title
   * @param value The title of this track 
   * @return either the current instance or a modified copy of the {@code this} object
   */
  public final ImmutableTrack withTitle(String value) {
    if (equals(this.title, value)) return this;
    return new ImmutableTrack(
        this.asin,
        this.albumName,
        this.albumAsin,
        this.albumArtworkUrl,
        this.artistName,
        this.artistAsin,
        this.isVideo,
        this.videoPid,
        this.playmodeEligibility,
        this.duration,
        value,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }
  
  /**
   * Copy the current immutable object by setting a value for the {@link Track#isFree() isFree} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for isFree
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTrack withIsFree(boolean value) {
    if (this.isFree == value) return this;
    return new ImmutableTrack(
        this.asin,
        this.albumName,
        this.albumAsin,
        this.albumArtworkUrl,
        this.artistName,
        this.artistAsin,
        this.isVideo,
        this.videoPid,
        this.playmodeEligibility,
        this.duration,
        this.title,
        value,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }
  
  /**
   * Copy the current immutable object with an is Prime
   * @param value Whether this track is a Prime track or not. 
   * @return either the current instance or a modified copy of the {@code this} object
   */
  public final ImmutableTrack withIsPrime(Boolean value) {
    if (equals(this.isPrime, value)) return this;
    return new ImmutableTrack(
        this.asin,
        this.albumName,
        this.albumAsin,
        this.albumArtworkUrl,
        this.artistName,
        this.artistAsin,
        this.isVideo,
        this.videoPid,
        this.playmodeEligibility,
        this.duration,
        this.title,
        this.isFree,
        value,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }
  
  /**
   * Copy the current immutable object with an is Sonic Rush
   * @param value A new value for isSonicRush 
   * @return either the current instance or a modified copy of the {@code this} object
   */
  public final ImmutableTrack withIsSonicRush(Boolean value) {
    if (equals(this.isSonicRush, value)) return this;
    return new ImmutableTrack(
        this.asin,
        this.albumName,
        this.albumAsin,
        this.albumArtworkUrl,
        this.artistName,
        this.artistAsin,
        this.isVideo,
        this.videoPid,
        this.playmodeEligibility,
        this.duration,
        this.title,
        this.isFree,
        this.isPrime,
        value,
        this.isUnlimited,
        this.isExplicit);
  }
  
  /**
   * Copy the current immutable object with an is Unlimited
   * @param value Whether this track is an Unlimited track or not. 
   * @return either the current instance or a modified copy of the {@code this} object
   */
  public final ImmutableTrack withIsUnlimited(Boolean value) {
    if (equals(this.isUnlimited, value)) return this;
    return new ImmutableTrack(
        this.asin,
        this.albumName,
        this.albumAsin,
        this.albumArtworkUrl,
        this.artistName,
        this.artistAsin,
        this.isVideo,
        this.videoPid,
        this.playmodeEligibility,
        this.duration,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        value,
        this.isExplicit);
  }
  
  /**
   * Copy the current immutable object by setting a value for the {@link Track#isExplicit() isExplicit} attribute.
   * A value strict bits equality used to compare attribute values.
   * @param value A new value for isExplicit
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableTrack withIsExplicit(boolean value) {
    if (this.isExplicit == value) return this;
    ImmutableTrack newValue = new ImmutableTrack(
        this.asin,
        this.albumName,
        this.albumAsin,
        this.albumArtworkUrl,
        this.artistName,
        this.artistAsin,
        this.isVideo,
        this.videoPid,
        this.playmodeEligibility,
        this.duration,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        value);
    return newValue;
  }
  
  /**
   * This instance is equal to all instances of {@code ImmutableTrack} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    // Only another ImmutableTrack can be equal. A different Track implementation with identical
    // values never is, even though copyOf would turn it into an equal instance.
    if (this == another) return true;
    return another instanceof ImmutableTrack
        && equalTo((ImmutableTrack) another);
  }
  
  @SuppressWarnings("MethodCanBeStatic")
  private boolean equalTo(ImmutableTrack another) {
    return equals(asin, another.asin)
        && equals(albumName, another.albumName)
        && equals(albumAsin, another.albumAsin)
        && equals(albumArtworkUrl, another.albumArtworkUrl)
        && equals(artistName, another.artistName)
        && equals(artistAsin, another.artistAsin)
        && isVideo == another.isVideo
        && equals(videoPid, another.videoPid)
        && equals(playmodeEligibility, another.playmodeEligibility)
        && equals(duration, another.duration)
        && equals(title, another.title)
        && isFree == another.isFree
        && equals(isPrime, another.isPrime)
        && equals(isSonicRush, another.isSonicRush)
        && equals(isUnlimited, another.isUnlimited)
        && isExplicit == another.isExplicit;
  }
  
  /**
   * Null-safe equality: two nulls are equal, and a null is never equal to a non-null value.
   */
  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }
  
  /**
   * Computes a hash code from attributes: {@code asin}, {@code albumName}, {@code albumAsin}, {@code albumArtworkUrl}, {@code artistName}, {@code artistAsin}, {@code isVideo}, {@code videoPid}, {@code playmodeEligibility}, {@code duration}, {@code title}, {@code isFree}, {@code isPrime}, {@code isSonicRush}, {@code isUnlimited}, {@code isExplicit}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // This is a djb2-style fold, h = h * 33 + field, in declaration order. For example, with asin
    // equal to null the first step gives 5381 + 5381*32 + 0 = 177573. Overflow wraps silently,
    // which is fine for a hash. Booleans hash to 1231 or 1237, the same values Boolean.hashCode
    // uses. Changing the field order changes every hash value.
    int h = 5381;
    h += (h << 5) + hashCode(asin);
    h += (h << 5) + hashCode(albumName);
    h += (h << 5) + hashCode(albumAsin);
    h += (h << 5) + hashCode(albumArtworkUrl);
    h += (h << 5) + hashCode(artistName);
    h += (h << 5) + hashCode(artistAsin);
    h += (h << 5) + (isVideo ? 1231 : 1237);
    h += (h << 5) + hashCode(videoPid);
    h += (h << 5) + hashCode(playmodeEligibility);
    h += (h << 5) + hashCode(duration);
    h += (h << 5) + hashCode(title);
    h += (h << 5) + (isFree ? 1231 : 1237);
    h += (h << 5) + hashCode(isPrime);
    h += (h << 5) + hashCode(isSonicRush);
    h += (h << 5) + hashCode(isUnlimited);
    h += (h << 5) + (isExplicit ? 1231 : 1237);
    return h;
  }
  
  /**
   * Prints the immutable value {@code Track} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Every attribute is printed, including null values, which appear as the text "null".
    return "Track{"
        + "asin=" + asin
        + ", albumName=" + albumName
        + ", albumAsin=" + albumAsin
        + ", albumArtworkUrl=" + albumArtworkUrl
        + ", artistName=" + artistName
        + ", artistAsin=" + artistAsin
        + ", isVideo=" + isVideo
        + ", videoPid=" + videoPid
        + ", playmodeEligibility=" + playmodeEligibility
        + ", duration=" + duration
        + ", title=" + title
        + ", isFree=" + isFree
        + ", isPrime=" + isPrime
        + ", isSonicRush=" + isSonicRush
        + ", isUnlimited=" + isUnlimited
        + ", isExplicit=" + isExplicit
        + "}";
  }
  
  /**
   * Creates an immutable copy of a {@link Track} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Track instance
   */
  public static ImmutableTrack copyOf(Track instance) {
    // An existing ImmutableTrack is returned as is, with no copy, because it cannot change.
    if (instance instanceof ImmutableTrack) {
      return (ImmutableTrack) instance;
    }
    return ImmutableTrack.builder()
        .from(instance)
        .build();
  }
  
  /**
   * Creates a builder for {@link ImmutableTrack ImmutableTrack}.
   * @return A new ImmutableTrack builder
   */
  public static ImmutableTrack.Builder builder() {
    return new ImmutableTrack.Builder();
  }
  
  /**
   * Builds instances of type {@link ImmutableTrack ImmutableTrack}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * 
   * <em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Only the three primitive booleans need a set flag, since a primitive false cannot show
     * whether the value was ever assigned. The object fields use null to mean unset instead.
     */
    private static final long OPT_BIT_IS_VIDEO = 0x1L;
    private static final long OPT_BIT_IS_FREE = 0x2L;
    private static final long OPT_BIT_IS_EXPLICIT = 0x4L;
    private long optBits;
    
    private String asin;
    private String albumName;
    private String albumAsin;
    private String albumArtworkUrl;
    private String artistName;
    private String artistAsin;
    private boolean isVideo;
    private String videoPid;
    private PlaymodeEligibility playmodeEligibility;
    private Integer duration;
    private String title;
    private boolean isFree;
    private Boolean isPrime;
    private Boolean isSonicRush;
    private Boolean isUnlimited;
    private boolean isExplicit;
    
    private Builder() {
    }
    
    /**
     * Fill a builder with attribute values from the provided {@code PlayableContent} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @SuppressWarnings("CheckReturnValue")
    public final Builder from(PlayableContent instance) {
      // A null instance is rejected with a NullPointerException whose message is "instance".
      ImmutableTrack.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }
    
    /**
     * Fill a builder with attribute values from the provided {@code Track} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @SuppressWarnings("CheckReturnValue")
    public final Builder from(Track instance) {
      ImmutableTrack.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }
    
    @SuppressWarnings("CheckReturnValue")
    private void from(Object object) {
      // A Track may also be a PlayableContent, so both blocks can run for the same object. Null
      // values are skipped, so they never overwrite a value that is already in the builder. The
      // booleans, however, are always copied, which marks them as explicitly set and stops the
      // Track defaults from being used for them.
      if (object instanceof PlayableContent) {
        PlayableContent instance = (PlayableContent) object;
        {
          Boolean value = instance.isSonicRush();
          if (value != null) {
            isSonicRush(value);
          }
        }
        isExplicit(instance.isExplicit());
        {
          Boolean value = instance.isUnlimited();
          if (value != null) {
            isUnlimited(value);
          }
        }
        {
          String value = instance.title();
          if (value != null) {
            title(value);
          }
        }
        isFree(instance.isFree());
        {
          Boolean value = instance.isPrime();
          if (value != null) {
            isPrime(value);
          }
        }
      }
      if (object instanceof Track) {
        Track instance = (Track) object;
        {
          String value = instance.videoPid();
          if (value != null) {
            videoPid(value);
          }
        }
        {
          Integer value = instance.duration();
          if (value != null) {
            duration(value);
          }
        }
        {
          String value = instance.albumName();
          if (value != null) {
            albumName(value);
          }
        }
        {
          String value = instance.albumAsin();
          if (value != null) {
            albumAsin(value);
          }
        }
        {
          String value = instance.albumArtworkUrl();
          if (value != null) {
            albumArtworkUrl(value);
          }
        }
        {
          PlaymodeEligibility value = instance.playmodeEligibility();
          if (value != null) {
            playmodeEligibility(value);
          }
        }
        isVideo(instance.isVideo());
        {
          String value = instance.asin();
          if (value != null) {
            asin(value);
          }
        }
        {
          String value = instance.artistName();
          if (value != null) {
            artistName(value);
          }
        }
        {
          String value = instance.artistAsin();
          if (value != null) {
            artistAsin(value);
          }
        }
      }
    }
    
    private boolean isVideoIsSet() {
      return (optBits & OPT_BIT_IS_VIDEO) != 0;
    }
    
    private boolean isFreeIsSet() {
      return (optBits & OPT_BIT_IS_FREE) != 0;
    }
    
    private boolean isExplicitIsSet() {
      return (optBits & OPT_BIT_IS_EXPLICIT) != 0;
    }
    
    /**
     * Initializes the value for the {@link Track#asin() asin} attribute.
     * @param asin The value for asin 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("asin")
    public final Builder asin(String asin) {
      this.asin = asin;
      return this;
    }
    
    /**
     * Initializes the value for the {@link Track#albumName() albumName} attribute.
     * @param albumName The value for albumName 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("albumName")
    public final Builder albumName(String albumName) {
      this.albumName = albumName;
      return this;
    }
    
    /**
     * Initializes the value for the {@link Track#albumAsin() albumAsin} attribute.
     * @param albumAsin The value for albumAsin 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("albumAsin")
    public final Builder albumAsin(String albumAsin) {
      this.albumAsin = albumAsin;
      return this;
    }
    
    /**
     * Initializes the value for the {@link Track#albumArtworkUrl() albumArtworkUrl} attribute.
     * @param albumArtworkUrl The value for albumArtworkUrl 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("albumArtworkUrl")
    public final Builder albumArtworkUrl(String albumArtworkUrl) {
      this.albumArtworkUrl = albumArtworkUrl;
      return this;
    }
    
    /**
     * Initializes the value for the {@link Track#artistName() artistName} attribute.
     * @param artistName The value for artistName 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("artistName")
    public final Builder artistName(String artistName) {
      this.artistName = artistName;
      return this;
    }
    
    /**
     * Initializes the value for the {@link Track#artistAsin() artistAsin} attribute.
     * @param artistAsin The value for artistAsin 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("artistAsin")
    public final Builder artistAsin(String artistAsin) {
      this.artistAsin = artistAsin;
      return this;
    }
    
    /**
     * Initializes the value for the {@link Track#isVideo() isVideo} attribute.
     * @param isVideo The value for isVideo 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isVideo")
    public final Builder isVideo(boolean isVideo) {
      this.isVideo = isVideo;
      optBits |= OPT_BIT_IS_VIDEO;
      return this;
    }
    
    /**
     * Initializes the value for the {@link Track#videoPid() videoPid} attribute.
     * @param videoPid The value for videoPid 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("videoPid")
    public final Builder videoPid(String videoPid) {
      this.videoPid = videoPid;
      return this;
    }
    
    /**
     * Initializes the value for the {@link Track#playmodeEligibility() playmodeEligibility} attribute.
     * @param playmodeEligibility The value for playmodeEligibility 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("playmodeEligibility")
    public final Builder playmodeEligibility(PlaymodeEligibility playmodeEligibility) {
      // Copied at the moment it is set, so later changes to the caller's object do not reach the
      // built instance.
      this.playmodeEligibility = playmodeEligibility == null ? null : ImmutablePlaymodeEligibility.copyOf(playmodeEligibility);
      return this;
    }
    
    /**
     * Initializes the value for the {@link Track#duration() duration} attribute.
     * @param duration The value for duration 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("duration")
    public final Builder duration(Integer duration) {
      this.duration = duration;
      return this;
    }
    
    /**
     * Initializes the value for the {@link Track#title() title} attribute.
     * @param title The value for title 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("title")
    public final Builder title(String title) {
      this.title = title;
      return this;
    }
    
    /**
     * Initializes the value for the {@link Track#isFree() isFree} attribute.
     * @param isFree The value for isFree 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isFree")
    public final Builder isFree(boolean isFree) {
      this.isFree = isFree;
      optBits |= OPT_BIT_IS_FREE;
      return this;
    }
    
    /**
     * Initializes the value for the {@link Track#isPrime() isPrime} attribute.
     * @param isPrime The value for isPrime 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isPrime")
    public final Builder isPrime(Boolean isPrime) {
      this.isPrime = isPrime;
      return this;
    }
    
    /**
     * Initializes the value for the {@link Track#isSonicRush() isSonicRush} attribute.
     * @param isSonicRush The value for isSonicRush 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isSonicRush")
    public final Builder isSonicRush(Boolean isSonicRush) {
      this.isSonicRush = isSonicRush;
      return this;
    }
    
    /**
     * Initializes the value for the {@link Track#isUnlimited() isUnlimited} attribute.
     * @param isUnlimited The value for isUnlimited 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isUnlimited")
    public final Builder isUnlimited(Boolean isUnlimited) {
      this.isUnlimited = isUnlimited;
      return this;
    }
    
    /**
     * Initializes the value for the {@link Track#isExplicit() isExplicit} attribute.
     * @param isExplicit The value for isExplicit 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isExplicit")
    public final Builder isExplicit(boolean isExplicit) {
      this.isExplicit = isExplicit;
      optBits |= OPT_BIT_IS_EXPLICIT;
      return this;
    }
    
    /**
     * Builds a new {@link ImmutableTrack ImmutableTrack}.
     * @return An immutable instance of Track
     * @throws java.lang.IllegalStateException if attribute initializers form a cycle
     */
    public ImmutableTrack build() {
      // May throw IllegalStateException, raised from the shim when the defaults of isVideo, isFree
      // and isExplicit depend on one another in a loop.
      return new ImmutableTrack(this);
    }
  }
  
  /**
   * Generator of Initializing attributes.
   */
  private final class InitShim {
    /**
     * Each defaulted boolean keeps its own stage: 0 means not yet resolved, -1 means its default
     * in Track is being computed, 1 means the value is final. A getter that finds -1 has been
     * re-entered while its own default is still being computed, so it throws rather than recursing
     * forever.
     */
    private int isVideoBuildStage = STAGE_UNINITIALIZED;
    private boolean isVideo;
    
    boolean isVideo() {
      if (isVideoBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isVideoBuildStage == STAGE_UNINITIALIZED) {
        isVideoBuildStage = STAGE_INITIALIZING;
        // The default comes from the Track implementation of isVideo(). If that default calls
        // isFree() or isExplicit() on this object, the overridden getters route back into this
        // shim, so defaults may depend on one another as long as they do not form a loop.
        this.isVideo = ImmutableTrack.super.isVideo();
        isVideoBuildStage = STAGE_INITIALIZED;
      }
      return this.isVideo;
    }
    
    void isVideo(boolean isVideo) {
      this.isVideo = isVideo;
      isVideoBuildStage = STAGE_INITIALIZED;
    }
    
    private int isFreeBuildStage = STAGE_UNINITIALIZED;
    private boolean isFree;
    
    boolean isFree() {
      if (isFreeBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isFreeBuildStage == STAGE_UNINITIALIZED) {
        isFreeBuildStage = STAGE_INITIALIZING;
        this.isFree = ImmutableTrack.super.isFree();
        isFreeBuildStage = STAGE_INITIALIZED;
      }
      return this.isFree;
    }
    
    void isFree(boolean isFree) {
      this.isFree = isFree;
      isFreeBuildStage = STAGE_INITIALIZED;
    }
    
    private int isExplicitBuildStage = STAGE_UNINITIALIZED;
    private boolean isExplicit;
    
    boolean isExplicit() {
      if (isExplicitBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isExplicitBuildStage == STAGE_UNINITIALIZED) {
        isExplicitBuildStage = STAGE_INITIALIZING;
        this.isExplicit = ImmutableTrack.super.isExplicit();
        isExplicitBuildStage = STAGE_INITIALIZED;
      }
      return this.isExplicit;
    }
    
    void isExplicit(boolean isExplicit) {
      this.isExplicit = isExplicit;
      isExplicitBuildStage = STAGE_INITIALIZED;
    }
    
    /**
     * Lists every attribute whose stage is still "being computed", which is the set of attributes
     * that form the loop.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (isVideoBuildStage == STAGE_INITIALIZING) attributes.add("isVideo");
      if (isFreeBuildStage == STAGE_INITIALIZING) attributes.add("isFree");
      if (isExplicitBuildStage == STAGE_INITIALIZING) attributes.add("isExplicit");
      // The list is appended using List.toString, giving for example "...cycle[isVideo, isFree]".
      return "Cannot build Track, attribute initializers form cycle" + attributes;
    }
  }
  
  /**
   * Returns the argument so the call can be used inline. A null value throws NullPointerException
   * with the given name as its message.
   */
  private static <T> T requireNonNull(T object, String name) {
    Objects.requireNonNull(object, name);
    return object;
  }
  
  /**
   * A null value hashes to 0, so null fields still take part in hashCode.
   */
  private static int hashCode(Object o) {
    return o != null ? o.hashCode() : 0;
  }
  
  /**
   * Prefer {@link #builder()} to avoid issues with IDE and dependency annotation processor.
   * @deprecated Do not use
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends Track {
    String asin;
    String albumName;
    String albumAsin;
    String albumArtworkUrl;
    String artistName;
    String artistAsin;
    boolean isVideo;
    /**
     * These flags record whether the JSON held a key for each primitive boolean. This lets an
     * absent key keep the Track default instead of becoming false.
     */
    boolean isVideoIsSet;
    String videoPid;
    PlaymodeEligibility playmodeEligibility;
    Integer duration;
    String title;
    boolean isFree;
    boolean isFreeIsSet;
    Boolean isPrime;
    Boolean isSonicRush;
    Boolean isUnlimited;
    boolean isExplicit;
    boolean isExplicitIsSet;
    @Override
    public String asin() { throw new UnsupportedOperationException(); }
    @Override
    public String albumName() { throw new UnsupportedOperationException(); }
    @Override
    public String albumAsin() { throw new UnsupportedOperationException(); }
    @Override
    public String albumArtworkUrl() { throw new UnsupportedOperationException(); }
    @Override
    public String artistName() { throw new UnsupportedOperationException(); }
    @Override
    public String artistAsin() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isVideo() { throw new UnsupportedOperationException(); }
    @Override
    public String videoPid() { throw new UnsupportedOperationException(); }
    @Override
    public PlaymodeEligibility playmodeEligibility() { throw new UnsupportedOperationException(); }
    @Override
    public Integer duration() { throw new UnsupportedOperationException(); }
    @Override
    public String title() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isFree() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean isPrime() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean isSonicRush() { throw new UnsupportedOperationException(); }
    @Override
    public Boolean isUnlimited() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isExplicit() { throw new UnsupportedOperationException(); }
    @JsonProperty("asin")
    public void setAsin(String asin) {
      this.asin = asin;
    }
    @JsonProperty("albumName")
    public void setAlbumName(String albumName) {
      this.albumName = albumName;
    }
    @JsonProperty("albumAsin")
    public void setAlbumAsin(String albumAsin) {
      this.albumAsin = albumAsin;
    }
    @JsonProperty("albumArtworkUrl")
    public void setAlbumArtworkUrl(String albumArtworkUrl) {
      this.albumArtworkUrl = albumArtworkUrl;
    }
    @JsonProperty("artistName")
    public void setArtistName(String artistName) {
      this.artistName = artistName;
    }
    @JsonProperty("artistAsin")
    public void setArtistAsin(String artistAsin) {
      this.artistAsin = artistAsin;
    }
    @JsonProperty("isVideo")
    public void setIsVideo(boolean isVideo) {
      this.isVideo = isVideo;
      this.isVideoIsSet = true;
    }
    @JsonProperty("videoPid")
    public void setVideoPid(String videoPid) {
      this.videoPid = videoPid;
    }
    @JsonProperty("playmodeEligibility")
    public void setPlaymodeEligibility(PlaymodeEligibility playmodeEligibility) {
      this.playmodeEligibility = playmodeEligibility;
    }
    @JsonProperty("duration")
    public void setDuration(Integer duration) {
      this.duration = duration;
    }
    @JsonProperty("title")
    public void setTitle(String title) {
      this.title = title;
    }
    @JsonProperty("isFree")
    public void setIsFree(boolean isFree) {
      this.isFree = isFree;
      this.isFreeIsSet = true;
    }
    @JsonProperty("isPrime")
    public void setIsPrime(Boolean isPrime) {
      this.isPrime = isPrime;
    }
    @JsonProperty("isSonicRush")
    public void setIsSonicRush(Boolean isSonicRush) {
      this.isSonicRush = isSonicRush;
    }
    @JsonProperty("isUnlimited")
    public void setIsUnlimited(Boolean isUnlimited) {
      this.isUnlimited = isUnlimited;
    }
    @JsonProperty("isExplicit")
    public void setIsExplicit(boolean isExplicit) {
      this.isExplicit = isExplicit;
      this.isExplicitIsSet = true;
    }
  }
  
  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableTrack fromJson(Json json) {
    Builder builder = ImmutableTrack.builder();
    if (json.asin != null) {
      builder.asin(json.asin);
    }
    if (json.albumName != null) {
      builder.albumName(json.albumName);
    }
    if (json.albumAsin != null) {
      builder.albumAsin(json.albumAsin);
    }
    if (json.albumArtworkUrl != null) {
      builder.albumArtworkUrl(json.albumArtworkUrl);
    }
    if (json.artistName != null) {
      builder.artistName(json.artistName);
    }
    if (json.artistAsin != null) {
      builder.artistAsin(json.artistAsin);
    }
    if (json.isVideoIsSet) {
      builder.isVideo(json.isVideo);
    }
    if (json.videoPid != null) {
      builder.videoPid(json.videoPid);
    }
    if (json.playmodeEligibility != null) {
      builder.playmodeEligibility(json.playmodeEligibility);
    }
    if (json.duration != null) {
      builder.duration(json.duration);
    }
    if (json.title != null) {
      builder.title(json.title);
    }
    if (json.isFreeIsSet) {
      builder.isFree(json.isFree);
    }
    if (json.isPrime != null) {
      builder.isPrime(json.isPrime);
    }
    if (json.isSonicRush != null) {
      builder.isSonicRush(json.isSonicRush);
    }
    if (json.isUnlimited != null) {
      builder.isUnlimited(json.isUnlimited);
    }
    if (json.isExplicitIsSet) {
      builder.isExplicit(json.isExplicit);
    }
    return builder.build();
  }
}
