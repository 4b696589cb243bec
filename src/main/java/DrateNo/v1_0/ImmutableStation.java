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

public final class ImmutableStation extends Station {
  private static final int STAGE_INITIALIZED = 1;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;

  /**
   * This is non-null only while a constructor runs. Both constructors set it to null at the end,
   * and the accessors then read the final fields. Being volatile makes the accessors' null check
   * see that reset.
   */
  private transient volatile InitShim initShim = new InitShim();

  private final String key;
  private final String image;
  private final List<PlayableContent> seed;
  private final PlaymodeEligibility playmodeEligibility;
  private final String title;
  private final boolean isFree;
  private final boolean isExplicit;
  private final Boolean isPrime;
  private final Boolean isSonicRush;
  private final Boolean isUnlimited;

  /**
   * Holds the three attributes that have defaults from Station (seed, isFree, isExplicit) while
   * the Builder constructor runs, so a default that reads another attribute sees the builder value
   * or its own default. Each attribute steps from STAGE_UNINITIALIZED to STAGE_INITIALIZING to
   * STAGE_INITIALIZED. A read that finds STAGE_INITIALIZING means a default reached itself again,
   * and it throws instead of recursing without end.
   */
  private final class InitShim {
    private int seedBuildStage = STAGE_UNINITIALIZED;
    private List<PlayableContent> seed;

    List<PlayableContent> seed() {
      if (seedBuildStage == STAGE_INITIALIZING)
        throw new IllegalStateException(formatInitCycleMessage());

      // This computes the default only when the builder never set seed. The result is copied, with
      // nulls rejected, and made unmodifiable, so the inherited list is never exposed directly.
      if (seedBuildStage == STAGE_UNINITIALIZED) {
        // The stage is marked before the call to the inherited default. If that default reads
        // seed() again, the check above throws instead of overflowing the stack.
        seedBuildStage = STAGE_INITIALIZING;
        this.seed = createUnmodifiableList(false, createSafeList(ImmutableStation.super.seed(), true, false));
        seedBuildStage = STAGE_INITIALIZED;
      }

      return this.seed;
    }

    /**
     * A value taken from the builder wins over the default, and this marks the attribute done so
     * seed() never calls the inherited method.
     */
    void seed(List<PlayableContent> seed) {
      this.seed = seed;
      seedBuildStage = STAGE_INITIALIZED;
    }

    private boolean isFree;
    private int isFreeBuildStage = STAGE_UNINITIALIZED;

    boolean isFree() {
      if (isFreeBuildStage == STAGE_INITIALIZING)
        throw new IllegalStateException(formatInitCycleMessage());

      if (isFreeBuildStage == STAGE_UNINITIALIZED) {
        isFreeBuildStage = STAGE_INITIALIZING;
        this.isFree = ImmutableStation.super.isFree();
        isFreeBuildStage = STAGE_INITIALIZED;
      }

      return this.isFree;
    }

    void isFree(boolean isFree) {
      this.isFree = isFree;
      isFreeBuildStage = STAGE_INITIALIZED;
    }

    private boolean isExplicit;
    private int isExplicitBuildStage = STAGE_UNINITIALIZED;

    boolean isExplicit() {
      if (isExplicitBuildStage == STAGE_INITIALIZING)
        throw new IllegalStateException(formatInitCycleMessage());

      if (isExplicitBuildStage == STAGE_UNINITIALIZED) {
        isExplicitBuildStage = STAGE_INITIALIZING;
        this.isExplicit = ImmutableStation.super.isExplicit();
        isExplicitBuildStage = STAGE_INITIALIZED;
      }

      return this.isExplicit;
    }

    void isExplicit(boolean isExplicit) {
      this.isExplicit = isExplicit;
      isExplicitBuildStage = STAGE_INITIALIZED;
    }

    /**
     * This lists every attribute that is mid-initialization. For example, if the default isFree
     * reads isExplicit and that default reads isFree, the message ends in "[isFree, isExplicit]".
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();

      if (seedBuildStage == STAGE_INITIALIZING) attributes.add("seed");
      if (isFreeBuildStage == STAGE_INITIALIZING) attributes.add("isFree");
      if (isExplicitBuildStage == STAGE_INITIALIZING) attributes.add("isExplicit");

      return "Cannot build Station, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * The copy constructor is used by the with* methods. It takes values that are already normalized
   * and skips the shim, so defaults are never re-run on a copy.
   */
  private ImmutableStation(
      String key,
      String image,
      List<PlayableContent> seed,
      PlaymodeEligibility playmodeEligibility,
      String title,
      boolean isFree,
      Boolean isPrime,
      Boolean isSonicRush,
      Boolean isUnlimited,
      boolean isExplicit) {
    this.key = key;
    this.image = image;
    this.seed = seed;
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
   * The order below matters. First the plain attributes are copied, then the shim is seeded with
   * builder values, and only then are the defaulted attributes read through the shim. A default
   * that reads key() or title() therefore sees the builder value.
   */
  private ImmutableStation(Builder builder) {

    this.key = builder.key;
    this.image = builder.image;
    this.playmodeEligibility = builder.playmodeEligibility == null ? null : ImmutablePlaymodeEligibility.copyOf(builder.playmodeEligibility);
    this.title = builder.title;
    this.isPrime = builder.isPrime;
    this.isSonicRush = builder.isSonicRush;
    this.isUnlimited = builder.isUnlimited;

    if (builder.seedIsSet()) {
      // The builder list is mutable and the builder can keep being used, so clone=true takes a
      // private snapshot.
      initShim.seed(createUnmodifiableList(true, builder.seed));
    }
    if (builder.isFreeIsSet()) {
      initShim.isFree(builder.isFree);
    }
    if (builder.isExplicitIsSet()) {
      initShim.isExplicit(builder.isExplicit);
    }
    // These reads fill any attribute the builder left unset from the inherited default. Each runs
    // at most once.
    this.seed = initShim.seed();
    this.isFree = initShim.isFree();
    this.isExplicit = initShim.isExplicit();
    this.initShim = null;
  }

  /**
   * This builds a fresh mutable copy. When checkNulls is true, a null element throws
   * NullPointerException and no partial list escapes. A Collection of size 0 returns the shared
   * empty list at once.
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
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Sizes 0 and 1 map to the compact JDK immutable lists. For larger lists, clone=false assumes
   * the caller owns the list and wraps it in place after trimming spare capacity. Callers must not
   * keep a reference to it.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  private static <T> T requireNonNull(T object, String message) {
    Objects.requireNonNull(object, message);
    return object;
  }

  /**
   * @return The value of the {@code key} attribute
   */
  @Override
  @JsonProperty("key")
  public String key() {
    return key;
  }

  /**
   * @return The value of the {@code image} attribute
   */
  @Override
  @JsonProperty("image")
  public String image() {
    return image;
  }

  /**
   * This is the list of playable elements that will form the seed.
   * @return The value of the {@code seed} attribute
   */
  @Override
  @JsonProperty("seed")
  public List<PlayableContent> seed() {
    // The shim is non-null only during construction. This lets a default computed for another
    // attribute read seed before the field is assigned.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.seed()
        : this.seed;
  }

  /**
   * @return The value of the {@code playmodeEligibility} attribute
   */
  @Override
  @JsonProperty("playmodeEligibility")
  public PlaymodeEligibility playmodeEligibility() {
    return playmodeEligibility;
  }

  /**
   * @return The value of the {@code title} attribute
   */
  @Override
  @JsonProperty("title")
  public String title() {
    return title;
  }

  /**
   * @return The value of the {@code isFree} attribute
   */
  @Override
  @JsonProperty("isFree")
  public boolean isFree() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isFree()
        : this.isFree;
  }

  /**
   * @return The value of the {@code isPrime} attribute
   */
  @Override
  @JsonProperty("isPrime")
  public Boolean isPrime() {
    return isPrime;
  }

  /**
   * @return The value of the {@code isSonicRush} attribute
   */
  @Override
  @JsonProperty("isSonicRush")
  public Boolean isSonicRush() {
    return isSonicRush;
  }

  /**
   * @return The value of the {@code isUnlimited} attribute
   */
  @Override
  @JsonProperty("isUnlimited")
  public Boolean isUnlimited() {
    return isUnlimited;
  }

  /**
   * @return The value of the {@code isExplicit} attribute
   */
  @Override
  @JsonProperty("isExplicit")
  public boolean isExplicit() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isExplicit()
        : this.isExplicit;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Station#key() key} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for key
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableStation withKey(String value) {
    // This is a value comparison and handles null on either side, so withKey(null) on a null key
    // returns this.
    if (equals(this.key, value)) return this;
    return new ImmutableStation(value, this.image, this.seed, this.playmodeEligibility, this.title, this.isFree, this.isPrime, this.isSonicRush, this.isUnlimited, this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Station#image() image} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for image
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableStation withImage(String value) {
    if (equals(this.image, value)) return this;
    return new ImmutableStation(this.key, value, this.seed, this.playmodeEligibility, this.title, this.isFree, this.isPrime, this.isSonicRush, this.isUnlimited, this.isExplicit);
  }

  /**
   * This is the list of playable elements that will form the seed.
   * <em>If {@code elements} contains a {@code null}, {@code NullPointerException} will be thrown.</em>
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableStation withSeed(PlayableContent... elements) {
    // The varargs form has no identity short-cut and always builds a new instance, even for the
    // same elements. An empty array gives an empty seed.
    List<PlayableContent> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableStation(this.key, this.image, newValue, this.playmodeEligibility, this.title, this.isFree, this.isPrime, this.isSonicRush, this.isUnlimited, this.isExplicit);
  }

  /**
   * This is the list of playable elements that will form the seed.
   * <p><em>If the same list instance is set then this method will return {@code this}.</em>
   * <em>The {@code elements} iterable, or any of it's elements, cannot contain {@code null}, {@code NullPointerException} will be thrown.</em>
   * @param elements An iterable of elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableStation withSeed(Iterable<? extends PlayableContent> elements) {
    // This is a reference check only. An equal but distinct list still yields a new instance.
    if (this.seed == elements) return this;
    List<PlayableContent> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableStation(this.key, this.image, newValue, this.playmodeEligibility, this.title, this.isFree, this.isPrime, this.isSonicRush, this.isUnlimited, this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Station#playmodeEligibility() playmodeEligibility} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for playmodeEligibility
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableStation withPlaymodeEligibility(PlaymodeEligibility value) {
    // The value is copied into an ImmutablePlaymodeEligibility so later changes to a mutable
    // argument cannot reach this instance.
    if (this.playmodeEligibility == value) return this;
    PlaymodeEligibility newValue = value == null ? null : ImmutablePlaymodeEligibility.copyOf(value);
    return new ImmutableStation(this.key, this.image, this.seed, newValue, this.title, this.isFree, this.isPrime, this.isSonicRush, this.isUnlimited, this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Station#title() title} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for title
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableStation withTitle(String value) {
    if (equals(this.title, value)) return this;
    return new ImmutableStation(this.key, this.image, this.seed, this.playmodeEligibility, value, this.isFree, this.isPrime, this.isSonicRush, this.isUnlimited, this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Station#isFree() isFree} attribute.
   * A value strict bits equality used to compare primitive boolean values.
   * @param value A new value for isFree
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableStation withIsFree(boolean value) {
    if (this.isFree == value) return this;
    return new ImmutableStation(this.key, this.image, this.seed, this.playmodeEligibility, this.title, value, this.isPrime, this.isSonicRush, this.isUnlimited, this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Station#isPrime() isPrime} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isPrime
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableStation withIsPrime(Boolean value) {
    if (equals(this.isPrime, value)) return this;
    return new ImmutableStation(this.key, this.image, this.seed, this.playmodeEligibility, this.title, this.isFree, value, this.isSonicRush, this.isUnlimited, this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Station#isSonicRush() isSonicRush} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isSonicRush
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableStation withIsSonicRush(Boolean value) {
    if (equals(this.isSonicRush, value)) return this;
    return new ImmutableStation(this.key, this.image, this.seed, this.playmodeEligibility, this.title, this.isFree, this.isPrime, value, this.isUnlimited, this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Station#isUnlimited() isUnlimited} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for isUnlimited
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableStation withIsUnlimited(Boolean value) {
    if (equals(this.isUnlimited, value)) return this;
    return new ImmutableStation(this.key, this.image, this.seed, this.playmodeEligibility, this.title, this.isFree, this.isPrime, this.isSonicRush, value, this.isExplicit);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Station#isExplicit() isExplicit} attribute.
   * A value strict bits equality used to compare primitive boolean values.
   * @param value A new value for isExplicit
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableStation withIsExplicit(boolean value) {
    if (this.isExplicit == value) return this;
    return new ImmutableStation(this.key, this.image, this.seed, this.playmodeEligibility, this.title, this.isFree, this.isPrime, this.isSonicRush, this.isUnlimited, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableStation} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableStation
        && equalTo((ImmutableStation) another);
  }

  private boolean equalTo(ImmutableStation another) {
    // This compares the seed directly without a null guard. Every construction path stores a
    // non-null list, whether empty, singleton or wrapped.
    return equals(key, another.key)
        && equals(image, another.image)
        && seed.equals(another.seed)
        && equals(playmodeEligibility, another.playmodeEligibility)
        && equals(title, another.title)
        && isFree == another.isFree
        && equals(isPrime, another.isPrime)
        && equals(isSonicRush, another.isSonicRush)
        && equals(isUnlimited, another.isUnlimited)
        && isExplicit == another.isExplicit;
  }

  /**
   * These are null-tolerant equals: two nulls are equal, and a null never equals a non-null.
   */
  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code key}, {@code image}, {@code seed}, {@code playmodeEligibility}, {@code title}, {@code isFree}, {@code isPrime}, {@code isSonicRush}, {@code isUnlimited}, {@code isExplicit}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // This is a djb2-style hash. Each step does h = h*33 + fieldHash, and int overflow wraps
    // silently. For example, with all fields null, false or empty, the first step gives 5381*33 +
    // 0 = 177573.
    int h = 5381;
    h += (h << 5) + hashCode(key);
    h += (h << 5) + hashCode(image);
    h += (h << 5) + seed.hashCode();
    h += (h << 5) + hashCode(playmodeEligibility);
    h += (h << 5) + hashCode(title);
    h += (h << 5) + Boolean.hashCode(isFree);
    h += (h << 5) + hashCode(isPrime);
    h += (h << 5) + hashCode(isSonicRush);
    h += (h << 5) + hashCode(isUnlimited);
    h += (h << 5) + Boolean.hashCode(isExplicit);
    return h;
  }

  private static int hashCode(Object obj) {
    return obj != null ? obj.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code Station} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "Station{"
        + "key=" + key
        + ", image=" + image
        + ", seed=" + seed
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
   * Creates an immutable copy of a {@link Station} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Station instance
   */
  public static ImmutableStation copyOf(Station instance) {
    // An existing ImmutableStation is returned as is, with no copy, because it cannot change.
    if (instance instanceof ImmutableStation) {
      return (ImmutableStation) instance;
    }
    return ImmutableStation.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableStation ImmutableStation}.
   * <pre>
   * ImmutableStation.builder()
   *    .key(String) // optional {@link Station#key() key}
   *    .image(String) // optional {@link Station#image() image}
   *    .addSeed|addAllSeed(DrateNo.v1_0.PlayableContent) // {@link Station#seed() seed} elements
   *    .playmodeEligibility(DrateNo.v1_0.PlaymodeEligibility) // optional {@link Station#playmodeEligibility() playmodeEligibility}
   *    .title(String) // optional {@link Station#title() title}
   *    .isFree(boolean) // optional {@link Station#isFree() isFree}
   *    .isPrime(Boolean) // optional {@link Station#isPrime() isPrime}
   *    .isSonicRush(Boolean) // optional {@link Station#isSonicRush() isSonicRush}
   *    .isUnlimited(Boolean) // optional {@link Station#isUnlimited() isUnlimited}
   *    .isExplicit(boolean) // optional {@link Station#isExplicit() isExplicit}
   *    .build();
   * </pre>
   * @return A new ImmutableStation builder
   */
  public static ImmutableStation.Builder builder() {
    return new ImmutableStation.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableStation ImmutableStation}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * These bits record which defaulted attributes were set explicitly. A false or empty value
     * still counts as set and overrides the Station default.
     */
    private static final long OPT_BIT_SEED = 0x1L;
    private static final long OPT_BIT_IS_FREE = 0x2L;
    private static final long OPT_BIT_IS_EXPLICIT = 0x4L;
    private long optBits;

    private String key;
    private String image;
    private List<PlayableContent> seed = new ArrayList<PlayableContent>();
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
     * Fill a builder with attribute values from the provided {@code Station} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Station instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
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
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * The object may implement both PlayableContent and Station, and then both blocks run. Null
     * nullable values are skipped so they do not overwrite values already in the builder. isFree
     * and isExplicit are always copied, and the seed is appended rather than replaced.
     */
    private void from(Object object) {
      Boolean isSonicRushValue;
      Boolean isUnlimitedValue;
      String titleValue;
      String imageValue;
      String keyValue;
      Boolean isPrimeValue;

      if (object instanceof PlayableContent) {
        PlayableContent instance = (PlayableContent) object;
        isSonicRushValue = instance.isSonicRush();
        if (isSonicRushValue != null) {
          isSonicRush(isSonicRushValue);
        }
        isExplicit(instance.isExplicit());
        isUnlimitedValue = instance.isUnlimited();
        if (isUnlimitedValue != null) {
          isUnlimited(isUnlimitedValue);
        }
        isFree(instance.isFree());
        titleValue = instance.title();
        if (titleValue != null) {
          title(titleValue);
        }
        isPrimeValue = instance.isPrime();
        if (isPrimeValue != null) {
          isPrime(isPrimeValue);
        }
      }
      if (object instanceof Station) {
        Station instance = (Station) object;
        PlaymodeEligibility playmodeEligibilityValue = instance.playmodeEligibility();
        if (playmodeEligibilityValue != null) {
          playmodeEligibility(playmodeEligibilityValue);
        }
        imageValue = instance.image();
        if (imageValue != null) {
          image(imageValue);
        }
        addAllSeed(instance.seed());
        keyValue = instance.key();
        if (keyValue != null) {
          key(keyValue);
        }
      }
    }

    private boolean seedIsSet() {
      return (optBits & OPT_BIT_SEED) != 0;
    }

    /**
     * Initializes the value for the {@link Station#key() key} attribute.
     * @param key The value for key 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("key")
    public final Builder key(String key) {
      this.key = key;
      return this;
    }

    /**
     * Initializes the value for the {@link Station#image() image} attribute.
     * @param image The value for image 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("image")
    public final Builder image(String image) {
      this.image = image;
      return this;
    }

    /**
     * This is the list of playable elements that will form the seed.
     * <p><em>Regular attribute, if set multiple times replaces previous</em>
     * @param elements An iterable of seed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("seed")
    public final Builder seed(Iterable<? extends PlayableContent> elements) {
      // Clearing the list first gives replace semantics. The set bit is still raised even when
      // elements is empty, so an explicit empty seed overrides the default.
      this.seed.clear();
      return addAllSeed(elements);
    }

    /**
     * This is the list of playable elements that will form the seed.
     * <p><em>Adds an element to the existing list for the attribute</em>
     * @param element A seed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addSeed(PlayableContent element) {
      // A null element throws here, at the add, rather than later in build().
      this.seed.add(requireNonNull(element, "seed element"));
      optBits |= OPT_BIT_SEED;
      return this;
    }

    /**
     * This is the list of playable elements that will form the seed.
     * <p><em>Adds elements, to existing list for attribute, if set multiple times</em>
     * @param elements An array of seed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addSeed(PlayableContent... elements) {
      // If a null appears partway through the array, the elements before it stay added and the set
      // bit is not raised.
      for (PlayableContent element : elements) {
        this.seed.add(requireNonNull(element, "seed element"));
      }
      optBits |= OPT_BIT_SEED;
      return this;
    }

    /**
     * This is the list of playable elements that will form the seed.
     * <p><em>Adds elements, to existing list for attribute, if set multiple times</em>
     * @param elements An iterable of seed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllSeed(Iterable<? extends PlayableContent> elements) {
      for (PlayableContent element : elements) {
        this.seed.add(requireNonNull(element, "seed element"));
      }
      optBits |= OPT_BIT_SEED;
      return this;
    }

    /**
     * Initializes the value for the {@link Station#playmodeEligibility() playmodeEligibility} attribute.
     * @param playmodeEligibility The value for playmodeEligibility 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("playmodeEligibility")
    public final Builder playmodeEligibility(PlaymodeEligibility playmodeEligibility) {
      // The value is copied when set, so later changes to the argument do not affect the built
      // instance.
      this.playmodeEligibility = playmodeEligibility == null ? null : ImmutablePlaymodeEligibility.copyOf(playmodeEligibility);
      return this;
    }

    /**
     * Initializes the value for the {@link Station#title() title} attribute.
     * @param title The value for title 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("title")
    public final Builder title(String title) {
      this.title = title;
      return this;
    }

    private boolean isFreeIsSet() {
      return (optBits & OPT_BIT_IS_FREE) != 0;
    }

    /**
     * Initializes the value for the {@link Station#isFree() isFree} attribute.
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
     * Initializes the value for the {@link Station#isPrime() isPrime} attribute.
     * @param isPrime The value for isPrime 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isPrime")
    public final Builder isPrime(Boolean isPrime) {
      this.isPrime = isPrime;
      return this;
    }

    /**
     * Initializes the value for the {@link Station#isSonicRush() isSonicRush} attribute.
     * @param isSonicRush The value for isSonicRush 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isSonicRush")
    public final Builder isSonicRush(Boolean isSonicRush) {
      this.isSonicRush = isSonicRush;
      return this;
    }

    /**
     * Initializes the value for the {@link Station#isUnlimited() isUnlimited} attribute.
     * @param isUnlimited The value for isUnlimited 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("isUnlimited")
    public final Builder isUnlimited(Boolean isUnlimited) {
      this.isUnlimited = isUnlimited;
      return this;
    }

    private boolean isExplicitIsSet() {
      return (optBits & OPT_BIT_IS_EXPLICIT) != 0;
    }

    /**
     * Initializes the value for the {@link Station#isExplicit() isExplicit} attribute.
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
     * Builds a new {@link ImmutableStation ImmutableStation}.
     * @return An immutable instance of Station
     */
    public ImmutableStation build() {
      // Each call makes a new instance from the builder's current state. The builder's seed list
      // is cloned, so the builder can be reused.
      return new ImmutableStation(this);
    }
  }

  /**
   * Data transfer object abstraction to creating instances and binding.
   * @deprecated This class is not meant to be used as API.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends Station {
    String key;
    String image;
    boolean seedIsSet;
    List<PlayableContent> seed = Collections.emptyList();
    PlaymodeEligibility playmodeEligibility;
    String title;
    boolean isFreeIsSet;
    boolean isFree;
    Boolean isPrime;
    Boolean isSonicRush;
    Boolean isUnlimited;
    boolean isExplicitIsSet;
    boolean isExplicit;

    @JsonProperty("key")
    public void setKey(String key) {
      this.key = key;
    }

    @JsonProperty("image")
    public void setImage(String image) {
      this.image = image;
    }

    @JsonProperty("seed")
    public void setSeed(List<PlayableContent> seed) {
      this.seedIsSet = seed != null;
      // A JSON null leaves the flag unset, so fromJson keeps the default.
      this.seed = seed;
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
      this.isFreeIsSet = true;
      this.isFree = isFree;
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
      this.isExplicitIsSet = true;
      this.isExplicit = isExplicit;
    }

    /**
     * These accessors throw because this type exists only to collect setter values, never to be
     * read as a Station.
     */
    @Override
    public String key() { throw new UnsupportedOperationException(); }

    @Override
    public String image() { throw new UnsupportedOperationException(); }

    @Override
    public List<PlayableContent> seed() { throw new UnsupportedOperationException(); }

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
  }

  /**
   * @param json A JSON-bindable data transfer object
   * @return An immutable value type
   * @deprecated This creator is not meant to be used by users.
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableStation fromJson(Json json) {
    // Null JSON values for nullable attributes are not forwarded. Absent and null therefore behave
    // the same, and both leave the builder's null.
    Builder builder = ImmutableStation.builder();
    if (json.key != null) {
      builder.key(json.key);
    }
    if (json.image != null) {
      builder.image(json.image);
    }
    // The flag is forwarded only when the property appeared in the JSON, so the builder's set bit,
    // and with it the choice of default, matches the input.
    if (json.seedIsSet) {
      builder.seed(json.seed);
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
