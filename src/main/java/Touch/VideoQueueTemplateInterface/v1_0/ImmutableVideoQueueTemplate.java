package Touch.VideoQueueTemplateInterface.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;
import CoreInterface.v1_0.TemplateLaunchMode;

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

public final class ImmutableVideoQueueTemplate extends VideoQueueTemplate {
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * The shim exists only while the builder constructor runs. Accessors called during that time,
   * including those called from superclass defaults, go through it; afterwards it is null.
   */
  private transient volatile InitShim initShim = new InitShim();

  private final VideoQueueElement videoQueue;
  private final List<Method> onCreated;
  private final List<Method> onBound;
  private final List<Method> onViewed;
  private final TemplateLaunchMode launchMode;
  private final Long cacheSeconds;

  private ImmutableVideoQueueTemplate(Builder builder) {
    this.videoQueue = builder.videoQueue;
    if (builder.onCreatedIsSet()) {
      // The builder's own list is copied here (clone is true), so adding to the builder after
      // build() cannot change this instance.
      initShim.onCreated(createUnmodifiableList(true, builder.onCreated));
    }
    if (builder.onBoundIsSet()) {
      initShim.onBound(createUnmodifiableList(true, builder.onBound));
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    if (builder.launchMode != null) {
      initShim.launchMode(builder.launchMode);
    }
    if (builder.cacheSeconds != null) {
      initShim.cacheSeconds(builder.cacheSeconds);
    }
    // Reading through the shim after the explicit values are stored means an attribute that was
    // not set gets its superclass default, and a default may safely call the accessor of another
    // attribute.
    this.onCreated = initShim.onCreated();
    this.onBound = initShim.onBound();
    this.onViewed = initShim.onViewed();
    this.launchMode = initShim.launchMode();
    this.cacheSeconds = initShim.cacheSeconds();
    // Dropping the shim makes every accessor read the final fields from now on, so the defaults
    // run at most once per instance. It also sets the volatile field last, which publishes the
    // fields written above.
    this.initShim = null;
  }

  /**
   * Used by the with* copy methods. The values passed in are already validated and unmodifiable,
   * so they are stored as they are and no defaults run.
   */
  private ImmutableVideoQueueTemplate(
      VideoQueueElement videoQueue,
      List<Method> onCreated,
      List<Method> onBound,
      List<Method> onViewed,
      TemplateLaunchMode launchMode,
      Long cacheSeconds) {
    this.videoQueue = videoQueue;
    this.onCreated = onCreated;
    this.onBound = onBound;
    this.onViewed = onViewed;
    this.launchMode = launchMode;
    this.cacheSeconds = cacheSeconds;
    this.initShim = null;
  }

  private final class InitShim {
    private int onCreatedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onCreated;

    List<Method> onCreated() {
      // A call that arrives while this attribute is still being computed means two or more
      // defaults depend on each other, so the build fails and names every attribute that is still
      // in progress.
      if (onCreatedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onCreatedBuildStage == STAGE_UNINITIALIZED) {
        // Marking the attribute as in progress before calling the default lets a default that
        // reads this same attribute again be caught as a cycle instead of recursing forever.
        onCreatedBuildStage = STAGE_INITIALIZING;
        // Runs only when the builder did not set onCreated: the value comes from the superclass
        // default, nulls are rejected, and an empty result collapses to the shared empty list.
        this.onCreated = createUnmodifiableList(false, createSafeList(ImmutableVideoQueueTemplate.super.onCreated(), true, false));
        onCreatedBuildStage = STAGE_INITIALIZED;
      }
      return this.onCreated;
    }

    void onCreated(List<Method> onCreated) {
      this.onCreated = onCreated;
      onCreatedBuildStage = STAGE_INITIALIZED;
    }

    private int onBoundBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onBound;

    List<Method> onBound() {
      if (onBoundBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onBoundBuildStage == STAGE_UNINITIALIZED) {
        onBoundBuildStage = STAGE_INITIALIZING;
        this.onBound = createUnmodifiableList(false, createSafeList(ImmutableVideoQueueTemplate.super.onBound(), true, false));
        onBoundBuildStage = STAGE_INITIALIZED;
      }
      return this.onBound;
    }

    void onBound(List<Method> onBound) {
      this.onBound = onBound;
      onBoundBuildStage = STAGE_INITIALIZED;
    }

    private int onViewedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onViewed;

    List<Method> onViewed() {
      if (onViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onViewedBuildStage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableVideoQueueTemplate.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    private int launchModeBuildStage = STAGE_UNINITIALIZED;
    private TemplateLaunchMode launchMode;

    TemplateLaunchMode launchMode() {
      if (launchModeBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (launchModeBuildStage == STAGE_UNINITIALIZED) {
        launchModeBuildStage = STAGE_INITIALIZING;
        // A superclass default of null for launchMode fails the build with a NullPointerException
        // naming the attribute, so a built instance never holds a null launchMode.
        this.launchMode = requireNonNull(ImmutableVideoQueueTemplate.super.launchMode(), "launchMode");
        launchModeBuildStage = STAGE_INITIALIZED;
      }
      return this.launchMode;
    }

    void launchMode(TemplateLaunchMode launchMode) {
      this.launchMode = launchMode;
      launchModeBuildStage = STAGE_INITIALIZED;
    }

    private int cacheSecondsBuildStage = STAGE_UNINITIALIZED;
    private Long cacheSeconds;

    Long cacheSeconds() {
      if (cacheSecondsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (cacheSecondsBuildStage == STAGE_UNINITIALIZED) {
        cacheSecondsBuildStage = STAGE_INITIALIZING;
        // The same rule applies to cacheSeconds: a null default fails the build, so equals and
        // hashCode can dereference this field without a check.
        this.cacheSeconds = requireNonNull(ImmutableVideoQueueTemplate.super.cacheSeconds(), "cacheSeconds");
        cacheSecondsBuildStage = STAGE_INITIALIZED;
      }
      return this.cacheSeconds;
    }

    void cacheSeconds(Long cacheSeconds) {
      this.cacheSeconds = cacheSeconds;
      cacheSecondsBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (onCreatedBuildStage == STAGE_INITIALIZING) attributes.add("onCreated");
      if (onBoundBuildStage == STAGE_INITIALIZING) attributes.add("onBound");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      if (launchModeBuildStage == STAGE_INITIALIZING) attributes.add("launchMode");
      if (cacheSecondsBuildStage == STAGE_INITIALIZING) attributes.add("cacheSeconds");
      return "Cannot build VideoQueueTemplate, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code videoQueue} attribute
   */
  @JsonProperty("videoQueue")
  @Override
  public VideoQueueElement videoQueue() {
    return videoQueue;
  }

  /**
   * @return The value of the {@code onCreated} attribute
   */
  @JsonProperty("onCreated")
  @Override
  public List<Method> onCreated() {
    // The field is read once into a local, so a concurrent change to initShim cannot make the null
    // check and the call see different values.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onCreated()
        : this.onCreated;
  }

  /**
   * @return The value of the {@code onBound} attribute
   */
  @JsonProperty("onBound")
  @Override
  public List<Method> onBound() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onBound()
        : this.onBound;
  }

  /**
   * @return The value of the {@code onViewed} attribute
   */
  @JsonProperty("onViewed")
  @Override
  public List<Method> onViewed() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onViewed()
        : this.onViewed;
  }

  /**
   * @return The value of the {@code launchMode} attribute
   */
  @JsonProperty("launchMode")
  @Override
  public TemplateLaunchMode launchMode() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.launchMode()
        : this.launchMode;
  }

  /**
   * @return The value of the {@code cacheSeconds} attribute
   */
  @JsonProperty("cacheSeconds")
  @Override
  public Long cacheSeconds() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.cacheSeconds()
        : this.cacheSeconds;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoQueueTemplate#videoQueue() videoQueue} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for videoQueue
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoQueueTemplate withVideoQueue(VideoQueueElement value) {
    // This is a reference check, not equals, so an equal but different instance still produces a
    // new copy. A null argument fails on the next line unless the field is itself null.
    if (this.videoQueue == value) return this;
    VideoQueueElement newValue = requireNonNull(value, "videoQueue");
    return new ImmutableVideoQueueTemplate(newValue, this.onCreated, this.onBound, this.onViewed, this.launchMode, this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VideoQueueTemplate#onCreated() onCreated}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVideoQueueTemplate withOnCreated(Method... elements) {
    // The varargs array is copied into a new list, so a later change to the caller's array does
    // not reach this instance. A null element throws a NullPointerException.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableVideoQueueTemplate(this.videoQueue, newValue, this.onBound, this.onViewed, this.launchMode, this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VideoQueueTemplate#onCreated() onCreated}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onCreated elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVideoQueueTemplate withOnCreated(Iterable<? extends Method> elements) {
    // This returns this only when the exact stored list object is passed back. Any other iterable,
    // even one with equal contents, is copied.
    if (this.onCreated == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableVideoQueueTemplate(this.videoQueue, newValue, this.onBound, this.onViewed, this.launchMode, this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VideoQueueTemplate#onBound() onBound}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVideoQueueTemplate withOnBound(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableVideoQueueTemplate(this.videoQueue, this.onCreated, newValue, this.onViewed, this.launchMode, this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VideoQueueTemplate#onBound() onBound}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onBound elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVideoQueueTemplate withOnBound(Iterable<? extends Method> elements) {
    if (this.onBound == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableVideoQueueTemplate(this.videoQueue, this.onCreated, newValue, this.onViewed, this.launchMode, this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VideoQueueTemplate#onViewed() onViewed}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVideoQueueTemplate withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableVideoQueueTemplate(this.videoQueue, this.onCreated, this.onBound, newValue, this.launchMode, this.cacheSeconds);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link VideoQueueTemplate#onViewed() onViewed}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableVideoQueueTemplate withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableVideoQueueTemplate(this.videoQueue, this.onCreated, this.onBound, newValue, this.launchMode, this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoQueueTemplate#launchMode() launchMode} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for launchMode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoQueueTemplate withLaunchMode(TemplateLaunchMode value) {
    if (this.launchMode == value) return this;
    TemplateLaunchMode newValue = requireNonNull(value, "launchMode");
    return new ImmutableVideoQueueTemplate(this.videoQueue, this.onCreated, this.onBound, this.onViewed, newValue, this.cacheSeconds);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VideoQueueTemplate#cacheSeconds() cacheSeconds} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cacheSeconds
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVideoQueueTemplate withCacheSeconds(Long value) {
    // The check uses equals, unlike the other with* methods, so passing an equal Long with a
    // different identity still returns this. A null value is not equal to the stored value and is
    // rejected on the next line.
    if (this.cacheSeconds.equals(value)) return this;
    Long newValue = requireNonNull(value, "cacheSeconds");
    return new ImmutableVideoQueueTemplate(this.videoQueue, this.onCreated, this.onBound, this.onViewed, this.launchMode, newValue);
  }

  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableVideoQueueTemplate
        && equalTo((ImmutableVideoQueueTemplate) another);
  }

  /**
   * Every field is dereferenced without a null check. This relies on construction rejecting nulls,
   * and on videoQueue having been set through the builder.
   */
  private boolean equalTo(ImmutableVideoQueueTemplate another) {
    return videoQueue.equals(another.videoQueue)
        && onCreated.equals(another.onCreated)
        && onBound.equals(another.onBound)
        && onViewed.equals(another.onViewed)
        && launchMode.equals(another.launchMode)
        && cacheSeconds.equals(another.cacheSeconds);
  }

  /**
   * Computes a hash code from attributes: {@code videoQueue}, {@code onCreated}, {@code onBound}, {@code onViewed}, {@code launchMode}, {@code cacheSeconds}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // This uses the djb2-style seed and a multiply-by-33 step, h = h*33 + fieldHash, applied in a
    // fixed field order. For example, with a seed of 5381 and a field hash of 0, the first step
    // gives 5381 + 172192 = 177573. Reordering the fields changes every hash value.
    int h = 5381;
    h += (h << 5) + videoQueue.hashCode();
    h += (h << 5) + onCreated.hashCode();
    h += (h << 5) + onBound.hashCode();
    h += (h << 5) + onViewed.hashCode();
    h += (h << 5) + launchMode.hashCode();
    h += (h << 5) + cacheSeconds.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code VideoQueueTemplate} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "VideoQueueTemplate{"
        + "videoQueue=" + videoQueue
        + ", onCreated=" + onCreated
        + ", onBound=" + onBound
        + ", onViewed=" + onViewed
        + ", launchMode=" + launchMode
        + ", cacheSeconds=" + cacheSeconds
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link VideoQueueTemplate} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable VideoQueueTemplate instance
   */
  public static ImmutableVideoQueueTemplate copyOf(VideoQueueTemplate instance) {
    // Instances of this class are immutable, so they are returned as they are instead of being
    // copied.
    if (instance instanceof ImmutableVideoQueueTemplate) {
      return (ImmutableVideoQueueTemplate) instance;
    }
    return ImmutableVideoQueueTemplate.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableVideoQueueTemplate ImmutableVideoQueueTemplate}.
   * <pre>
   * ImmutableVideoQueueTemplate.builder()
   *    .videoQueue(Touch.VideoQueueTemplateInterface.v1_0.VideoQueueElement) // required {@link VideoQueueTemplate#videoQueue() videoQueue}
   *    .addOnCreated|addAllOnCreated(Method) // {@link VideoQueueTemplate#onCreated() onCreated} elements
   *    .addOnBound|addAllOnBound(Method) // {@link VideoQueueTemplate#onBound() onBound} elements
   *    .addOnViewed|addAllOnViewed(Method) // {@link VideoQueueTemplate#onViewed() onViewed} elements
   *    .launchMode(TemplateLaunchMode) // optional {@link VideoQueueTemplate#launchMode() launchMode}
   *    .cacheSeconds(Long) // optional {@link VideoQueueTemplate#cacheSeconds() cacheSeconds}
   *    .build();
   * </pre>
   * @return A new ImmutableVideoQueueTemplate builder
   */
  public static ImmutableVideoQueueTemplate.Builder builder() {
    return new ImmutableVideoQueueTemplate.Builder();
  }

  /**
   * Deserialize {@link ImmutableVideoQueueTemplate} from JSON structure.
   * @param json JSON structure to deserialize
   * @return deserialized value
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableVideoQueueTemplate fromJson(ImmutableVideoQueueTemplate.Json json) {
    // Fields that were absent from the JSON leave the builder untouched, so superclass defaults
    // apply to them. A missing videoQueue makes build() throw an IllegalStateException.
    ImmutableVideoQueueTemplate.Builder builder = ImmutableVideoQueueTemplate.builder();
    if (json.videoQueue != null) {
      builder.videoQueue(json.videoQueue);
    }
    // The IsSet flags separate an absent list from one that was sent empty. An absent list falls
    // back to the superclass default, while an explicit list replaces it.
    if (json.onCreatedIsSet) {
      builder.onCreated(json.onCreated);
    }
    if (json.onBoundIsSet) {
      builder.onBound(json.onBound);
    }
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    if (json.launchMode != null) {
      builder.launchMode(json.launchMode);
    }
    if (json.cacheSeconds != null) {
      builder.cacheSeconds(json.cacheSeconds);
    }
    return builder.build();
  }

  private static <T> T requireNonNull(T instance, String attributeName) {
    if (instance == null) {
      throw new NullPointerException(attributeName);
    }
    return instance;
  }

  /**
   * A collection of size zero returns the shared empty list before any iteration takes place. With
   * checkNulls set, the first null element throws a NullPointerException naming "element".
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
   * Zero and one elements map to the compact JDK immutable lists. When clone is false, the caller
   * must hand over a list that no one else holds, because the list is wrapped in place rather than
   * copied.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<>(list));
      } else {
        // Trimming the capacity is safe here only because the list is owned by this instance and
        // will never grow again.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }

  /**
   * Builds instances of type {@link ImmutableVideoQueueTemplate ImmutableVideoQueueTemplate}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    private static final long INIT_BIT_VIDEO_QUEUE = 0x1L;
    private static final long OPT_BIT_ON_CREATED = 0x1L;
    private static final long OPT_BIT_ON_BOUND = 0x2L;
    private static final long OPT_BIT_ON_VIEWED = 0x4L;
    /**
     * Starts with the videoQueue bit set. Each bit is cleared when its required attribute is
     * given, and build() refuses while any bit remains.
     */
    private long initBits = 0x1L;
    /**
     * These bits record whether a list attribute was touched at all, even when no elements were
     * added. A touched list replaces the superclass default, while an untouched one leaves it in
     * effect.
     */
    private long optBits;

    private VideoQueueElement videoQueue;
    private List<Method> onCreated = new ArrayList<Method>();
    private List<Method> onBound = new ArrayList<Method>();
    private List<Method> onViewed = new ArrayList<Method>();
    private TemplateLaunchMode launchMode;
    private Long cacheSeconds;

    private Builder() {
    }

    /**
     * Each interface is handled separately, so a Template that is not a VideoQueueTemplate copies
     * only the shared attributes. Lists are appended to rather than replaced, and a null
     * launchMode or cacheSeconds in the source throws.
     */
    private void from(Object object) {
      if (object instanceof Template) {
        Template instance = (Template) object;
        addAllOnBound(instance.onBound());
        launchMode(instance.launchMode());
        addAllOnViewed(instance.onViewed());
        addAllOnCreated(instance.onCreated());
        cacheSeconds(instance.cacheSeconds());
      }
      if (object instanceof VideoQueueTemplate) {
        videoQueue(((VideoQueueTemplate) object).videoQueue());
      }
    }

    /**
     * Fill a builder with attribute values from the provided {@code VideoQueueTemplate} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(VideoQueueTemplate instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return (Builder) this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Template} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(Template instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return (Builder) this;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_VIDEO_QUEUE) != 0) attributes.add("videoQueue");
      return "Cannot build VideoQueueTemplate, some of required attributes are not set " + attributes;
    }

    private boolean onCreatedIsSet() {
      return (optBits & OPT_BIT_ON_CREATED) != 0;
    }

    /**
     * Initializes the value for the {@link VideoQueueTemplate#videoQueue() videoQueue} attribute.
     * <p><em>Required</em> attribute.
     * @param videoQueue The value for videoQueue 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("videoQueue")
    public final Builder videoQueue(VideoQueueElement videoQueue) {
      this.videoQueue = requireNonNull(videoQueue, "videoQueue");
      initBits &= ~INIT_BIT_VIDEO_QUEUE;
      return (Builder) this;
    }

    /**
     * Adds one element to {@link VideoQueueTemplate#onCreated() onCreated} list.
     * @param element A onCreated element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnCreated(Method element) {
      this.onCreated.add(requireNonNull(element, "onCreated element"));
      optBits |= OPT_BIT_ON_CREATED;
      return (Builder) this;
    }

    /**
     * Adds elements to {@link VideoQueueTemplate#onCreated() onCreated} list.
     * @param elements An array of onCreated elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnCreated(Method... elements) {
      for (Method element : elements) {
        this.onCreated.add(requireNonNull(element, "onCreated element"));
      }
      // The bit is set even when the array is empty, so an empty call still counts as setting the
      // list.
      optBits |= OPT_BIT_ON_CREATED;
      return (Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link VideoQueueTemplate#onCreated() onCreated} list.
     * @param elements An iterable of onCreated elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onCreated")
    public final Builder onCreated(Iterable<? extends Method> elements) {
      // The list is cleared before adding, so this replaces any earlier elements. The bit is still
      // set even when the iterable is empty, so an explicitly empty list overrides the default.
      this.onCreated.clear();
      return addAllOnCreated(elements);
    }

    /**
     * Adds elements to {@link VideoQueueTemplate#onCreated() onCreated} list.
     * @param elements An iterable of onCreated elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnCreated(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onCreated.add(requireNonNull(element, "onCreated element"));
      }
      optBits |= OPT_BIT_ON_CREATED;
      return (Builder) this;
    }

    private boolean onBoundIsSet() {
      return (optBits & OPT_BIT_ON_BOUND) != 0;
    }

    /**
     * Adds one element to {@link VideoQueueTemplate#onBound() onBound} list.
     * @param element A onBound element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnBound(Method element) {
      this.onBound.add(requireNonNull(element, "onBound element"));
      optBits |= OPT_BIT_ON_BOUND;
      return (Builder) this;
    }

    /**
     * Adds elements to {@link VideoQueueTemplate#onBound() onBound} list.
     * @param elements An array of onBound elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnBound(Method... elements) {
      for (Method element : elements) {
        this.onBound.add(requireNonNull(element, "onBound element"));
      }
      optBits |= OPT_BIT_ON_BOUND;
      return (Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link VideoQueueTemplate#onBound() onBound} list.
     * @param elements An iterable of onBound elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onBound")
    public final Builder onBound(Iterable<? extends Method> elements) {
      this.onBound.clear();
      return addAllOnBound(elements);
    }

    /**
     * Adds elements to {@link VideoQueueTemplate#onBound() onBound} list.
     * @param elements An iterable of onBound elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnBound(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onBound.add(requireNonNull(element, "onBound element"));
      }
      optBits |= OPT_BIT_ON_BOUND;
      return (Builder) this;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    /**
     * Adds one element to {@link VideoQueueTemplate#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return (Builder) this;
    }

    /**
     * Adds elements to {@link VideoQueueTemplate#onViewed() onViewed} list.
     * @param elements An array of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method... elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return (Builder) this;
    }


    /**
     * Sets or replaces all elements for {@link VideoQueueTemplate#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link VideoQueueTemplate#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnViewed(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link VideoQueueTemplate#launchMode() launchMode} attribute.
     * @param launchMode The value for launchMode 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("launchMode")
    public final Builder launchMode(TemplateLaunchMode launchMode) {
      // Null is rejected here, so leaving launchMode unset is the only way to get the superclass
      // default.
      this.launchMode = requireNonNull(launchMode, "launchMode");
      return (Builder) this;
    }

    /**
     * Initializes the value for the {@link VideoQueueTemplate#cacheSeconds() cacheSeconds} attribute.
     * @param cacheSeconds The value for cacheSeconds 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("cacheSeconds")
    public final Builder cacheSeconds(Long cacheSeconds) {
      this.cacheSeconds = requireNonNull(cacheSeconds, "cacheSeconds");
      return (Builder) this;
    }

    /**
     * Builds a new {@link ImmutableVideoQueueTemplate ImmutableVideoQueueTemplate}.
     * @return An immutable instance of VideoQueueTemplate
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableVideoQueueTemplate build() {
      // The only check is for videoQueue. Optional attributes are resolved later, through the
      // shim, in the constructor.
      if (this.initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableVideoQueueTemplate(this);
    }
  }

  /**
   * JSON property class for data binding
   */
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends VideoQueueTemplate {
    /**
     * This class is a mutable holder that Jackson fills through the setters below. Its accessors
     * throw, because the class is only read by fromJson through its fields.
     */
    VideoQueueElement videoQueue;
    boolean onCreatedIsSet;
    List<Method> onCreated = Collections.emptyList();
    boolean onBoundIsSet;
    List<Method> onBound = Collections.emptyList();
    boolean onViewedIsSet;
    List<Method> onViewed = Collections.emptyList();
    TemplateLaunchMode launchMode;
    Long cacheSeconds;

    @Override
    public VideoQueueElement videoQueue() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onCreated() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onBound() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }
    @Override
    public TemplateLaunchMode launchMode() { throw new UnsupportedOperationException(); }
    @Override
    public Long cacheSeconds() { throw new UnsupportedOperationException(); }
    @JsonProperty("videoQueue")
    public void setVideoQueue(VideoQueueElement videoQueue) {
      this.videoQueue = videoQueue;
    }
    @JsonProperty("onCreated")
    public void setOnCreated(List<Method> onCreated) {
      this.onCreated = onCreated;
      this.onCreatedIsSet = onCreated != null;
    }
    @JsonProperty("onBound")
    public void setOnBound(List<Method> onBound) {
      this.onBound = onBound;
      this.onBoundIsSet = onBound != null;
    }
    @JsonProperty("onViewed")
    public void setOnViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      this.onViewedIsSet = onViewed != null;
    }
    @JsonProperty("launchMode")
    public void setLaunchMode(TemplateLaunchMode launchMode) {
      this.launchMode = launchMode;
    }
    @JsonProperty("cacheSeconds")
    public void setCacheSeconds(Long cacheSeconds) {
      this.cacheSeconds = cacheSeconds;
    }
  }
}
