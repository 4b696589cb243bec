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
import java.util.List;
import java.util.Objects;

/**
 * Immutable implementation of {@link Playlist}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutablePlaylist.builder()}.
 */
public final class ImmutablePlaylist extends Playlist {
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * Holds the lazily computed defaults for isFree and isExplicit during construction only; every
   * constructor sets it to null at the end, so afterwards the accessors read the final fields.
   */
  private transient volatile InitShim initShim = new InitShim();

  private final String asin;
  private final String luid;
  private final String playlistArtworkUrl;
  private final List<Track> playlistTracks;
  private final PlaymodeEligibility playmodeEligibility;
  private final String title;
  private final boolean isFree;
  private final Boolean isPrime;
  private final Boolean isSonicRush;
  private final Boolean isUnlimited;
  private final boolean isExplicit;

  private ImmutablePlaylist(Builder builder) {
    this.asin = builder.asin;
    this.luid = builder.luid;
    this.playlistArtworkUrl = builder.playlistArtworkUrl;
    // The builder's list is copied (clone is true) so later additions to a reused builder cannot
    // change this instance. A null builder list stays null rather than becoming empty.
    this.playlistTracks = builder.playlistTracks == null ? null : createUnmodifiableList(true, builder.playlistTracks);
    this.playmodeEligibility = builder.playmodeEligibility;
    this.title = builder.title;
    this.isPrime = builder.isPrime;
    this.isSonicRush = builder.isSonicRush;
    this.isUnlimited = builder.isUnlimited;
    if (builder.isFreeIsSet()) {
      initShim.isFree(builder.isFree);
    }
    if (builder.isExplicitIsSet()) {
      initShim.isExplicit(builder.isExplicit);
    }
    // Order matters: builder values are pushed into the shim first, so the superclass default
    // initializer runs only for attributes the builder left unset.
    this.isFree = initShim.isFree();
    this.isExplicit = initShim.isExplicit();
    // Dropping the shim switches isFree() and isExplicit() from the shim to the final fields;
    // before this line they must go through the shim, because the fields are not yet assigned.
    this.initShim = null;
  }

  /**
   * Takes values as given, with no copying or default initializers. Callers pass lists that are
   * already unmodifiable, and both booleans are already resolved.
   */
  private ImmutablePlaylist(
      String asin,
      String luid,
      String playlistArtworkUrl,
      List<Track> playlistTracks,
      PlaymodeEligibility playmodeEligibility,
      String title,
      boolean isFree,
      Boolean isPrime,
      Boolean isSonicRush,
      Boolean isUnlimited,
      boolean isExplicit) {
    this.asin = asin;
    this.luid = luid;
    this.playlistArtworkUrl = playlistArtworkUrl;
    this.playlistTracks = playlistTracks;
    this.playmodeEligibility = playmodeEligibility;
    this.title = title;
    this.isFree = isFree;
    this.isPrime = isPrime;
    this.isSonicRush = isSonicRush;
    this.isUnlimited = isUnlimited;
    this.isExplicit = isExplicit;
    this.initShim = null;
  }

  /**
   * Tracks each defaulted attribute through uninitialized, initializing and initialized stages. If
   * a superclass initializer reads an attribute that is still being computed, this fails fast
   * instead of recursing forever.
   */
  private final class InitShim {
    private int isFreeBuildStage = STAGE_UNINITIALIZED;
    private boolean isFree;

    boolean isFree() {
      // Reaching here while the stage is initializing means Playlist.isFree() called back,
      // directly or indirectly, into isFree() during its own computation.
      if (isFreeBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isFreeBuildStage == STAGE_UNINITIALIZED) {
        isFreeBuildStage = STAGE_INITIALIZING;
        // Calls the superclass implementation, not this class's override, so the default
        // initializer defined on Playlist supplies the value.
        this.isFree = ImmutablePlaylist.super.isFree();
        isFreeBuildStage = STAGE_INITIALIZED;
      }
      return this.isFree;
    }

    /**
     * A value from the builder marks the attribute initialized, so the superclass default is never
     * consulted for it.
     */
    void isFree(boolean isFree) {
      this.isFree = isFree;
      isFreeBuildStage = STAGE_INITIALIZED;
    }

    private int isExplicitBuildStage = STAGE_UNINITIALIZED;
    private boolean isExplicit;

    boolean isExplicit() {
      // Same cycle guard as isFree, for the isExplicit initializer.
      if (isExplicitBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isExplicitBuildStage == STAGE_UNINITIALIZED) {
        isExplicitBuildStage = STAGE_INITIALIZING;
        this.isExplicit = ImmutablePlaylist.super.isExplicit();
        isExplicitBuildStage = STAGE_INITIALIZED;
      }
      return this.isExplicit;
    }

    void isExplicit(boolean isExplicit) {
      this.isExplicit = isExplicit;
      isExplicitBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists only the attributes currently mid-initialization. For example, if isFree's initializer
     * calls isExplicit, whose initializer calls isFree, the message ends with [isFree,
     * isExplicit].
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (isFreeBuildStage == STAGE_INITIALIZING) attributes.add("isFree");
      if (isExplicitBuildStage == STAGE_INITIALIZING) attributes.add("isExplicit");
      return "Cannot build Playlist, attribute initializers form cycle" + attributes;
    }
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
   * @return The value of the {@code luid} attribute
   */
  @JsonProperty("luid")
  @Override
  public String luid() {
    return luid;
  }

  /**
   * @return The value of the {@code playlistArtworkUrl} attribute
   */
  @JsonProperty("playlistArtworkUrl")
  @Override
  public String playlistArtworkUrl() {
    return playlistArtworkUrl;
  }

  /**
   * List of Tracks present in the Playlist
   * @return The value of the {@code playlistTracks} attribute
   */
  @JsonProperty("playlistTracks")
  @Override
  public List<Track> playlistTracks() {
    return playlistTracks;
  }

  /**
   * The {@code PlaymodeEligibility playmodeEligibility} attribute
   * @return The value of the {@code playmodeEligibility} attribute
   */
  @JsonProperty("playmodeEligibility")
  @Override
  public PlaymodeEligibility playmodeEligibility() {
    return playmodeEligibility;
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
   * @return The value of the {@code isFree} attribute
   */
  @JsonProperty("isFree")
  @Override
  public boolean isFree() {
    // Reads the volatile field once into a local, so the null check and the call use the same
    // reference.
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
   * @return The value of the {@code isExplicit} attribute
   */
  @JsonProperty("isExplicit")
  @Override
  public boolean isExplicit() {
    // Same single read of the shim as in isFree().
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isExplicit()
        : this.isExplicit;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Playlist#asin() asin} attribute.
   * A value equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for asin (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlaylist withAsin(String value) {
    if (Objects.equals(this.asin, value)) return this;
    return new ImmutablePlaylist(
        value,
        this.luid,
        this.playlistArtworkUrl,
        this.playlistTracks,
        this.playmodeEligibility,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Playlist#luid() luid} attribute.
   * A value equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for luid (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlaylist withLuid(String value) {
    if (Objects.equals(this.luid, value)) return this;
    return new ImmutablePlaylist(
        this.asin,
        value,
        this.playlistArtworkUrl,
        this.playlistTracks,
        this.playmodeEligibility,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Playlist#playlistArtworkUrl() playlistArtworkUrl} attribute.
   * A value equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for playlistArtworkUrl (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlaylist withPlaylistArtworkUrl(String value) {
    if (Objects.equals(this.playlistArtworkUrl, value)) return this;
    return new ImmutablePlaylist(
        this.asin,
        this.luid,
        value,
        this.playlistTracks,
        this.playmodeEligibility,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link Playlist#playlistTracks() playlistTracks}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePlaylist withPlaylistTracks(Track... elements) {
    // A null array clears the list to null, not empty, and always creates a new instance; there is
    // no equality short cut in this overload.
    if (elements == null) {
      return new ImmutablePlaylist(
          this.asin,
          this.luid,
          this.playlistArtworkUrl,
          null,
          this.playmodeEligibility,
          this.title,
          this.isFree,
          this.isPrime,
          this.isSonicRush,
          this.isUnlimited,
          this.isExplicit);
    }
    // Arrays.asList never returns null here, so the null branch cannot be taken. Null elements
    // throw a NullPointerException, and the fresh list is wrapped without a second copy (clone is
    // false).
    List<Track> newValue = Arrays.asList(elements) == null ? null : createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutablePlaylist(
        this.asin,
        this.luid,
        this.playlistArtworkUrl,
        newValue,
        this.playmodeEligibility,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link Playlist#playlistTracks() playlistTracks}.
   * The iterable value may be {@code null}, but reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param entries The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePlaylist withPlaylistTracks(Iterable<? extends Track> entries) {
    // This is a reference check, not a content check: an equal but distinct list still produces a
    // new instance.
    if (this.playlistTracks == entries) return this;
    // A null iterable sets the list to null; otherwise it is copied, and a null element throws.
    List<Track> newValue = entries == null ? null : createUnmodifiableList(false, createSafeList(entries, true, false));
    return new ImmutablePlaylist(
        this.asin,
        this.luid,
        this.playlistArtworkUrl,
        newValue,
        this.playmodeEligibility,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Playlist#playmodeEligibility() playmodeEligibility} attribute.
   * A shallow reference equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for playmodeEligibility (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlaylist withPlaymodeEligibility(PlaymodeEligibility value) {
    // Uses identity rather than equals, so an equal but distinct value still yields a new copy.
    if (this.playmodeEligibility == value) return this;
    return new ImmutablePlaylist(
        this.asin,
        this.luid,
        this.playlistArtworkUrl,
        this.playlistTracks,
        value,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Playlist#title() title} attribute.
   * A value equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for title (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlaylist withTitle(String value) {
    if (Objects.equals(this.title, value)) return this;
    return new ImmutablePlaylist(
        this.asin,
        this.luid,
        this.playlistArtworkUrl,
        this.playlistTracks,
        this.playmodeEligibility,
        value,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Playlist#isFree() isFree} attribute.
   * A value equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isFree
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlaylist withIsFree(boolean value) {
    // The isFree field is always assigned once construction ends, so comparing it directly is
    // valid here.
    if (this.isFree == value) return this;
    return new ImmutablePlaylist(
        this.asin,
        this.luid,
        this.playlistArtworkUrl,
        this.playlistTracks,
        this.playmodeEligibility,
        this.title,
        value,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Playlist#isPrime() isPrime} attribute.
   * A value equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isPrime (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlaylist withIsPrime(Boolean value) {
    if (Objects.equals(this.isPrime, value)) return this;
    return new ImmutablePlaylist(
        this.asin,
        this.luid,
        this.playlistArtworkUrl,
        this.playlistTracks,
        this.playmodeEligibility,
        this.title,
        this.isFree,
        value,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Playlist#isSonicRush() isSonicRush} attribute.
   * A value equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isSonicRush (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlaylist withIsSonicRush(Boolean value) {
    if (Objects.equals(this.isSonicRush, value)) return this;
    return new ImmutablePlaylist(
        this.asin,
        this.luid,
        this.playlistArtworkUrl,
        this.playlistTracks,
        this.playmodeEligibility,
        this.title,
        this.isFree,
        this.isPrime,
        value,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Playlist#isUnlimited() isUnlimited} attribute.
   * A value equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isUnlimited (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlaylist withIsUnlimited(Boolean value) {
    if (Objects.equals(this.isUnlimited, value)) return this;
    return new ImmutablePlaylist(
        this.asin,
        this.luid,
        this.playlistArtworkUrl,
        this.playlistTracks,
        this.playmodeEligibility,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        value,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Playlist#isExplicit() isExplicit} attribute.
   * A value equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isExplicit
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePlaylist withIsExplicit(boolean value) {
    if (this.isExplicit == value) return this;
    return new ImmutablePlaylist(
        this.asin,
        this.luid,
        this.playlistArtworkUrl,
        this.playlistTracks,
        this.playmodeEligibility,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePlaylist} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePlaylist
        && equalTo((ImmutablePlaylist) another);
  }

  /**
   * Compares fields directly rather than through the accessors, so no default initializer runs.
   * Lists compare by content, in order.
   */
  private boolean equalTo(ImmutablePlaylist another) {
    return Objects.equals(asin, another.asin)
        && Objects.equals(luid, another.luid)
        && Objects.equals(playlistArtworkUrl, another.playlistArtworkUrl)
        && Objects.equals(playlistTracks, another.playlistTracks)
        && Objects.equals(playmodeEligibility, another.playmodeEligibility)
        && Objects.equals(title, another.title)
        && isFree == another.isFree
        && Objects.equals(isPrime, another.isPrime)
        && Objects.equals(isSonicRush, another.isSonicRush)
        && Objects.equals(isUnlimited, another.isUnlimited)
        && isExplicit == another.isExplicit;
  }

  /**
   * Computes a hash code from attributes: {@code asin}, {@code luid}, {@code playlistArtworkUrl}, {@code playlistTracks}, {@code playmodeEligibility}, {@code title}, {@code isFree}, {@code isPrime}, {@code isSonicRush}, {@code isUnlimited}, {@code isExplicit}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step multiplies the running value by 33 and adds the next hash. For example, starting
    // from 5381, h becomes 5381 + 5381*32 + hash(asin) = 177573 + hash(asin). Overflow wraps
    // silently, which is acceptable for a hash.
    int h = 5381;
    h += (h << 5) + Objects.hashCode(asin);
    h += (h << 5) + Objects.hashCode(luid);
    h += (h << 5) + Objects.hashCode(playlistArtworkUrl);
    h += (h << 5) + Objects.hashCode(playlistTracks);
    h += (h << 5) + Objects.hashCode(playmodeEligibility);
    h += (h << 5) + Objects.hashCode(title);
    h += (h << 5) + Boolean.hashCode(isFree);
    h += (h << 5) + Objects.hashCode(isPrime);
    h += (h << 5) + Objects.hashCode(isSonicRush);
    h += (h << 5) + Objects.hashCode(isUnlimited);
    h += (h << 5) + Boolean.hashCode(isExplicit);
    return h;
  }

  /**
   * Prints the immutable value {@code Playlist} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "Playlist{"
        + "asin=" + asin
        + ", luid=" + luid
        + ", playlistArtworkUrl=" + playlistArtworkUrl
        + ", playlistTracks=" + playlistTracks
        + ", playmodeEligibility=" + playmodeEligibility
        + ", title=" + title
        + ", isFree=" + isFree
        + ", isPrime=" + isPrime
        + ", isSonicRush=" + isSonicRush
        + ", isUnlimited=" + isUnlimited
        + ", isExplicit=" + isExplicit
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link Playlist} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Playlist instance
   */
  public static ImmutablePlaylist copyOf(Playlist instance) {
    // Already immutable, so the same instance is returned with no copy.
    if (instance instanceof ImmutablePlaylist) {
      return (ImmutablePlaylist) instance;
    }
    return ImmutablePlaylist.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePlaylist ImmutablePlaylist}.
   * <pre>
   * ImmutablePlaylist.builder()
   *    .asin(String) // nullable {@link Playlist#asin() asin}
   *    .luid(String) // nullable {@link Playlist#luid() luid}
   *    .playlistArtworkUrl(String) // nullable {@link Playlist#playlistArtworkUrl() playlistArtworkUrl}
   *    .addPlaylistTracks|addAllPlaylistTracks(Track) // {@link Playlist#playlistTracks() playlistTracks} elements
   *    .playmodeEligibility(DrateNo.v1_0.PlaymodeEligibility) // nullable {@link Playlist#playmodeEligibility() playmodeEligibility}
   *    .title(String) // nullable {@link Playlist#title() title}
   *    .isFree(boolean) // optional {@link Playlist#isFree() isFree}
   *    .isPrime(Boolean) // nullable {@link Playlist#isPrime() isPrime}
   *    .isSonicRush(Boolean) // nullable {@link Playlist#isSonicRush() isSonicRush}
   *    .isUnlimited(Boolean) // nullable {@link Playlist#isUnlimited() isUnlimited}
   *    .isExplicit(boolean) // optional {@link Playlist#isExplicit() isExplicit}
   *    .build();
   * </pre>
   * @return A new ImmutablePlaylist builder
   */
  public static ImmutablePlaylist.Builder builder() {
    return new ImmutablePlaylist.Builder();
  }

  /**
   * With checkNulls set, any null element throws NullPointerException("element"). skipNulls is
   * tested first, so when both flags are set, nulls are dropped instead. An empty collection
   * returns the shared immutable empty list.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<>();
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Zero and one element map to compact immutable lists. Larger lists are copied when clone is
   * true; otherwise the caller's list is wrapped directly, so the caller must not keep or modify
   * it afterwards.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch (list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        // Trimming only releases spare capacity in the list that is about to be wrapped.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  /**
   * Builds instances of type {@link ImmutablePlaylist ImmutablePlaylist}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Bit flags record whether isFree and isExplicit were set explicitly. A primitive false cannot
     * otherwise be told apart from "never set", and unset values fall back to the superclass
     * initializers.
     */
    private static final long OPT_BIT_IS_FREE = 0x1L;
    private static final long OPT_BIT_IS_EXPLICIT = 0x2L;
    private long optBits;

    private String asin;
    private String luid;
    private String playlistArtworkUrl;
    private List<Track> playlistTracks = null;
    private PlaymodeEligibility playmodeEligibility;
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
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(PlayableContent instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Playlist} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Playlist instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * A Playlist may also be a PlayableContent, so both blocks can run on the same object. Null
     * values are skipped, so existing builder values are kept. Tracks are appended to any already
     * present, not replaced.
     */
    private void from(Object object) {
      if (object instanceof PlayableContent) {
        PlayableContent instance = (PlayableContent) object;
        Boolean isSonicRushValue = instance.isSonicRush();
        if (isSonicRushValue != null) {
          isSonicRush(isSonicRushValue);
        }
        // A primitive attribute is always copied and marks its option bit as set, so the source's
        // value overrides the default initializer.
        isExplicit(instance.isExplicit());
        Boolean isUnlimitedValue = instance.isUnlimited();
        if (isUnlimitedValue != null) {
          isUnlimited(isUnlimitedValue);
        }
        isFree(instance.isFree());
        String titleValue = instance.title();
        if (titleValue != null) {
          title(titleValue);
        }
        Boolean isPrimeValue = instance.isPrime();
        if (isPrimeValue != null) {
          isPrime(isPrimeValue);
        }
      }
      if (object instanceof Playlist) {
        Playlist instance = (Playlist) object;
        PlaymodeEligibility playmodeEligibilityValue = instance.playmodeEligibility();
        if (playmodeEligibilityValue != null) {
          playmodeEligibility(playmodeEligibilityValue);
        }
        String asinValue = instance.asin();
        if (asinValue != null) {
          asin(asinValue);
        }
        List<Track> playlistTracksValue = instance.playlistTracks();
        if (playlistTracksValue != null) {
          addAllPlaylistTracks(playlistTracksValue);
        }
        String luidValue = instance.luid();
        if (luidValue != null) {
          luid(luidValue);
        }
        String playlistArtworkUrlValue = instance.playlistArtworkUrl();
        if (playlistArtworkUrlValue != null) {
          playlistArtworkUrl(playlistArtworkUrlValue);
        }
      }
    }

    /**
     * Initializes the value for the {@link Playlist#asin() asin} attribute.
     * @param asin The value for asin (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("asin")
    public final Builder asin(String asin) {
      this.asin = asin;
      return this;
    }

    /**
     * Initializes the value for the {@link Playlist#luid() luid} attribute.
     * @param luid The value for luid (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("luid")
    public final Builder luid(String luid) {
      this.luid = luid;
      return this;
    }

    /**
     * Initializes the value for the {@link Playlist#playlistArtworkUrl() playlistArtworkUrl} attribute.
     * @param playlistArtworkUrl The value for playlistArtworkUrl (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("playlistArtworkUrl")
    public final Builder playlistArtworkUrl(String playlistArtworkUrl) {
      this.playlistArtworkUrl = playlistArtworkUrl;
      return this;
    }

    /**
     * Adds one element to {@link Playlist#playlistTracks() playlistTracks} list.
     * @param element A playlistTracks element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addPlaylistTracks(Track element) {
      // The list is created lazily, so a builder that never touches tracks produces an instance
      // whose playlistTracks is null, not empty.
      if (this.playlistTracks == null) {
        this.playlistTracks = new ArrayList<Track>();
      }
      // A null element throws NullPointerException before the list is modified.
      this.playlistTracks.add(Objects.requireNonNull(element, "playlistTracks element"));
      return this;
    }

    /**
     * Adds elements to {@link Playlist#playlistTracks() playlistTracks} list.
     * @param elements An array of playlistTracks elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addPlaylistTracks(Track... elements) {
      if (this.playlistTracks == null) {
        this.playlistTracks = new ArrayList<Track>();
      }
      // A null array throws on iteration. A null element throws partway through, leaving the
      // elements before it already added.
      for (Track element : elements) {
        this.playlistTracks.add(Objects.requireNonNull(element, "playlistTracks element"));
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link Playlist#playlistTracks() playlistTracks} list.
     * @param elements An iterable of playlistTracks elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("playlistTracks")
    public final Builder playlistTracks(Iterable<? extends Track> elements) {
      // A null argument resets the attribute to null. Any other value replaces earlier additions
      // instead of appending to them.
      if (elements == null) {
        this.playlistTracks = null;
        return this;
      }
      this.playlistTracks = new ArrayList<Track>();
      return addAllPlaylistTracks(elements);
    }

    /**
     * Adds elements to {@link Playlist#playlistTracks() playlistTracks} list.
     * @param elements An iterable of playlistTracks elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllPlaylistTracks(Iterable<? extends Track> elements) {
      // Unlike playlistTracks(Iterable), a null argument is rejected here rather than clearing the
      // list.
      Objects.requireNonNull(elements, "playlistTracks element");
      if (this.playlistTracks == null) {
        this.playlistTracks = new ArrayList<Track>();
      }
      for (Track element : elements) {
        this.playlistTracks.add(Objects.requireNonNull(element, "playlistTracks element"));
      }
      return this;
    }

    /**
     * Initializes the value for the {@link Playlist#playmodeEligibility() playmodeEligibility} attribute.
     * @param playmodeEligibility The value for playmodeEligibility (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("playmodeEligibility")
    public final Builder playmodeEligibility(PlaymodeEligibility playmodeEligibility) {
      this.playmodeEligibility = playmodeEligibility;
      return this;
    }

    /**
     * Initializes the value for the {@link Playlist#title() title} attribute.
     * @param title The value for title (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("title")
    public final Builder title(String title) {
      this.title = title;
      return this;
    }

    /**
     * Initializes the value for the {@link Playlist#isFree() isFree} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link Playlist#isFree() isFree}.</em>
     * @param isFree The value for isFree 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isFree")
    public final Builder isFree(boolean isFree) {
      this.isFree = isFree;
      // Marks isFree as explicitly set, so build() uses this value, even false, instead of the
      // initializer.
      optBits |= OPT_BIT_IS_FREE;
      return this;
    }

    /**
     * Initializes the value for the {@link Playlist#isPrime() isPrime} attribute.
     * @param isPrime The value for isPrime (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isPrime")
    public final Builder isPrime(Boolean isPrime) {
      this.isPrime = isPrime;
      return this;
    }

    /**
     * Initializes the value for the {@link Playlist#isSonicRush() isSonicRush} attribute.
     * @param isSonicRush The value for isSonicRush (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isSonicRush")
    public final Builder isSonicRush(Boolean isSonicRush) {
      this.isSonicRush = isSonicRush;
      return this;
    }

    /**
     * Initializes the value for the {@link Playlist#isUnlimited() isUnlimited} attribute.
     * @param isUnlimited The value for isUnlimited (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isUnlimited")
    public final Builder isUnlimited(Boolean isUnlimited) {
      this.isUnlimited = isUnlimited;
      return this;
    }

    /**
     * Initializes the value for the {@link Playlist#isExplicit() isExplicit} attribute.
     * <p><em>If not set, this attribute will have a default value as returned by the initializer of {@link Playlist#isExplicit() isExplicit}.</em>
     * @param isExplicit The value for isExplicit 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isExplicit")
    public final Builder isExplicit(boolean isExplicit) {
      this.isExplicit = isExplicit;
      // Marks isExplicit as explicitly set, so build() uses this value instead of the initializer.
      optBits |= OPT_BIT_IS_EXPLICIT;
      return this;
    }

    /**
     * Builds a new {@link ImmutablePlaylist ImmutablePlaylist}.
     * @return An immutable instance of Playlist
     */
    public ImmutablePlaylist build() {
      // Each call copies the current track list, so the builder can keep being used afterwards
      // without affecting instances already built.
      return new ImmutablePlaylist(this);
    }

    private boolean isFreeIsSet() {
      return (optBits & OPT_BIT_IS_FREE) != 0;
    }

    private boolean isExplicitIsSet() {
      return (optBits & OPT_BIT_IS_EXPLICIT) != 0;
    }
  }

  /**
   * A finalized serial form.
   * @deprecated Do not use, this exists for Jackson serialization only
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends Playlist {
    String asin;
    String luid;
    String playlistArtworkUrl;
    List<Track> playlistTracks = null;
    PlaymodeEligibility playmodeEligibility;
    String title;
    boolean isFree;
    /**
     * Records whether the JSON contained isFree. A missing key leaves this false, so the default
     * initializer applies instead of false.
     */
    boolean isFreeIsSet;
    Boolean isPrime;
    Boolean isSonicRush;
    Boolean isUnlimited;
    boolean isExplicit;
    /**
     * Same presence flag as isFreeIsSet, for isExplicit.
     */
    boolean isExplicitIsSet;

    @Override
    public String asin() { throw new UnsupportedOperationException(); }

    @Override
    public String luid() { throw new UnsupportedOperationException(); }

    @Override
    public String playlistArtworkUrl() { throw new UnsupportedOperationException(); }

    @Override
    public List<Track> playlistTracks() { throw new UnsupportedOperationException(); }

    @Override
    public PlaymodeEligibility playmodeEligibility() { throw new UnsupportedOperationException(); }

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

    @JsonProperty("luid")
    public void setLuid(String luid) {
      this.luid = luid;
    }

    @JsonProperty("playlistArtworkUrl")
    public void setPlaylistArtworkUrl(String playlistArtworkUrl) {
      this.playlistArtworkUrl = playlistArtworkUrl;
    }

    @JsonProperty("playlistTracks")
    public void setPlaylistTracks(List<Track> playlistTracks) {
      this.playlistTracks = playlistTracks;
    }

    @JsonProperty("playmodeEligibility")
    public void setPlaymodeEligibility(PlaymodeEligibility playmodeEligibility) {
      this.playmodeEligibility = playmodeEligibility;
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
  static ImmutablePlaylist fromJson(Json json) {
    // Null or missing JSON fields are not passed to the builder, so they keep the builder
    // defaults: null for references and the initializer values for the two primitives.
    ImmutablePlaylist.Builder builder = ImmutablePlaylist.builder();
    if (json.asin != null) {
      builder.asin(json.asin);
    }
    if (json.luid != null) {
      builder.luid(json.luid);
    }
    if (json.playlistArtworkUrl != null) {
      builder.playlistArtworkUrl(json.playlistArtworkUrl);
    }
    if (json.playlistTracks != null) {
      // A JSON array containing null makes addAllPlaylistTracks throw NullPointerException, which
      // fails deserialization.
      builder.addAllPlaylistTracks(json.playlistTracks);
    }
    if (json.playmodeEligibility != null) {
      builder.playmodeEligibility(json.playmodeEligibility);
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
