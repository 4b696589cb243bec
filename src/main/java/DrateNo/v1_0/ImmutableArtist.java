package DrateNo.v1_0;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;

/**
 * Immutable implementation of {@link Artist}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableArtist.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutableArtist.copyOf()}.
 */
public final class ImmutableArtist extends Artist {
  /**
   * Holds the default-value state only while the builder constructor runs. It is cleared at the
   * end of every constructor, so accessors read the final fields after construction.
   */
  private transient volatile InitShim initShim = new InitShim();
  private final String asin;
  private final PlaybackSource source;
  private final PlaymodeEligibility playmodeEligibility;
  private final String title;
  private final Boolean isPrime;
  private final Boolean isSonicRush;
  private final Boolean isUnlimited;
  private final boolean shuffle;
  private final boolean startStation;
  private final boolean isFree;
  private final boolean isExplicit;

  private ImmutableArtist(Builder builder) {
    this.asin = builder.asin;
    this.source = builder.source;
    // The eligibility is stored as an ImmutablePlaymodeEligibility copy. Null stays null and is
    // not replaced by a default.
    this.playmodeEligibility = builder.playmodeEligibility == null ? null : ImmutablePlaymodeEligibility.copyOf(builder.playmodeEligibility);
    // Plain attributes are assigned before any default is resolved. A default initializer in
    // Artist that calls asin(), title() and similar accessors therefore sees the builder's values.
    this.title = builder.title;
    this.isPrime = builder.isPrime;
    this.isSonicRush = builder.isSonicRush;
    this.isUnlimited = builder.isUnlimited;
    // Only attributes the builder marked as set skip their initializer. An unset flag means the
    // value comes from the Artist default, even if the builder field holds false.
    if (builder.shuffleIsSet()) {
      initShim.shuffle(builder.shuffle);
    }
    if (builder.startStationIsSet()) {
      initShim.startStation(builder.startStation);
    }
    if (builder.isFreeIsSet()) {
      initShim.isFree(builder.isFree);
    }
    if (builder.isExplicitIsSet()) {
      initShim.isExplicit(builder.isExplicit);
    }
    // Reading through the shim runs the Artist initializer for each attribute that was not
    // supplied. A default that depends on another defaulted attribute gets that attribute computed
    // first, in whatever order the calls arrive.
    this.shuffle = initShim.shuffle();
    this.startStation = initShim.startStation();
    this.isFree = initShim.isFree();
    this.isExplicit = initShim.isExplicit();
    // From here on, shuffle(), startStation(), isFree() and isExplicit() return the final fields
    // instead of going through the shim.
    this.initShim = null;
  }

  /**
   * Used by the with* copy methods. All values are taken as given, so no default initializer runs
   * again and no cycle check happens.
   */
  private ImmutableArtist(
      String asin,
      boolean shuffle,
      boolean startStation,
      PlaybackSource source,
      PlaymodeEligibility playmodeEligibility,
      String title,
      boolean isFree,
      Boolean isPrime,
      Boolean isSonicRush,
      Boolean isUnlimited,
      boolean isExplicit) {
    this.asin = asin;
    this.shuffle = shuffle;
    this.startStation = startStation;
    this.source = source;
    this.playmodeEligibility = playmodeEligibility;
    this.title = title;
    this.isFree = isFree;
    this.isPrime = isPrime;
    this.isSonicRush = isSonicRush;
    this.isUnlimited = isUnlimited;
    this.isExplicit = isExplicit;
    // The field initializer created a shim. It is dropped immediately because every value is
    // already final.
    this.initShim = null;
  }

  /**
   * Lazily resolves the four defaulted attributes during construction. Each has a stage: 0 means
   * not yet computed, -1 means being computed, and 1 means fixed. A value set by the builder goes
   * straight to stage 1.
   */
  private final class InitShim {
    private int shuffleBuildStage = STAGE_UNINITIALIZED;
    private boolean shuffle;

    boolean shuffle() {
      // Re-entering while this attribute is still at stage -1 means its default initializer
      // depends on itself, directly or through another defaulted attribute. Without this check the
      // calls would recurse until the stack overflows.
      if (shuffleBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (shuffleBuildStage == STAGE_UNINITIALIZED) {
        shuffleBuildStage = STAGE_INITIALIZING;
        // Calls the Artist default, not this class's override. The override would route back into
        // this shim.
        this.shuffle = ImmutableArtist.super.shuffle();
        shuffleBuildStage = STAGE_INITIALIZED;
      }
      return this.shuffle;
    }

    /**
     * A value supplied by the builder counts as initialized, so the Artist default is never called
     * for it.
     */
    void shuffle(boolean shuffle) {
      this.shuffle = shuffle;
      shuffleBuildStage = STAGE_INITIALIZED;
    }

    private int startStationBuildStage = STAGE_UNINITIALIZED;
    private boolean startStation;

    boolean startStation() {
      if (startStationBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (startStationBuildStage == STAGE_UNINITIALIZED) {
        startStationBuildStage = STAGE_INITIALIZING;
        this.startStation = ImmutableArtist.super.startStation();
        startStationBuildStage = STAGE_INITIALIZED;
      }
      return this.startStation;
    }

    void startStation(boolean startStation) {
      this.startStation = startStation;
      startStationBuildStage = STAGE_INITIALIZED;
    }

    private int isFreeBuildStage = STAGE_UNINITIALIZED;
    private boolean isFree;

    boolean isFree() {
      if (isFreeBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (isFreeBuildStage == STAGE_UNINITIALIZED) {
        isFreeBuildStage = STAGE_INITIALIZING;
        this.isFree = ImmutableArtist.super.isFree();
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
        this.isExplicit = ImmutableArtist.super.isExplicit();
        isExplicitBuildStage = STAGE_INITIALIZED;
      }
      return this.isExplicit;
    }

    void isExplicit(boolean isExplicit) {
      this.isExplicit = isExplicit;
      isExplicitBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Lists every attribute currently at stage -1, i.e. all members of the cycle. For example, a
     * shuffle default that reads isFree, whose default reads shuffle, gives "...form
     * cycle[shuffle, isFree]".
     */
    private String formatInitCycleMessage() {
      ArrayList<String> attributes = new ArrayList<>();
      if (shuffleBuildStage == STAGE_INITIALIZING) attributes.add("shuffle");
      if (startStationBuildStage == STAGE_INITIALIZING) attributes.add("startStation");
      if (isFreeBuildStage == STAGE_INITIALIZING) attributes.add("isFree");
      if (isExplicitBuildStage == STAGE_INITIALIZING) attributes.add("isExplicit");
      return "Cannot build Artist, attribute initializers form cycle" + attributes;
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
   * @return The value of the {@code shuffle} attribute
   */
  @JsonProperty("shuffle")
  @Override
  public boolean shuffle() {
    // The shim is read into a local once because the field is volatile and is nulled at the end of
    // construction. A non-null shim means the call came from an initializer during construction.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.shuffle()
        : this.shuffle;
  }

  /**
   * @return The value of the {@code startStation} attribute
   */
  @JsonProperty("startStation")
  @Override
  public boolean startStation() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.startStation()
        : this.startStation;
  }

  /**
   * @return The value of the {@code source} attribute
   */
  @JsonProperty("source")
  @Override
  public PlaybackSource source() {
    return source;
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
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isExplicit()
        : this.isExplicit;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Artist#asin() asin} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for asin
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableArtist withAsin(String value) {
    // The static null-tolerant equals is used, so two nulls count as equal and no copy is made.
    if (equals(this.asin, value)) return this;
    return new ImmutableArtist(
        value,
        this.shuffle,
        this.startStation,
        this.source,
        this.playmodeEligibility,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Artist#source() source} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for source
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableArtist withSource(PlaybackSource value) {
    // Only identity is compared. An equal but distinct source still produces a new instance.
    if (this.source == value) return this;
    return new ImmutableArtist(
        this.asin,
        this.shuffle,
        this.startStation,
        value,
        this.playmodeEligibility,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link Artist#playmodeEligibility() playmodeEligibility} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for playmodeEligibility
   * @return A modified copy of {@code this} object
   */
  public final ImmutableArtist withPlaymodeEligibility(PlaymodeEligibility value) {
    // Identity is checked before copying. Passing the stored instance returns this, while an equal
    // but distinct value is copied and wrapped in a new instance. Null clears the attribute.
    if (this.playmodeEligibility == value) return this;
    PlaymodeEligibility newValue = value == null ? null : ImmutablePlaymodeEligibility.copyOf(value);
    return new ImmutableArtist(
        this.asin,
        this.shuffle,
        this.startStation,
        this.source,
        newValue,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Artist#title() title} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for title
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableArtist withTitle(String value) {
    if (equals(this.title, value)) return this;
    return new ImmutableArtist(
        this.asin,
        this.shuffle,
        this.startStation,
        this.source,
        this.playmodeEligibility,
        value,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link Artist#isPrime() isPrime} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value The value for isPrime
   * @return A modified copy of {@code this} object
   */
  public final ImmutableArtist withIsPrime(Boolean value) {
    if (equals(this.isPrime, value)) return this;
    return new ImmutableArtist(
        this.asin,
        this.shuffle,
        this.startStation,
        this.source,
        this.playmodeEligibility,
        this.title,
        this.isFree,
        value,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link Artist#isSonicRush() isSonicRush} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value The value for isSonicRush
   * @return A modified copy of {@code this} object
   */
  public final ImmutableArtist withIsSonicRush(Boolean value) {
    if (equals(this.isSonicRush, value)) return this;
    return new ImmutableArtist(
        this.asin,
        this.shuffle,
        this.startStation,
        this.source,
        this.playmodeEligibility,
        this.title,
        this.isFree,
        this.isPrime,
        value,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link Artist#isUnlimited() isUnlimited} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value The value for isUnlimited
   * @return A modified copy of {@code this} object
   */
  public final ImmutableArtist withIsUnlimited(Boolean value) {
    if (equals(this.isUnlimited, value)) return this;
    return new ImmutableArtist(
        this.asin,
        this.shuffle,
        this.startStation,
        this.source,
        this.playmodeEligibility,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        value,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Artist#shuffle() shuffle} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for shuffle
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableArtist withShuffle(boolean value) {
    // Primitive comparison. The private constructor keeps all other values exactly, including
    // defaults already resolved.
    if (this.shuffle == value) return this;
    return new ImmutableArtist(
        this.asin,
        value,
        this.startStation,
        this.source,
        this.playmodeEligibility,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Artist#startStation() startStation} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for startStation
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableArtist withStartStation(boolean value) {
    if (this.startStation == value) return this;
    return new ImmutableArtist(
        this.asin,
        this.shuffle,
        value,
        this.source,
        this.playmodeEligibility,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Artist#isFree() isFree} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isFree
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableArtist withIsFree(boolean value) {
    if (this.isFree == value) return this;
    return new ImmutableArtist(
        this.asin,
        this.shuffle,
        this.startStation,
        this.source,
        this.playmodeEligibility,
        this.title,
        value,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Artist#isExplicit() isExplicit} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isExplicit
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableArtist withIsExplicit(boolean value) {
    if (this.isExplicit == value) return this;
    return new ImmutableArtist(
        this.asin,
        this.shuffle,
        this.startStation,
        this.source,
        this.playmodeEligibility,
        this.title,
        this.isFree,
        this.isPrime,
        this.isSonicRush,
        this.isUnlimited,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableArtist} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    // Only ImmutableArtist instances can be equal. Another Artist implementation with the same
    // values is never equal to this one.
    return another instanceof ImmutableArtist
        && equalTo((ImmutableArtist) another);
  }

  private boolean equalTo(ImmutableArtist another) {
    // Compares all eleven attributes. Boxed flags compare null-safely, so null and false are
    // different.
    return equals(asin, another.asin)
        && shuffle == another.shuffle
        && startStation == another.startStation
        && equals(source, another.source)
        && equals(playmodeEligibility, another.playmodeEligibility)
        && equals(title, another.title)
        && isFree == another.isFree
        && equals(isPrime, another.isPrime)
        && equals(isSonicRush, another.isSonicRush)
        && equals(isUnlimited, another.isUnlimited)
        && isExplicit == another.isExplicit;
  }

  private static boolean equals(Object a, Object b) {
    // Null-safe: two nulls are equal, and a null never equals a non-null value.
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code asin}, {@code shuffle}, {@code startStation}, {@code source}, {@code playmodeEligibility}, {@code title}, {@code isFree}, {@code isPrime}, {@code isSonicRush}, {@code isUnlimited}, {@code isExplicit}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Each step computes h = h * 33 + next, because h + (h << 5) equals 33h. For example, a null
    // asin gives 5381 * 33 + 0 = 177573. Boolean.hashCode then adds 1231 for true or 1237 for
    // false. Overflow wraps silently.
    int h = 5381;
    // The order of attributes here must stay in step with equalTo only in the sense that both
    // cover the same set. Changing the order changes every hash value.
    h += (h << 5) + hashCode(asin);
    h += (h << 5) + Boolean.hashCode(shuffle);
    h += (h << 5) + Boolean.hashCode(startStation);
    h += (h << 5) + hashCode(source);
    h += (h << 5) + hashCode(playmodeEligibility);
    h += (h << 5) + hashCode(title);
    h += (h << 5) + Boolean.hashCode(isFree);
    h += (h << 5) + hashCode(isPrime);
    h += (h << 5) + hashCode(isSonicRush);
    h += (h << 5) + hashCode(isUnlimited);
    h += (h << 5) + Boolean.hashCode(isExplicit);
    return h;
  }

  private static int hashCode(Object a) {
    // Null attributes contribute 0.
    return a != null ? a.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code Artist} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "Artist{"
        + "asin=" + asin
        + ", shuffle=" + shuffle
        + ", startStation=" + startStation
        + ", source=" + source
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
   * Creates an immutable copy of a {@link Artist} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Artist instance
   */
  public static ImmutableArtist copyOf(Artist instance) {
    // Returns the same instance rather than a copy, since it already cannot change.
    if (instance instanceof ImmutableArtist) {
      return (ImmutableArtist) instance;
    }
    return ImmutableArtist.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableArtist ImmutableArtist}.
   * @return A new ImmutableArtist builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * These are the stage values used by InitShim. -1 marks an attribute whose default is currently
   * being computed.
   */
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;

  /**
   * Builds instances of type {@link ImmutableArtist ImmutableArtist}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe.</em>
   */
  public static final class Builder {
    /**
     * Flags recording which defaulted attributes were set explicitly. A primitive false cannot
     * tell "unset" apart from "set to false" on its own.
     */
    private static final long OPT_BIT_SHUFFLE = 0x1L;
    private static final long OPT_BIT_START_STATION = 0x2L;
    private static final long OPT_BIT_IS_FREE = 0x4L;
    private static final long OPT_BIT_IS_EXPLICIT = 0x8L;
    private long optBits;

    private String asin;
    private PlaybackSource source;
    private PlaymodeEligibility playmodeEligibility;
    private String title;
    private Boolean isPrime;
    private Boolean isSonicRush;
    private Boolean isUnlimited;
    private boolean shuffle;
    private boolean startStation;
    private boolean isFree;
    private boolean isExplicit;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Artist} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Artist instance) {
      // A null instance fails here with the message "instance" instead of failing later inside the
      // copy.
      requireNonNull(instance, "instance");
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
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * One private method handles both overloads, so an object of both types is read by both
     * branches. Null reference values are skipped, which keeps values already in the builder. The
     * primitive flags always overwrite them and mark them as set.
     */
    private void from(Object object) {
      if (object instanceof PlayableContent) {
        PlayableContent instance = (PlayableContent) object;
        Boolean isSonicRushValue = instance.isSonicRush();
        if (isSonicRushValue != null) {
          isSonicRush(isSonicRushValue);
        }
        // A primitive flag copied from an instance is always marked set, so the target's default
        // initializer never runs for it.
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
      if (object instanceof Artist) {
        Artist instance = (Artist) object;
        PlaymodeEligibility playmodeEligibilityValue = instance.playmodeEligibility();
        if (playmodeEligibilityValue != null) {
          playmodeEligibility(playmodeEligibilityValue);
        }
        String asinValue = instance.asin();
        if (asinValue != null) {
          asin(asinValue);
        }
        startStation(instance.startStation());
        PlaybackSource sourceValue = instance.source();
        if (sourceValue != null) {
          source(sourceValue);
        }
        shuffle(instance.shuffle());
      }
    }

    /**
     * Initializes the value for the {@link Artist#asin() asin} attribute.
     * @param asin The value for asin 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("asin")
    public final Builder asin(String asin) {
      this.asin = asin;
      return this;
    }

    /**
     * Initializes the value for the {@link Artist#shuffle() shuffle} attribute.
     * If not set, this attribute will have a default value as returned by the initializer of {@link Artist#shuffle() shuffle}.
     * @param shuffle The value for shuffle 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("shuffle")
    public final Builder shuffle(boolean shuffle) {
      this.shuffle = shuffle;
      // Marks shuffle as set. Calling this with false still suppresses the Artist default.
      optBits |= OPT_BIT_SHUFFLE;
      return this;
    }

    private boolean shuffleIsSet() {
      return (optBits & OPT_BIT_SHUFFLE) != 0;
    }

    /**
     * Initializes the value for the {@link Artist#startStation() startStation} attribute.
     * If not set, this attribute will have a default value as returned by the initializer of {@link Artist#startStation() startStation}.
     * @param startStation The value for startStation 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("startStation")
    public final Builder startStation(boolean startStation) {
      this.startStation = startStation;
      optBits |= OPT_BIT_START_STATION;
      return this;
    }

    private boolean startStationIsSet() {
      return (optBits & OPT_BIT_START_STATION) != 0;
    }

    /**
     * Initializes the value for the {@link Artist#source() source} attribute.
     * @param source The value for source 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("source")
    public final Builder source(PlaybackSource source) {
      this.source = source;
      return this;
    }

    /**
     * Initializes the optional value {@link Artist#playmodeEligibility() playmodeEligibility} to playmodeEligibility.
     * @param playmodeEligibility The value for playmodeEligibility
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("playmodeEligibility")
    public final Builder playmodeEligibility(PlaymodeEligibility playmodeEligibility) {
      // The value is copied on entry, so later changes to the caller's object do not reach the
      // builder. Null clears any earlier value.
      this.playmodeEligibility = playmodeEligibility == null ? null : ImmutablePlaymodeEligibility.copyOf(playmodeEligibility);
      return this;
    }

    /**
     * Initializes the value for the {@link Artist#title() title} attribute.
     * @param title The value for title 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("title")
    public final Builder title(String title) {
      this.title = title;
      return this;
    }

    /**
     * Initializes the value for the {@link Artist#isFree() isFree} attribute.
     * If not set, this attribute will have a default value as returned by the initializer of {@link Artist#isFree() isFree}.
     * @param isFree The value for isFree 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isFree")
    public final Builder isFree(boolean isFree) {
      this.isFree = isFree;
      optBits |= OPT_BIT_IS_FREE;
      return this;
    }

    private boolean isFreeIsSet() {
      return (optBits & OPT_BIT_IS_FREE) != 0;
    }

    /**
     * Initializes the optional value {@link Artist#isPrime() isPrime} to isPrime.
     * @param isPrime The value for isPrime
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isPrime")
    public final Builder isPrime(Boolean isPrime) {
      this.isPrime = isPrime;
      return this;
    }

    /**
     * Initializes the optional value {@link Artist#isSonicRush() isSonicRush} to isSonicRush.
     * @param isSonicRush The value for isSonicRush
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isSonicRush")
    public final Builder isSonicRush(Boolean isSonicRush) {
      this.isSonicRush = isSonicRush;
      return this;
    }

    /**
     * Initializes the optional value {@link Artist#isUnlimited() isUnlimited} to isUnlimited.
     * @param isUnlimited The value for isUnlimited
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isUnlimited")
    public final Builder isUnlimited(Boolean isUnlimited) {
      this.isUnlimited = isUnlimited;
      return this;
    }

    /**
     * Initializes the value for the {@link Artist#isExplicit() isExplicit} attribute.
     * If not set, this attribute will have a default value as returned by the initializer of {@link Artist#isExplicit() isExplicit}.
     * @param isExplicit The value for isExplicit 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isExplicit")
    public final Builder isExplicit(boolean isExplicit) {
      this.isExplicit = isExplicit;
      optBits |= OPT_BIT_IS_EXPLICIT;
      return this;
    }

    private boolean isExplicitIsSet() {
      return (optBits & OPT_BIT_IS_EXPLICIT) != 0;
    }

    /**
     * Builds a new {@link ImmutableArtist ImmutableArtist}.
     * @return An immutable instance of Artist
     * @throws java.lang.IllegalStateException if attribute initializers form a cycle
     */
    public ImmutableArtist build() {
      // May throw IllegalStateException when defaults depend on each other in a cycle. The builder
      // stays usable afterwards.
      return new ImmutableArtist(this);
    }
  }

  /**
   * Weak json-wire-transport-only deserialization type.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends Artist {
    /**
     * Fields are package-visible for fromJson. Field auto-detection is off, so Jackson fills them
     * only through the annotated setters.
     */
    String asin;
    boolean shuffle;
    /**
     * The *IsSet flags record whether the key appeared in the JSON. A missing key then falls back
     * to the Artist default instead of false.
     */
    boolean shuffleIsSet;
    boolean startStation;
    boolean startStationIsSet;
    PlaybackSource source;
    PlaymodeEligibility playmodeEligibility;
    String title;
    boolean isFree;
    boolean isFreeIsSet;
    Boolean isPrime;
    Boolean isSonicRush;
    Boolean isUnlimited;
    boolean isExplicit;
    boolean isExplicitIsSet;

    @Override
    public String asin() {
      // This type only carries parsed values into fromJson. Its accessors are never meant to be
      // read.
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean isExplicit() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean isFree() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Boolean isPrime() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Boolean isSonicRush() {
      throw new UnsupportedOperationException();
    }

    @Override
    public Boolean isUnlimited() {
      throw new UnsupportedOperationException();
    }

    @Override
    public PlaymodeEligibility playmodeEligibility() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean shuffle() {
      throw new UnsupportedOperationException();
    }

    @Override
    public boolean startStation() {
      throw new UnsupportedOperationException();
    }

    @Override
    public PlaybackSource source() {
      throw new UnsupportedOperationException();
    }

    @Override
    public String title() {
      throw new UnsupportedOperationException();
    }

    @JsonProperty("asin")
    public void setAsin(String asin) {
      this.asin = asin;
    }

    @JsonProperty("shuffle")
    public void setShuffle(boolean shuffle) {
      this.shuffle = shuffle;
      this.shuffleIsSet = true;
    }

    @JsonProperty("startStation")
    public void setStartStation(boolean startStation) {
      this.startStation = startStation;
      this.startStationIsSet = true;
    }

    @JsonProperty("source")
    public void setSource(PlaybackSource source) {
      this.source = source;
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
   * @param json A JSON-bind-compatible instance
   * @return A newly built instance
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableArtist fromJson(Json json) {
    // Null reference values are skipped, so an explicit JSON null behaves the same as a missing
    // key.
    Builder builder = ImmutableArtist.builder();
    if (json.asin != null) {
      builder.asin(json.asin);
    }
    // The flag is forwarded only when the key was present. Otherwise build() runs the Artist
    // default for shuffle.
    if (json.shuffleIsSet) {
      builder.shuffle(json.shuffle);
    }
    if (json.startStationIsSet) {
      builder.startStation(json.startStation);
    }
    if (json.source != null) {
      builder.source(json.source);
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
    // Defaults and cycle checking happen here, exactly as for a builder filled by hand.
    return builder.build();
  }

  private static <T> T requireNonNull(T object, String message) {
    if (object == null) {
      // The message is the parameter name, e.g. "instance".
      throw new NullPointerException(message);
    }
    return object;
  }
}
