package Touch.WidgetsInterface.v1_0;

import CoreInterface.v1_0.Method;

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

/**
 * Immutable implementation of {@link CarouselNavigationElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableCarouselNavigationElement.builder()}.
 */
public final class ImmutableCarouselNavigationElement
    extends CarouselNavigationElement {
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * The shim exists only while the builder constructor runs; it is set to null at the end, so
   * after construction every accessor reads the final fields directly.
   */
  private transient volatile InitShim initShim = new InitShim();

  private final String image;
  private final List<Method> onItemSelected;
  private final String widgetId;
  private final List<Method> onViewed;

  /**
   * The three defaultable attributes are pushed into the shim first and read back afterwards. A
   * superclass default that reads another attribute then sees the builder value, and the read-back
   * order does not matter. The image attribute has no default and is copied straight across.
   */
  private ImmutableCarouselNavigationElement(ImmutableCarouselNavigationElement.Builder builder) {
    this.image = builder.image;
    if (builder.onItemSelectedIsSet()) {
      // The builder list is cloned, so later edits to the builder cannot reach this instance.
      initShim.onItemSelected(createUnmodifiableList(true, builder.onItemSelected));
    }
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // Reading through the shim forces each default to be computed exactly once before the shim is
    // dropped.
    this.onItemSelected = initShim.onItemSelected();
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    this.initShim = null;
  }

  /**
   * This copy constructor takes lists that the callers have already made unmodifiable. It performs
   * no validation and leaves the shim null.
   */
  private ImmutableCarouselNavigationElement(
      String image,
      List<Method> onItemSelected,
      String widgetId,
      List<Method> onViewed) {
    this.image = image;
    this.onItemSelected = onItemSelected;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    this.initShim = null;
  }

  /**
   * Resolves attributes during construction whose values either come from the builder or fall back
   * to the abstract superclass defaults. Each attribute has a stage flag: 0 means not yet
   * resolved, -1 means resolving, 1 means fixed.
   */
  private final class InitShim {
    private List<Method> onItemSelected;
    private int onItemSelectedBuildStage = STAGE_UNINITIALIZED;

    List<Method> onItemSelected() {
      int stage = onItemSelectedBuildStage;
      // If the stage is still -1 when the method is entered, a superclass default has called back
      // into this same accessor, directly or through another one. That would recurse forever, so
      // it fails with the names of every attribute caught in the cycle.
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        // The stage is marked before the superclass default runs, so a re-entrant call can detect
        // the cycle.
        onItemSelectedBuildStage = STAGE_INITIALIZING;
        // This runs only when the builder never touched the list. The superclass default is
        // copied, null elements are rejected, and the copy is wrapped unmodifiable.
        this.onItemSelected = createUnmodifiableList(false, createSafeList(ImmutableCarouselNavigationElement.super.onItemSelected(), true, false));
        onItemSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onItemSelected;
    }

    /**
     * A value supplied by the builder fixes the stage at once, so the superclass default is never
     * consulted for that attribute.
     */
    void onItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
      onItemSelectedBuildStage = STAGE_INITIALIZED;
    }

    private String widgetId;
    private int widgetIdBuildStage = STAGE_UNINITIALIZED;

    String widgetId() {
      int stage = widgetIdBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        // With no builder value, the superclass default must be non-null, or construction fails
        // with a NullPointerException naming widgetId.
        this.widgetId = requireNonNull(ImmutableCarouselNavigationElement.super.widgetId(), "widgetId");
        widgetIdBuildStage = STAGE_INITIALIZED;
      }
      return this.widgetId;
    }

    void widgetId(String widgetId) {
      this.widgetId = widgetId;
      widgetIdBuildStage = STAGE_INITIALIZED;
    }

    private List<Method> onViewed;
    private int onViewedBuildStage = STAGE_UNINITIALIZED;

    List<Method> onViewed() {
      int stage = onViewedBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableCarouselNavigationElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (onItemSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onItemSelected");
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build CarouselNavigationElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * @return The value of the {@code image} attribute
   */
  @JsonProperty("image")
  @Override
  public String image() {
    return image;
  }

  /**
   * @return The value of the {@code onItemSelected} attribute
   */
  @JsonProperty("onItemSelected")
  @Override
  public List<Method> onItemSelected() {
    // The field is read once into a local, so a concurrent null write cannot slip in between the
    // check and the call.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onItemSelected()
        : this.onItemSelected;
  }

  /**
   * @return The value of the {@code widgetId} attribute
   */
  @JsonProperty("widgetId")
  @Override
  public String widgetId() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.widgetId()
        : this.widgetId;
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
   * Copy the current immutable object by setting a value for the {@link CarouselNavigationElement#image() image} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for image
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCarouselNavigationElement withImage(String value) {
    // Unchanged values return this. A null value fails the equals check and is then rejected by
    // requireNonNull.
    if (this.image.equals(value)) return this;
    String newValue = requireNonNull(value, "image");
    return new ImmutableCarouselNavigationElement(newValue, this.onItemSelected, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link CarouselNavigationElement#onItemSelected() onItemSelected}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCarouselNavigationElement withOnItemSelected(Method... elements) {
    // The varargs form has no identity shortcut and always allocates a new instance. Null elements
    // throw a NullPointerException.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableCarouselNavigationElement(this.image, newValue, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link CarouselNavigationElement#onItemSelected() onItemSelected}.
   * A shallow reference equality check is used on unboxed collection and its elements to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onItemSelected elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCarouselNavigationElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Returns this only when the very same list object is passed, for example this instance's own
    // accessor result. An equal but distinct list still produces a copy.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableCarouselNavigationElement(this.image, newValue, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CarouselNavigationElement#widgetId() widgetId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for widgetId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCarouselNavigationElement withWidgetId(String value) {
    // The value is compared before the null check; a null never equals, so it reaches
    // requireNonNull and throws.
    if (this.widgetId.equals(value)) return this;
    String newValue = requireNonNull(value, "widgetId");
    return new ImmutableCarouselNavigationElement(this.image, this.onItemSelected, newValue, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link CarouselNavigationElement#onViewed() onViewed}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCarouselNavigationElement withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableCarouselNavigationElement(this.image, this.onItemSelected, this.widgetId, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link CarouselNavigationElement#onViewed() onViewed}.
   * A shallow reference equality check is used on unboxed collection and its elements to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of onViewed elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCarouselNavigationElement withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableCarouselNavigationElement(this.image, this.onItemSelected, this.widgetId, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCarouselNavigationElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCarouselNavigationElement
        && equalTo((ImmutableCarouselNavigationElement) another);
  }

  private boolean equalTo(ImmutableCarouselNavigationElement another) {
    return image.equals(another.image)
        && onItemSelected.equals(another.onItemSelected)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }

  /**
   * Computes a hash code from attributes: {@code image}, {@code onItemSelected}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // This is a djb2-style hash: each step computes h*33 plus the attribute hash, with overflow
    // wrapping silently. For example, it starts from 5381, and one step with a zero hash gives
    // 5381 + 5381*32 = 177573.
    int h = 5381;
    h += (h << 5) + image.hashCode();
    h += (h << 5) + onItemSelected.hashCode();
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code CarouselNavigationElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "CarouselNavigationElement{"
        + "image=" + image
        + ", onItemSelected=" + onItemSelected
        + ", widgetId=" + widgetId
        + ", onViewed=" + onViewed
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link CarouselNavigationElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CarouselNavigationElement instance
   */
  public static ImmutableCarouselNavigationElement copyOf(CarouselNavigationElement instance) {
    // An existing immutable instance is shared rather than copied, since it cannot change.
    if (instance instanceof ImmutableCarouselNavigationElement) {
      return (ImmutableCarouselNavigationElement) instance;
    }
    return ImmutableCarouselNavigationElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableCarouselNavigationElement ImmutableCarouselNavigationElement}.
   * <pre>
   * ImmutableCarouselNavigationElement.builder()
   *    .image(String) // required {@link CarouselNavigationElement#image() image}
   *    .addOnItemSelected|addAllOnItemSelected(CoreInterface.v1_0.Method) // {@link CarouselNavigationElement#onItemSelected() onItemSelected} elements
   *    .widgetId(String) // optional {@link CarouselNavigationElement#widgetId() widgetId}
   *    .addOnViewed|addAllOnViewed(CoreInterface.v1_0.Method) // {@link WidgetElement#onViewed() onViewed} elements
   *    .build();
   * </pre>
   * @return A new ImmutableCarouselNavigationElement builder
   */
  public static ImmutableCarouselNavigationElement.Builder builder() {
    return new ImmutableCarouselNavigationElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableCarouselNavigationElement ImmutableCarouselNavigationElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * The init bit and the opt bits live in separate words, so the shared value 0x1 does not
     * clash. Bit 0x1 of initBits stays set until image is supplied.
     */
    private static final long INIT_BIT_IMAGE = 0x1L;
    private static final long OPT_BIT_ON_ITEM_SELECTED = 0x1L;
    private static final long OPT_BIT_ON_VIEWED = 0x2L;
    /**
     * The starting value 0x1 marks image as required but missing.
     */
    private long initBits = 0x1L;
    /**
     * The opt bits record whether a list was ever touched, even with zero elements. Only set lists
     * override the superclass defaults.
     */
    private long optBits;

    private String image;
    private List<Method> onItemSelected = new ArrayList<Method>();
    private String widgetId;
    private List<Method> onViewed = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code WidgetElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(WidgetElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code CarouselNavigationElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(CarouselNavigationElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * The WidgetElement checks run first, then the CarouselNavigationElement checks. An object of
     * both types therefore contributes every attribute once; the list elements are appended and
     * the scalar values replaced.
     */
    private void from(Object object) {
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        // The source's widgetId must be non-null here, or the builder throws.
        widgetId(instance.widgetId());
        addAllOnViewed(instance.onViewed());
      }
      if (object instanceof CarouselNavigationElement) {
        CarouselNavigationElement instance = (CarouselNavigationElement) object;
        addAllOnItemSelected(instance.onItemSelected());
        image(instance.image());
      }
    }

    private boolean onItemSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ITEM_SELECTED) != 0;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    /**
     * Initializes the value for the {@link CarouselNavigationElement#image() image} attribute.
     * @param image The value for image 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("image")
    public final Builder image(String image) {
      this.image = requireNonNull(image, "image");
      initBits &= ~INIT_BIT_IMAGE;
      return this;
    }

    /**
     * Adds one element to {@link CarouselNavigationElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link CarouselNavigationElement#onItemSelected() onItemSelected} list.
     * @param elements An array of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method... elements) {
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link CarouselNavigationElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // Clearing and then adding still sets the opt bit, so an empty iterable explicitly overrides
      // the superclass default with an empty list.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link CarouselNavigationElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
      // A null element throws partway through the loop, leaving the elements before it already
      // added.
      for (Method element : elements) {
        this.onItemSelected.add(requireNonNull(element, "onItemSelected element"));
      }
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Initializes the value for the {@link CarouselNavigationElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      // No init bit is involved here; leaving widgetId unset defers to the superclass default at
      // build time.
      this.widgetId = requireNonNull(widgetId, "widgetId");
      return this;
    }

    /**
     * Adds one element to {@link WidgetElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link WidgetElement#onViewed() onViewed} list.
     * @param elements An array of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method... elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link WidgetElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link WidgetElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnViewed(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onViewed.add(requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Builds a new {@link ImmutableCarouselNavigationElement ImmutableCarouselNavigationElement}.
     * @return An immutable instance of CarouselNavigationElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableCarouselNavigationElement build() {
      // Any remaining init bit means a required attribute was never given.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableCarouselNavigationElement(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<String>();
      if ((initBits & INIT_BIT_IMAGE) != 0) attributes.add("image");
      return "Cannot build CarouselNavigationElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Copies an iterable into a new list. When checkNulls is set, a null element throws; when
   * skipNulls is set, null elements are dropped first. An empty Collection short-circuits to the
   * shared empty list. A non-Collection iterable is always walked, so an empty one yields an empty
   * ArrayList.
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
   * The empty and single-element cases use compact immutable lists. For larger lists, clone=true
   * copies first so the caller's list is never wrapped. clone=false wraps the given list in place
   * and trims it, which is only sound when the caller owns a fresh list, as createSafeList
   * returns.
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

  /**
   * @return A new ImmutableCarouselNavigationElement instance
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableCarouselNavigationElement fromJson(Json json) {
    // Jackson fills the Json holder first, then this method replays only the properties that were
    // present into a builder. An absent image fails in build(). An absent widgetId or list falls
    // back to the superclass default.
    ImmutableCarouselNavigationElement.Builder builder = ImmutableCarouselNavigationElement.builder();
    if (json.image != null) {
      builder.image(json.image);
    }
    if (json.onItemSelectedIsSet) {
      // The flag separates an absent property from an explicit empty array. An explicit empty
      // array still overrides the default. A JSON null leaves the flag unset.
      builder.onItemSelected(json.onItemSelected);
    }
    if (json.widgetId != null) {
      builder.widgetId(json.widgetId);
    }
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    return builder.build();
  }

  private static <T> T requireNonNull(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    }
    return obj;
  }

  /**
   * The Json class is a mutable holder used only during deserialization. Field detection is off so
   * that only the annotated setters bind, and type info is disabled so that no type property is
   * expected.
   */
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  @Deprecated
  static final class Json extends CarouselNavigationElement {
    String image;
    boolean onItemSelectedIsSet;
    List<Method> onItemSelected = Collections.emptyList();

    String widgetId;
    boolean onViewedIsSet;
    List<Method> onViewed = Collections.emptyList();

    @JsonProperty("image")
    public void setImage(String image) {
      this.image = image;
    }

    @JsonProperty("onItemSelected")
    public void setOnItemSelected(List<Method> onItemSelected) {
      this.onItemSelectedIsSet = onItemSelected != null;
      this.onItemSelected = onItemSelected;
    }

    @JsonProperty("widgetId")
    public void setWidgetId(String widgetId) {
      this.widgetId = widgetId;
    }

    @JsonProperty("onViewed")
    public void setOnViewed(List<Method> onViewed) {
      this.onViewedIsSet = onViewed != null;
      this.onViewed = onViewed;
    }

    /**
     * The holder extends the abstract type only to satisfy Jackson; its accessors are never meant
     * to be called.
     */
    @Override
    public String image() { throw new UnsupportedOperationException(); }

    @Override
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }

    @Override
    public String widgetId() { throw new UnsupportedOperationException(); }

    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }
  }
}
