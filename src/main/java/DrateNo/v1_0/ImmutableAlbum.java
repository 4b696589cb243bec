package DrateNo.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * An immutable implementation of {@link Album}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableAlbum.builder()}.
 */
public final class ImmutableAlbum extends Album {
  /**
   * Holds the lazy defaults for isFree and isExplicit only while the constructor runs. It is set
   * to null at the end of construction, so the accessors fall back to the final fields from then
   * on.
   */
  private transient volatile InitShim initShim = new InitShim();

  /**
   * Tracks each defaulted attribute through three stages so that a default computed by the
   * superclass can read another attribute without seeing an unset value. Reentering an attribute
   * while it is still computing is reported as a cycle instead of recursing forever.
   */
  private final class InitShim {
    private int isFreeBuildStage;
      private boolean isFree;

      boolean isFree() {
        // Reads the stage once so that both checks see the same value.
        int stage = isFreeBuildStage;
        // A stage of INITIALIZING here means the superclass default for isFree, directly or
        // through isExplicit, asked for isFree again before it finished.
        if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (stage == STAGE_UNINITIALIZED) {
          // The stage is marked before calling the superclass, so a reentrant call lands on the
          // cycle check above.
          isFreeBuildStage = STAGE_INITIALIZING;
          // Uses the superclass method, not this class's override, because the override would
          // route back into this shim.
          this.isFree = ImmutableAlbum.super.isFree();
          isFreeBuildStage = STAGE_INITIALIZED;
        }
        return this.isFree;
      }

      /**
       * A value given explicitly to the builder wins, and the stage is set so the superclass
       * default is never consulted.
       */
      void isFree(boolean isFree) {
        this.isFree = isFree;
        isFreeBuildStage = STAGE_INITIALIZED;
      }
      private int isExplicitBuildStage;
      private boolean isExplicit;

      boolean isExplicit() {
        // Same three-stage protocol as isFree: a reentrant read while computing throws, and a
        // computed value is cached.
        int stage = isExplicitBuildStage;
        if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
        if (stage == STAGE_UNINITIALIZED) {
          isExplicitBuildStage = STAGE_INITIALIZING;
          // Uses the superclass implementation so the default comes from Album and not from this
          // class's override.
          this.isExplicit = ImmutableAlbum.super.isExplicit();
          isExplicitBuildStage = STAGE_INITIALIZED;
        }
        return this.isExplicit;
      }

      /**
       * An explicit builder value marks the attribute done, so the superclass default is skipped.
       */
      void isExplicit(boolean isExplicit) {
        this.isExplicit = isExplicit;
        isExplicitBuildStage = STAGE_INITIALIZED;
      }
    

    /**
     * Lists every attribute still in the INITIALIZING stage, giving the whole cycle in the
     * message, for example "[isFree, isExplicit]" when each default reads the other.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (isFreeBuildStage == STAGE_INITIALIZING) attributes.add("isFree");
      if (isExplicitBuildStage == STAGE_INITIALIZING) attributes.add("isExplicit");
      return "Cannot build Album, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * Stage markers for InitShim. The fields start at 0, so every attribute begins UNINITIALIZED
   * without explicit setup.
   */
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  private final String asin;
  private final String albumArtworkUrl;
  private final String artistName;
  private final String artistAsin;
  private final List<Track> albumTracks;
  private final Date originalReleaseDate;
  private final PlaymodeEligibility playmodeEligibility;
  private final Album.PlaybackSource source;
  private final String title;
  private final boolean isFree;
  private final Boolean isPrime;
  private final Boolean isSonicRush;
  private final Boolean isUnlimited;
  private final boolean isExplicit;

  private ImmutableAlbum(ImmutableAlbum.Builder builder) {
    this.asin = builder.asin;
    this.albumArtworkUrl = builder.albumArtworkUrl;
    this.artistName = builder.artistName;
    this.artistAsin = builder.artistAsin;
    // The builder's list is copied into an unmodifiable list. Later changes to the builder cannot
    // then reach this instance. A null list stays null rather than becoming empty.
    this.albumTracks = builder.albumTracks == null ? null : createUnmodifiableList(true, builder.albumTracks);
    this.originalReleaseDate = builder.originalReleaseDate;
    this.playmodeEligibility = builder.playmodeEligibility;
    this.source = builder.source;
    this.title = builder.title;
    this.isPrime = builder.isPrime;
    this.isSonicRush = builder.isSonicRush;
    this.isUnlimited = builder.isUnlimited;
    // Explicit values are pushed into the shim before any default is computed. A superclass
    // default that reads the other attribute then sees the builder's value.
    if (builder.isFreeIsSet()) {
      initShim.isFree(builder.isFree);
    }
    if (builder.isExplicitIsSet()) {
      initShim.isExplicit(builder.isExplicit);
    }
    // isFree is resolved before isExplicit. If either default reads the other, the shim supplies
    // the other value on demand, whatever this order.
    this.isFree = initShim.isFree();
    this.isExplicit = initShim.isExplicit();
    // Clearing the shim after construction switches the accessors to the final fields. The shim is
    // also no longer kept reachable.
    this.initShim = null;
  }

  /**
   * Used by the with* methods. The values come from an already built instance, so no defaults or
   * list copying are applied here. Callers must pass lists that are already unmodifiable.
   */
  private ImmutableAlbum(
      String asin,
      String albumArtworkUrl,
      String artistName,
      String artistAsin,
      List<Track> albumTracks,
      Date originalReleaseDate,
      PlaymodeEligibility playmodeEligibility,
      Album.PlaybackSource source,
      String title,
      boolean isFree,
      Boolean isPrime,
      Boolean isSonicRush,
      Boolean isUnlimited,
      boolean isExplicit) {
    this.asin = asin;
    this.albumArtworkUrl = albumArtworkUrl;
    this.artistName = artistName;
    this.artistAsin = artistAsin;
    this.albumTracks = albumTracks;
    this.originalReleaseDate = originalReleaseDate;
    this.playmodeEligibility = playmodeEligibility;
    this.source = source;
    this.title = title;
    this.isFree = isFree;
    this.isPrime = isPrime;
    this.isSonicRush = isSonicRush;
    this.isUnlimited = isUnlimited;
    this.isExplicit = isExplicit;
    // The shim is not needed because both boolean values are supplied directly.
    this.initShim = null;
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
   * @return The value of the {@code albumTracks} attribute
   */
  @JsonProperty("albumTracks")
  @Override
  public List<Track> albumTracks() {
    return albumTracks;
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
   * @return The value of the {@code artistName} attribute
   */
  @JsonProperty("artistName")
  @Override
  public String artistName() {
    return artistName;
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
   * This instance is equal to all instances of {@code ImmutableAlbum} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAlbum
        && equalTo((ImmutableAlbum) another);
  }

  /**
   * Compares every attribute, with null equal only to null. The booleans are compared with ==
   * because they are primitives.
   */
  private boolean equalTo(ImmutableAlbum another) {
    return equals(asin, another.asin)
        && equals(albumArtworkUrl, another.albumArtworkUrl)
        && equals(artistName, another.artistName)
        && equals(artistAsin, another.artistAsin)
        && equals(albumTracks, another.albumTracks)
        && equals(originalReleaseDate, another.originalReleaseDate)
        && equals(playmodeEligibility, another.playmodeEligibility)
        && equals(source, another.source)
        && equals(title, another.title)
        && isFree == another.isFree
        && equals(isPrime, another.isPrime)
        && equals(isSonicRush, another.isSonicRush)
        && equals(isUnlimited, another.isUnlimited)
        && isExplicit == another.isExplicit;
  }

  /**
   * Computes a hash code from attributes: {@code asin}, {@code albumArtworkUrl}, {@code artistName}, {@code artistAsin}, {@code albumTracks}, {@code originalReleaseDate}, {@code playmodeEligibility}, {@code source}, {@code title}, {@code isFree}, {@code isPrime}, {@code isSonicRush}, {@code isUnlimited}, {@code isExplicit}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Starts from 5381 and for each attribute computes h = h * 33 + attributeHash, since h + (h <<
    // 5) equals 33 * h. Overflow wraps silently. A null attribute adds 0, so the order of
    // attributes affects the result.
    int h = 5381;
    h += (h << 5) + hashCode(asin);
    h += (h << 5) + hashCode(albumArtworkUrl);
    h += (h << 5) + hashCode(artistName);
    h += (h << 5) + hashCode(artistAsin);
    h += (h << 5) + hashCode(albumTracks);
    h += (h << 5) + hashCode(originalReleaseDate);
    h += (h << 5) + hashCode(playmodeEligibility);
    h += (h << 5) + hashCode(source);
    h += (h << 5) + hashCode(title);
    h += (h << 5) + Boolean.hashCode(isFree);
    h += (h << 5) + hashCode(isPrime);
    h += (h << 5) + hashCode(isSonicRush);
    h += (h << 5) + hashCode(isUnlimited);
    h += (h << 5) + Boolean.hashCode(isExplicit);
    return h;
  }

  /**
   * @return The value of the {@code isExplicit} attribute
   */
  @JsonProperty("isExplicit")
  @Override
  public boolean isExplicit() {
    // Copies the volatile field once so the null check and the call use the same reference. While
    // the constructor runs, the shim supplies the value, and afterwards the final field does.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isExplicit()
        : this.isExplicit;
  }

  /**
   * @return The value of the {@code isFree} attribute
   */
  @JsonProperty("isFree")
  @Override
  public boolean isFree() {
    // Same single read of the volatile shim as isExplicit, so a call made during construction
    // reaches the lazily computed value.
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
   * @return The value of the {@code originalReleaseDate} attribute
   */
  @JsonProperty("originalReleaseDate")
  @Override
  public Date originalReleaseDate() {
    return originalReleaseDate;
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
   * @return The value of the {@code source} attribute
   */
  @JsonProperty("source")
  @Override
  public Album.PlaybackSource source() {
    return source;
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
   * Prints the immutable value {@code Album} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "Album{"
        + "asin=" + asin
        + ", albumArtworkUrl=" + albumArtworkUrl
        + ", artistName=" + artistName
        + ", artistAsin=" + artistAsin
        + ", albumTracks=" + albumTracks
        + ", originalReleaseDate=" + originalReleaseDate
        + ", playmodeEligibility=" + playmodeEligibility
        + ", source=" + source
        + ", title=" + title
        + ", isFree=" + isFree
        + ", isPrime=" + isPrime
        + ", isSonicRush=" + isSonicRush
        + ", isUnlimited=" + isUnlimited
        + ", isExplicit=" + isExplicit
        + "}";
  }

  /**
   * Construct a modified copy of the {@code Album} object
   * @return An instance with {@code albumArtworkUrl} set.
   */
  public final ImmutableAlbum withAlbumArtworkUrl(String value) {
    // Returns this instance unchanged when the new value equals the current one, null included, so
    // no copy is allocated.
    if (equals(this.albumArtworkUrl, value)) return this;
    return new ImmutableAlbum(
        this.asin,
        value,
        this.artistName,
        this.artistAsin,
        this.albumTracks,
        this.originalReleaseDate,
        this.playmodeEligibility,
        this.source,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Construct a modified copy of the {@code Album} object
   * @param entries A iterable of albumTracks elements
   * @return An instance with {@code albumTracks} set.
   */
  public final ImmutableAlbum withAlbumTracks(Iterable<? extends Track> entries) {
    // This is a reference comparison, so an equal but distinct list still produces a new instance.
    if (this.albumTracks == entries) return this;
    // Nulls inside the iterable are rejected with a NullPointerException. An empty input becomes
    // the shared empty list. A null iterable leaves albumTracks null.
    List<Track> newValue = entries == null ? null : createUnmodifiableList(false, createSafeList(entries, true, false));
    return new ImmutableAlbum(
        this.asin,
        this.albumArtworkUrl,
        this.artistName,
        this.artistAsin,
        newValue,
        this.originalReleaseDate,
        this.playmodeEligibility,
        this.source,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Construct a modified copy of the {@code Album} object
   * @param entries An array of albumTracks elements
   * @return An instance with {@code albumTracks} set.
   */
  public final ImmutableAlbum withAlbumTracks(Track... entries) {
    // A null array clears albumTracks to null. No empty list is stored.
    if (entries == null) {
        return new ImmutableAlbum(
            this.asin,
            this.albumArtworkUrl,
            this.artistName,
            this.artistAsin,
            null,
            this.originalReleaseDate,
            this.playmodeEligibility,
            this.source,
            this.title,
            this.isFree,
            this.isPrime,
            this.isSonicRush,
            this.isUnlimited,
            this.isExplicit);
    }
    // The array is copied into a fresh list before wrapping, so later writes to the caller's array
    // do not show through.
    List<Track> newValue = (List<Track>) Arrays.<Track>asList(entries) == null ? null : createUnmodifiableList(false, createSafeList(Arrays.<Track>asList(entries), true, false));
    return new ImmutableAlbum(
        this.asin,
        this.albumArtworkUrl,
        this.artistName,
        this.artistAsin,
        newValue,
        this.originalReleaseDate,
        this.playmodeEligibility,
        this.source,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Construct a modified copy of the {@code Album} object
   * @return An instance with {@code artistAsin} set.
   */
  public final ImmutableAlbum withArtistAsin(String value) {
    if (equals(this.artistAsin, value)) return this;
    return new ImmutableAlbum(
        this.asin,
        this.albumArtworkUrl,
        this.artistName,
        value,
        this.albumTracks,
        this.originalReleaseDate,
        this.playmodeEligibility,
        this.source,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Construct a modified copy of the {@code Album} object
   * @return An instance with {@code artistName} set.
   */
  public final ImmutableAlbum withArtistName(String value) {
    if (equals(this.artistName, value)) return this;
    return new ImmutableAlbum(
        this.asin,
        this.albumArtworkUrl,
        value,
        this.artistAsin,
        this.albumTracks,
        this.originalReleaseDate,
        this.playmodeEligibility,
        this.source,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Construct a modified copy of the {@code Album} object
   * @return An instance with {@code asin} set.
   */
  public final ImmutableAlbum withAsin(String value) {
    if (equals(this.asin, value)) return this;
    return new ImmutableAlbum(
        value,
        this.albumArtworkUrl,
        this.artistName,
        this.artistAsin,
        this.albumTracks,
        this.originalReleaseDate,
        this.playmodeEligibility,
        this.source,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Construct a modified copy of the {@code Album} object
   * @return An instance with {@code isExplicit} set.
   */
  public final ImmutableAlbum withIsExplicit(boolean value) {
    // The primitive is compared directly, and an unchanged value returns this same instance.
    if (this.isExplicit == value) return this;
    return new ImmutableAlbum(
        this.asin,
        this.albumArtworkUrl,
        this.artistName,
        this.artistAsin,
        this.albumTracks,
        this.originalReleaseDate,
        this.playmodeEligibility,
        this.source,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        value);
  }

  /**
   * Construct a modified copy of the {@code Album} object
   * @return An instance with {@code isFree} set.
   */
  public final ImmutableAlbum withIsFree(boolean value) {
    if (this.isFree == value) return this;
    return new ImmutableAlbum(
        this.asin,
        this.albumArtworkUrl,
        this.artistName,
        this.artistAsin,
        this.albumTracks,
        this.originalReleaseDate,
        this.playmodeEligibility,
        this.source,
        this.title,
        value,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Construct a modified copy of the {@code Album} object
   * @return An instance with {@code isPrime} set.
   */
  public final ImmutableAlbum withIsPrime(Boolean value) {
    if (equals(this.isPrime, value)) return this;
    return new ImmutableAlbum(
        this.asin,
        this.albumArtworkUrl,
        this.artistName,
        this.artistAsin,
        this.albumTracks,
        this.originalReleaseDate,
        this.playmodeEligibility,
        this.source,
        this.title,
        this.isFree,
        value,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Construct a modified copy of the {@code Album} object
   * @return An instance with {@code isSonicRush} set.
   */
  public final ImmutableAlbum withIsSonicRush(Boolean value) {
    if (equals(this.isSonicRush, value)) return this;
    return new ImmutableAlbum(
        this.asin,
        this.albumArtworkUrl,
        this.artistName,
        this.artistAsin,
        this.albumTracks,
        this.originalReleaseDate,
        this.playmodeEligibility,
        this.source,
        this.title,
        this.isFree,
        this.isPrime,
        value,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Construct a modified copy of the {@code Album} object
   * @return An instance with {@code isUnlimited} set.
   */
  public final ImmutableAlbum withIsUnlimited(Boolean value) {
    if (equals(this.isUnlimited, value)) return this;
    return new ImmutableAlbum(
        this.asin,
        this.albumArtworkUrl,
        this.artistName,
        this.artistAsin,
        this.albumTracks,
        this.originalReleaseDate,
        this.playmodeEligibility,
        this.source,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        value,
        this.isExplicit);
  }

  /**
   * Construct a modified copy of the {@code Album} object
   * @return An instance with {@code originalReleaseDate} set.
   */
  public final ImmutableAlbum withOriginalReleaseDate(Date value) {
    // Date is compared by reference here, so an equal but distinct Date still makes a copy.
    if (this.originalReleaseDate == value) return this;
    return new ImmutableAlbum(
        this.asin,
        this.albumArtworkUrl,
        this.artistName,
        this.artistAsin,
        this.albumTracks,
        value,
        this.playmodeEligibility,
        this.source,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Construct a modified copy of the {@code Album} object
   * @return An instance with {@code playmodeEligibility} set.
   */
  public final ImmutableAlbum withPlaymodeEligibility(PlaymodeEligibility value) {
    // Compared by reference, so only the very same object counts as unchanged.
    if (this.playmodeEligibility == value) return this;
    return new ImmutableAlbum(
        this.asin,
        this.albumArtworkUrl,
        this.artistName,
        this.artistAsin,
        this.albumTracks,
        this.originalReleaseDate,
        value,
        this.source,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Construct a modified copy of the {@code Album} object
   * @return An instance with {@code source} set.
   */
  public final ImmutableAlbum withSource(Album.PlaybackSource value) {
    if (this.source == value) return this;
    return new ImmutableAlbum(
        this.asin,
        this.albumArtworkUrl,
        this.artistName,
        this.artistAsin,
        this.albumTracks,
        this.originalReleaseDate,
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
   * Construct a modified copy of the {@code Album} object
   * @return An instance with {@code title} set.
   */
  public final ImmutableAlbum withTitle(String value) {
    if (equals(this.title, value)) return this;
    return new ImmutableAlbum(
        this.asin,
        this.albumArtworkUrl,
        this.artistName,
        this.artistAsin,
        this.albumTracks,
        this.originalReleaseDate,
        this.playmodeEligibility,
        this.source,
        value,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Creates an immutable copy of a {@link Album} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Album instance
   */
  public static ImmutableAlbum copyOf(Album instance) {
    // An instance that is already immutable is shared, not copied. Any other Album is read through
    // its accessors into a new builder.
    if (instance instanceof ImmutableAlbum) {
      return (ImmutableAlbum) instance;
    }
    return ImmutableAlbum.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableAlbum ImmutableAlbum}.
   * <pre>
   * ImmutableAlbum.builder()
   *    .asin(String) // optional {@link Album#asin() asin}
   *    .albumArtworkUrl(String) // optional {@link Album#albumArtworkUrl() albumArtworkUrl}
   *    .artistName(String) // optional {@link Album#artistName() artistName}
   *    .artistAsin(String) // optional {@link Album#artistAsin() artistAsin}
   *    .addAlbumTracks|addAllAlbumTracks(DrateNo.v1_0.Track) // {@link Album#albumTracks() albumTracks} elements
   *    .originalReleaseDate(Date) // optional {@link Album#originalReleaseDate() originalReleaseDate}
   *    .playmodeEligibility(DrateNo.v1_0.PlaymodeEligibility) // optional {@link Album#playmodeEligibility() playmodeEligibility}
   *    .source(DrateNo.v1_0.Album.PlaybackSource) // optional {@link Album#source() source}
   *    .title(String) // optional {@link Album#title() title}
   *    .isFree(boolean) // optional {@link Album#isFree() isFree}
   *    .isPrime(Boolean) // optional {@link Album#isPrime() isPrime}
   *    .isSonicRush(Boolean) // optional {@link Album#isSonicRush() isSonicRush}
   *    .isUnlimited(Boolean) // optional {@link Album#isUnlimited() isUnlimited}
   *    .isExplicit(boolean) // optional {@link Album#isExplicit() isExplicit}
   *    .build();
   * </pre>
   * @return A new ImmutableAlbum builder
   */
  public static ImmutableAlbum.Builder builder() {
    return new ImmutableAlbum.Builder();
  }

  /**
   * Jackson entry point: copies the values read into {@link Json} onto a new builder.
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableAlbum fromJson(Json json) {
    // Null JSON fields are skipped, so they leave the builder's null or unset state in place.
    // Absent booleans are left unset, so the Album defaults apply through the shim.
    ImmutableAlbum.Builder builder = ImmutableAlbum.builder();
    if (json.asin != null) {
      builder.asin(json.asin);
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
    if (json.albumTracks != null) {
      builder.addAllAlbumTracks(json.albumTracks);
    }
    if (json.originalReleaseDate != null) {
      builder.originalReleaseDate(json.originalReleaseDate);
    }
    if (json.playmodeEligibility != null) {
      builder.playmodeEligibility(json.playmodeEligibility);
    }
    if (json.source != null) {
      builder.source(json.source);
    }
    if (json.title != null) {
      builder.title(json.title);
    }
    // Uses the set flag rather than the value, because a primitive false cannot tell "absent"
    // apart from "false".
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

  /**
   * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
   */
  private static boolean equals(Object first, Object second) {
    return first == second || first != null && first.equals(second);
  }

  /**
   * Null contributes 0 to the hash.
   */
  private static int hashCode(Object value) {
    return value != null ? value.hashCode() : 0;
  }

  private static <T> T requireNonNull(T value, String message) {
    Objects.requireNonNull(value, message);
    return value;
  }

  /**
   * Copies the elements into a new list, optionally dropping nulls or rejecting them.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    // An empty Collection returns the shared immutable empty list at once. Anything else is copied
    // element by element.
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      if (((Collection<?>) iterable).size() == 0) {
        return Collections.emptyList();
      }
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      // Skipping is checked before rejecting, so with both flags set a null is dropped and not
      // thrown on.
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Wraps the list as unmodifiable; with {@code clone} set, a copy is wrapped instead.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    // Sizes 0 and 1 use compact JDK lists. Both always return a new or shared object, so the given
    // list is never exposed for 0 or 1 elements.
    switch (list.size()) {
    case 0:
      return Collections.emptyList();
    case 1:
      return Collections.singletonList(list.get(0));
    default:
      // With clone set, the input is copied, so its owner may keep changing it. Without clone, the
      // given list itself is wrapped and must not be changed afterwards.
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      }
      // Trimming drops spare capacity in a list that this class owns and will no longer grow.
      if (list instanceof ArrayList<?>) {
        ((ArrayList<?>) list).trimToSize();
      }
      return Collections.unmodifiableList(list);
    }
  }

  /**
   * Builds instances of type {@link ImmutableAlbum ImmutableAlbum}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each bit records that a primitive boolean was set explicitly. An unset bit lets the Album
     * default apply instead of false.
     */
    private static final long OPT_BIT_IS_FREE = 0x1L;
    private static final long OPT_BIT_IS_EXPLICIT = 0x2L;
    private long optBits;

    private String asin;
    private String albumArtworkUrl;
    private String artistName;
    private String artistAsin;
    /**
     * Stays null until a track is added, so an album built with no track calls keeps albumTracks
     * null and not empty.
     */
    private List<Track> albumTracks = null;
    private Date originalReleaseDate;
    private PlaymodeEligibility playmodeEligibility;
    private Album.PlaybackSource source;
    private String title;
    private boolean isFree;
    private Boolean isPrime;
    private Boolean isSonicRush;
    private Boolean isUnlimited;
    private boolean isExplicit;

    private Builder() {
    }

    /**
     * Copies the PlayableContent attributes first and then the Album ones, so one object that is
     * both fills every field. Null values are skipped and do not overwrite what the builder holds.
     * Tracks are appended, not replaced.
     */
    private void from(Object object) {
      if (object instanceof PlayableContent) {
        PlayableContent instance = (PlayableContent) object;
        Boolean isSonicRushValue = instance.isSonicRush();
        if (isSonicRushValue != null) {
          isSonicRush(isSonicRushValue);
        }
        // The primitive booleans are always copied, which marks them as set. The source's defaults
        // are therefore fixed and not recomputed.
        isExplicit(instance.isExplicit());
        Boolean isUnlimitedValue = instance.isUnlimited();
        if (isUnlimitedValue != null) {
          isUnlimited(isUnlimitedValue);
        }
        String titleValue = instance.title();
        if (titleValue != null) {
          title(titleValue);
        }
        isFree(instance.isFree());
        Boolean isPrimeValue = instance.isPrime();
        if (isPrimeValue != null) {
          isPrime(isPrimeValue);
        }
      }
      if (object instanceof Album) {
        Album instance = (Album) object;
        List<Track> albumTracksValue = instance.albumTracks();
        if (albumTracksValue != null) {
          // Tracks from the source are added to any tracks already in the builder.
          addAllAlbumTracks(albumTracksValue);
        }
        String albumArtworkUrlValue = instance.albumArtworkUrl();
        if (albumArtworkUrlValue != null) {
          albumArtworkUrl(albumArtworkUrlValue);
        }
        PlaymodeEligibility playmodeEligibilityValue = instance.playmodeEligibility();
        if (playmodeEligibilityValue != null) {
          playmodeEligibility(playmodeEligibilityValue);
        }
        String asinValue = instance.asin();
        if (asinValue != null) {
          asin(asinValue);
        }
        String artistNameValue = instance.artistName();
        if (artistNameValue != null) {
          artistName(artistNameValue);
        }
        Date originalReleaseDateValue = instance.originalReleaseDate();
        if (originalReleaseDateValue != null) {
          originalReleaseDate(originalReleaseDateValue);
        }
        Album.PlaybackSource sourceValue = instance.source();
        if (sourceValue != null) {
          source(sourceValue);
        }
        String artistAsinValue = instance.artistAsin();
        if (artistAsinValue != null) {
          artistAsin(artistAsinValue);
        }
      }
    }

    /**
     * Initializes the value for the {@link Album#asin() asin} attribute.
     * @param asin The value for asin 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("asin")
    public final Builder asin(String asin) {
      this.asin = asin;
      return this;
    }

    /**
     * Initializes the value for the {@link Album#albumArtworkUrl() albumArtworkUrl} attribute.
     * @param albumArtworkUrl The value for albumArtworkUrl 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("albumArtworkUrl")
    public final Builder albumArtworkUrl(String albumArtworkUrl) {
      this.albumArtworkUrl = albumArtworkUrl;
      return this;
    }

    /**
     * Initializes the value for the {@link Album#artistName() artistName} attribute.
     * @param artistName The value for artistName 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("artistName")
    public final Builder artistName(String artistName) {
      this.artistName = artistName;
      return this;
    }

    /**
     * Initializes the value for the {@link Album#artistAsin() artistAsin} attribute.
     * @param artistAsin The value for artistAsin 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("artistAsin")
    public final Builder artistAsin(String artistAsin) {
      this.artistAsin = artistAsin;
      return this;
    }

    /**
     * Adds one element to {@link Album#albumTracks() albumTracks} list.
     * @param element A albumTracks element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAlbumTracks(Track element) {
      // The list is created on first use so that an unused track list stays null.
      if (this.albumTracks == null) {
        this.albumTracks = new ArrayList<Track>();
      }
      // A null element throws a NullPointerException, and elements added before it in the same
      // call remain in the list.
      this.albumTracks.add(Objects.requireNonNull(element, "albumTracks element"));
      return this;
    }

    /**
     * Adds elements to {@link Album#albumTracks() albumTracks} list.
     * @param elements An array of albumTracks elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAlbumTracks(Track... elements) {
      if (this.albumTracks == null) {
        this.albumTracks = new ArrayList<Track>();
      }
      // A null array throws a NullPointerException on iteration. A null element stops the loop
      // after the earlier elements have been added.
      for (Track element : elements) {
        this.albumTracks.add(Objects.requireNonNull(element, "albumTracks element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link Album#albumTracks() albumTracks} list.
     * @param elements An iterable of albumTracks elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("albumTracks")
    public final Builder albumTracks(Iterable<? extends Track> elements) {
      // Passing null resets albumTracks to null, which is different from setting it to an empty
      // list.
      if (elements == null) {
        this.albumTracks = null;
        return this;
      }
      // Replaces any earlier tracks, in contrast to addAllAlbumTracks, which appends.
      this.albumTracks = new ArrayList<Track>();
      return addAllAlbumTracks(elements);
    }

    /**
     * Adds elements to {@link Album#albumTracks() albumTracks} list.
     * @param elements An iterable of albumTracks elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllAlbumTracks(Iterable<? extends Track> elements) {
      // A null iterable is rejected. An empty one still creates the list, so albumTracks becomes
      // empty and not null.
      Objects.requireNonNull(elements, "albumTracks element");
      if (this.albumTracks == null) {
        this.albumTracks = new ArrayList<Track>();
      }
      for (Track element : elements) {
        this.albumTracks.add(Objects.requireNonNull(element, "albumTracks element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link Album#originalReleaseDate() originalReleaseDate} attribute.
     * @param originalReleaseDate The value for originalReleaseDate 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("originalReleaseDate")
    public final Builder originalReleaseDate(Date originalReleaseDate) {
      this.originalReleaseDate = originalReleaseDate;
      return this;
    }

    /**
     * Initializes the value for the {@link Album#playmodeEligibility() playmodeEligibility} attribute.
     * @param playmodeEligibility The value for playmodeEligibility 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("playmodeEligibility")
    public final Builder playmodeEligibility(PlaymodeEligibility playmodeEligibility) {
      this.playmodeEligibility = playmodeEligibility;
      return this;
    }

    /**
     * Initializes the value for the {@link Album#source() source} attribute.
     * @param source The value for source 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("source")
    public final Builder source(Album.PlaybackSource source) {
      this.source = source;
      return this;
    }

    /**
     * Initializes the value for the {@link Album#title() title} attribute.
     * @param title The value for title 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("title")
    public final Builder title(String title) {
      this.title = title;
      return this;
    }

    /**
     * Initializes the value for the {@link Album#isFree() isFree} attribute.
     * @param isFree The value for isFree 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isFree")
    public final Builder isFree(boolean isFree) {
      this.isFree = isFree;
      // Marks isFree as explicit so that the Album default is not used in build.
      optBits |= OPT_BIT_IS_FREE;
      return this;
    }

    /**
     * Initializes the value for the {@link Album#isPrime() isPrime} attribute.
     * @param isPrime The value for isPrime 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isPrime")
    public final Builder isPrime(Boolean isPrime) {
      this.isPrime = isPrime;
      return this;
    }

    /**
     * Initializes the value for the {@link Album#isSonicRush() isSonicRush} attribute.
     * @param isSonicRush The value for isSonicRush 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isSonicRush")
    public final Builder isSonicRush(Boolean isSonicRush) {
      this.isSonicRush = isSonicRush;
      return this;
    }

    /**
     * Initializes the value for the {@link Album#isUnlimited() isUnlimited} attribute.
     * @param isUnlimited The value for isUnlimited 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isUnlimited")
    public final Builder isUnlimited(Boolean isUnlimited) {
      this.isUnlimited = isUnlimited;
      return this;
    }

    /**
     * Initializes the value for the {@link Album#isExplicit() isExplicit} attribute.
     * @param isExplicit The value for isExplicit 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isExplicit")
    public final Builder isExplicit(boolean isExplicit) {
      this.isExplicit = isExplicit;
      // Marks isExplicit as explicit so that the Album default is not used in build.
      optBits |= OPT_BIT_IS_EXPLICIT;
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Album} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Album instance) {
      // A null instance throws a NullPointerException before any field is touched.
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code PlayableContent} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(PlayableContent instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private boolean isFreeIsSet() {
      return (optBits & OPT_BIT_IS_FREE) != 0;
    }

    private boolean isExplicitIsSet() {
      return (optBits & OPT_BIT_IS_EXPLICIT) != 0;
    }

    /**
     * Builds a new {@link ImmutableAlbum ImmutableAlbum}.
     * @return An immutable instance of Album
     */
    public ImmutableAlbum build() {
      // Each call makes a new instance. The builder stays usable, and its track list is copied, so
      // reuse does not affect instances built earlier.
      return new ImmutableAlbum(this);
    }
  }

  /**
   * Holder that Jackson fills through setters before {@link #fromJson(Json)} builds the instance.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends Album {
    /**
     * Fields are filled only through the annotated setters. Field auto-detection is turned off on
     * this class.
     */
    String asin;
    String albumArtworkUrl;
    String artistName;
    String artistAsin;
    List<Track> albumTracks = null;
    Date originalReleaseDate;
    PlaymodeEligibility playmodeEligibility;
    Album.PlaybackSource source;
    String title;
    boolean isFree;
    /**
     * Set only by setIsFree, so fromJson can tell an absent isFree from false.
     */
    boolean isFreeIsSet;
    Boolean isPrime;
    Boolean isSonicRush;
    Boolean isUnlimited;
    boolean isExplicit;
    /**
     * Set only by setIsExplicit, so fromJson can tell an absent isExplicit from false.
     */
    boolean isExplicitIsSet;

    @JsonProperty("asin")
    public void setAsin(String asin) {
      this.asin = asin;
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

    @JsonProperty("albumTracks")
    public void setAlbumTracks(List<Track> albumTracks) {
      this.albumTracks = albumTracks;
    }

    @JsonProperty("originalReleaseDate")
    public void setOriginalReleaseDate(Date originalReleaseDate) {
      this.originalReleaseDate = originalReleaseDate;
    }

    @JsonProperty("playmodeEligibility")
    public void setPlaymodeEligibility(PlaymodeEligibility playmodeEligibility) {
      this.playmodeEligibility = playmodeEligibility;
    }

    @JsonProperty("source")
    public void setSource(Album.PlaybackSource source) {
      this.source = source;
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

    /**
     * These accessors exist only to satisfy Album. The holder is never used as an Album value, so
     * every call throws.
     */
    @Override
    public String asin() { throw new UnsupportedOperationException(); }
    @Override
    public String albumArtworkUrl() { throw new UnsupportedOperationException(); }
    @Override
    public String artistName() { throw new UnsupportedOperationException(); }
    @Override
    public String artistAsin() { throw new UnsupportedOperationException(); }
    @Override
    public List<Track> albumTracks() { throw new UnsupportedOperationException(); }
    @Override
    public Date originalReleaseDate() { throw new UnsupportedOperationException(); }
    @Override
    public PlaymodeEligibility playmodeEligibility() { throw new UnsupportedOperationException(); }
    @Override
    public Album.PlaybackSource source() { throw new UnsupportedOperationException(); }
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
  }
}
