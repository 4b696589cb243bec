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
import java.util.Objects;

/**
 * Immutable implementation of FeaturedBannerElement. image and widgetId are never null once built,
 * imageDescription may be null, and both lists are unmodifiable and hold no null elements.
 */
public final class ImmutableFeaturedBannerElement
    extends FeaturedBannerElement
{
  /**
   * Per-attribute build stages used by InitShim. INITIALIZING marks an attribute whose default is
   * being computed, so reading it again during that computation is a cycle.
   */
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;
  /**
   * Non-null only while the Builder constructor runs, then set to null. Accessors check it so that
   * defaults computed from super methods can read other attributes before the final fields are
   * assigned.
   */
  private transient volatile InitShim initShim = new InitShim();

  @Override
  @JsonProperty("image")
  public String image() {
      return image;
  }

  @Override
  @JsonProperty("imageDescription")
  public String imageDescription() {
      return imageDescription;
  }

  @Override
  @JsonProperty("onItemSelected")
  public List<Method> onItemSelected() {
      // Read the volatile field once, so the null check and the call use the same shim.
      InitShim shim = this.initShim;
      return shim != null
          ? shim.onItemSelected()
          : this.onItemSelected;
  }

  @Override
  @JsonProperty("widgetId")
  public String widgetId() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.widgetId()
          : this.widgetId;
  }

  @Override
  @JsonProperty("onViewed")
  public List<Method> onViewed() {
      InitShim shim = this.initShim;
      return shim != null
          ? shim.onViewed()
          : this.onViewed;
  }

  private final String image;
  private final String imageDescription;
  private final List<Method> onItemSelected;
  private final String widgetId;
  private final List<Method> onViewed;

  /**
   * Values the builder did not set are taken from the superclass defaults through InitShim. The
   * shim is seeded with explicit values first, so a default that reads another attribute sees the
   * explicit value.
   */
  private ImmutableFeaturedBannerElement(Builder builder) {
    this.image = builder.image;
    this.imageDescription = builder.imageDescription;
    if (builder.onItemSelectedIsSet()) {
      // The builder's list is copied (clone = true) so that later changes to the builder cannot
      // reach this instance.
      initShim.onItemSelected(createUnmodifiableList(true, builder.onItemSelected));
    }
    // widgetId has no init bit, so a builder without one falls back to super.widgetId(), which
    // must not return null.
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // Reading through the shim triggers any pending default computations. This has to happen
    // before the shim is cleared.
    this.onItemSelected = initShim.onItemSelected();
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    // From here on the accessors return the final fields directly.
    this.initShim = null;
  }

  /**
   * Used by the with* methods. Callers pass values that are already checked and unmodifiable, so
   * nothing is copied or validated here.
   */
  private ImmutableFeaturedBannerElement(
      String image,
      String imageDescription,
      List<Method> onItemSelected,
      String widgetId,
      List<Method> onViewed) {
    this.image = image;
    this.imageDescription = imageDescription;
    this.onItemSelected = onItemSelected;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    this.initShim = null;
  }

  /**
   * Lazily resolves each defaulted attribute at most once while the object is being constructed.
   * It detects initializers that depend on each other in a loop.
   */
  private final class InitShim {
    private int onItemSelectedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onItemSelected;

    List<Method> onItemSelected() {
      int stage = onItemSelectedBuildStage;
      // Reentry while INITIALIZING means this attribute's default depends on itself, directly or
      // through another attribute.
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        onItemSelectedBuildStage = STAGE_INITIALIZING;
        // The default list is checked for null elements (NullPointerException) and copied into a
        // new list. For that reason it is not cloned a second time.
        this.onItemSelected =
            createUnmodifiableList(
                false,
                createSafeList(ImmutableFeaturedBannerElement.super.onItemSelected(), true, false));
        onItemSelectedBuildStage = STAGE_INITIALIZED;
      }
      return this.onItemSelected;
    }

    void onItemSelected(List<Method> onItemSelected) {
      this.onItemSelected = onItemSelected;
      onItemSelectedBuildStage = STAGE_INITIALIZED;
    }

    private int widgetIdBuildStage = STAGE_UNINITIALIZED;
    private String widgetId;

    String widgetId() {
      int stage = widgetIdBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        this.widgetId = Objects.requireNonNull(ImmutableFeaturedBannerElement.super.widgetId(), "widgetId");
        widgetIdBuildStage = STAGE_INITIALIZED;
      }
      return this.widgetId;
    }

    void widgetId(String widgetId) {
      this.widgetId = widgetId;
      widgetIdBuildStage = STAGE_INITIALIZED;
    }

    private int onViewedBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onViewed;

    List<Method> onViewed() {
      int stage = onViewedBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        this.onViewed =
            createUnmodifiableList(
                false,
                createSafeList(ImmutableFeaturedBannerElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Names every attribute still mid-initialization. For example, widgetId and onViewed in a
     * cycle give "...form cycle[widgetId, onViewed]".
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (onItemSelectedBuildStage == STAGE_INITIALIZING) attributes.add("onItemSelected");
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build FeaturedBannerElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * This instance is equal to all instances of {@code ImmutableFeaturedBannerElement} that have an equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableFeaturedBannerElement
        && equalTo((ImmutableFeaturedBannerElement) another);
  }

  /**
   * image, widgetId and both lists are non-null after construction, so they are compared directly.
   * Only imageDescription needs the null-tolerant helper.
   */
  private boolean equalTo(ImmutableFeaturedBannerElement another) {
    return image.equals(another.image)
        && equals(imageDescription, another.imageDescription)
        && onItemSelected.equals(another.onItemSelected)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }

  private static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /**
   * Computes a hash code from attributes: {@code image}, {@code imageDescription}, {@code onItemSelected}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // djb2-style hash: each step computes h*33 + field hash, with int overflow allowed to wrap. A
    // null imageDescription contributes 0.
    int h = 5381;
    h += (h << 5) + image.hashCode();
    h += (h << 5) + hashCode(imageDescription);
    h += (h << 5) + onItemSelected.hashCode();
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  private static int hashCode(Object o) {
    return o != null ? o.hashCode() : 0;
  }

  /**
   * Prints the immutable value {@code FeaturedBannerElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "FeaturedBannerElement{"
        + "image=" + image
        + ", imageDescription=" + imageDescription
        + ", onItemSelected=" + onItemSelected
        + ", widgetId=" + widgetId
        + ", onViewed=" + onViewed
        + "}";
  }

  /**
   * Jackson binds into the mutable Json holder first, then copies the values into a Builder.
   * Absent JSON properties therefore leave builder defaults in place, and a missing image fails in
   * build().
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableFeaturedBannerElement fromJson(Json json) {
    Builder builder = ImmutableFeaturedBannerElement.builder();
    if (json.image != null) {
      builder.image(json.image);
    }
    if (json.imageDescription != null) {
      builder.imageDescription(json.imageDescription);
    }
    // The IsSet flags tell an absent list apart from an explicitly provided one, including an
    // empty one. Only a provided list overrides the default.
    if (json.onItemSelectedIsSet) {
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

  /**
   * Copy the current immutable object by setting a value for the {@link FeaturedBannerElement#image() image} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for image
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFeaturedBannerElement withImage(String value) {
    // Calling equals on this.image first means a null value never matches and so reaches
    // requireNonNull.
    if (this.image.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "image");
    return new ImmutableFeaturedBannerElement(newValue, this.imageDescription, this.onItemSelected, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FeaturedBannerElement#imageDescription() imageDescription} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for imageDescription (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFeaturedBannerElement withImageDescription(String value) {
    if (equals(this.imageDescription, value)) return this;
    return new ImmutableFeaturedBannerElement(this.image, value, this.onItemSelected, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by replacing the {@link FeaturedBannerElement#onItemSelected() onItemSelected} attribute with the specified elements.
   * An identity check used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFeaturedBannerElement withOnItemSelected(Iterable<? extends Method> elements) {
    // Only the identity check short-circuits. An equal but distinct iterable still produces a new
    // copy.
    if (this.onItemSelected == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableFeaturedBannerElement(this.image, this.imageDescription, newValue, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link FeaturedBannerElement#onItemSelected() onItemSelected}.
   * This copy method is a varargs equivalent for {@link #withOnItemSelected(Iterable)}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFeaturedBannerElement withOnItemSelected(Method... elements) {
    // The varargs form never returns this. A null element fails with NullPointerException.
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableFeaturedBannerElement(this.image, this.imageDescription, newValue, this.widgetId, this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link FeaturedBannerElement#widgetId() widgetId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for widgetId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableFeaturedBannerElement withWidgetId(String value) {
    if (this.widgetId.equals(value)) return this;
    String newValue = Objects.requireNonNull(value, "widgetId");
    return new ImmutableFeaturedBannerElement(this.image, this.imageDescription, this.onItemSelected, newValue, this.onViewed);
  }

  /**
   * Copy the current immutable object by replacing the {@link FeaturedBannerElement#onViewed() onViewed} attribute with the specified elements.
   * An identity check used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFeaturedBannerElement withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableFeaturedBannerElement(this.image, this.imageDescription, this.onItemSelected, this.widgetId, newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link FeaturedBannerElement#onViewed() onViewed}.
   * This copy method is a varargs equivalent for {@link #withOnViewed(Iterable)}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableFeaturedBannerElement withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableFeaturedBannerElement(this.image, this.imageDescription, this.onItemSelected, this.widgetId, newValue);
  }

  /**
   * Copies the iterable into a fresh ArrayList, optionally rejecting or skipping null elements. An
   * empty Collection returns the shared immutable empty list without iterating.
   */
  @SuppressWarnings("unchecked") // safe covariant cast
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
   * Sizes 0 and 1 use compact immutable lists. With clone = false the given list is wrapped
   * without copying, so the caller must not keep a reference to it.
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
   * Creates an immutable copy of a {@link FeaturedBannerElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FeaturedBannerElement instance
   */
  public static ImmutableFeaturedBannerElement copyOf(FeaturedBannerElement instance) {
    // An instance that is already immutable is returned unchanged.
    if (instance instanceof ImmutableFeaturedBannerElement) {
      return (ImmutableFeaturedBannerElement) instance;
    }
    return ImmutableFeaturedBannerElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableFeaturedBannerElement ImmutableFeaturedBannerElement}.
   * <pre>
   * ImmutableFeaturedBannerElement.builder()
   *    .image(String) // required {@link FeaturedBannerElement#image() image}
   *    .imageDescription(String) // optional {@link FeaturedBannerElement#imageDescription() imageDescription}
   *    .addAllOnItemSelected(Iterable&amp;lt;? extends Method&amp;gt;) // {@link FeaturedBannerElement#onItemSelected() onItemSelected} elements
   *    .widgetId(String) // {@link FeaturedBannerElement#widgetId() widgetId}
   *    .addAllOnViewed(Iterable&amp;lt;? extends Method&amp;gt;) // {@link FeaturedBannerElement#onViewed() onViewed} elements
   *    .build();
   * </pre>
   * @return A new ImmutableFeaturedBannerElement builder
   */
  public static ImmutableFeaturedBannerElement.Builder builder() {
    return new ImmutableFeaturedBannerElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableFeaturedBannerElement ImmutableFeaturedBannerElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * INIT_BIT_IMAGE and OPT_BIT_ON_ITEM_SELECTED share the value 0x1 but live in different masks:
     * initBits and optBits.
     */
    private static final long INIT_BIT_IMAGE = 0x1L;
    private static final long OPT_BIT_ON_ITEM_SELECTED = 0x1L;
    private static final long OPT_BIT_ON_VIEWED = 0x2L;
    /**
     * Starts with the image bit set. build() fails until image(...) clears it.
     */
    private long initBits = 0x1L;
    /**
     * Records which lists were touched at all, even with zero elements, so an explicit empty list
     * overrides a default.
     */
    private long optBits;

    private String image;
    private String imageDescription;
    private List<Method> onItemSelected = new ArrayList<Method>();
    private String widgetId;
    private List<Method> onViewed = new ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code FeaturedBannerElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(FeaturedBannerElement instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code WidgetElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(WidgetElement instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * An object can be both types, so both branches may run. Lists are appended to, not replaced,
     * and a null imageDescription does not overwrite one already set.
     */
    private void from(Object object) {
      if (object instanceof FeaturedBannerElement) {
        FeaturedBannerElement instance = (FeaturedBannerElement) object;
        addAllOnItemSelected(instance.onItemSelected());
        image(instance.image());
        String imageDescriptionValue = instance.imageDescription();
        if (imageDescriptionValue != null) {
          imageDescription(imageDescriptionValue);
        }
      }
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        widgetId(instance.widgetId());
        addAllOnViewed(instance.onViewed());
      }
    }

    /**
     * Initializes the value for the {@link FeaturedBannerElement#image() image} attribute.
     * @param image The value for image 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("image")
    public final Builder image(String image) {
      this.image = Objects.requireNonNull(image, "image");
      initBits &= ~INIT_BIT_IMAGE;
      return this;
    }

    /**
     * Initializes the value for the {@link FeaturedBannerElement#imageDescription() imageDescription} attribute.
     * @param imageDescription The value for imageDescription (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("imageDescription")
    public final Builder imageDescription(String imageDescription) {
      this.imageDescription = imageDescription;
      return this;
    }

    /**
     * Adds one element to {@link FeaturedBannerElement#onItemSelected() onItemSelected} list.
     * @param element A onItemSelected element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method element) {
      this.onItemSelected.add(Objects.requireNonNull(element, "onItemSelected element"));
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Adds elements to {@link FeaturedBannerElement#onItemSelected() onItemSelected} list.
     * @param elements An array of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnItemSelected(Method... elements) {
      for (Method element : elements) {
        this.onItemSelected.add(Objects.requireNonNull(element, "onItemSelected element"));
      }
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link FeaturedBannerElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onItemSelected")
    public final Builder onItemSelected(Iterable<? extends Method> elements) {
      // Clears first, then appends. A null iterable throws after the clear, leaving the list
      // empty.
      this.onItemSelected.clear();
      return addAllOnItemSelected(elements);
    }

    /**
     * Adds elements to {@link FeaturedBannerElement#onItemSelected() onItemSelected} list.
     * @param elements An iterable of onItemSelected elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnItemSelected(Iterable<? extends Method> elements) {
      // A null element throws part-way through, and the elements added before it stay in the list.
      for (Method element : elements) {
        this.onItemSelected.add(Objects.requireNonNull(element, "onItemSelected element"));
      }
      optBits |= OPT_BIT_ON_ITEM_SELECTED;
      return this;
    }

    /**
     * Initializes the value for the {@link FeaturedBannerElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      // Unlike image, widgetId sets no init bit, so build() does not require it.
      this.widgetId = Objects.requireNonNull(widgetId, "widgetId");
      return this;
    }

    /**
     * Adds one element to {@link FeaturedBannerElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(Objects.requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link FeaturedBannerElement#onViewed() onViewed} list.
     * @param elements An array of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method... elements) {
      for (Method element : elements) {
        this.onViewed.add(Objects.requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link FeaturedBannerElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link FeaturedBannerElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnViewed(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onViewed.add(Objects.requireNonNull(element, "onViewed element"));
      }
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Builds a new {@link ImmutableFeaturedBannerElement ImmutableFeaturedBannerElement}.
     * @return An immutable instance of FeaturedBannerElement
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableFeaturedBannerElement build() {
      // Only image is checked here. Missing lists and a missing widgetId fall back to defaults in
      // the constructor.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableFeaturedBannerElement(this);
    }

    private boolean onItemSelectedIsSet() {
      return (optBits & OPT_BIT_ON_ITEM_SELECTED) != 0;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_IMAGE) != 0) attributes.add("image");
      return "Cannot build FeaturedBannerElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * @deprecated This type is not meant to be used directly.
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json extends FeaturedBannerElement {
    String image;
    String imageDescription;
    /**
     * Starts as an empty list. onItemSelectedIsSet, not the contents, records whether JSON
     * supplied the property.
     */
    List<Method> onItemSelected = Collections.emptyList();
    String widgetId;
    List<Method> onViewed = Collections.emptyList();
    boolean onItemSelectedIsSet;
    boolean onViewedIsSet;
    Json() {
    }
    @JsonProperty("image")
    public void setImage(String image) {
      this.image = image;
    }
    @JsonProperty("imageDescription")
    public void setImageDescription(String imageDescription) {
      this.imageDescription = imageDescription;
    }
    @JsonProperty("onItemSelected")
    public void setOnItemSelected(List<Method> onItemSelected) {
      // An explicit JSON null leaves the flag unset, so fromJson keeps the default.
      this.onItemSelected = onItemSelected;
      this.onItemSelectedIsSet = onItemSelected != null;
    }
    @JsonProperty("widgetId")
    public void setWidgetId(String widgetId) {
      this.widgetId = widgetId;
    }
    @JsonProperty("onViewed")
    public void setOnViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      this.onViewedIsSet = onViewed != null;
    }
    @Override
    public String image() { throw new UnsupportedOperationException(); }
    @Override
    public String imageDescription() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onItemSelected() { throw new UnsupportedOperationException(); }
    @Override
    public String widgetId() { throw new UnsupportedOperationException(); }
    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }
  }
}
