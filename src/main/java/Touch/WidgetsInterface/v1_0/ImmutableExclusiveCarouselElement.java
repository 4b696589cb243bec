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
 * Immutable implementation of {@link ExclusiveCarouselElement}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableExclusiveCarouselElement.builder()}.
 */
public final class ImmutableExclusiveCarouselElement extends ExclusiveCarouselElement {
  /**
   * Non-null only while the builder constructor runs; it is set to null at the end so accessors
   * read the final fields directly. Volatile so the null write is seen by any thread that later
   * reads an accessor.
   */
  private transient volatile InitShim initShim = new InitShim();
  private final java.util.List<ExclusiveCarouselSlideElement> items;
  private final java.lang.Integer durationSeconds;
  private final java.util.List<Method> onSwipeLeft;
  private final java.util.List<Method> onSwipeRight;
  private final java.util.List<Method> onAutoAdvance;
  private final CarouselNavigationElement leftNavigation;
  private final CarouselNavigationElement rightNavigation;
  private final java.lang.String widgetId;
  private final java.util.List<Method> onViewed;

  /**
   * Attributes the builder marked as set are pushed into the shim first. Any unset attribute falls
   * back to the superclass default through the shim getter, which may call other accessors of this
   * half-built object; the shim routes those calls to values already resolved.
   */
  private ImmutableExclusiveCarouselElement(Builder builder) {
    this.durationSeconds = builder.durationSeconds;
    this.leftNavigation = builder.leftNavigation;
    this.rightNavigation = builder.rightNavigation;
    // The optBits flag, not list emptiness, decides this: an explicit empty list from the builder
    // counts as set and wins over the superclass default.
    if (builder.itemsIsSet()) {
      initShim.items(createUnmodifiableList(true, builder.items));
    }
    if (builder.onSwipeLeftIsSet()) {
      initShim.onSwipeLeft(createUnmodifiableList(true, builder.onSwipeLeft));
    }
    if (builder.onSwipeRightIsSet()) {
      initShim.onSwipeRight(createUnmodifiableList(true, builder.onSwipeRight));
    }
    if (builder.onAutoAdvanceIsSet()) {
      initShim.onAutoAdvance(createUnmodifiableList(true, builder.onAutoAdvance));
    }
    // A null builder widgetId means none was given, so the shim asks the superclass, and
    // widgetId() then fails with NullPointerException if that default is null too.
    if (builder.widgetId != null) {
      initShim.widgetId(builder.widgetId);
    }
    if (builder.onViewedIsSet()) {
      initShim.onViewed(createUnmodifiableList(true, builder.onViewed));
    }
    // Reading through the shim forces every still-unresolved default to be computed now, in this
    // order, before initShim is cleared.
    this.items = initShim.items();
    this.onSwipeLeft = initShim.onSwipeLeft();
    this.onSwipeRight = initShim.onSwipeRight();
    this.onAutoAdvance = initShim.onAutoAdvance();
    this.widgetId = initShim.widgetId();
    this.onViewed = initShim.onViewed();
    // After this, accessors never consult the shim again; the shim and its stage counters become
    // garbage.
    this.initShim = null;
  }

  /**
   * Field-wise constructor for the with* copies. Arguments are stored as given, so callers must
   * pass lists that are already unmodifiable and a non-null widgetId.
   */
  private ImmutableExclusiveCarouselElement(
      java.util.List<ExclusiveCarouselSlideElement> items,
      java.lang.Integer durationSeconds,
      java.util.List<Method> onSwipeLeft,
      java.util.List<Method> onSwipeRight,
      java.util.List<Method> onAutoAdvance,
      CarouselNavigationElement leftNavigation,
      CarouselNavigationElement rightNavigation,
      java.lang.String widgetId,
      java.util.List<Method> onViewed) {
    this.items = items;
    this.durationSeconds = durationSeconds;
    this.onSwipeLeft = onSwipeLeft;
    this.onSwipeRight = onSwipeRight;
    this.onAutoAdvance = onAutoAdvance;
    this.leftNavigation = leftNavigation;
    this.rightNavigation = rightNavigation;
    this.widgetId = widgetId;
    this.onViewed = onViewed;
    this.initShim = null;
  }

  /**
   * Per-attribute state in InitShim: 0 means not yet resolved, -1 resolution in progress, 1
   * resolved. Reading an attribute that is at -1 means two default initializers depend on each
   * other.
   */
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;

  /**
   * Resolves attribute values during construction only. Each getter either returns a value pushed
   * in from the builder or computes the superclass default once, guarding against re-entry so
   * mutually dependent defaults fail fast instead of recursing forever.
   */
  private final class InitShim {
    private List<ExclusiveCarouselSlideElement> items;
    private int itemsBuildStage;
    private List<Method> onAutoAdvance;
    private int onAutoAdvanceBuildStage;
    private List<Method> onSwipeLeft;
    private int onSwipeLeftBuildStage;
    private List<Method> onSwipeRight;
    private int onSwipeRightBuildStage;
    private List<Method> onViewed;
    private int onViewedBuildStage;
    private String widgetId;
    private int widgetIdBuildStage;

    List<ExclusiveCarouselSlideElement> items() {
      // Re-entry while this attribute is being computed is a dependency cycle; the message lists
      // every attribute currently in progress.
      if (itemsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (itemsBuildStage == STAGE_UNINITIALIZED) {
        itemsBuildStage = STAGE_INITIALIZING;
        // Superclass defaults get the same copying and null rejection as builder input, so a null
        // element in the default list throws here.
        this.items = createUnmodifiableList(false, createSafeList(ImmutableExclusiveCarouselElement.super.items(), true, false));
        itemsBuildStage = STAGE_INITIALIZED;
      }
      return this.items;
    }

    void items(List<ExclusiveCarouselSlideElement> items) {
      this.items = items;
      itemsBuildStage = STAGE_INITIALIZED;
    }

    List<Method> onSwipeLeft() {
      if (onSwipeLeftBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onSwipeLeftBuildStage == STAGE_UNINITIALIZED) {
        onSwipeLeftBuildStage = STAGE_INITIALIZING;
        this.onSwipeLeft = createUnmodifiableList(false, createSafeList(ImmutableExclusiveCarouselElement.super.onSwipeLeft(), true, false));
        onSwipeLeftBuildStage = STAGE_INITIALIZED;
      }
      return this.onSwipeLeft;
    }

    void onSwipeLeft(List<Method> onSwipeLeft) {
      this.onSwipeLeft = onSwipeLeft;
      onSwipeLeftBuildStage = STAGE_INITIALIZED;
    }

    List<Method> onSwipeRight() {
      if (onSwipeRightBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onSwipeRightBuildStage == STAGE_UNINITIALIZED) {
        onSwipeRightBuildStage = STAGE_INITIALIZING;
        this.onSwipeRight = createUnmodifiableList(false, createSafeList(ImmutableExclusiveCarouselElement.super.onSwipeRight(), true, false));
        onSwipeRightBuildStage = STAGE_INITIALIZED;
      }
      return this.onSwipeRight;
    }

    void onSwipeRight(List<Method> onSwipeRight) {
      this.onSwipeRight = onSwipeRight;
      onSwipeRightBuildStage = STAGE_INITIALIZED;
    }

    List<Method> onAutoAdvance() {
      if (onAutoAdvanceBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onAutoAdvanceBuildStage == STAGE_UNINITIALIZED) {
        onAutoAdvanceBuildStage = STAGE_INITIALIZING;
        this.onAutoAdvance = createUnmodifiableList(false, createSafeList(ImmutableExclusiveCarouselElement.super.onAutoAdvance(), true, false));
        onAutoAdvanceBuildStage = STAGE_INITIALIZED;
      }
      return this.onAutoAdvance;
    }

    void onAutoAdvance(List<Method> onAutoAdvance) {
      this.onAutoAdvance = onAutoAdvance;
      onAutoAdvanceBuildStage = STAGE_INITIALIZED;
    }

    String widgetId() {
      if (widgetIdBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (widgetIdBuildStage == STAGE_UNINITIALIZED) {
        widgetIdBuildStage = STAGE_INITIALIZING;
        // widgetId has no fallback: a null default is rejected with the attribute name as the
        // message.
        this.widgetId = requireNonNull(ImmutableExclusiveCarouselElement.super.widgetId(), "widgetId");
        widgetIdBuildStage = STAGE_INITIALIZED;
      }
      return this.widgetId;
    }

    void widgetId(String widgetId) {
      this.widgetId = widgetId;
      widgetIdBuildStage = STAGE_INITIALIZED;
    }

    List<Method> onViewed() {
      if (onViewedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (onViewedBuildStage == STAGE_UNINITIALIZED) {
        onViewedBuildStage = STAGE_INITIALIZING;
        this.onViewed = createUnmodifiableList(false, createSafeList(ImmutableExclusiveCarouselElement.super.onViewed(), true, false));
        onViewedBuildStage = STAGE_INITIALIZED;
      }
      return this.onViewed;
    }

    void onViewed(List<Method> onViewed) {
      this.onViewed = onViewed;
      onViewedBuildStage = STAGE_INITIALIZED;
    }

    /**
     * Collects every attribute in the in-progress state, in field declaration order. Example: if
     * items' default reads onViewed while onViewed's default reads items, the message ends with
     * [items, onViewed].
     */
    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (itemsBuildStage == STAGE_INITIALIZING) attributes.add("items");
      if (onSwipeLeftBuildStage == STAGE_INITIALIZING) attributes.add("onSwipeLeft");
      if (onSwipeRightBuildStage == STAGE_INITIALIZING) attributes.add("onSwipeRight");
      if (onAutoAdvanceBuildStage == STAGE_INITIALIZING) attributes.add("onAutoAdvance");
      if (widgetIdBuildStage == STAGE_INITIALIZING) attributes.add("widgetId");
      if (onViewedBuildStage == STAGE_INITIALIZING) attributes.add("onViewed");
      return "Cannot build ExclusiveCarouselElement, attribute initializers form cycle" + attributes;
    }
  }

  /**
   * The items attribute.
   */
  @JsonProperty("items")
  @Override
  public java.util.List<ExclusiveCarouselSlideElement> items() {
    // The shim is read into a local once because the field is volatile and is cleared to null at
    // the end of the constructor. Calls made from superclass initializers before that point must
    // go through the shim.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.items()
        : this.items;
  }

  /**
   * The durationSeconds attribute.
   */
  @JsonProperty("durationSeconds")
  @Override
  public java.lang.Integer durationSeconds() {
    return durationSeconds;
  }

  /**
   * The onSwipeLeft attribute.
   */
  @JsonProperty("onSwipeLeft")
  @Override
  public java.util.List<Method> onSwipeLeft() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onSwipeLeft()
        : this.onSwipeLeft;
  }

  /**
   * The onSwipeRight attribute.
   */
  @JsonProperty("onSwipeRight")
  @Override
  public java.util.List<Method> onSwipeRight() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onSwipeRight()
        : this.onSwipeRight;
  }

  /**
   * The onAutoAdvance attribute.
   */
  @JsonProperty("onAutoAdvance")
  @Override
  public java.util.List<Method> onAutoAdvance() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onAutoAdvance()
        : this.onAutoAdvance;
  }

  /**
   * The leftNavigation attribute.
   */
  @JsonProperty("leftNavigation")
  @Override
  public CarouselNavigationElement leftNavigation() {
    return leftNavigation;
  }

  /**
   * The rightNavigation attribute.
   */
  @JsonProperty("rightNavigation")
  @Override
  public CarouselNavigationElement rightNavigation() {
    return rightNavigation;
  }

  /**
   * The widgetId attribute.
   */
  @JsonProperty("widgetId")
  @Override
  public java.lang.String widgetId() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.widgetId()
        : this.widgetId;
  }

  /**
   * The onViewed attribute.
   */
  @JsonProperty("onViewed")
  @Override
  public java.util.List<Method> onViewed() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.onViewed()
        : this.onViewed;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ExclusiveCarouselElement#durationSeconds() durationSeconds} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for durationSeconds
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableExclusiveCarouselElement withDurationSeconds(java.lang.Integer value) {
    // Null-safe value equality, so passing an equal Integer, or null when already null, returns
    // this unchanged.
    if (equals(this.durationSeconds, value)) return this;
    return new ImmutableExclusiveCarouselElement(
        this.items,
        value,
        this.onSwipeLeft,
        this.onSwipeRight,
        this.onAutoAdvance,
        this.leftNavigation,
        this.rightNavigation,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link ExclusiveCarouselElement#items() items}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableExclusiveCarouselElement withItems(Iterable<? extends ExclusiveCarouselSlideElement> elements) {
    // Only reference identity short-circuits; an equal but distinct iterable still produces a new
    // copy.
    if (this.items == elements) return this;
    List<ExclusiveCarouselSlideElement> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableExclusiveCarouselElement(
        newValue,
        this.durationSeconds,
        this.onSwipeLeft,
        this.onSwipeRight,
        this.onAutoAdvance,
        this.leftNavigation,
        this.rightNavigation,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by replacing the {@link ExclusiveCarouselElement#items() items} elements with the specified ones.
   * Nulls are not permitted as elements.
   * @param elements The elements to add
   * @return A modified copy of {@code this} object
   */
  public final ImmutableExclusiveCarouselElement withItems(ExclusiveCarouselSlideElement... elements) {
    // The varargs form has no identity check and always allocates a new instance. A null element
    // throws NullPointerException.
    List<ExclusiveCarouselSlideElement> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableExclusiveCarouselElement(
        newValue,
        this.durationSeconds,
        this.onSwipeLeft,
        this.onSwipeRight,
        this.onAutoAdvance,
        this.leftNavigation,
        this.rightNavigation,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link GenericCarouselElement#onSwipeLeft() onSwipeLeft}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableExclusiveCarouselElement withOnSwipeLeft(Iterable<? extends Method> elements) {
    if (this.onSwipeLeft == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableExclusiveCarouselElement(
        this.items,
        this.durationSeconds,
        newValue,
        this.onSwipeRight,
        this.onAutoAdvance,
        this.leftNavigation,
        this.rightNavigation,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by replacing the {@link GenericCarouselElement#onSwipeLeft() onSwipeLeft} elements with the specified ones.
   * Nulls are not permitted as elements.
   * @param elements The elements to add
   * @return A modified copy of {@code this} object
   */
  public final ImmutableExclusiveCarouselElement withOnSwipeLeft(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableExclusiveCarouselElement(
        this.items,
        this.durationSeconds,
        newValue,
        this.onSwipeRight,
        this.onAutoAdvance,
        this.leftNavigation,
        this.rightNavigation,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link GenericCarouselElement#onSwipeRight() onSwipeRight}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableExclusiveCarouselElement withOnSwipeRight(Iterable<? extends Method> elements) {
    if (this.onSwipeRight == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableExclusiveCarouselElement(
        this.items,
        this.durationSeconds,
        this.onSwipeLeft,
        newValue,
        this.onAutoAdvance,
        this.leftNavigation,
        this.rightNavigation,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by replacing the {@link GenericCarouselElement#onSwipeRight() onSwipeRight} elements with the specified ones.
   * Nulls are not permitted as elements.
   * @param elements The elements to add
   * @return A modified copy of {@code this} object
   */
  public final ImmutableExclusiveCarouselElement withOnSwipeRight(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableExclusiveCarouselElement(
        this.items,
        this.durationSeconds,
        this.onSwipeLeft,
        newValue,
        this.onAutoAdvance,
        this.leftNavigation,
        this.rightNavigation,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link GenericCarouselElement#onAutoAdvance() onAutoAdvance}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableExclusiveCarouselElement withOnAutoAdvance(Iterable<? extends Method> elements) {
    if (this.onAutoAdvance == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableExclusiveCarouselElement(
        this.items,
        this.durationSeconds,
        this.onSwipeLeft,
        this.onSwipeRight,
        newValue,
        this.leftNavigation,
        this.rightNavigation,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by replacing the {@link GenericCarouselElement#onAutoAdvance() onAutoAdvance} elements with the specified ones.
   * Nulls are not permitted as elements.
   * @param elements The elements to add
   * @return A modified copy of {@code this} object
   */
  public final ImmutableExclusiveCarouselElement withOnAutoAdvance(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableExclusiveCarouselElement(
        this.items,
        this.durationSeconds,
        this.onSwipeLeft,
        this.onSwipeRight,
        newValue,
        this.leftNavigation,
        this.rightNavigation,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GenericCarouselElement#leftNavigation() leftNavigation} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for leftNavigation
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableExclusiveCarouselElement withLeftNavigation(CarouselNavigationElement value) {
    // Reference comparison only; an equal but distinct navigation value still produces a copy.
    // null is accepted.
    if (this.leftNavigation == value) return this;
    return new ImmutableExclusiveCarouselElement(
        this.items,
        this.durationSeconds,
        this.onSwipeLeft,
        this.onSwipeRight,
        this.onAutoAdvance,
        value,
        this.rightNavigation,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link GenericCarouselElement#rightNavigation() rightNavigation} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for rightNavigation
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableExclusiveCarouselElement withRightNavigation(CarouselNavigationElement value) {
    if (this.rightNavigation == value) return this;
    return new ImmutableExclusiveCarouselElement(
        this.items,
        this.durationSeconds,
        this.onSwipeLeft,
        this.onSwipeRight,
        this.onAutoAdvance,
        this.leftNavigation,
        value,
        this.widgetId,
        this.onViewed);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WidgetElement#widgetId() widgetId} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for widgetId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableExclusiveCarouselElement withWidgetId(java.lang.String value) {
    // this.widgetId is never null after construction, so equals is safe here. A null argument is
    // not equal and then fails at requireNonNull on the next line.
    if (this.widgetId.equals(value)) return this;
    java.lang.String newValue = requireNonNull(value, "widgetId");
    return new ImmutableExclusiveCarouselElement(
        this.items,
        this.durationSeconds,
        this.onSwipeLeft,
        this.onSwipeRight,
        this.onAutoAdvance,
        this.leftNavigation,
        this.rightNavigation,
        newValue,
        this.onViewed);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link WidgetElement#onViewed() onViewed}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableExclusiveCarouselElement withOnViewed(Iterable<? extends Method> elements) {
    if (this.onViewed == elements) return this;
    List<Method> newValue = createUnmodifiableList(false, createSafeList(elements, true, false));
    return new ImmutableExclusiveCarouselElement(
        this.items,
        this.durationSeconds,
        this.onSwipeLeft,
        this.onSwipeRight,
        this.onAutoAdvance,
        this.leftNavigation,
        this.rightNavigation,
        this.widgetId,
        newValue);
  }

  /**
   * Copy the current immutable object by replacing the {@link WidgetElement#onViewed() onViewed} elements with the specified ones.
   * Nulls are not permitted as elements.
   * @param elements The elements to add
   * @return A modified copy of {@code this} object
   */
  public final ImmutableExclusiveCarouselElement withOnViewed(Method... elements) {
    List<Method> newValue = createUnmodifiableList(false, createSafeList(Arrays.asList(elements), true, false));
    return new ImmutableExclusiveCarouselElement(
        this.items,
        this.durationSeconds,
        this.onSwipeLeft,
        this.onSwipeRight,
        this.onAutoAdvance,
        this.leftNavigation,
        this.rightNavigation,
        this.widgetId,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableExclusiveCarouselElement} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(Object another) {
    if (this == another) return true;
    return another instanceof ImmutableExclusiveCarouselElement
        && equalTo((ImmutableExclusiveCarouselElement) another);
  }

  private boolean equalTo(ImmutableExclusiveCarouselElement another) {
    // List attributes and widgetId are never null once constructed, so they use direct equals. The
    // nullable Integer and navigation values go through the null-safe helper.
    return items.equals(another.items)
        && equals(durationSeconds, another.durationSeconds)
        && onSwipeLeft.equals(another.onSwipeLeft)
        && onSwipeRight.equals(another.onSwipeRight)
        && onAutoAdvance.equals(another.onAutoAdvance)
        && equals(leftNavigation, another.leftNavigation)
        && equals(rightNavigation, another.rightNavigation)
        && widgetId.equals(another.widgetId)
        && onViewed.equals(another.onViewed);
  }

  /**
   * Compares the specified object with this object for equality.
   * It's a null safe version of equals method on Object object.
   * @param first the first object
   * @param second the second object
   * @return true if the first object equals to the second object, otherwise false
   */
  private static boolean equals(Object first, Object second) {
    // Two nulls are equal; a null first and non-null second are not.
    return (first == second) || (first != null && first.equals(second));
  }

  /**
   * Computes a hash code from attributes: {@code items}, {@code durationSeconds}, {@code onSwipeLeft}, {@code onSwipeRight}, {@code onAutoAdvance}, {@code leftNavigation}, {@code rightNavigation}, {@code widgetId}, {@code onViewed}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    // Accumulates h = h * 33 + attributeHash in field order, with int overflow wrapping silently.
    // Example with a first step: 5381 + (5381 << 5) = 5381 * 33 = 177573, plus items.hashCode().
    // Null optional attributes add 0.
    int h = 5381;
    h += (h << 5) + items.hashCode();
    h += (h << 5) + hashCode(durationSeconds);
    h += (h << 5) + onSwipeLeft.hashCode();
    h += (h << 5) + onSwipeRight.hashCode();
    h += (h << 5) + onAutoAdvance.hashCode();
    h += (h << 5) + hashCode(leftNavigation);
    h += (h << 5) + hashCode(rightNavigation);
    h += (h << 5) + widgetId.hashCode();
    h += (h << 5) + onViewed.hashCode();
    return h;
  }

  /**
   * Compute hashCode of an optional attribute.
   */
  private static int hashCode(Object obj) {
    return obj != null
        ? obj.hashCode()
        : 0;
  }

  private static <T> T requireNonNull(T value, String message) {
    Objects.requireNonNull(value, message);
    return value;
  }

  /**
   * Prints the immutable value {@code ExclusiveCarouselElement} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    // Prints the abstract type name rather than the Immutable class name.
    return "ExclusiveCarouselElement{"
        + "items=" + items
        + ", durationSeconds=" + durationSeconds
        + ", onSwipeLeft=" + onSwipeLeft
        + ", onSwipeRight=" + onSwipeRight
        + ", onAutoAdvance=" + onAutoAdvance
        + ", leftNavigation=" + leftNavigation
        + ", rightNavigation=" + rightNavigation
        + ", widgetId=" + widgetId
        + ", onViewed=" + onViewed
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link ExclusiveCarouselElement} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ExclusiveCarouselElement instance
   */
  public static ImmutableExclusiveCarouselElement copyOf(ExclusiveCarouselElement instance) {
    // An instance of this class is returned as is rather than copied, which is sound only because
    // every field is final and every list is read-only.
    if (instance instanceof ImmutableExclusiveCarouselElement) {
      return (ImmutableExclusiveCarouselElement) instance;
    }
    // Any other implementation is copied through its accessors, so null elements or a null
    // widgetId from it throw here.
    return ImmutableExclusiveCarouselElement.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableExclusiveCarouselElement ImmutableExclusiveCarouselElement}.
   * <pre>
   * ImmutableExclusiveCarouselElement.builder()
   *    .addItems|addAllItems(Touch.WidgetsInterface.v1_0.ExclusiveCarouselSlideElement) // {@link ExclusiveCarouselElement#items() items} elements
   *    .durationSeconds(java.lang.Integer | null) // nullable {@link ExclusiveCarouselElement#durationSeconds() durationSeconds}
   *    .addOnSwipeLeft|addAllOnSwipeLeft(CoreInterface.v1_0.Method) // {@link GenericCarouselElement#onSwipeLeft() onSwipeLeft} elements
   *    .addOnSwipeRight|addAllOnSwipeRight(CoreInterface.v1_0.Method) // {@link GenericCarouselElement#onSwipeRight() onSwipeRight} elements
   *    .addOnAutoAdvance|addAllOnAutoAdvance(CoreInterface.v1_0.Method) // {@link GenericCarouselElement#onAutoAdvance() onAutoAdvance} elements
   *    .leftNavigation(Touch.WidgetsInterface.v1_0.CarouselNavigationElement | null) // nullable {@link GenericCarouselElement#leftNavigation() leftNavigation}
   *    .rightNavigation(Touch.WidgetsInterface.v1_0.CarouselNavigationElement | null) // nullable {@link GenericCarouselElement#rightNavigation() rightNavigation}
   *    .widgetId(String) // {@link WidgetElement#widgetId() widgetId}
   *    .addOnViewed|addAllOnViewed(CoreInterface.v1_0.Method) // {@link WidgetElement#onViewed() onViewed} elements
   *    .build();
   * </pre>
   * @return A new ImmutableExclusiveCarouselElement builder
   */
  public static ImmutableExclusiveCarouselElement.Builder builder() {
    return new ImmutableExclusiveCarouselElement.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableExclusiveCarouselElement ImmutableExclusiveCarouselElement}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  public static final class Builder {
    /**
     * One bit per list attribute records whether any setter or add method touched it, even with
     * zero elements. The constructor only overrides the superclass default when the bit is set.
     * widgetId needs no bit because null already means unset.
     */
    private static final long OPT_BIT_ITEMS = 0x1L;
    private static final long OPT_BIT_ON_SWIPE_LEFT = 0x2L;
    private static final long OPT_BIT_ON_SWIPE_RIGHT = 0x4L;
    private static final long OPT_BIT_ON_AUTO_ADVANCE = 0x8L;
    private static final long OPT_BIT_ON_VIEWED = 0x10L;
    private long optBits;

    /**
     * These lists are appended to in place. The constructor copies them, so reusing the builder
     * after build() does not affect built instances.
     */
    private java.util.List<ExclusiveCarouselSlideElement> items = new java.util.ArrayList<ExclusiveCarouselSlideElement>();
    private java.lang.Integer durationSeconds;
    private java.util.List<Method> onSwipeLeft = new java.util.ArrayList<Method>();
    private java.util.List<Method> onSwipeRight = new java.util.ArrayList<Method>();
    private java.util.List<Method> onAutoAdvance = new java.util.ArrayList<Method>();
    private CarouselNavigationElement leftNavigation;
    private CarouselNavigationElement rightNavigation;
    private java.lang.String widgetId;
    private java.util.List<Method> onViewed = new java.util.ArrayList<Method>();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code GenericCarouselElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(GenericCarouselElement instance) {
      requireNonNull(instance, "instance");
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
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code ExclusiveCarouselElement} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder from(ExclusiveCarouselElement instance) {
      requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Checks WidgetElement, then GenericCarouselElement, then ExclusiveCarouselElement
     * independently, so an object implementing all three contributes every group. Lists are
     * appended to, not replaced, so calling from twice duplicates their elements.
     */
    private void from(Object object) {
      if (object instanceof WidgetElement) {
        WidgetElement instance = (WidgetElement) object;
        // widgetId is copied unconditionally and throws NullPointerException if the source returns
        // null.
        widgetId(instance.widgetId());
        addAllOnViewed(instance.onViewed());
      }
      if (object instanceof GenericCarouselElement) {
        GenericCarouselElement instance = (GenericCarouselElement) object;
        CarouselNavigationElement leftNavigationValue = instance.leftNavigation();
        // Null optional values are skipped, so they never erase a value already set on this
        // builder.
        if (leftNavigationValue != null) {
          leftNavigation(leftNavigationValue);
        }
        CarouselNavigationElement rightNavigationValue = instance.rightNavigation();
        if (rightNavigationValue != null) {
          rightNavigation(rightNavigationValue);
        }
        java.lang.Integer durationSecondsValue = instance.durationSeconds();
        if (durationSecondsValue != null) {
          durationSeconds(durationSecondsValue);
        }
        addAllOnAutoAdvance(instance.onAutoAdvance());
        addAllOnSwipeLeft(instance.onSwipeLeft());
        addAllOnSwipeRight(instance.onSwipeRight());
      }
      if (object instanceof ExclusiveCarouselElement) {
        ExclusiveCarouselElement instance = (ExclusiveCarouselElement) object;
        addAllItems(instance.items());
      }
    }

    /**
     * Adds one element to {@link ExclusiveCarouselElement#items() items} list.
     * @param element A items element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(ExclusiveCarouselSlideElement element) {
      // Null elements are rejected before the flag is set; a failed add leaves optBits untouched.
      this.items.add(requireNonNull(element, "items element"));
      optBits |= OPT_BIT_ITEMS;
      return this;
    }

    /**
     * Adds elements to {@link ExclusiveCarouselElement#items() items} list.
     * @param elements An array of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addItems(ExclusiveCarouselSlideElement... elements) {
      // A null partway through throws after earlier elements were already added, leaving the list
      // partly filled and the flag unset.
      for (ExclusiveCarouselSlideElement element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      optBits |= OPT_BIT_ITEMS;
      return this;
    }


    /**
     * Sets or replaces all elements for {@link ExclusiveCarouselElement#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("items")
    public final Builder items(Iterable<? extends ExclusiveCarouselSlideElement> elements) {
      // Clearing first makes this a replacement, unlike addAllItems. The set flag ends up on even
      // for an empty iterable, so an explicit empty list overrides the superclass default.
      this.items.clear();
      return addAllItems(elements);
    }

    /**
     * Adds elements to {@link ExclusiveCarouselElement#items() items} list.
     * @param elements An iterable of items elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllItems(Iterable<? extends ExclusiveCarouselSlideElement> elements) {
      for (ExclusiveCarouselSlideElement element : elements) {
        this.items.add(requireNonNull(element, "items element"));
      }
      optBits |= OPT_BIT_ITEMS;
      return this;
    }

    /**
     * Sets or replaces all elements for {@link GenericCarouselElement#onSwipeLeft() onSwipeLeft} list.
     * @param elements An iterable of onSwipeLeft elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onSwipeLeft")
    public final Builder onSwipeLeft(Iterable<? extends Method> elements) {
      this.onSwipeLeft.clear();
      return addAllOnSwipeLeft(elements);
    }

    /**
     * Adds elements to {@link GenericCarouselElement#onSwipeLeft() onSwipeLeft} list.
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

    /**
     * Adds one element to {@link GenericCarouselElement#onSwipeLeft() onSwipeLeft} list.
     * @param element A onSwipeLeft element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnSwipeLeft(Method element) {
      this.onSwipeLeft.add(requireNonNull(element, "onSwipeLeft element"));
      optBits |= OPT_BIT_ON_SWIPE_LEFT;
      return this;
    }

    /**
     * Adds elements to {@link GenericCarouselElement#onSwipeLeft() onSwipeLeft} list.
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
     * Sets or replaces all elements for {@link GenericCarouselElement#onSwipeRight() onSwipeRight} list.
     * @param elements An iterable of onSwipeRight elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onSwipeRight")
    public final Builder onSwipeRight(Iterable<? extends Method> elements) {
      this.onSwipeRight.clear();
      return addAllOnSwipeRight(elements);
    }

    /**
     * Adds elements to {@link GenericCarouselElement#onSwipeRight() onSwipeRight} list.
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

    /**
     * Adds one element to {@link GenericCarouselElement#onSwipeRight() onSwipeRight} list.
     * @param element A onSwipeRight element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnSwipeRight(Method element) {
      this.onSwipeRight.add(requireNonNull(element, "onSwipeRight element"));
      optBits |= OPT_BIT_ON_SWIPE_RIGHT;
      return this;
    }

    /**
     * Adds elements to {@link GenericCarouselElement#onSwipeRight() onSwipeRight} list.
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
     * Sets or replaces all elements for {@link GenericCarouselElement#onAutoAdvance() onAutoAdvance} list.
     * @param elements An iterable of onAutoAdvance elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("onAutoAdvance")
    public final Builder onAutoAdvance(Iterable<? extends Method> elements) {
      this.onAutoAdvance.clear();
      return addAllOnAutoAdvance(elements);
    }

    /**
     * Adds elements to {@link GenericCarouselElement#onAutoAdvance() onAutoAdvance} list.
     * @param elements An iterable of onAutoAdvance elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addAllOnAutoAdvance(Iterable<? extends Method> elements) {
      for (Method element : elements) {
        this.onAutoAdvance.add(requireNonNull(element, "onAutoAdvance element"));
      }
      optBits |= OPT_BIT_ON_AUTO_ADVANCE;
      return this;
    }

    /**
     * Adds one element to {@link GenericCarouselElement#onAutoAdvance() onAutoAdvance} list.
     * @param element A onAutoAdvance element
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnAutoAdvance(Method element) {
      this.onAutoAdvance.add(requireNonNull(element, "onAutoAdvance element"));
      optBits |= OPT_BIT_ON_AUTO_ADVANCE;
      return this;
    }

    /**
     * Adds elements to {@link GenericCarouselElement#onAutoAdvance() onAutoAdvance} list.
     * @param elements An array of onAutoAdvance elements
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder addOnAutoAdvance(Method... elements) {
      for (Method element : elements) {
        this.onAutoAdvance.add(requireNonNull(element, "onAutoAdvance element"));
      }
      optBits |= OPT_BIT_ON_AUTO_ADVANCE;
      return this;
    }


    /**
     * Initializes the value for the {@link GenericCarouselElement#leftNavigation() leftNavigation} attribute.
     * @param leftNavigation The value for leftNavigation (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("leftNavigation")
    public final Builder leftNavigation(CarouselNavigationElement leftNavigation) {
      // Nullable; null stores absence and clears any earlier value.
      this.leftNavigation = leftNavigation;
      return this;
    }

    /**
     * Initializes the value for the {@link GenericCarouselElement#rightNavigation() rightNavigation} attribute.
     * @param rightNavigation The value for rightNavigation (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("rightNavigation")
    public final Builder rightNavigation(CarouselNavigationElement rightNavigation) {
      this.rightNavigation = rightNavigation;
      return this;
    }

    /**
     * Initializes the value for the {@link ExclusiveCarouselElement#durationSeconds() durationSeconds} attribute.
     * @param durationSeconds The value for durationSeconds (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("durationSeconds")
    public final Builder durationSeconds(java.lang.Integer durationSeconds) {
      this.durationSeconds = durationSeconds;
      return this;
    }

    /**
     * Initializes the value for the {@link WidgetElement#widgetId() widgetId} attribute.
     * @param widgetId The value for widgetId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("widgetId")
    public final Builder widgetId(java.lang.String widgetId) {
      // Rejects null immediately, unlike the nullable attributes, so a builder widgetId is either
      // unset or non-null.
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
     * Builds a new {@link ImmutableExclusiveCarouselElement ImmutableExclusiveCarouselElement}.
     * @return An immutable instance of ExclusiveCarouselElement
     */
    public ImmutableExclusiveCarouselElement build() {
      // Missing attributes are filled from superclass defaults during construction, which may
      // throw NullPointerException for widgetId or IllegalStateException for a default cycle.
      return new ImmutableExclusiveCarouselElement(this);
    }

    private boolean itemsIsSet() {
      return (optBits & OPT_BIT_ITEMS) != 0;
    }

    private boolean onSwipeLeftIsSet() {
      return (optBits & OPT_BIT_ON_SWIPE_LEFT) != 0;
    }

    private boolean onSwipeRightIsSet() {
      return (optBits & OPT_BIT_ON_SWIPE_RIGHT) != 0;
    }

    private boolean onAutoAdvanceIsSet() {
      return (optBits & OPT_BIT_ON_AUTO_ADVANCE) != 0;
    }

    private boolean onViewedIsSet() {
      return (optBits & OPT_BIT_ON_VIEWED) != 0;
    }
  }

  /**
   * JSON-bindable data structure used by {@link #fromJson(Json)}.
   */
  @Deprecated
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonDeserialize
  static final class Json extends ExclusiveCarouselElement {
    /**
     * Lists start empty, so an absent property never reaches the builder as null.
     */
    List<ExclusiveCarouselSlideElement> items = Collections.emptyList();
    java.lang.Integer durationSeconds;
    java.util.List<Method> onSwipeLeft = Collections.emptyList();
    java.util.List<Method> onSwipeRight = Collections.emptyList();
    java.util.List<Method> onAutoAdvance = Collections.emptyList();
    CarouselNavigationElement leftNavigation;
    CarouselNavigationElement rightNavigation;
    java.lang.String widgetId;
    java.util.List<Method> onViewed = Collections.emptyList();
    boolean itemsIsSet;
    boolean onSwipeLeftIsSet;
    boolean onSwipeRightIsSet;
    boolean onAutoAdvanceIsSet;
    boolean onViewedIsSet;
    @JsonProperty("items")
    public void setItems(List<ExclusiveCarouselSlideElement> items) {
      this.items = items;
      this.itemsIsSet = items != null;
    }
    @JsonProperty("durationSeconds")
    public void setDurationSeconds(java.lang.Integer durationSeconds) {
      this.durationSeconds = durationSeconds;
    }
    @JsonProperty("onSwipeLeft")
    public void setOnSwipeLeft(java.util.List<Method> onSwipeLeft) {
      this.onSwipeLeft = onSwipeLeft;
      this.onSwipeLeftIsSet = onSwipeLeft != null;
    }
    @JsonProperty("onSwipeRight")
    public void setOnSwipeRight(java.util.List<Method> onSwipeRight) {
      this.onSwipeRight = onSwipeRight;
      this.onSwipeRightIsSet = onSwipeRight != null;
    }
    @JsonProperty("onAutoAdvance")
    public void setOnAutoAdvance(java.util.List<Method> onAutoAdvance) {
      this.onAutoAdvance = onAutoAdvance;
      this.onAutoAdvanceIsSet = onAutoAdvance != null;
    }
    @JsonProperty("leftNavigation")
    public void setLeftNavigation(CarouselNavigationElement leftNavigation) {
      this.leftNavigation = leftNavigation;
    }
    @JsonProperty("rightNavigation")
    public void setRightNavigation(CarouselNavigationElement rightNavigation) {
      this.rightNavigation = rightNavigation;
    }
    @JsonProperty("widgetId")
    public void setWidgetId(java.lang.String widgetId) {
      this.widgetId = widgetId;
    }
    @JsonProperty("onViewed")
    public void setOnViewed(java.util.List<Method> onViewed) {
      this.onViewed = onViewed;
      this.onViewedIsSet = onViewed != null;
    }
    /**
     * The accessors throw because this holder is only read through its fields.
     */
    @Override
    public List<ExclusiveCarouselSlideElement> items() { throw new UnsupportedOperationException(); }
    @Override
    public java.lang.Integer durationSeconds() { throw new UnsupportedOperationException(); }
    @Override
    public java.util.List<Method> onSwipeLeft() { throw new UnsupportedOperationException(); }
    @Override
    public java.util.List<Method> onSwipeRight() { throw new UnsupportedOperationException(); }
    @Override
    public java.util.List<Method> onAutoAdvance() { throw new UnsupportedOperationException(); }
    @Override
    public CarouselNavigationElement leftNavigation() { throw new UnsupportedOperationException(); }
    @Override
    public CarouselNavigationElement rightNavigation() { throw new UnsupportedOperationException(); }
    @Override
    public java.lang.String widgetId() { throw new UnsupportedOperationException(); }
    @Override
    public java.util.List<Method> onViewed() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method, for use by framework only.
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableExclusiveCarouselElement fromJson(Json json) {
    // Unset or null values are left out so the built instance falls back to the superclass
    // defaults. A list set to JSON null leaves its flag unset. A null element inside a list
    // throws NullPointerException.
    Builder builder = ImmutableExclusiveCarouselElement.builder();
    if (json.itemsIsSet) {
      builder.items(json.items);
    }
    if (json.durationSeconds != null) {
      builder.durationSeconds(json.durationSeconds);
    }
    if (json.onSwipeLeftIsSet) {
      builder.onSwipeLeft(json.onSwipeLeft);
    }
    if (json.onSwipeRightIsSet) {
      builder.onSwipeRight(json.onSwipeRight);
    }
    if (json.onAutoAdvanceIsSet) {
      builder.onAutoAdvance(json.onAutoAdvance);
    }
    if (json.leftNavigation != null) {
      builder.leftNavigation(json.leftNavigation);
    }
    if (json.rightNavigation != null) {
      builder.rightNavigation(json.rightNavigation);
    }
    // A JSON null widgetId is treated as absent, so build() takes the superclass default, which
    // must be non-null.
    if (json.widgetId != null) {
      builder.widgetId(json.widgetId);
    }
    if (json.onViewedIsSet) {
      builder.onViewed(json.onViewed);
    }
    return builder.build();
  }

  /**
   * Copies any iterable into a fresh ArrayList, so later changes to the caller's collection never
   * reach this value. An empty Collection short-circuits to the shared empty list without
   * iterating. With checkNulls true a null element throws NullPointerException naming "element";
   * with skipNulls true nulls are dropped before that check. Every caller here passes true, false,
   * so nulls are rejected, never skipped.
   */
  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<T>();
    } else {
      list = new ArrayList<T>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  /**
   * Wraps a list for read-only exposure. Size 0 and 1 map to the compact Collections forms, so
   * equality and hashing still follow List rules. With clone false the given list is wrapped in
   * place, so callers must pass a list nobody else holds, such as one fresh from createSafeList.
   */
  private static <T> List<T> createUnmodifiableList(boolean clone, List<T> list) {
    switch(list.size()) {
    case 0: return Collections.emptyList();
    case 1: return Collections.singletonList(list.get(0));
    default:
      // Builder lists stay live and mutable after build(), so they must be copied here or a later
      // add on the same builder would change this instance.
      if (clone) {
        return Collections.unmodifiableList(new ArrayList<T>(list));
      } else {
        // Trimming is only possible because the list is owned here and will never grow again; it
        // drops spare capacity from the copy.
        if (list instanceof ArrayList<?>) {
          ((ArrayList<?>) list).trimToSize();
        }
        return Collections.unmodifiableList(list);
      }
    }
  }
}
