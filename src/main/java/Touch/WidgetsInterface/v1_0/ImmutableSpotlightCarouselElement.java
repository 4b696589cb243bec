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

public final class ImmutableSpotlightCarouselElement
    extends SpotlightCarouselElement {
  private final String image;
  private final CarouselNavigationElement leftNavigation;
  private final CarouselNavigationElement rightNavigation;
  private final List<SpotlightCarouselSlideElement> items;
  private final List<Method> onSwipeLeft;
  private final List<Method> onSwipeRight;
  private final String widgetId;
  private final List<Method> onViewed;

  /**
   * The shim exists only while the builder constructor runs. Every other path sets it to null
   * before returning.
   */
  private transient volatile InitShim initShim = new InitShim();

  /**
   * Explicit builder values go into the shim first; the accessors are then read back through the
   * shim, so any attribute left unset is filled from the superclass default only after all
   * explicit values are in place.
   */
  private ImmutableSpotlightCarouselElement(Builder builder) {
    this.image = builder.image;
    this.leftNavigation = builder.leftNavigation;
    this.rightNavigation = builder.rightNavigation;
    this.items = createUnmodifiableList(true, builder.items);
    if (builder.onSwipeLeftIsSet()) {
      initShim.onSwipeLeft(createUnmodifiableList(true, builder.onSwipeLeft));
    }
    if (builder.onSwipeRightIsSet()) {
      initShim.onSwipeRight(createUnmodifiableList(true, builder.onSwipeRight));
    }
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // While initShim is non-null, the public accessors route through the shim. A superclass
    // default that calls another accessor therefore sees that attribute's explicit value or its
    // computed default, never an unset field.
    this.onSwipeLeft = initShim.onSwipeLeft();
    this.onSwipeRight = initShim.onSwipeRight();
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    // Clearing the shim ends construction. From here on, the accessors read the final fields
    // directly and no default is ever computed again.
    this.initShim = null;
  }

  /**
   * This constructor stores values as given and does no defaulting. Callers must pass non-null,
   * already unmodifiable lists.
   */
  private ImmutableSpotlightCarouselElement(
      String image,
      CarouselNavigationElement leftNavigation,
      CarouselNavigationElement rightNavigation,
      List<SpotlightCarouselSlideElement> items,
      List<Method> onSwipeLeft,
      List<Method> onSwipeRight,
      String widgetId,
      List<Method> onViewed) {
    this.image = image;
    this.leftNavigation = leftNavigation;
    this.rightNavigation = rightNavigation;
    this.items = items;
    this.onSwipeLeft = onSwipeLeft;
    this.onSwipeRight = onSwipeRight;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    this.initShim = null;
  }

  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_INITIALIZED = 1;

  // Lazily computes defaulted attributes during construction and detects initializer cycles
  private final class InitShim {
    private List<Method> onSwipeLeft;
    private int onSwipeLeftBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onSwipeRight;
    private int onSwipeRightBuildStage = STAGE_UNINITIALIZED;
    private String widgetId;
    private int widgetIdBuildStage = STAGE_UNINITIALIZED;
    private List<Method> onViewed;
    private int onViewedBuildStage = STAGE_UNINITIALIZED;

    /**
     * The message lists every attribute that is still mid-initialization. These are the members of
     * the dependency cycle.
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (onSwipeLeftBuildStage == STAGE_INITIALIZING) attributes.add("onSwipeLeft");
      if (onSwipeRightBuildStage == STAGE_INITIALIZING) attributes.add("onSwipeRight");
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build SpotlightCarouselElement, attribute initializers form cycle" + attributes;
    }

    List<Method> onSwipeLeft() {
      int stage = onSwipeLeftBuildStage;
      // Re-entering while this attribute's default is still being computed is a cycle, so
      // construction fails instead of recursing without end.
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        onSwipeLeftBuildStage = STAGE_INITIALIZING;
        // The superclass default is copied. A null element throws, and the result is wrapped
        // unmodifiable, so an instance never shares a list the default accessor returned.
        this.onSwipeLeft = createUnmodifiableList(
            false,
            createSafeList(ImmutableSpotlightCarouselElement.super.onSwipeLeft(), true, false));
        onSwipeLeftBuildStage = STAGE_INITIALIZED;
      }
      return this.onSwipeLeft;
    }

    /**
     * An explicit value marks the stage initialized, so the superclass default for this attribute
     * is never called.
     */
    void onSwipeLeft(List<Method> onSwipeLeft) {
      this.onSwipeLeft = onSwipeLeft;
      onSwipeLeftBuildStage = STAGE_INITIALIZED;
    }

    List<Method> onSwipeRight() {
      int stage = onSwipeRightBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        onSwipeRightBuildStage = STAGE_INITIALIZING;
        this.onSwipeRight = createUnmodifiableList(
            false,
            createSafeList(ImmutableSpotlightCarouselElement.super.onSwipeRight(), true, false));
        onSwipeRightBuildStage = STAGE_INITIALIZED;
      }
      return this.onSwipeRight;
    }

    void onSwipeRight(List<Method> onSwipeRight) {
      this.onSwipeRight = onSwipeRight;
      onSwipeRightBuildStage = STAGE_INITIALIZED;
    }

    String widgetId() {
      int stage = widgetIdBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        // The builder does not require widgetId. When it is not set, the superclass default must
        // be non-null or construction fails with a NullPointerException naming widgetId.
        this.widgetId = requireNonNull(ImmutableSpotlightCarouselElement.super.widgetId(), "widgetId");
        widgetIdBuildStage = STAGE_INITIALIZED;
      }
      return this.widgetId;
    }

    void widgetId(String widgetId) {
      this.widgetId = widgetId;
      widgetIdBuildStage = STAGE_INITIALIZED;
    }

    List<Method> onViewed() {
      int stage = onViewedBuildStage;
      if (stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (stage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        this.onViewed = createUnmodifiableList(
            false,
            createSafeList(ImmutableSpotlightCarouselElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }
  }

  @JsonProperty("image")
  @Override
  public String image() {
    return image;
  }

  @JsonProperty("leftNavigation")
  @Override
  public CarouselNavigationElement leftNavigation() {
    return leftNavigation;
  }

  @JsonProperty("rightNavigation")
  @Override
  public CarouselNavigationElement rightNavigation() {
    return rightNavigation;
  }

  @JsonProperty("items")
  @Override
  public List<SpotlightCarouselSlideElement> items() {
    return items;
  }

  @JsonProperty("onSwipeLeft")
  @Override
  public List<Method> onSwipeLeft() {
    // The shim is read once into a local variable, so the null check and the call use the same
    // reference even though the field is volatile.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onSwipeLeft()
        : this.onSwipeLeft;
  }

  @JsonProperty("onSwipeRight")
  @Override
  public List<Method> onSwipeRight() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onSwipeRight()
        : this.onSwipeRight;
  }

  @JsonProperty("widgetId")
  @Override
  public String widgetId() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.widgetId()
        : this.widgetId;
  }

  @JsonProperty("onViewed")
  @Override
  public List<Method> onViewed() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onViewed()
        : this.onViewed;
  }

  public final ImmutableSpotlightCarouselElement withImage(String value) {
    // Returning this when the value is equal avoids allocating a new instance. A null value is not
    // equal, so it falls through to requireNonNull and throws.
    if (this.image.equals(value)) return this;
    String newValue = requireNonNull(value, "image");
    return new ImmutableSpotlightCarouselElement(
        newValue,
        this.leftNavigation,
        this.rightNavigation,
        this.items,
        this.onSwipeLeft,
        this.onSwipeRight,
        this.widgetId,
        this.onViewed);
  }

  public final ImmutableSpotlightCarouselElement withLeftNavigation(CarouselNavigationElement value) {
    // Navigation elements are compared by reference here, not by equals. An equal but distinct
    // element still produces a new instance.
    if (this.leftNavigation == value) return this;
    CarouselNavigationElement newValue = requireNonNull(value, "leftNavigation");
    return new ImmutableSpotlightCarouselElement(
        this.image,
        newValue,
        this.rightNavigation,
        this.items,
        this.onSwipeLeft,
        this.onSwipeRight,
        this.widgetId,
        this.onViewed);
  }

  public final ImmutableSpotlightCarouselElement withRightNavigation(CarouselNavigationElement value) {
    if (this.rightNavigation == value) return this;
    CarouselNavigationElement newValue = requireNonNull(value, "rightNavigation");
    return new ImmutableSpotlightCarouselElement(
        this.image,
        this.leftNavigation,
        newValue,
        this.items,
        this.onSwipeLeft,
        this.onSwipeRight,
        this.widgetId,
        this.onViewed);
  }

  /**
   * The varargs form always builds a new instance and copies the array, so later changes to the
   * array do not reach the instance. A null element throws.
   */
  public final ImmutableSpotlightCarouselElement withItems(SpotlightCarouselSlideElement... elements) {
    List<SpotlightCarouselSlideElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSpotlightCarouselElement(
        this.image,
        this.leftNavigation,
        this.rightNavigation,
        newValue,
        this.onSwipeLeft,
        this.onSwipeRight,
        this.widgetId,
        this.onViewed);
  }

  public final ImmutableSpotlightCarouselElement withItems(Iterable<? extends SpotlightCarouselSlideElement> elements) {
    // The identity check only short-circuits when the very list held by this instance is passed
    // back in. Any other iterable is copied.
    if (this.items == elements) return this;
    List<SpotlightCarouselSlideElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSpotlightCarouselElement(
        this.image,
        this.leftNavigation,
        this.rightNavigation,
        newValue,
        this.onSwipeLeft,
        this.onSwipeRight,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Passing no elements yields an empty list and replaces any previous value, including a
   * superclass default.
   */
  public final ImmutableSpotlightCarouselElement withOnSwipeLeft(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSpotlightCarouselElement(
        this.image,
        this.leftNavigation,
        this.rightNavigation,
        this.items,
        newValue,
        this.onSwipeRight,
        this.widgetId,
        this.onViewed);
  }

  public final ImmutableSpotlightCarouselElement withOnSwipeLeft(Iterable<? extends Method> elements) {
    if (this.onSwipeLeft == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSpotlightCarouselElement(
        this.image,
        this.leftNavigation,
        this.rightNavigation,
        this.items,
        newValue,
        this.onSwipeRight,
        this.widgetId,
        this.onViewed);
  }

  public final ImmutableSpotlightCarouselElement withOnSwipeRight(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSpotlightCarouselElement(
        this.image,
        this.leftNavigation,
        this.rightNavigation,
        this.items,
        this.onSwipeLeft,
        newValue,
        this.widgetId,
        this.onViewed);
  }

  public final ImmutableSpotlightCarouselElement withOnSwipeRight(Iterable<? extends Method> elements) {
    if (this.onSwipeRight == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSpotlightCarouselElement(
        this.image,
        this.leftNavigation,
        this.rightNavigation,
        this.items,
        this.onSwipeLeft,
        newValue,
        this.widgetId,
        this.onViewed);
  }

  public final ImmutableSpotlightCarouselElement withWidgetId(String value) {
    // This compares against the stored widgetId, which construction guarantees is non-null.
    if (this.widgetId.equals(value)) return this;
    String newValue = requireNonNull(value, "widgetId");
    return new ImmutableSpotlightCarouselElement(
        this.image,
        this.leftNavigation,
        this.rightNavigation,
        this.items,
        this.onSwipeLeft,
        this.onSwipeRight,
        newValue,
        this.onViewed);
  }

  public final ImmutableSpotlightCarouselElement withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableSpotlightCarouselElement(
        this.image,
        this.leftNavigation,
        this.rightNavigation,
        this.items,
        this.onSwipeLeft,
        this.onSwipeRight,
        this.widgetId,
        newValue);
  }

  public final ImmutableSpotlightCarouselElement withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableSpotlightCarouselElement(
        this.image,
        this.leftNavigation,
        this.rightNavigation,
        this.items,
        this.onSwipeLeft,
        this.onSwipeRight,
        this.widgetId,
        newValue);
  }

  /**
   * Only ImmutableSpotlightCarouselElement instances can be equal. Another
   * SpotlightCarouselElement with the same values is not equal to this one.
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableSpotlightCarouselElement
        && equalTo((ImmutableSpotlightCarouselElement) another);
  }

  /**
   * Every field is dereferenced without a null check. This relies on construction having made them
   * all non-null.
   */
  private boolean equalTo(ImmutableSpotlightCarouselElement another) {
    return image.equals(another.image)
        && leftNavigation.equals(another.leftNavigation)
        && rightNavigation.equals(another.rightNavigation)
        && items.equals(another.items)
        && onSwipeLeft.equals(another.onSwipeLeft)
        && onSwipeRight.equals(another.onSwipeRight)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }

  /**
   * Each step computes h = h * 33 + fieldHash, because h + (h << 5) is 33h. For example, the first
   * step gives 5381 * 33 + image.hashCode(), which is 177573 + image.hashCode(). Integer overflow
   * simply wraps around.
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + image.hashCode();
    h += (h << 5) + leftNavigation.hashCode();
    h += (h << 5) + rightNavigation.hashCode();
    h += (h << 5) + items.hashCode();
    h += (h << 5) + onSwipeLeft.hashCode();
    h += (h << 5) + onSwipeRight.hashCode();
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "SpotlightCarouselElement{"
        + "image=" + image
        + ", leftNavigation=" + leftNavigation
        + ", rightNavigation=" + rightNavigation
        + ", items=" + items
        + ", onSwipeLeft=" + onSwipeLeft
        + ", onSwipeRight=" + onSwipeRight
        + ", widgetId=" + widgetId
        + ", onViewed=" + onViewed
        + "}";
  }

  /**
   * This is a mutable holder used only during Jackson deserialization. Its accessors throw because
   * only its fields are read, by fromJson.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends SpotlightCarouselElement {
    String image;
    CarouselNavigationElement leftNavigation;
    CarouselNavigationElement rightNavigation;
    /**
     * Lists start empty, so a JSON document without these keys still yields a non-null list.
     */
    List<SpotlightCarouselSlideElement> items = Collections.emptyList();
    List<Method> onSwipeLeft = Collections.emptyList();
    /**
     * The IsSet flags separate an absent key from an explicitly given empty list. Only a present
     * key overrides the superclass default.
     */
    boolean onSwipeLeftIsSet;
    List<Method> onSwipeRight = Collections.emptyList();
    boolean onSwipeRightIsSet;
    String widgetId;
    List<Method> onViewed = Collections.emptyList();
    boolean onViewedIsSet;

    @Override
    public String image() { throw new UnsupportedOperationException(); }

    @Override
    public CarouselNavigationElement leftNavigation() { throw new UnsupportedOperationException(); }

    @Override
    public CarouselNavigationElement rightNavigation() { throw new UnsupportedOperationException(); }

    @Override
    public List<SpotlightCarouselSlideElement> items() { throw new UnsupportedOperationException(); }

    @Override
    public List<Method> onSwipeLeft() { throw new UnsupportedOperationException(); }

    @Override
    public List<Method> onSwipeRight() { throw new UnsupportedOperationException(); }

    @Override
    public String widgetId() { throw new UnsupportedOperationException(); }

    @Override
    public List<Method> onViewed() { throw new UnsupportedOperationException(); }

    @JsonProperty("image")
    public void setImage(String image) {
      this.image = image;
    }

    @JsonProperty("leftNavigation")
    public void setLeftNavigation(CarouselNavigationElement leftNavigation) {
      this.leftNavigation = leftNavigation;
    }

    @JsonProperty("rightNavigation")
    public void setRightNavigation(CarouselNavigationElement rightNavigation) {
      this.rightNavigation = rightNavigation;
    }

    @JsonProperty("items")
    public void setItems(List<SpotlightCarouselSlideElement> items) {
      this.items = items;
    }

    @JsonProperty("onSwipeLeft")
    public void setOnSwipeLeft(List<Method> onSwipeLeft) {
      this.onSwipeLeft = onSwipeLeft;
      this.onSwipeLeftIsSet = onSwipeLeft != null;
    }

    @JsonProperty("onSwipeRight")
    public void setOnSwipeRight(List<Method> onSwipeRight) {
      this.onSwipeRight = onSwipeRight;
      this.onSwipeRightIsSet = onSwipeRight != null;
    }

    /**
     * widgetId needs no flag, because fromJson treats null as not set.
     */
    @JsonProperty("widgetId")
    public void setWidgetId(String widgetId) {
      this.widgetId = widgetId;
    }

    @JsonProperty("onViewed")
    public void setOnViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      this.onViewedIsSet = onViewed != null;
    }
  }

  /**
   * Missing or null image and navigation keys are not passed on. build() then fails, naming each
   * required attribute that is missing.
   */
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  @Deprecated
  static ImmutableSpotlightCarouselElement fromJson(Json json) {
    ImmutableSpotlightCarouselElement.Builder builder = ImmutableSpotlightCarouselElement.builder();
    if (json.image != null) {
      builder.image(json.image);
    }
    if (json.leftNavigation != null) {
      builder.leftNavigation(json.leftNavigation);
    }
    if (json.rightNavigation != null) {
      builder.rightNavigation(json.rightNavigation);
    }
    // A JSON null for items leaves the builder's list empty instead of failing.
    if (json.items != null) {
      builder.addAllItems(json.items);
    }
    // Passing the list only when the key was present keeps the superclass default for absent keys.
    // An explicit empty array replaces the default with an empty list.
    if (json.onSwipeLeftIsSet) {
      builder.onSwipeLeft(json.onSwipeLeft);
    }
    if (json.onSwipeRightIsSet) {
      builder.onSwipeRight(json.onSwipeRight);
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
   * Creates an immutable copy of a {@link SpotlightCarouselElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SpotlightCarouselElement instance
   */
  public static ImmutableSpotlightCarouselElement copyOf(SpotlightCarouselElement instance) {
    // An existing immutable instance is returned as is, with no copy.
    if (instance instanceof ImmutableSpotlightCarouselElement) {
      return (ImmutableSpotlightCarouselElement) instance;
    }
    return ImmutableSpotlightCarouselElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableSpotlightCarouselElement ImmutableSpotlightCarouselElement}.
   * <pre>
   * ImmutableSpotlightCarouselElement.builder()
   *    .image(String) // required {@link SpotlightCarouselElement#image() image}
   *    .leftNavigation(Touch.WidgetsInterface.v1_0.CarouselNavigationElement) // required {@link SpotlightCarouselElement#leftNavigation() leftNavigation}
   *    .rightNavigation(Touch.WidgetsInterface.v1_0.CarouselNavigationElement) // required {@link SpotlightCarouselElement#rightNavigation() rightNavigation}
   *    .addItems|addAllItems(Touch.WidgetsInterface.v1_0.SpotlightCarouselSlideElement) // {@link SpotlightCarouselElement#items() items} elements
   *    .addOnSwipeLeft|addAllOnSwipeLeft(CoreInterface.v1_0.Method) // {@link SpotlightCarouselElement#onSwipeLeft() onSwipeLeft} elements
   *    .addOnSwipeRight|addAllOnSwipeRight(CoreInterface.v1_0.Method) // {@link SpotlightCarouselElement#onSwipeRight() onSwipeRight} elements
   *    .addOnViewed|addAllOnViewed(CoreInterface.v1_0.Method) // {@link SpotlightCarouselElement#onViewed() onViewed} elements
   *    .build();
   * </pre>
   * @return A new ImmutableSpotlightCarouselElement builder
   */
  public static ImmutableSpotlightCarouselElement.Builder builder() {
    return new ImmutableSpotlightCarouselElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableSpotlightCarouselElement ImmutableSpotlightCarouselElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * Each required attribute owns one bit. initBits starts with all three set (0x7), and each
     * setter clears its bit. For example, after only image() is called, initBits is 0x6 and
     * build() reports leftNavigation and rightNavigation as missing.
     */
    private static final long INIT_BIT_IMAGE = 0x1L;
    private static final long INIT_BIT_LEFT_NAVIGATION = 0x2L;
    private static final long INIT_BIT_RIGHT_NAVIGATION = 0x4L;
    private long initBits = 0x7L;

    /**
     * optBits records which collections were touched at all. An empty addAll still sets the bit,
     * so an explicit empty list overrides the default.
     */
    private static final long OPT_BIT_ON_SWIPE_LEFT = 0x1L;
    private static final long OPT_BIT_ON_SWIPE_RIGHT = 0x2L;
    private static final long OPT_BIT_ON_VIEWED = 0x4L;
    private long optBits;

    private String image;
    private CarouselNavigationElement leftNavigation;
    private CarouselNavigationElement rightNavigation;
    private List<SpotlightCarouselSlideElement> items = new ArrayList<SpotlightCarouselSlideElement>();
    private List<Method> onSwipeLeft = new ArrayList<Method>();
    private List<Method> onSwipeRight = new ArrayList<Method>();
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
     * Fill a builder with attribute values from the provided {@code SpotlightCarouselElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(SpotlightCarouselElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Both branches can run for the same object. Scalar attributes are overwritten, but the lists
     * are appended to. Calling from twice therefore duplicates list elements.
     */
    private void from(Object object) {
      if (object instanceof SpotlightCarouselElement) {
        SpotlightCarouselElement instance = (SpotlightCarouselElement) object;
        leftNavigation(instance.leftNavigation());
        rightNavigation(instance.rightNavigation());
        image(instance.image());
        addAllItems(instance.items());
        addAllOnSwipeLeft(instance.onSwipeLeft());
        addAllOnSwipeRight(instance.onSwipeRight());
      }
      // widgetId and onViewed are copied only through the WidgetElement view of the object.
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        widgetId(instance.widgetId());
        addAllOnViewed(instance.onViewed());
      }
    }

    /**
     * Initializes the value for the {@link SpotlightCarouselElement#image() image} attribute.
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
     * Initializes the value for the {@link SpotlightCarouselElement#leftNavigation() leftNavigation} attribute.
     * @param leftNavigation The value for leftNavigation 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("leftNavigation")
    public final Builder leftNavigation(CarouselNavigationElement leftNavigation) {
      this.leftNavigation = requireNonNull(leftNavigation, "leftNavigation");
      initBits &= ~INIT_BIT_LEFT_NAVIGATION;
      return this;
    }

    /**
     * Initializes the value for the {@link SpotlightCarouselElement#rightNavigation() rightNavigation} attribute.
     * @param rightNavigation The value for rightNavigation 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("rightNavigation")
    public final Builder rightNavigation(CarouselNavigationElement rightNavigation) {
      this.rightNavigation = requireNonNull(rightNavigation, "rightNavigation");
      initBits &= ~INIT_BIT_RIGHT_NAVIGATION;
      return this;
    }

    /**
     * Adds one element to {@link SpotlightCarouselElement#items() items} list.
     * @param element A items element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(SpotlightCarouselSlideElement element) {
      this.items.add(requireNonNull(element, "items element"));
      return this;
    }

    /**
     * Adds elements to {@link SpotlightCarouselElement#items() items} list.
     * @param elements An array of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(SpotlightCarouselSlideElement... elements) {
      for (SpotlightCarouselSlideElement element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SpotlightCarouselElement#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("items")
    public final Builder items(Iterable<? extends SpotlightCarouselSlideElement> elements) {
      // The list is cleared before the new elements are checked. If an element is null, the
      // builder is left holding only the elements added before it.
      this.items.clear();
      return addAllItems(elements);
    }

    /**
     * Adds elements to {@link SpotlightCarouselElement#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllItems(Iterable<? extends SpotlightCarouselSlideElement> elements) {
      for (SpotlightCarouselSlideElement element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      return this;
    }

    /**
     * Adds one element to {@link SpotlightCarouselElement#onSwipeLeft() onSwipeLeft} list.
     * @param element A onSwipeLeft element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnSwipeLeft(Method element) {
      this.onSwipeLeft.add(requireNonNull(element, "onSwipeLeft element"));
      optBits |= OPT_BIT_ON_SWIPE_LEFT;
      return this;
    }

    /**
     * Adds elements to {@link SpotlightCarouselElement#onSwipeLeft() onSwipeLeft} list.
     * @param elements An array of onSwipeLeft elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnSwipeLeft(Method... elements) {
      for (Method element : elements) {
        this.onSwipeLeft.add(requireNonNull(element, "onSwipeLeft element"));
      }
      optBits |= OPT_BIT_ON_SWIPE_LEFT;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SpotlightCarouselElement#onSwipeLeft() onSwipeLeft} list.
     * @param elements An iterable of onSwipeLeft elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onSwipeLeft")
    public final Builder onSwipeLeft(Iterable<? extends Method> elements) {
      // A replace call sets the bit even when the iterable is empty, so the attribute no longer
      // falls back to its default.
      this.onSwipeLeft.clear();
      return addAllOnSwipeLeft(elements);
    }

    /**
     * Adds elements to {@link SpotlightCarouselElement#onSwipeLeft() onSwipeLeft} list.
     * @param elements An iterable of onSwipeLeft elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnSwipeLeft(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onSwipeLeft.add(requireNonNull(element, "onSwipeLeft element"));
      }
      optBits |= OPT_BIT_ON_SWIPE_LEFT;
      return this;
    }

    private boolean onSwipeLeftIsSet() {
      return (optBits & OPT_BIT_ON_SWIPE_LEFT) != 0;
    }

    /**
     * Adds one element to {@link SpotlightCarouselElement#onSwipeRight() onSwipeRight} list.
     * @param element A onSwipeRight element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnSwipeRight(Method element) {
      this.onSwipeRight.add(requireNonNull(element, "onSwipeRight element"));
      optBits |= OPT_BIT_ON_SWIPE_RIGHT;
      return this;
    }

    /**
     * Adds elements to {@link SpotlightCarouselElement#onSwipeRight() onSwipeRight} list.
     * @param elements An array of onSwipeRight elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnSwipeRight(Method... elements) {
      for (Method element : elements) {
        this.onSwipeRight.add(requireNonNull(element, "onSwipeRight element"));
      }
      optBits |= OPT_BIT_ON_SWIPE_RIGHT;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link SpotlightCarouselElement#onSwipeRight() onSwipeRight} list.
     * @param elements An iterable of onSwipeRight elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onSwipeRight")
    public final Builder onSwipeRight(Iterable<? extends Method> elements) {
      this.onSwipeRight.clear();
      return addAllOnSwipeRight(elements);
    }

    /**
     * Adds elements to {@link SpotlightCarouselElement#onSwipeRight() onSwipeRight} list.
     * @param elements An iterable of onSwipeRight elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnSwipeRight(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onSwipeRight.add(requireNonNull(element, "onSwipeRight element"));
      }
      optBits |= OPT_BIT_ON_SWIPE_RIGHT;
      return this;
    }

    private boolean onSwipeRightIsSet() {
      return (optBits & OPT_BIT_ON_SWIPE_RIGHT) != 0;
    }

    /**
     * Initializes the value for the {@link SpotlightCarouselElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(String widgetId) {
      // widgetId is optional, so it has no init bit. Leaving it unset makes construction use the
      // superclass default.
      this.widgetId = requireNonNull(widgetId, "widgetId");
      return this;
    }

    /**
     * Adds one element to {@link SpotlightCarouselElement#onViewed() onViewed} list.
     * @param element A onViewed element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnViewed(Method element) {
      this.onViewed.add(requireNonNull(element, "onViewed element"));
      optBits |= OPT_BIT_ON_VIEWED;
      return this;
    }

    /**
     * Adds elements to {@link SpotlightCarouselElement#onViewed() onViewed} list.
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
     * Sets or replaces all elements for {@link SpotlightCarouselElement#onViewed() onViewed} list.
     * @param elements An iterable of onViewed elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onViewed")
    public final Builder onViewed(Iterable<? extends Method> elements) {
      this.onViewed.clear();
      return addAllOnViewed(elements);
    }

    /**
     * Adds elements to {@link SpotlightCarouselElement#onViewed() onViewed} list.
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

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }

    /**
     * Builds a new {@link ImmutableSpotlightCarouselElement ImmutableSpotlightCarouselElement}.
     * @return An immutable instance of SpotlightCarouselElement
     * @throws IllegalStateException if any required attributes are missing
     */
    public ImmutableSpotlightCarouselElement build() {
      // The check runs before any object is created, so no partly built instance escapes.
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      // The builder keeps its own lists. The constructor copies them, so later use of the builder
      // does not change built instances.
      return new ImmutableSpotlightCarouselElement(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_IMAGE) != 0) attributes.add("image");
      if ((initBits & INIT_BIT_LEFT_NAVIGATION) != 0) attributes.add("leftNavigation");
      if ((initBits & INIT_BIT_RIGHT_NAVIGATION) != 0) attributes.add("rightNavigation");
      return "Cannot build SpotlightCarouselElement, some of required attributes are not set " + attributes;
    }
  }

  /**
   * An empty collection returns the shared empty list without iterating. With checkNulls set, any
   * null element throws a NullPointerException with the message "element".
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
   * The first argument controls copying. With true, the list is copied because the caller keeps a
   * reference, as builder lists do. With false, the list is trimmed and wrapped as is, which is
   * valid only when the caller hands over a list nobody else holds.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    // Sizes 0 and 1 use compact immutable lists regardless of the clone flag.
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

  private static <T> T requireNonNull(T obj, String message) {
    return Objects.requireNonNull(obj, message);
  }
}
